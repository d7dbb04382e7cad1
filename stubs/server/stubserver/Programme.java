// Stand-in for the programme's web services (not the real servers): the in-memory store, seeded from a JSON file,
// and what each SOAP method and JSON call does with it.
package stubserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Programme {
    /** A SOAP call the server refuses (unknown AuthKey or method); answered with a SOAP Fault. */
    static final class Fault extends RuntimeException {
        Fault(String message) {
            super(message);
        }
    }

    static final String[] NUTRIENTS = {"Calories", "Fat", "Sodium", "Carbohydrates", "SaturatedFat", "Cholesterol",
            "Protein", "Fiber", "Sugars", "Pot", "A", "Thi", "Rib", "Nia", "B6", "B12", "Fol", "C", "Calc", "Iron",
            "Mag", "Zn", "Folate", "Transfat", "E", "D", "Alcohol"};
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter US_STAMP = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");

    private final Path seed;
    private Map<String, Object> data;

    Programme(Path seed) throws IOException {
        this.seed = seed;
        reset();
    }

    /** Reloads the seed. In it, $d(n) stands for today plus n days as yyyy-MM-dd and $us(n) as MM/dd/yyyy. */
    synchronized void reset() throws IOException {
        Matcher m = Pattern.compile("\\$(d|us)\\((-?\\d+)\\)").matcher(Files.readString(seed));
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            LocalDate day = LocalDate.now().plusDays(Integer.parseInt(m.group(2)));
            m.appendReplacement(b, day.format(DateTimeFormatter.ofPattern(m.group(1).equals("d") ? "yyyy-MM-dd" : "MM/dd/yyyy")));
        }
        m.appendTail(b);
        data = map(Json.parse(b.toString()));
    }

    synchronized String state() {
        return Json.write(data);
    }

    /** Notes a SOAP call that came over plain http, not https: the state lists their SOAPActions as PlainHttpCalls. */
    @SuppressWarnings("unchecked")
    synchronized void plainHttp(String soapAction) {
        ((List<Object>) data.computeIfAbsent("PlainHttpCalls", k -> new ArrayList<>())).add(soapAction);
    }

    // ---------------------------------------------------------------- SOAP

    synchronized String soap(String method, Map<String, String> p) {
        switch (method) {
            case "Authenticate":
                return authenticate(p.get("AuthKey"));
            case "IsMyMovesEnabledForUser":
                Map<String, Object> c = find(table("Companies"), "CompanyID", p.get("intCompanyID"));
                return c != null && Boolean.TRUE.equals(c.get("MyMoves")) ? "true" : "false";
            case "GetMealTypeOptions":
                return Json.write(table("MealTypes"));
        }
        Map<String, Object> u = user(p.get("AuthKey"));
        if (u == null) throw new Fault("Invalid AuthKey");
        long uid = id(u.get("UserID"));
        List<Object> out = new ArrayList<>();
        switch (method) {
            case "GetUserData":
                return Json.write(userData(u, p.get("LastSync")));
            case "SyncUser":
                return Json.write(List.of(profile(u)));
            case "SendDeviceToken":
                u.put("DeviceToken", str(p.get("DeviceToken")));
                return "true";
            case "SyncFavoriteFoods":
                for (Map<String, Object> f : mine("FavoriteFoods", uid))
                    out.add(obj("FoodId", id(f.get("FoodID")), "MeasureID", id(f.get("MeasureID"))));
                return Json.write(out);
            case "SyncFavoriteMeals":
                for (Map<String, Object> m : mine("FavoriteMeals", uid))
                    out.add(obj("MealFavoriteID", m.get("MealID"), "MealFavoriteName", m.get("MealName")));
                return Json.write(out);
            case "GetFavoriteMealItems": {
                Map<String, Object> m = find(mine("FavoriteMeals", uid), "MealID", p.get("MealID"));
                return Json.write(m == null ? out : table(m, "Items"));
            }
            case "SyncExerciseLog":
            case "SyncExerciseLogNew":
                for (Map<String, Object> e : mine("ExerciseLogs", uid))
                    if (changed(e, p.get("LastSync")))
                        out.add(obj("ExerciseID", e.get("ExerciseID"), "ExerciseDate", e.get("ExerciseDate"), "Duration", e.get("Duration")));
                if (method.equals("SyncExerciseLog")) return Json.write(out);
                return Json.write(List.of(obj("TotalCount", out.size(), "ExerciseLogs", page(out, p.get("PageSize"), p.get("PageNumber")))));
            case "SyncFoodsNew": {
                for (Map<String, Object> f : visibleFoods(u))
                    if (!custom(f) && changed(f, p.get("LastSync"))) out.add(withMeasureLists(f));
                List<Object> foods = page(out, p.get("PageSize"), p.get("PageNumber"));
                // the app asks for the next page while the answer holds "TotalCount"; past the last page it gets []
                return Json.write(foods.isEmpty() ? foods : List.of(obj("TotalCount", out.size(), "Foods", foods)));
            }
            case "GetUserPlannedMealNames":
                for (Map<String, Object> plan : mine("Plans", uid))
                    out.add(obj("MealID", plan.get("MealID"), "MealName", plan.get("MealName"), "MealTypeID", plan.get("MealTypeID"),
                            "MealNotes", table(plan, "MealNotes"), "MealItems", table(plan, "MealItems")));
                return Json.write(out);
            case "GetFoodNew":
                for (Map<String, Object> f : visibleFoods(u))
                    if (same(f.get("FoodKey"), p.get("FoodKey"))) out.add(withMeasureLists(f));
                return Json.write(out);
            case "GetExchangeItemsForFood": {
                Map<String, Object> food = find(visibleFoods(u), "FoodKey", p.get("FoodID"));
                if (food != null)
                    for (Map<String, Object> f : visibleFoods(u))
                        if (f != food && !custom(f) && same(f.get("CategoryID"), food.get("CategoryID"))) out.add(food(f));
                return Json.write(obj("Foods", out));
            }
            case "InsertUserPlannedMealItems":
            case "UpdateUserPlannedMealItems":
            case "DeleteUserPlannedMealItems":
                for (Map<String, Object> item : rows(Json.parse(p.get("strJSON"))))
                    out.add(obj("Status", editPlan(method, uid, item)));
                return Json.write(out);
            case "GetGroceryList":
                return Json.write(groceries(uid, rows(Json.parse(p.get("strJSON")))));
            case "DeleteFavoriteFood": {
                Map<String, Object> f = find(table("FavoriteFoods"), "UserID", uid, "FoodID", p.get("FoodID"));
                return status(table("FavoriteFoods").remove(f));
            }
            case "DeleteMealItem": {
                Map<String, Object> meal = find(table("Meals"), "UserID", uid, "MealID", p.get("MealID"));
                Map<String, Object> item = meal == null ? null : find(table(meal, "Items"), "FoodID", p.get("FoodID"), "MealCode", p.get("MealCode"));
                if (item != null) meal.put("LastUpdated", now());
                return status(item != null && table(meal, "Items").remove(item));
            }
            case "SendMessage": {
                long messageId = newId();
                String at = LocalDateTime.now().format(US_STAMP);
                table("Messages").add(obj("MessageID", messageId, "UserID", uid, "Sender", uid, "Text", str(p.get("MessageText")), "DateTime", at));
                return Json.write(List.of(obj("MessageID", messageId, "DateTime", at)));
            }
            case "GetMessages":
                for (Map<String, Object> m : mine("Messages", uid))
                    if (newer(m, str(p.get("LastMessageID")).trim()))
                        out.add(obj("MessageID", m.get("MessageID"), "Sender", m.get("Sender"), "Text", m.get("Text"), "DsteTime", m.get("DateTime")));
                return Json.write(obj("Messages", out));
            case "SaveMeal": {
                Map<String, Object> meal = find(table("Meals"), "UserID", uid, "MealDate", p.get("LogDate"));
                if (meal == null)
                    table("Meals").add(meal = obj("MealID", newId(), "UserID", uid, "MealDate", p.get("LogDate"), "Items", new ArrayList<>(), "LastUpdated", now()));
                return Json.write(List.of(obj("MealID", meal.get("MealID"), "goMealID", p.get("goMealID"))));
            }
            case "SaveMealItems": {
                int saved = 0;
                for (Map<String, Object> it : rows(Json.parse(p.get("strJSON")))) {
                    Map<String, Object> meal = find(table("Meals"), "UserID", uid, "MealID", it.get("MealID"));
                    if (meal == null) continue;
                    Map<String, Object> item = find(table(meal, "Items"), "MealCode", it.get("MealCode"), "FoodID", it.get("FoodID"));
                    if (item == null) table(meal, "Items").add(item = obj("MealCode", id(it.get("MealCode")), "FoodID", id(it.get("FoodID"))));
                    item.put("MeasureID", id(it.get("MeasureID")));
                    item.put("NumberOfServings", num(it.get("ServingSize")));
                    meal.put("LastUpdated", now());
                    saved++;
                }
                return Json.write(List.of(obj("Status", "Success", "Saved", saved)));
            }
            case "SaveExerciseLogs":
                for (Map<String, Object> it : rows(Json.parse(p.get("strJSON")))) {
                    String day = usDay(it.get("LogDate"));
                    if (day == null) continue;
                    Map<String, Object> log = upsert(table("ExerciseLogs"), "UserID", uid, "ExerciseDate", day + " 00:00:00", "ExerciseID", id(it.get("ExerciseID")));
                    update(log, "Duration", num(it.get("Duration")));
                }
                return status(true);
            case "SaveWeightLogs":
                for (Map<String, Object> it : rows(Json.parse(p.get("strJSON")))) {
                    String day = usDay(it.get("LogDate"));
                    if (day != null) update(upsert(table("Weights"), "UserID", uid, "LogDate", day), "Value", num(it.get("Weight")));
                }
                return status(true);
            case "SaveFavoriteFood":
                upsert(table("FavoriteFoods"), "UserID", uid, "FoodID", id(p.get("FoodID"))).put("MeasureID", id(p.get("MeasureID")));
                return status(true);
            case "SaveFoodNew":
                return saveFood(uid, p);
            case "SaveFavoriteMeal": {
                Map<String, Object> m = upsert(table("FavoriteMeals"), "UserID", uid, "goMealID", id(p.get("goMealID")), "MealName", str(p.get("MealName")));
                if (m.get("MealID") == null) m.put("MealID", newId());
                return Json.write(List.of(obj("MealID", m.get("MealID"), "goMealID", p.get("goMealID"))));
            }
            case "SaveFavoriteMealItem": {
                Map<String, Object> m = find(mine("FavoriteMeals", uid), "MealID", p.get("MealID"));
                if (m == null) return status(false);
                Map<String, Object> item = upsert(table(m, "Items"), "FoodID", id(p.get("FoodID")));
                item.put("MeasureID", id(p.get("MeasureID")));
                item.put("NumberOfServings", num(p.get("ServingSize")));
                return status(true);
            }
        }
        throw new Fault("Unknown method " + method);
    }

    /** The AuthKey is the login password or the token the login issued. */
    private String authenticate(String key) {
        Map<String, Object> u = null;
        for (Map<String, Object> x : table("Users"))
            if (key != null && !key.isEmpty() && (key.equals(x.get("Password")) || key.equals(x.get("Token")))) u = x;
        if (u == null)
            return Json.write(List.of(obj("Message", "Invalid user name or password.", "Status", false, "UserID", "0", "Reserved", false,
                    "CompanyID", "0", "Email1", "", "Email2", "", "Token", "", "MobileGraphic", "")));
        boolean active = Boolean.TRUE.equals(u.get("Status"));
        if (active && str(u.get("Token")).isEmpty())
            u.put("Token", "tok-" + str(u.get("UserID")) + "-" + Long.toHexString(new Random().nextLong() & 0xffffffL));
        return Json.write(List.of(obj("Message", str(u.get("Message")), "Status", active, "UserID", str(u.get("UserID")),
                "Reserved", Boolean.TRUE.equals(u.get("Reserved")), "CompanyID", str(u.get("CompanyID")), "Email1", str(u.get("Email1")),
                "Email2", str(u.get("Email2")), "Token", active ? str(u.get("Token")) : "", "MobileGraphic", str(u.get("MobileGraphic")))));
    }

    private Map<String, Object> user(String token) {
        if (token == null || token.isEmpty()) return null;
        return find(table("Users"), "Token", token, "Status", true);
    }

    private Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> profile = new LinkedHashMap<>(map(u.get("Profile")));
        profile.put("CompanyID", str(u.get("CompanyID")));
        return profile;
    }

    /** GetUserData: the profile, and the weights, foods and meal logs changed since LastSync. */
    private Map<String, Object> userData(Map<String, Object> u, String since) {
        long uid = id(u.get("UserID"));
        List<Object> weight = new ArrayList<>(), bodyFat = new ArrayList<>(), userFoods = new ArrayList<>(),
                companyFoods = new ArrayList<>(), logs = new ArrayList<>();
        for (Map<String, Object> w : mine("Weights", uid))
            if (changed(w, since)) {
                weight.add(obj("LogDate", w.get("LogDate"), "Value", w.get("Value")));
                if (w.get("BodyFat") != null) bodyFat.add(obj("LogDate", w.get("LogDate"), "Value", w.get("BodyFat")));
            }
        for (Map<String, Object> f : visibleFoods(u))
            if (changed(f, since) && (custom(f) || id(f.get("CompanyID")) != 0))
                for (Map<String, Object> m : table(f, "Measures"))
                    (custom(f) ? userFoods : companyFoods).add(withMeasure(f, m));
        for (Map<String, Object> meal : mine("Meals", uid)) {
            if (!changed(meal, since)) continue;
            List<Object> foods = new ArrayList<>();
            for (Map<String, Object> it : table(meal, "Items")) {
                Map<String, Object> f = find(table("Foods"), "FoodKey", it.get("FoodID"));
                // a custom food comes in UserFoods; sent here as well it would lose its place in My Foods
                Map<String, Object> m = f == null || custom(f) ? null : find(table(f, "Measures"), "MeasureID", it.get("MeasureID"));
                foods.add(obj("MealID", meal.get("MealID"), "MealCode", it.get("MealCode"), "FoodID", it.get("FoodID"), "MeasureID", it.get("MeasureID"),
                        "NumberOfServings", it.get("NumberOfServings"), "FoodDetails", m == null ? List.of() : List.of(withMeasure(f, m))));
            }
            logs.add(obj("MealID", meal.get("MealID"), "MealDate", meal.get("MealDate"), "Foods", foods));
        }
        return obj("User", List.of(profile(u)), "Weight", weight, "BodyFat", bodyFat, "UserFoods", userFoods,
                "CompanyFoods", companyFoods, "LogData", logs);
    }

    private String editPlan(String method, long uid, Map<String, Object> it) {
        Map<String, Object> plan = find(mine("Plans", uid), "MealID", it.get("MealID"));
        if (plan == null) return "NotFound";
        List<Map<String, Object>> items = table(plan, "MealItems");
        Map<String, Object> item = find(items, "MealCode", it.get("MealCode"), "FoodID", it.get("FoodID"));
        if (method.startsWith("Insert")) {
            if (item != null) return "Exists";
            items.add(obj("MealCode", id(it.get("MealCode")), "FoodID", id(it.get("FoodID")), "MeasureID", id(it.get("MeasureID")),
                    "NumberOfServings", num(it.get("ServingSize"))));
        } else if (item == null) {
            return "NotFound";
        } else if (method.startsWith("Update")) {
            item.put("MeasureID", id(it.get("MeasureID")));
            item.put("NumberOfServings", num(it.get("ServingSize")));
        } else {
            items.remove(item);
        }
        return "Success";
    }

    /** The foods of the given plans, servings added up per food and measure, grouped by food category. */
    private List<Object> groceries(long uid, List<Map<String, Object>> wanted) {
        Map<String, Map<String, Object>> categories = new LinkedHashMap<>(), lines = new LinkedHashMap<>();
        for (Map<String, Object> w : wanted) {
            Map<String, Object> plan = find(mine("Plans", uid), "MealID", w.get("MealID"));
            for (Map<String, Object> it : plan == null ? List.<Map<String, Object>>of() : table(plan, "MealItems")) {
                Map<String, Object> f = find(table("Foods"), "FoodKey", it.get("FoodID"));
                if (f == null) continue;
                String key = id(it.get("FoodID")) + "/" + id(it.get("MeasureID"));
                Map<String, Object> line = lines.get(key);
                if (line == null) {
                    lines.put(key, line = obj("NumberOfServings", 0, "Description", measureName(it.get("MeasureID")), "FoodName", f.get("Name")));
                    Map<String, Object> c = find(table("Categories"), "CategoryID", f.get("CategoryID"));
                    String name = c == null ? "Other" : str(c.get("CategoryName"));
                    table(categories.computeIfAbsent(name, k -> obj("CategoryName", k, "CategoryItems", new ArrayList<>())), "CategoryItems").add(line);
                }
                line.put("NumberOfServings", num(line.get("NumberOfServings")) + num(it.get("NumberOfServings")));
            }
        }
        return new ArrayList<>(categories.values());
    }

    /** SaveFoodNew: one call per (food, measure); the same GoID and name give the same food. A positive GoID edits that food. */
    private String saveFood(long uid, Map<String, String> p) {
        long go = id(p.get("GoID"));
        Map<String, Object> f = go > 0 ? find(table("Foods"), "UserID", uid, "FoodKey", go)
                : find(table("Foods"), "UserID", uid, "GoID", go, "Name", p.get("Name"));
        if (f == null) {
            long key = newId();
            table("Foods").add(f = obj("FoodKey", key, "FoodID", key, "UserID", uid, "CompanyID", 0, "GoID", go, "Measures", new ArrayList<>()));
        }
        f.put("Name", str(p.get("Name")));
        f.put("CategoryID", value(p.get("CategoryID")));
        for (String k : NUTRIENTS) if (p.containsKey(k)) f.put(k, value(p.get(k)));
        f.put("ServingSize", value(p.get("ServingSize")));
        if (p.containsKey("ScannedFood")) f.put("ScannedFood", Boolean.parseBoolean(p.get("ScannedFood")));
        // the app stores every custom food measure as 100 g
        if (find(table(f, "Measures"), "MeasureID", p.get("MeasureID")) == null)
            table(f, "Measures").add(obj("MeasureID", id(p.get("MeasureID")), "GramWeight", 100));
        f.put("LastUpdated", now());
        if (go <= 0) {
            // meal items and favourites are sent before the food: point them at its new key
            List<Map<String, Object>> refs = new ArrayList<>(mine("FavoriteFoods", uid));
            for (Map<String, Object> meal : mine("Meals", uid)) refs.addAll(table(meal, "Items"));
            for (Map<String, Object> r : refs) if (same(r.get("FoodID"), go)) r.put("FoodID", f.get("FoodKey"));
        }
        return Json.write(List.of(obj("FoodID", f.get("FoodKey"), "GoID", p.get("GoID"))));
    }

    private boolean newer(Map<String, Object> message, String last) {
        if (last.contains("/")) {
            try {
                return !LocalDateTime.parse(str(message.get("DateTime")), US_STAMP).isBefore(LocalDateTime.parse(last, US_STAMP));
            } catch (RuntimeException e) {
                return true;
            }
        }
        return id(message.get("MessageID")) > id(last);
    }

    // ---------------------------------------------------------------- JSON calls

    /** MobileAPI/SyncUser: the company's moves and the user's MyMoves plans (all of them once after login, later the changes); null if AuthHash is wrong. */
    synchronized Map<String, Object> syncMoves(Map<String, Object> request) {
        String hash = str(request.get("AuthHash"));
        Map<String, Object> u = hash.isEmpty() ? null : find(table("Users"), "Password", hash, "Status", true);
        if (u == null) return null;
        String since = "true".equals(str(request.get("SendAllServerData"))) ? "" : str(u.get("MovesSyncedAt"));
        u.put("MovesSyncedAt", now());
        Map<String, Object> out = new LinkedHashMap<>();
        List<Object> moves = new ArrayList<>();
        for (Map<String, Object> m : table("Moves"))
            if (same(m.get("companyID"), u.get("CompanyID")) && changed(m, since))
                moves.add(obj("MoveID", m.get("moveID"), "CompanyID", m.get("companyID"), "MoveName", m.get("moveName"),
                        "VideoLink", m.get("videoLink"), "Notes", m.get("notes")));
        out.put("ServerCustomMoveList", moves);
        // each list hangs off the one before it: list, parent key, own key
        String[][] chain = {{"ServerUserPlanList", "UserID", "PlanID"}, {"ServerUserPlanDateList", "PlanID", "UserPlanDateID"},
                {"ServerUserPlanMoveList", "UserPlanDateID", "UserPlanMoveID"}, {"ServerUserPlanMoveSetList", "UserPlanMoveID", "SetID"}};
        Set<Long> owners = Set.of(id(u.get("UserID")));
        Map<String, Object> plans = map(data.get("MyMoves"));
        for (String[] c : chain) {
            Set<Long> ids = new HashSet<>();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : table(plans, c[0]))
                if (owners.contains(id(r.get(c[1])))) {
                    ids.add(id(r.get(c[2])));
                    if (changed(r, since)) list.add(r);
                }
            out.put(c[0], list);
            owners = ids;
        }
        return out;
    }

    /** MyMoves/GetMoves/{CompanyID}: Authorization is Base64 of "user:password"; null if it does not match a user. */
    synchronized List<Object> moves(String companyId, String authorization) {
        String[] login;
        try {
            login = new String(Base64.getMimeDecoder().decode(str(authorization).trim())).split(":", 2);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (login.length < 2 || find(table("Users"), "UserName", login[0], "Password", login[1], "Status", true) == null) return null;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : table("Moves")) if (same(m.get("companyID"), companyId)) out.add(m);
        return out;
    }

    /** GetUserWorkoutplanOffline: the user's workouts in the month of WorkoutDate. */
    synchronized Map<String, Object> workoutPlan(Map<String, Object> request) {
        String date = str(request.get("WorkoutDate"));
        String month = date.length() >= 7 ? date.substring(0, 7) : date;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> w : table("Workouts"))
            if (same(w.get("UserID"), request.get("UserID")) && str(w.get("WorkoutDate")).startsWith(month)) out.add(w);
        return obj("UserWorkoutPlan", out);
    }

    synchronized Map<String, Object> workoutLibrary() {
        Map<String, Object> out = obj("Status", "Success");
        out.putAll(map(data.get("WorkoutLibrary")));
        return out;
    }

    /** The UPC lookup: the product with that code, or null. */
    synchronized Map<String, Object> product(String upc) {
        Map<String, Object> p = find(table("Products"), "upc", upc);
        return p == null ? null : obj("foods", List.of(p));
    }

    synchronized long saveScannedFood(Map<String, Object> data) {
        long id = newId();
        table("ScannedFoods").add(obj("ID", id, "Received", now(), "Data", data));
        return id;
    }

    /** The splash graphic's colour (hex RGB), or null for an unknown name. */
    synchronized String graphic(String name) {
        Map<String, Object> g = find(table("Graphics"), "Name", name);
        return g == null ? null : str(g.get("Color"));
    }

    // ---------------------------------------------------------------- store helpers

    private List<Map<String, Object>> table(String name) {
        return table(data, name);
    }

    private static List<Map<String, Object>> table(Map<String, Object> owner, String name) {
        return rows(owner.computeIfAbsent(name, k -> new ArrayList<>()));
    }

    private List<Map<String, Object>> mine(String name, long uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(name)) if (same(r.get("UserID"), uid)) out.add(r);
        return out;
    }

    /** The programme's foods, the user's company foods and the user's own foods. */
    private List<Map<String, Object>> visibleFoods(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : table("Foods"))
            if (custom(f) ? same(f.get("UserID"), u.get("UserID")) : id(f.get("CompanyID")) == 0 || same(f.get("CompanyID"), u.get("CompanyID")))
                out.add(f);
        return out;
    }

    /** A user's own food; the programme's foods have UserID 0, and CompanyID 0 unless they belong to one company. */
    private static boolean custom(Map<String, Object> f) {
        return id(f.get("UserID")) != 0;
    }

    private long newId() {
        long n = id(data.get("NextID"));
        data.put("NextID", n + 1);
        return n;
    }

    /** The row matching every key/value pair, or a new one with them, added to the list. */
    private static Map<String, Object> upsert(List<Map<String, Object>> list, Object... kv) {
        Map<String, Object> r = find(list, kv);
        if (r == null) list.add(r = obj(kv));
        return r;
    }

    /** Sets a value and stamps LastUpdated only when it changes, so re-sent rows are not news to the next down-sync. */
    private static void update(Map<String, Object> row, String key, Object value) {
        if (row.containsKey(key) && same(row.get(key), value)) return;
        row.put(key, value);
        row.put("LastUpdated", now());
    }

    static Map<String, Object> find(List<Map<String, Object>> list, Object... kv) {
        next:
        for (Map<String, Object> r : list) {
            for (int i = 0; i < kv.length; i += 2) if (!same(r.get((String) kv[i]), kv[i + 1])) continue next;
            return r;
        }
        return null;
    }

    private Map<String, Object> food(Map<String, Object> f) {
        Map<String, Object> o = obj("FoodKey", f.get("FoodKey"), "FoodID", f.getOrDefault("FoodID", f.get("FoodKey")), "CategoryID", f.get("CategoryID"),
                "CompanyID", f.get("CompanyID"), "UserID", f.get("UserID"), "Name", f.get("Name"));
        for (String k : NUTRIENTS) o.put(k, f.getOrDefault(k, 0));
        o.put("ServingSize", f.getOrDefault("ServingSize", 1));
        o.put("FoodTags", f.getOrDefault("FoodTags", ""));
        o.put("Frequency", f.getOrDefault("Frequency", 1));
        o.put("ParentGroupID", f.getOrDefault("ParentGroupID", 0));
        o.put("RecipeID", f.getOrDefault("RecipeID", 0));
        o.put("FoodURL", f.getOrDefault("FoodURL", "www"));
        o.put("ScannedFood", Boolean.TRUE.equals(f.get("ScannedFood")));
        return o;
    }

    private Map<String, Object> withMeasure(Map<String, Object> f, Map<String, Object> m) {
        Map<String, Object> o = food(f);
        o.put("MeasureID", m.get("MeasureID"));
        o.put("GramWeight", m.get("GramWeight"));
        o.put("MeasureDescription", measureName(m.get("MeasureID")));
        return o;
    }

    private Map<String, Object> withMeasureLists(Map<String, Object> f) {
        List<String> ids = new ArrayList<>(), grams = new ArrayList<>(), names = new ArrayList<>();
        for (Map<String, Object> m : table(f, "Measures")) {
            ids.add(str(m.get("MeasureID")));
            grams.add(str(m.get("GramWeight")));
            names.add(measureName(m.get("MeasureID")));
        }
        Map<String, Object> o = food(f);
        o.put("MeasureIDs", String.join(",", ids));
        o.put("GramWeights", String.join(",", grams));
        o.put("MeasureDescriptions", String.join(",", names));
        return o;
    }

    private String measureName(Object measureId) {
        Map<String, Object> m = find(table("Measures"), "MeasureID", measureId);
        return m == null ? "serving" : str(m.get("Description"));
    }

    private static List<Object> page(List<Object> all, String size, String number) {
        int n = (int) num(size) > 0 ? (int) num(size) : 20, from = Math.max(0, ((int) num(number) - 1) * n);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + n, all.size())));
    }

    private static boolean changed(Map<String, Object> row, String since) {
        return str(row.getOrDefault("LastUpdated", "2000-01-01")).compareTo(str(since)) >= 0;
    }

    /** "M/d/yyyy" with or without a time after it, as yyyy-MM-dd; null when there is no date. */
    private static String usDay(Object text) {
        try {
            return LocalDate.parse(str(text).trim().split(" ")[0], DateTimeFormatter.ofPattern("M/d/yyyy")).toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String status(boolean ok) {
        return Json.write(List.of(obj("Status", ok ? "Success" : "NotFound")));
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(Object o) {
        return (List<Map<String, Object>>) o;
    }

    static String str(Object o) {
        return o == null ? "" : o instanceof Number ? Json.number((Number) o) : o.toString();
    }

    private static double num(Object o) {
        try {
            return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Ids arrive as "12", "12.0" or numbers. */
    private static long id(Object o) {
        return (long) num(o);
    }

    /** A value the client sent as text, kept as a number when it is one. */
    private static Object value(String s) {
        try {
            double d = Double.parseDouble(s);
            return d == Math.rint(d) ? (Object) (long) d : (Object) d;
        } catch (RuntimeException e) {
            return s;
        }
    }

    private static boolean same(Object a, Object b) {
        if (str(a).equals(str(b))) return true;
        try {
            return !str(a).isEmpty() && !str(b).isEmpty() && Double.parseDouble(str(a).trim()) == Double.parseDouble(str(b).trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
