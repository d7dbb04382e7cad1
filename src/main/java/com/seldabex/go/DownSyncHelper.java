/*
 * Copies a server sync payload into the local database through the application's shared
 * Databasehelper. The two-argument constructor starts one background thread that reads six named
 * sections of the payload in a fixed order: User, Weight, BodyFat, UserFoods, CompanyFoods,
 * LogData. It hands each section to a private method that turns JSON records into beans and passes
 * each bean to a matching database call. Each section has its own try block, so a missing or
 * malformed section is logged and the next one still runs. setMissingFoodsTable is a separate
 * public entry point that stores a single food record on the caller's thread.
 */
package com.seldabex.go;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.seldabex.go.downsync.bean.DownSyncUserFoodsBean;
import com.seldabex.go.downsync.bean.DownSyncWeightBean;
import com.seldabex.go.downsync.bean.LogDataBean;
import com.seldabex.go.downsync.bean.LogDataMealBean;
import com.seldabex.go.downsync.bean.UserBean;
import com.seldabex.go.util.Databasehelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownSyncHelper {
    /**
     * Used as an Activity: every database lookup casts it to Activity and its Application to
     * MyApplication, so any other Context type makes the lookup throw.
     */
    private Context context = null;
    /**
     * Shared by all section methods. The two-argument constructor sets it before the thread
     * starts, and each array section and setMissingFoodsTable fetch it again before writing.
     */
    Databasehelper db;

    /**
     * Starts no sync and leaves db null. setMissingFoodsTable fetches the helper itself, so it can
     * be called on an instance built this way.
     */
    public DownSyncHelper(Context con) {
        context = con;
    }

    /**
     * Fetches the helper on the calling thread, then returns at once while the parsing and writes
     * go on in the background. Completion and failure show up only in the log, and nothing here
     * tells the caller when the work has finished.
     */
    public DownSyncHelper(Context con, JSONObject mjJsonObject) {
        context = con;
        // A ClassCastException here is thrown from the constructor itself, before any thread
        // exists, because it sits outside every try block.
        db = ((MyApplication) ((Activity) context).getApplication()).getDBHelperObject();

        // The sections run one after another on this single thread. Each getJSONArray throws
        // JSONException when its key is absent or not an array, and each catch logs that and moves
        // on to the next section.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first element of the "User" array is read. An empty array makes
                    // getJSONObject(0) throw, which skips the user row.
                    JSONObject cJsonObject = mjJsonObject.getJSONArray("User").getJSONObject(0);
                    setUserTableBD(context, cJsonObject);
                } catch (JSONException e) {
                    Log.e("Eror", "User :" + e);
                }
                try {
                    JSONArray cJsonArray = mjJsonObject.getJSONArray("Weight");
                    setWeightTableBD(context, cJsonArray);
                } catch (JSONException e) {
                    Log.e("Eror", "Weight :" + e);
                }
                try {
                    JSONArray cJsonArray = mjJsonObject.getJSONArray("BodyFat");
                    setBodyFatTableBD(context, cJsonArray);
                } catch (JSONException e) {
                    Log.e("Eror", "BodyFat :" + e);
                }
                try {
                    JSONArray cJsonArray = mjJsonObject.getJSONArray("UserFoods");
                    setUserFoodsTableBD(context, cJsonArray);
                } catch (JSONException e) {
                    Log.e("Eror", "UserFoods :" + e);
                }
                try {
                    JSONArray cJsonArray = mjJsonObject.getJSONArray("CompanyFoods");
                    setCompanyFoodsTableBD(context, cJsonArray);
                } catch (JSONException e) {
                    Log.e("Eror", "CompanyFoods :" + e);
                }
                try {
                    JSONArray cJsonArray = mjJsonObject.getJSONArray("LogData");
                    setLogDataTableBD(context, cJsonArray);
                } catch (JSONException e) {
                    Log.e("Eror", "LogData :" + e);
                }
            }
        }).start();
    }

    /**
     * Builds one UserBean field by field. org.json's getString turns non-string values into text,
     * so 70.5 becomes "70.5" and a JSON null becomes the text "null". Any absent key throws, and
     * the catch then skips the database write for the user entirely.
     */
    private void setUserTableBD(Context context, JSONObject cJsonObject) {
        try {
            UserBean userData = new UserBean();

            userData.setCompanyID(cJsonObject.getString("CompanyID"));
            userData.setWeight(cJsonObject.getString("Weight"));
            userData.setWeightGoal(cJsonObject.getString("WeightGoal"));
            userData.setHeight(cJsonObject.getString("Height"));
            userData.setGoals(cJsonObject.getString("Goals"));
            userData.setBirthDate(cJsonObject.getString("BirthDate"));
            userData.setProfession(cJsonObject.getString("Profession"));
            userData.setBodyType(cJsonObject.getString("BodyType"));
            userData.setGoalStartDate(cJsonObject.getString("GoalStartDate"));

            userData.setProteinRequirements(cJsonObject.getString("ProteinRequirements"));
            userData.setProteinRatio(cJsonObject.getString("ProteinRatio"));
            userData.setCarbRatio(cJsonObject.getString("CarbRatio"));
            userData.setFatRatio(cJsonObject.getString("FatRatio"));
            userData.setGender(cJsonObject.getString("Gender"));
            // Unlike the other fields, this is read as a boolean. getBoolean takes true/false or
            // the strings "true"/"false" and throws on anything else, which aborts the user row.
            userData.setLactation(cJsonObject.getBoolean("Lactation"));
            userData.setGoalRate(cJsonObject.getString("GoalRate"));

            userData.setBMR(cJsonObject.getString("BMR"));
            userData.setGeneralUnits(cJsonObject.getString("GeneralUnits") + "");
            userData.setEnergyUnit(cJsonObject.getString("EnergyUnit"));

            // Only this section calls openDataBase before writing. The array sections and
            // setMissingFoodsTable call the helper directly.
            db.openDataBase();
            db.downSyncUser(userData);
            // Both success and failure are logged at error level under the tag "Commit", so a
            // filter on that tag shows the outcome of every section.
            Log.e("Commit", "User completed");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Commit", "User failed   " + e);
        }
    }

    /**
     * The whole loop sits inside one try block. If record 3 of 5 lacks "Value", records 0 to 2
     * have already been passed to downSyncWeight and records 3 and 4 are never reached. An empty
     * array writes nothing and still logs completion.
     */
    private void setWeightTableBD(Context context, JSONArray cJsonArray) {

        try {
            // Fetches the helper again from the application with the same Activity and
            // MyApplication casts. A failed cast is caught below as a section failure.
            db = ((MyApplication) ((Activity) context).getApplication()).getDBHelperObject();
            for (int i = 0; i < cJsonArray.length(); i++) {
                DownSyncWeightBean weightData = new DownSyncWeightBean();

                JSONObject cJsonObject = cJsonArray.getJSONObject(i);
                weightData.setLogDate(cJsonObject.getString("LogDate"));
                weightData.setValue(cJsonObject.getString("Value"));

                db.downSyncWeight(weightData);

            }
            Log.e("Commit", "Weight completed");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Commit", "Weight failed   " + e);
        }
    }

    /**
     * Body-fat entries have the same shape as weight entries (a log date and a value), so they
     * reuse DownSyncWeightBean. They go to downSyncBodyFat instead, and a failure part way through
     * leaves earlier rows written in the same way.
     */
    private void setBodyFatTableBD(Context context, JSONArray cJsonArray) {
        try {
            db = ((MyApplication) ((Activity) context).getApplication()).getDBHelperObject();
            for (int i = 0; i < cJsonArray.length(); i++) {
                DownSyncWeightBean bodyFatData = new DownSyncWeightBean();
                JSONObject cJsonObject = cJsonArray.getJSONObject(i);
                bodyFatData.setLogDate(cJsonObject.getString("LogDate"));
                bodyFatData.setValue(cJsonObject.getString("Value"));

                db.downSyncBodyFat(bodyFatData);
            }
            Log.e("Commit", "BodyFat completed");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Commit", "BodyFat failed   " + e);
        }
    }

    /**
     * Maps each user-food record, about forty string fields, into a DownSyncUserFoodsBean and
     * writes it with downSyncUserFood. Any missing key throws and ends the loop at that record.
     */
    private void setUserFoodsTableBD(Context context, JSONArray cJsonArray) {
        try {


            db = ((MyApplication) ((Activity) context).getApplication()).getDBHelperObject();
            for (int i = 0; i < cJsonArray.length(); i++) {
                DownSyncUserFoodsBean userFoodData = new DownSyncUserFoodsBean();

                JSONObject cJsonObject = cJsonArray.getJSONObject(i);

                // A JSON null comes back from getString as the text "null", so this comparison is
                // what catches it. For example, {"RecipeID": null} stores "0" and {"RecipeID": 12}
                // stores "12". An absent key throws instead of falling back.
                if (cJsonObject.getString("RecipeID") != null && !cJsonObject.getString("RecipeID").equals("null"))
                    userFoodData.setRecipeID(cJsonObject.getString("RecipeID"));
                else
                    userFoodData.setRecipeID("0");
                // A null or empty FoodURL is stored as the literal text "null" here. The
                // company-food and log-detail mappings store "www" in the same case, so code
                // reading the URL back sees different placeholders depending on where the food
                // came from.
                if (cJsonObject.getString("FoodURL") != null && !cJsonObject.getString("FoodURL").equals("null") && !cJsonObject.getString("FoodURL").equals(""))
                    userFoodData.setFoodURL(cJsonObject.getString("FoodURL"));
                else
                    userFoodData.setFoodURL("null");
                // From here on every field is copied as text with no defaults. A JSON null arrives
                // as "null", and a missing key throws.
                userFoodData.setFoodKey(cJsonObject.getString("FoodKey"));
                userFoodData.setFoodID(cJsonObject.getString("FoodID"));
                userFoodData.setCategoryID(cJsonObject.getString("CategoryID"));

                userFoodData.setCompanyID(cJsonObject.getString("CompanyID"));
                userFoodData.setUserID(cJsonObject.getString("UserID"));
                userFoodData.setName(cJsonObject.getString("Name"));

                userFoodData.setCalories(cJsonObject.getString("Calories"));
                userFoodData.setFat(cJsonObject.getString("Fat"));
                userFoodData.setSodium(cJsonObject.getString("Sodium"));
                userFoodData.setCarbohydrates(cJsonObject.getString("Carbohydrates"));
                userFoodData.setSaturatedFat(cJsonObject.getString("SaturatedFat"));
                userFoodData.setCholesterol(cJsonObject.getString("Cholesterol"));
                userFoodData.setProtein(cJsonObject.getString("Protein"));
                userFoodData.setFiber(cJsonObject.getString("Fiber"));
                userFoodData.setSugars(cJsonObject.getString("Sugars"));
                userFoodData.setPot(cJsonObject.getString("Pot"));
                userFoodData.setA(cJsonObject.getString("A"));
                userFoodData.setThi(cJsonObject.getString("Thi"));
                userFoodData.setRib(cJsonObject.getString("Rib"));
                userFoodData.setNia(cJsonObject.getString("Nia"));
                userFoodData.setB6(cJsonObject.getString("B6"));
                userFoodData.setB12(cJsonObject.getString("B12"));
                userFoodData.setFol(cJsonObject.getString("Fol"));
                userFoodData.setC(cJsonObject.getString("C"));
                userFoodData.setCalc(cJsonObject.getString("Calc"));
                userFoodData.setIron(cJsonObject.getString("Iron"));
                userFoodData.setMag(cJsonObject.getString("Mag"));
                userFoodData.setZn(cJsonObject.getString("Zn"));

                userFoodData.setServingSize(cJsonObject.getString("ServingSize"));
                userFoodData.setFoodTags(cJsonObject.getString("FoodTags"));

                userFoodData.setFrequency(cJsonObject.getString("Frequency"));
                userFoodData.setAlcohol(cJsonObject.getString("Alcohol"));
                userFoodData.setFolate(cJsonObject.getString("Folate"));
                userFoodData.setTransfat(cJsonObject.getString("Transfat"));
                userFoodData.setE(cJsonObject.getString("E"));
                userFoodData.setD(cJsonObject.getString("D"));
                userFoodData.setParentGroupID(cJsonObject.getString("ParentGroupID"));
                userFoodData.setMeasureID(cJsonObject.getString("MeasureID"));
                userFoodData.setGramWeight(cJsonObject.getString("GramWeight"));
                // Only this mapping reads "MeasureDescription". The company-food and log-detail
                // mappings leave it unset, and setMissingFoodsTable reads it from the plural key
                // "MeasureDescriptions".
                userFoodData.setMeasureDescription(cJsonObject.getString("MeasureDescription"));
                db.downSyncUserFood(userFoodData);

            }
            Log.e("Commit", "User-Food completed");
        } catch (Exception e) {
            e.printStackTrace();

            Log.e("Commit", "User-Food Failed :  " + e);
        }
    }

    /**
     * Same field mapping as the user-food section, but a null or empty FoodURL becomes "www",
     * MeasureDescription is not read, and records go to downSyncCompanyFood.
     */
    private void setCompanyFoodsTableBD(Context context, JSONArray cJsonArray) {

        try {
            db = ((MyApplication) ((Activity) context).getApplication()).getDBHelperObject();
            for (int i = 0; i < cJsonArray.length(); i++) {
                DownSyncUserFoodsBean companyFoodData = new DownSyncUserFoodsBean();

                JSONObject cJsonObject = cJsonArray.getJSONObject(i);
                // Same rule as for user foods: a JSON null RecipeID arrives as the text "null" and
                // is replaced by "0".
                if (cJsonObject.getString("RecipeID") != null && !cJsonObject.getString("RecipeID").equals("null"))
                    companyFoodData.setRecipeID(cJsonObject.getString("RecipeID"));
                else
                    companyFoodData.setRecipeID("0");
                // For example, "FoodURL": "" and "FoodURL": null both store "www", while any other
                // text is kept as it is.
                if (cJsonObject.getString("FoodURL") != null && !cJsonObject.getString("FoodURL").equals("null") && !cJsonObject.getString("FoodURL").equals(""))
                    companyFoodData.setFoodURL(cJsonObject.getString("FoodURL"));
                else
                    companyFoodData.setFoodURL("www");
                companyFoodData.setFoodKey(cJsonObject.getString("FoodKey"));
                companyFoodData.setFoodID(cJsonObject.getString("FoodID"));
                companyFoodData.setCategoryID(cJsonObject.getString("CategoryID"));

                companyFoodData.setCompanyID(cJsonObject.getString("CompanyID"));
                companyFoodData.setUserID(cJsonObject.getString("UserID"));
                companyFoodData.setName(cJsonObject.getString("Name"));

                companyFoodData.setCalories(cJsonObject.getString("Calories"));
                companyFoodData.setFat(cJsonObject.getString("Fat"));
                companyFoodData.setSodium(cJsonObject.getString("Sodium"));
                companyFoodData.setCarbohydrates(cJsonObject.getString("Carbohydrates"));
                companyFoodData.setSaturatedFat(cJsonObject.getString("SaturatedFat"));
                companyFoodData.setCholesterol(cJsonObject.getString("Cholesterol"));
                companyFoodData.setProtein(cJsonObject.getString("Protein"));
                companyFoodData.setFiber(cJsonObject.getString("Fiber"));
                companyFoodData.setSugars(cJsonObject.getString("Sugars"));
                companyFoodData.setPot(cJsonObject.getString("Pot"));
                companyFoodData.setA(cJsonObject.getString("A"));
                companyFoodData.setThi(cJsonObject.getString("Thi"));
                companyFoodData.setRib(cJsonObject.getString("Rib"));
                companyFoodData.setNia(cJsonObject.getString("Nia"));
                companyFoodData.setB6(cJsonObject.getString("B6"));
                companyFoodData.setB12(cJsonObject.getString("B12"));
                companyFoodData.setFol(cJsonObject.getString("Fol"));
                companyFoodData.setC(cJsonObject.getString("C"));
                companyFoodData.setCalc(cJsonObject.getString("Calc"));
                companyFoodData.setIron(cJsonObject.getString("Iron"));
                companyFoodData.setMag(cJsonObject.getString("Mag"));
                companyFoodData.setZn(cJsonObject.getString("Zn"));

                companyFoodData.setServingSize(cJsonObject.getString("ServingSize"));
                companyFoodData.setFoodTags(cJsonObject.getString("FoodTags"));

                companyFoodData.setFrequency(cJsonObject.getString("Frequency"));
                companyFoodData.setAlcohol(cJsonObject.getString("Alcohol"));
                companyFoodData.setFolate(cJsonObject.getString("Folate"));
                companyFoodData.setTransfat(cJsonObject.getString("Transfat"));
                companyFoodData.setE(cJsonObject.getString("E"));
                companyFoodData.setD(cJsonObject.getString("D"));
                companyFoodData.setParentGroupID(cJsonObject.getString("ParentGroupID"));
                companyFoodData.setMeasureID(cJsonObject.getString("MeasureID"));
                companyFoodData.setGramWeight(cJsonObject.getString("GramWeight"));
                // One database call per record. A parse failure on a later record stops the loop
                // and leaves the earlier company foods already handed to the helper.
                db.downSyncCompanyFood(companyFoodData);

            }
            Log.e("Commit", "Company-Food completed");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Commit", "Company-Food failed   " + e);
        }

    }

    /**
     * Each log entry is a tree three levels deep: the entry holds a meal ID and date, its "Foods"
     * array holds one meal-food line each, and each line's "FoodDetails" array holds full food
     * records. The whole tree for an entry is built in memory before the single
     * LogDataSyncToDatabase call for that entry.
     */
    private void setLogDataTableBD(Context context, JSONArray cJsonArray) {

        try {
            db = ((MyApplication) ((Activity) context).getApplication()).getDBHelperObject();
            for (int i = 0; i < cJsonArray.length(); i++)

            {

                LogDataBean logData = new LogDataBean();

                JSONObject cJsonObject = cJsonArray.getJSONObject(i);
                logData.setMealID(cJsonObject.getString("MealID"));
                logData.setMealDate(cJsonObject.getString("MealDate"));

                // "Foods" must be present on every entry. An empty array still produces an entry
                // with an empty food list, which is still passed to the database.
                JSONArray FoodsJsonArray = cJsonObject.getJSONArray("Foods");
                List<LogDataMealBean> foodsArray = new ArrayList<LogDataMealBean>();

                for (int j = 0; j < FoodsJsonArray.length(); j++) {
                    JSONObject FoodsJsonObject = FoodsJsonArray.getJSONObject(j);
                    LogDataMealBean logDataMealBean = new LogDataMealBean();
                    logDataMealBean.setMealID(FoodsJsonObject.getString("MealID"));
                    logDataMealBean.setMealCode(FoodsJsonObject.getString("MealCode") + "");
                    logDataMealBean.setFoodID(FoodsJsonObject.getString("FoodID"));
                    logDataMealBean.setMeasureID(FoodsJsonObject.getString("MeasureID"));
                    logDataMealBean.setNumberOfServings(FoodsJsonObject.getString("NumberOfServings"));
                    // "FoodDetails" is required on every food line. Each detail is mapped like a
                    // company food, with "0" and "www" fallbacks and no MeasureDescription.
                    JSONArray FoodDetailsJsonArray = FoodsJsonObject.getJSONArray("FoodDetails");
                    List<DownSyncUserFoodsBean> companyFoodList = new ArrayList<DownSyncUserFoodsBean>();
                    for (int k = 0; k < FoodDetailsJsonArray.length(); k++) {
                        JSONObject foodDetailJsonObject = FoodDetailsJsonArray.getJSONObject(k);

                        DownSyncUserFoodsBean industryFoods = new DownSyncUserFoodsBean();

                        // A JSON null RecipeID on a detail record arrives as "null" and is stored
                        // as "0".
                        if (foodDetailJsonObject.getString("RecipeID") != null && !foodDetailJsonObject.getString("RecipeID").equals("null"))
                            industryFoods.setRecipeID(foodDetailJsonObject.getString("RecipeID"));
                        else
                            industryFoods.setRecipeID("0");
                        // Null or empty detail URLs become "www", matching the company-food
                        // section rather than the user-food one.
                        if (foodDetailJsonObject.getString("FoodURL") != null && !foodDetailJsonObject.getString("FoodURL").equals("null") && !foodDetailJsonObject.getString("FoodURL").equals(""))
                            industryFoods.setFoodURL(foodDetailJsonObject.getString("FoodURL"));
                        else
                            industryFoods.setFoodURL("www");
                        industryFoods.setFoodKey(foodDetailJsonObject.getString("FoodKey"));
                        industryFoods.setFoodID(foodDetailJsonObject.getString("FoodID"));
                        industryFoods.setCategoryID(foodDetailJsonObject.getString("CategoryID"));

                        industryFoods.setCompanyID(foodDetailJsonObject.getString("CompanyID"));
                        industryFoods.setUserID(foodDetailJsonObject.getString("UserID"));
                        industryFoods.setName(foodDetailJsonObject.getString("Name"));

                        industryFoods.setCalories(foodDetailJsonObject.getString("Calories"));
                        industryFoods.setFat(foodDetailJsonObject.getString("Fat"));
                        industryFoods.setSodium(foodDetailJsonObject.getString("Sodium"));
                        industryFoods.setCarbohydrates(foodDetailJsonObject.getString("Carbohydrates"));
                        industryFoods.setSaturatedFat(foodDetailJsonObject.getString("SaturatedFat"));
                        industryFoods.setCholesterol(foodDetailJsonObject.getString("Cholesterol"));
                        industryFoods.setProtein(foodDetailJsonObject.getString("Protein"));
                        industryFoods.setFiber(foodDetailJsonObject.getString("Fiber"));
                        industryFoods.setSugars(foodDetailJsonObject.getString("Sugars"));
                        industryFoods.setPot(foodDetailJsonObject.getString("Pot"));
                        industryFoods.setA(foodDetailJsonObject.getString("A"));
                        industryFoods.setThi(foodDetailJsonObject.getString("Thi"));
                        industryFoods.setRib(foodDetailJsonObject.getString("Rib"));
                        industryFoods.setNia(foodDetailJsonObject.getString("Nia"));
                        industryFoods.setB6(foodDetailJsonObject.getString("B6"));
                        industryFoods.setB12(foodDetailJsonObject.getString("B12"));
                        industryFoods.setFol(foodDetailJsonObject.getString("Fol"));
                        industryFoods.setC(foodDetailJsonObject.getString("C"));
                        industryFoods.setCalc(foodDetailJsonObject.getString("Calc"));
                        industryFoods.setIron(foodDetailJsonObject.getString("Iron"));
                        industryFoods.setMag(foodDetailJsonObject.getString("Mag"));
                        industryFoods.setZn(foodDetailJsonObject.getString("Zn"));

                        industryFoods.setServingSize(foodDetailJsonObject.getString("ServingSize"));
                        industryFoods.setFoodTags(foodDetailJsonObject.getString("FoodTags"));

                        industryFoods.setFrequency(foodDetailJsonObject.getString("Frequency"));
                        industryFoods.setAlcohol(foodDetailJsonObject.getString("Alcohol"));
                        industryFoods.setFolate(foodDetailJsonObject.getString("Folate"));
                        industryFoods.setTransfat(foodDetailJsonObject.getString("Transfat"));
                        industryFoods.setE(foodDetailJsonObject.getString("E"));
                        industryFoods.setD(foodDetailJsonObject.getString("D"));
                        industryFoods.setParentGroupID(foodDetailJsonObject.getString("ParentGroupID"));
                        industryFoods.setMeasureID(foodDetailJsonObject.getString("MeasureID"));
                        industryFoods.setGramWeight(foodDetailJsonObject.getString("GramWeight"));
                        // Details are added in array order, so the bean's list keeps the server's
                        // order.
                        companyFoodList.add(industryFoods);
                    }
                    // The details list is attached to its food line only after every detail has
                    // parsed. An exception in any detail abandons the whole current entry.
                    logDataMealBean.setFoodDetailsArray(companyFoodList);
                    foodsArray.add(logDataMealBean);
                }

                logData.setFoodsArray(foodsArray);

                // Written once per log entry, always with the flag true. If entry 2 of 4 fails to
                // parse, entries 0 and 1 have already been written, and entries 2 and 3 are never
                // reached.
                db.LogDataSyncToDatabase(logData, true);

            }

            Log.e("Commit", "LogData completed");
        } catch (Exception e) {
            e.printStackTrace();

            Log.e("Commit", "LogData Failed  " + e);
        }

    }

    /**
     * Runs on the caller's thread and stores a single food object, not an array. It differs from
     * the array mappings: it applies no RecipeID or FoodURL fallbacks, it reads the plural keys
     * MeasureIDs, GramWeights and MeasureDescriptions, it adds the ScannedFood boolean, and it
     * writes through missingPlanFood. Any exception, including a missing key or a failed Context
     * cast, is caught and only logged, so the caller gets no result or error back.
     */
    public void setMissingFoodsTable(Context context, JSONObject recipeJsonObject) {
        try {

            DownSyncUserFoodsBean companyFoodData = new DownSyncUserFoodsBean();

            if (recipeJsonObject.getString("FoodKey").equals(2719)) {
                Log.e("", "");
            }

            companyFoodData.setFoodKey(recipeJsonObject.getString("FoodKey"));
            companyFoodData.setFoodID(recipeJsonObject.getString("FoodID"));
            companyFoodData.setCategoryID(recipeJsonObject.getString("CategoryID"));

            companyFoodData.setCompanyID(recipeJsonObject.getString("CompanyID"));
            companyFoodData.setUserID(recipeJsonObject.getString("UserID"));
            companyFoodData.setName(recipeJsonObject.getString("Name"));
            companyFoodData.setCalories(recipeJsonObject.getString("Calories"));
            companyFoodData.setFat(recipeJsonObject.getString("Fat"));
            companyFoodData.setSodium(recipeJsonObject.getString("Sodium"));
            companyFoodData.setCarbohydrates(recipeJsonObject.getString("Carbohydrates"));
            companyFoodData.setSaturatedFat(recipeJsonObject.getString("SaturatedFat"));
            companyFoodData.setCholesterol(recipeJsonObject.getString("Cholesterol"));
            companyFoodData.setProtein(recipeJsonObject.getString("Protein"));
            companyFoodData.setFiber(recipeJsonObject.getString("Fiber"));
            companyFoodData.setSugars(recipeJsonObject.getString("Sugars"));
            companyFoodData.setPot(recipeJsonObject.getString("Pot"));
            companyFoodData.setA(recipeJsonObject.getString("A"));
            companyFoodData.setThi(recipeJsonObject.getString("Thi"));
            companyFoodData.setRib(recipeJsonObject.getString("Rib"));
            companyFoodData.setNia(recipeJsonObject.getString("Nia"));
            companyFoodData.setB6(recipeJsonObject.getString("B6"));
            companyFoodData.setB12(recipeJsonObject.getString("B12"));
            companyFoodData.setFol(recipeJsonObject.getString("Fol"));
            companyFoodData.setC(recipeJsonObject.getString("C"));
            companyFoodData.setCalc(recipeJsonObject.getString("Calc"));
            companyFoodData.setIron(recipeJsonObject.getString("Iron"));
            companyFoodData.setMag(recipeJsonObject.getString("Mag"));
            companyFoodData.setZn(recipeJsonObject.getString("Zn"));

            companyFoodData.setServingSize(recipeJsonObject.getString("ServingSize"));
            companyFoodData.setFoodTags(recipeJsonObject.getString("FoodTags"));

            companyFoodData.setFrequency(recipeJsonObject.getString("Frequency"));
            companyFoodData.setAlcohol(recipeJsonObject.getString("Alcohol"));
            companyFoodData.setFolate(recipeJsonObject.getString("Folate"));
            companyFoodData.setTransfat(recipeJsonObject.getString("Transfat"));
            companyFoodData.setE(recipeJsonObject.getString("E"));
            companyFoodData.setD(recipeJsonObject.getString("D"));
            companyFoodData.setParentGroupID(recipeJsonObject.getString("ParentGroupID"));
            // The key names here are plural, unlike the singular "MeasureID" and "GramWeight" read
            // by the array sections, so payloads for this method must use them.
            companyFoodData.setMeasureID(recipeJsonObject.getString("MeasureIDs"));
            companyFoodData.setGramWeight(recipeJsonObject.getString("GramWeights"));
            companyFoodData.setMeasureDescription(recipeJsonObject.getString("MeasureDescriptions"));
            // getBoolean accepts true/false or the matching strings. Any other value throws, so no
            // food row is written.
            companyFoodData.setScannedFood(recipeJsonObject.getBoolean("ScannedFood"));

            // The helper is fetched only after the whole bean has parsed. A payload with a bad
            // field therefore never touches the database, and this method works even when db is
            // still null from the one-argument constructor.
            db = ((MyApplication) ((Activity) context).getApplication()).getDBHelperObject();
            db.missingPlanFood(companyFoodData);

            Log.e("Commit", "Missing Food completed");
        } catch (Exception e) {
            e.printStackTrace();

            Log.e("Commit", "Missing-Food Failed :  " + e);
        }
    }
}
