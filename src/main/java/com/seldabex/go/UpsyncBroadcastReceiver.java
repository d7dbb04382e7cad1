/*
 * Uploads locally saved diary data to a SOAP sync service as one long sequential chain of
 * requests, started each time the receiver gets a broadcast. The chain authenticates with the
 * stored token, then sends saved meals, meal items, exercise logs, weight logs, favorite foods,
 * custom foods, and favorite meals with their items, and finally records the upsync time. Each
 * request runs in an AsyncTask whose onPostExecute routes the raw response by identifier to a
 * matching handler. That handler issues the next request, so only one call is in flight at a time.
 * The receiver's list fields act as queues consumed from index 0 and shared between senders and
 * handlers, and the "pref" SharedPreferences supply UserID and Token to every call.
 */
package com.seldabex.go;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.seldabex.go.downsync.bean.DownSyncUserFoodsBean;
import com.seldabex.go.downsync.bean.FavMealsBean;
import com.seldabex.go.upsync.bean.FavoritesMealItenSyncBean;
import com.seldabex.go.util.Databasehelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * onReceive returns as soon as the first request is started; every later step runs from AsyncTask
 * callbacks that reach back into this instance through the inner classes, so its fields live for
 * the whole chain.
 */
public class UpsyncBroadcastReceiver extends BroadcastReceiver {

    /**
     * Last cutoff computed by upsyncSaveMealItems, formatted as "yyyy-MM-dd HH:mm:ss"; it is
     * assigned only when formatting succeeds.
     */
    String syncDate = "";
    /**
     * Set in onReceive before any step runs; every database lookup, preference write and SOAP
     * wrapper in the chain uses it.
     */
    private Context context;
    /**
     * Reused queue: in the saved-meal phase it holds MealID values, and in the favorite-food phase
     * FoodID values; each phase clears it first.
     */
    List<String> FoodIDArray = new ArrayList<>();
    /**
     * Parallel to FoodIDArray, holding meal dates in the saved-meal phase and MeasureIDs in the
     * favorite-food phase; both lists are removed from at index 0 together, so equal indexes
     * always describe the same record.
     */
    List<String> MeasureIDArray = new ArrayList<>();
    /**
     * Queue of custom foods awaiting SaveFoodNew; callSaveFoodApi sends index 0 and removes it,
     * and getSaveFoodResponce continues while entries remain.
     */
    List<DownSyncUserFoodsBean> saveFoodBean = new ArrayList<>();
    /**
     * Queue of favorite meals; favMealAgainCall sends the head and also ends the whole run once
     * this list is empty.
     */
    List<FavMealsBean> FavMealsBeanArray = new ArrayList<>();
    /**
     * Items of the favorite meal most recently acknowledged by the server; refilled from the
     * database after every SaveFavoriteMeal response.
     */
    List<FavoritesMealItenSyncBean> FavMealsItemBeanArray = new ArrayList<>();
    /**
     * Gets one MealDate appended for each saved meal request built.
     */
    ArrayList<String> dateSavedMealArray = new ArrayList<>();
    /**
     * The "pref" store, read for Token, UserID and SyncDate and written with the login fields and
     * LastSyncDatelongUpsync.
     */
    SharedPreferences pref;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        callUpSyncMethod();
    }

    /**
     * Starts the chain with an Authenticate request carrying only AuthKey; a missing Token is sent
     * as an empty string, and the identifier "login" routes the reply to getLoginResponce.
     */
    private void callUpSyncMethod() {
        List<PropertyInfo> listProperties = new ArrayList<>();
        PropertyInfo propAuthkey = new PropertyInfo();
        propAuthkey.setName("AuthKey");
        propAuthkey.setValue(pref.getString("Token", ""));
        propAuthkey.setType(String.class);
        listProperties.add(propAuthkey);

        // The wrapper's constructor itself starts the background task, so the object is not kept;
        // the log line that follows only means the request was queued, not that it finished.
        new SOAPcallUpsyncInhoues(context, "Authorizing.....", "login", listProperties, "Authenticate");
        Log.e("log_tag", "Upsync started");
    }

    /**
     * Expects a JSON array whose first object carries the account fields. Any parse error,
     * including the plain "Error" text returned on a transport failure, is caught here, and the
     * chain stops with nothing further sent.
     */
    public void getLoginResponce(String result) {

        try {
            JSONArray jArray = new JSONArray(result);
            JSONObject json = jArray.getJSONObject(0);
            // getString throws when Message is absent, so a reply without it aborts before any
            // preference is overwritten.
            json.getString("Message");

            SharedPreferences prefUser = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            // Each field is committed on its own, so a missing later key throws after earlier
            // values are already saved; the Token written last replaces the one sent, and every
            // later request uses the new one.
            prefUser.edit().putString("UserID", json.getString("UserID")).commit();
            prefUser.edit().putBoolean("Reserved", json.getBoolean("Reserved")).commit();
            prefUser.edit().putString("CompanyID", json.getString("CompanyID")).commit();
            prefUser.edit().putString("Email1", json.getString("Email1")).commit();
            prefUser.edit().putString("Email2", json.getString("Email2")).commit();
            prefUser.edit().putBoolean("Status", json.getBoolean("Status")).commit();
            prefUser.edit().putString("Token", json.getString("Token")).commit();

            // A termination message, compared ignoring case, ends the run at this point; otherwise
            // the upload continues only when Status is true.
            if (("Service has been terminated. Contact your plan provider.").equalsIgnoreCase(json.getString("Message"))) {

            } else {
                if (json.getBoolean("Status")) {
                    upsyncSaveMeal();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads every row from getSaveMeal into the two parallel queues, MealID to FoodIDArray and
     * MealDate to MeasureIDArray, then starts the one-at-a-time send loop; with zero rows the loop
     * moves straight on to meal items.
     */
    private void upsyncSaveMeal() {
        FoodIDArray.clear();
        MeasureIDArray.clear();
        Cursor cursor = ((MyApplication) context.getApplicationContext()).getDBHelperObject().getSaveMeal();
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    String mealID = cursor.getString(cursor.getColumnIndex("MealID"));
                    String mealdate = cursor.getString(cursor.getColumnIndex("MealDate"));
                    FoodIDArray.add(mealID);
                    MeasureIDArray.add(mealdate);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        callSaveMealUpsyncApi();
    }

    /**
     * Sends the head of the saved-meal queue and returns; getSaveMealResponce calls back here, so
     * three queued meals give three SaveMeal requests, and the fourth call finds the queue empty
     * and starts the meal-item step.
     */
    private void callSaveMealUpsyncApi() {
        if (FoodIDArray.size() > 0) {
            List<PropertyInfo> listProperties = new ArrayList<>();
            PropertyInfo propUserID = new PropertyInfo();
            propUserID.setName("UserID");
            propUserID.setValue(pref.getString("UserID", ""));
            propUserID.setType(String.class);
            listProperties.add(propUserID);

            PropertyInfo propAuthkey = new PropertyInfo();
            propAuthkey.setName("AuthKey");
            propAuthkey.setValue(pref.getString("Token", ""));
            propAuthkey.setType(String.class);
            listProperties.add(propAuthkey);

            PropertyInfo propGoMealID = new PropertyInfo();
            propGoMealID.setName("goMealID");
            propGoMealID.setValue(FoodIDArray.get(0));
            propGoMealID.setType(String.class);
            listProperties.add(propGoMealID);

            String formatDate = "";
            // The try only covers reading the date at index 0; the lists grow together, so the
            // entry exists whenever FoodIDArray is non-empty.
            try {

                formatDate = MeasureIDArray.get(0);
                dateSavedMealArray.add(MeasureIDArray.get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }

            PropertyInfo propLogDate = new PropertyInfo();
            propLogDate.setName("LogDate");
            propLogDate.setValue(formatDate);
            propLogDate.setType(String.class);
            listProperties.add(propLogDate);

            // The head is removed right after the request is built, because its values are already
            // in the property list; the response handler then checks the remaining size to decide
            // whether to loop.
            new SOAPcallUpsyncInhoues(context, "Up sync SaveMeal", "SaveMeal", listProperties, "SaveMeal");
            FoodIDArray.remove(0);
            MeasureIDArray.remove(0);
        } else {
            upsyncSaveMealItems();
        }
    }

    /**
     * Links the server's MealID to the local goMealID through updateSaveMealResponce. A reply that
     * fails to parse skips the update but still sends the next meal, so one bad reply does not
     * halt the loop.
     */
    public void getSaveMealResponce(String result) {
        Log.e("log_tag", "SaveMealResponce  " + result);

        try {
            JSONArray jArray = new JSONArray(result);
            JSONObject json = jArray.getJSONObject(0);
            String mealID = json.getString("MealID");
            String goMealID = json.getString("goMealID");

            ((MyApplication) context.getApplicationContext()).getDBHelperObject().updateSaveMealResponce(mealID, goMealID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callSaveMealUpsyncApi();
    }

    /**
     * Picks the meal-item cutoff: the time stored at the end of the last full run, or the current
     * time when nothing was stored (value 0). For example, a stored value in milliseconds is
     * loaded into the Calendar and rendered with the pattern below.
     */
    private void upsyncSaveMealItems() {
        String formattedDate;
        try {
            final Calendar c = Calendar.getInstance();
            if (pref.getLong("LastSyncDatelongUpsync", 0) != 0) {
                c.setTimeInMillis(pref.getLong("LastSyncDatelongUpsync", 0));
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formattedDate = format.format(c.getTime());
            syncDate = formattedDate;
        } catch (Exception e) {
            e.printStackTrace();
            formattedDate = "";
        }
        // Receives an empty string when formatting threw, so the database lookup then runs with an
        // empty cutoff.
        callSaveMealItemWithDate(formattedDate);
    }

    /**
     * Turns every row returned by getSaveMealItems for the cutoff into an object with five keys,
     * sending the NumberOfServings column under the name ServingSize. Unlike later steps, it calls
     * the service even with no rows, sending "[]".
     */
    private void callSaveMealItemWithDate(String syncDate) {
        JSONArray MealItems = new JSONArray();
        Cursor cursor = ((MyApplication) context.getApplicationContext()).getDBHelperObject().getSaveMealItems(syncDate);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    JSONObject jsonobj = new JSONObject();
                    try {
                        jsonobj.put("FoodID", cursor.getString(cursor.getColumnIndex("FoodID")));
                        jsonobj.put("MealCode", cursor.getString(cursor.getColumnIndex("MealCode")));
                        jsonobj.put("MealID", cursor.getString(cursor.getColumnIndex("MealID")));
                        jsonobj.put("MeasureID", cursor.getString(cursor.getColumnIndex("MeasureID")));
                        jsonobj.put("ServingSize", cursor.getString(cursor.getColumnIndex("NumberOfServings")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MealItems.put(jsonobj);
                } while (cursor.moveToNext());
            }
        }

        List<PropertyInfo> listProperties = new ArrayList<>();
        PropertyInfo propUserID = new PropertyInfo();
        propUserID.setName("UserID");
        propUserID.setValue(pref.getString("UserID", ""));
        propUserID.setType(String.class);
        listProperties.add(propUserID);

        PropertyInfo propAuthkey = new PropertyInfo();
        propAuthkey.setName("AuthKey");
        propAuthkey.setValue(pref.getString("Token", ""));
        propAuthkey.setType(String.class);
        listProperties.add(propAuthkey);

        PropertyInfo propJSON = new PropertyInfo();
        propJSON.setName("strJSON");
        // String concatenation uses JSONArray.toString, so the service receives compact JSON text.
        propJSON.setValue("" + MealItems);
        propJSON.setType(String.class);
        listProperties.add(propJSON);

        new SOAPcallUpsyncInhoues(context, "Up sync  SaveMealItems", "SaveMealItems", listProperties, "SaveMealItems");
    }

    /**
     * "Error" is the default text the task returns when the SOAP call throws, so a transport
     * failure here ends the run before exercise logs, and LastSyncDatelongUpsync keeps its old
     * value. Any other reply, whatever it contains, continues the chain.
     */
    public void getSaveMealItemsResponce(String result) {
        Log.e("log_tag", "SaveMealItemsResponce  " + result);
        if ("Error".equals(result)) {
            return;
        }
        upsyncSaveExerciseLogs();
    }

    /**
     * Builds one object per exercise row returned for the stored SyncDate (default "1970-01-01").
     * Log_Date, read as "yyyy-MM-dd HH:mm:ss", is rewritten as "M/dd/yyyy" plus a fixed " 12:00:00
     * AM", so the time of day is dropped and the month loses any leading zero.
     */
    private void upsyncSaveExerciseLogs() {
        JSONArray MealItems = new JSONArray();
        Cursor cursor = ((MyApplication) context.getApplicationContext()).getDBHelperObject().getSaveExerciseLogs(pref.getString("SyncDate", "1970-01-01"));
        // Cleared only after Duration and ExerciseID are both put; if every row fails there,
        // nothing is sent and the step moves on to weight logs.
        boolean isEmpty = true;
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    JSONObject jsonobj = new JSONObject();
                    try {

                        jsonobj.put("Duration", cursor.getString(cursor.getColumnIndex("Exercise_Time_Minutes")));
                        jsonobj.put("ExerciseID", cursor.getString(cursor.getColumnIndex("ExerciseID")));
                        isEmpty = false;
                        String dtStart = cursor.getString(cursor.getColumnIndex("Log_Date"));

                        String formatDate = "";

                        try {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = format.parse(dtStart);
                            SimpleDateFormat format2 = new SimpleDateFormat("M/dd/yyyy");
                            formatDate = format2.format(date) + " 12:00:00 AM";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        jsonobj.put("LogDate", formatDate);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MealItems.put(jsonobj);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        // With no usable rows the server is not called, and the chain goes straight on to weight
        // logs.
        if (!isEmpty) {
            List<PropertyInfo> listProperties = new ArrayList<>();
            PropertyInfo propUserID = new PropertyInfo();
            propUserID.setName("UserID");
            propUserID.setValue(pref.getString("UserID", ""));
            propUserID.setType(String.class);
            listProperties.add(propUserID);

            PropertyInfo propAuthkey = new PropertyInfo();
            propAuthkey.setName("AuthKey");
            propAuthkey.setValue(pref.getString("Token", ""));
            propAuthkey.setType(String.class);
            listProperties.add(propAuthkey);

            PropertyInfo propJSON = new PropertyInfo();
            propJSON.setName("strJSON");
            propJSON.setValue(MealItems.toString());
            propJSON.setType(String.class);
            listProperties.add(propJSON);

            new SOAPcallUpsyncInhoues(context, "Up sync  SaveExerciseLogs", "SaveExerciseLogs", listProperties, "SaveExerciseLogs");
        } else {
            upsyncSaveWeightLogs();
        }
    }

    /**
     * The reply is only logged, so the chain continues to weight logs even after "Error".
     */
    public void getSaveExerciseLogsResponce(String result) {
        Log.e("log_tag", "ExerciseLogsResponce  " + result);
        upsyncSaveWeightLogs();
    }

    /**
     * Like the exercise step, but logtime is parsed with "yyyy-MM-dd" only, and isEmpty is cleared
     * before any put, so every returned row counts as data.
     */
    private void upsyncSaveWeightLogs() {
        JSONArray MealItems = new JSONArray();
        Cursor cursor = ((MyApplication) context.getApplicationContext()).getDBHelperObject().getSaveWeightLogs(pref.getString("SyncDate", "1970-01-01"));
        boolean isEmpty = true;
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    JSONObject jsonobj = new JSONObject();
                    isEmpty = false;
                    try {
                        jsonobj.put("Weight", cursor.getString(cursor.getColumnIndex("weight")));
                        String dtStart = cursor.getString(cursor.getColumnIndex("logtime"));
                        String formatDate = "";
                        try {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = format.parse(dtStart);
                            SimpleDateFormat format2 = new SimpleDateFormat("M/dd/yyyy");
                            formatDate = format2.format(date) + " 12:00:00 AM";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        jsonobj.put("LogDate", formatDate);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    MealItems.put(jsonobj);
                } while (cursor.moveToNext());
            }
        }

        // This wrapper object is only written to the log; the request below sends the MealItems
        // array alone as strJSON.
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("MealItems", MealItems);
            jsonobj.put("RequestType", "SaveWeightLogs");
            jsonobj.put("UserID", "" + pref.getString("UserID", ""));
        } catch (JSONException e) {
            Log.e("Error", "Creating Json Obj erro");
            e.printStackTrace();
        }
        Log.e("JSON", "SaveWeightLogs   " + jsonobj);
        if (!isEmpty) {

            List<PropertyInfo> listProperties = new ArrayList<>();
            PropertyInfo propUserID = new PropertyInfo();
            propUserID.setName("UserID");
            propUserID.setValue(pref.getString("UserID", ""));
            propUserID.setType(String.class);
            listProperties.add(propUserID);

            PropertyInfo propAuthkey = new PropertyInfo();
            propAuthkey.setName("AuthKey");
            propAuthkey.setValue(pref.getString("Token", ""));
            propAuthkey.setType(String.class);
            listProperties.add(propAuthkey);

            PropertyInfo propJSON = new PropertyInfo();
            propJSON.setName("strJSON");
            propJSON.setValue(MealItems.toString());
            propJSON.setType(String.class);
            listProperties.add(propJSON);

            new SOAPcallUpsyncInhoues(context, "Up sync  SaveWeightLogs", "SaveWeightLogs", listProperties, "SaveWeightLogs");
        } else {
            upsyncSaveFavoriteFood();
        }
    }

    /**
     * Reply content is ignored; favorite foods always follow.
     */
    public void getSaveWeightLogsResponce(String result) {
        Log.e("log_tag", "SaveWeightLogsResponce  " + result);
        upsyncSaveFavoriteFood();
    }

    /**
     * Rebuilds the shared queues as FoodID and MeasureID pairs for rows returned by the stored
     * SyncDate. callFavoritesFoodApi runs only when a pair exists, because it reads index 0
     * without checking.
     */
    private void upsyncSaveFavoriteFood() {
        FoodIDArray.clear();
        MeasureIDArray.clear();
        Cursor cursor = ((MyApplication) context.getApplicationContext()).getDBHelperObject().getSaveFavoriteFood(pref.getString("SyncDate", "1970-01-01"));
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    String foodID = cursor.getString(cursor.getColumnIndex("FoodID"));
                    String measureID = cursor.getString(cursor.getColumnIndex("MeasureID"));
                    FoodIDArray.add(foodID);
                    MeasureIDArray.add(measureID);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        if (FoodIDArray.size() > 0) {
            callFavoritesFoodApi();
        } else {
            upsyncSaveFood();
        }
    }

    /**
     * Sends one favorite food and drops it from both queues; the "" + prefix turns a null column
     * into the text "null" rather than an absent value.
     */
    public void callFavoritesFoodApi() {
        List<PropertyInfo> listProperties = new ArrayList<>();
        PropertyInfo propUserID = new PropertyInfo();
        propUserID.setName("UserID");
        propUserID.setValue(pref.getString("UserID", ""));
        propUserID.setType(String.class);
        listProperties.add(propUserID);

        PropertyInfo propAuthkey = new PropertyInfo();
        propAuthkey.setName("AuthKey");
        propAuthkey.setValue(pref.getString("Token", ""));
        propAuthkey.setType(String.class);
        listProperties.add(propAuthkey);

        PropertyInfo propFoodID = new PropertyInfo();
        propFoodID.setName("FoodID");
        propFoodID.setValue("" + FoodIDArray.get(0));
        propFoodID.setType(String.class);
        listProperties.add(propFoodID);

        PropertyInfo propMeasureID = new PropertyInfo();
        propMeasureID.setName("MeasureID");
        propMeasureID.setValue("" + MeasureIDArray.get(0));
        propMeasureID.setType(String.class);
        listProperties.add(propMeasureID);

        new SOAPcallUpsyncInhoues(context, "Up sync  SaveFavoriteFood", "SaveFavoriteFood", listProperties, "SaveFavoriteFood");
        FoodIDArray.remove(0);
        MeasureIDArray.remove(0);
    }

    /**
     * Progress is decided only by what remains in the queue; the reply itself is logged and not
     * inspected.
     */
    public void getSaveFavoriteFoodResponce(String result) {
        Log.e("log_tag", "SaveFavoriteFoodResponce  " + result);
        if (FoodIDArray.size() > 0) {
            callFavoritesFoodApi();
        } else {
            upsyncSaveFood();
        }
    }

    /**
     * Copies the full nutrient row of each custom food returned for the stored SyncDate into a
     * bean queue, then sends them one at a time, or goes on to favorite meals when there are none.
     */
    private void upsyncSaveFood() {
        saveFoodBean.clear();
        Cursor cursor = ((MyApplication) context.getApplicationContext()).getDBHelperObject().getSaveFood(pref.getString("SyncDate", "1970-01-01"));
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    DownSyncUserFoodsBean bean = new DownSyncUserFoodsBean();
                    bean.setFoodKey(cursor.getString(cursor.getColumnIndex("FoodKey")));
                    bean.setFoodID(cursor.getString(cursor.getColumnIndex("FoodID")));
                    bean.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    bean.setCategoryID(cursor.getString(cursor.getColumnIndex("CategoryID")));
                    bean.setCalories(cursor.getString(cursor.getColumnIndex("Calories")));
                    bean.setFat(cursor.getString(cursor.getColumnIndex("Fat")));
                    bean.setSodium(cursor.getString(cursor.getColumnIndex("Sodium")));
                    bean.setCarbohydrates(cursor.getString(cursor.getColumnIndex("Carbohydrates")));
                    bean.setSaturatedFat(cursor.getString(cursor.getColumnIndex("SaturatedFat")));
                    bean.setCholesterol(cursor.getString(cursor.getColumnIndex("Cholesterol")));
                    bean.setProtein(cursor.getString(cursor.getColumnIndex("Protein")));
                    bean.setFiber(cursor.getString(cursor.getColumnIndex("Fiber")));
                    bean.setSugars(cursor.getString(cursor.getColumnIndex("Sugars")));
                    bean.setPot(cursor.getString(cursor.getColumnIndex("Pot")));
                    bean.setA(cursor.getString(cursor.getColumnIndex("A")));
                    bean.setThi(cursor.getString(cursor.getColumnIndex("Thi")));
                    bean.setRib(cursor.getString(cursor.getColumnIndex("Rib")));
                    bean.setNia(cursor.getString(cursor.getColumnIndex("Nia")));
                    bean.setB6(cursor.getString(cursor.getColumnIndex("B6")));
                    bean.setB12(cursor.getString(cursor.getColumnIndex("B12")));
                    bean.setFol(cursor.getString(cursor.getColumnIndex("Fol")));
                    bean.setC(cursor.getString(cursor.getColumnIndex("C")));
                    bean.setCalc(cursor.getString(cursor.getColumnIndex("Calc")));
                    bean.setIron(cursor.getString(cursor.getColumnIndex("Iron")));
                    bean.setMag(cursor.getString(cursor.getColumnIndex("Mag")));
                    bean.setZn(cursor.getString(cursor.getColumnIndex("Zn")));
                    bean.setServingSize(cursor.getString(cursor.getColumnIndex("ServingSize")));
                    bean.setTransfat(cursor.getString(cursor.getColumnIndex("Transfat")));
                    bean.setE(cursor.getString(cursor.getColumnIndex("E")));
                    bean.setD(cursor.getString(cursor.getColumnIndex("D")));
                    bean.setFolate(cursor.getString(cursor.getColumnIndex("Folate")));
                    bean.setFrequency(cursor.getString(cursor.getColumnIndex("Frequency")));
                    bean.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    bean.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
                    bean.setUPCA(cursor.getString(cursor.getColumnIndex("UPCA")));
                    bean.setFolate(cursor.getString(cursor.getColumnIndex("Folate")));

                    bean.setFrequency(cursor.getString(cursor.getColumnIndex("Frequency")));
                    bean.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    bean.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
                    bean.setMeasureID(cursor.getString(cursor.getColumnIndex("MeasureID")));

                    saveFoodBean.add(bean);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        if (saveFoodBean.size() > 0) {
            callSaveFoodApi();
        } else {
            upsyncSaveFavoriteMeal();
        }
    }

    /**
     * Maps the head bean to SaveFoodNew parameters. The local FoodKey is sent as GoID, so the
     * reply can be tied back to the local row; the bean's FoodID, UPCA, Transfat, Folate and
     * Frequency are not sent.
     */
    public void callSaveFoodApi() {

        List<PropertyInfo> listProperties = new ArrayList<>();
        PropertyInfo propCategoryID = new PropertyInfo();
        propCategoryID.setName("CategoryID");
        propCategoryID.setValue(saveFoodBean.get(0).getCategoryID());
        propCategoryID.setType(String.class);
        listProperties.add(propCategoryID);

        PropertyInfo propUserID = new PropertyInfo();
        propUserID.setName("UserID");
        propUserID.setValue(pref.getString("UserID", ""));
        propUserID.setType(String.class);
        listProperties.add(propUserID);

        PropertyInfo propname = new PropertyInfo();
        propname.setName("Name");
        propname.setValue(saveFoodBean.get(0).getName());
        propname.setType(String.class);
        listProperties.add(propname);

        PropertyInfo propcal = new PropertyInfo();
        propcal.setName("Calories");
        propcal.setValue(saveFoodBean.get(0).getCalories());
        propcal.setType(String.class);
        listProperties.add(propcal);

        PropertyInfo propFat = new PropertyInfo();
        propFat.setName("Fat");
        propFat.setValue(saveFoodBean.get(0).getFat());
        propFat.setType(String.class);
        listProperties.add(propFat);

        PropertyInfo propSodium = new PropertyInfo();
        propSodium.setName("Sodium");
        propSodium.setValue(saveFoodBean.get(0).getSodium());
        propSodium.setType(String.class);
        listProperties.add(propSodium);

        PropertyInfo propCarbohydrates = new PropertyInfo();
        propCarbohydrates.setName("Carbohydrates");
        propCarbohydrates.setValue(saveFoodBean.get(0).getCarbohydrates());
        propCarbohydrates.setType(String.class);
        listProperties.add(propCarbohydrates);

        PropertyInfo propSaturatedFat = new PropertyInfo();
        propSaturatedFat.setName("SaturatedFat");
        propSaturatedFat.setValue(saveFoodBean.get(0).getSaturatedFat());
        propSaturatedFat.setType(String.class);
        listProperties.add(propSaturatedFat);

        PropertyInfo propCholesterol = new PropertyInfo();
        propCholesterol.setName("Cholesterol");
        propCholesterol.setValue(saveFoodBean.get(0).getCholesterol());
        propCholesterol.setType(String.class);
        listProperties.add(propCholesterol);

        PropertyInfo propProtein = new PropertyInfo();
        propProtein.setName("Protein");
        propProtein.setValue(saveFoodBean.get(0).getProtein());
        propProtein.setType(String.class);
        listProperties.add(propProtein);

        PropertyInfo propFiber = new PropertyInfo();
        propFiber.setName("Fiber");
        propFiber.setValue(saveFoodBean.get(0).getFiber());
        propFiber.setType(String.class);
        listProperties.add(propFiber);

        PropertyInfo propSugars = new PropertyInfo();
        propSugars.setName("Sugars");
        propSugars.setValue(saveFoodBean.get(0).getSugars());
        propSugars.setType(String.class);
        listProperties.add(propSugars);

        PropertyInfo propPot = new PropertyInfo();
        propPot.setName("Pot");
        propPot.setValue(saveFoodBean.get(0).getPot());
        propPot.setType(String.class);
        listProperties.add(propPot);

        PropertyInfo propA = new PropertyInfo();
        propA.setName("A");
        propA.setValue(saveFoodBean.get(0).getA());
        propA.setType(String.class);
        listProperties.add(propA);

        PropertyInfo propThi = new PropertyInfo();
        propThi.setName("Thi");
        propThi.setValue(saveFoodBean.get(0).getThi());
        propThi.setType(String.class);
        listProperties.add(propThi);

        PropertyInfo propRib = new PropertyInfo();
        propRib.setName("Rib");
        propRib.setValue(saveFoodBean.get(0).getRib());
        propRib.setType(String.class);
        listProperties.add(propRib);

        PropertyInfo propNia = new PropertyInfo();
        propNia.setName("Nia");
        propNia.setValue(saveFoodBean.get(0).getNia());
        propNia.setType(String.class);
        listProperties.add(propNia);

        PropertyInfo propB6 = new PropertyInfo();
        propB6.setName("B6");
        propB6.setValue(saveFoodBean.get(0).getB6());
        propB6.setType(String.class);
        listProperties.add(propB6);

        PropertyInfo propB12 = new PropertyInfo();
        propB12.setName("B12");
        propB12.setValue(saveFoodBean.get(0).getB12());
        propB12.setType(String.class);
        listProperties.add(propB12);

        PropertyInfo propFol = new PropertyInfo();
        propFol.setName("Fol");
        propFol.setValue(saveFoodBean.get(0).getFol());
        propFol.setType(String.class);
        listProperties.add(propFol);

        PropertyInfo propC = new PropertyInfo();
        propC.setName("C");
        propC.setValue(saveFoodBean.get(0).getC());
        propC.setType(String.class);
        listProperties.add(propC);

        PropertyInfo propCalc = new PropertyInfo();
        propCalc.setName("Calc");
        propCalc.setValue(saveFoodBean.get(0).getCalc());
        propCalc.setType(String.class);
        listProperties.add(propCalc);

        PropertyInfo propIron = new PropertyInfo();
        propIron.setName("Iron");
        propIron.setValue(saveFoodBean.get(0).getIron());
        propIron.setType(String.class);
        listProperties.add(propIron);

        PropertyInfo propMag = new PropertyInfo();
        propMag.setName("Mag");
        propMag.setValue(saveFoodBean.get(0).getMag());
        propMag.setType(String.class);
        listProperties.add(propMag);

        PropertyInfo propZn = new PropertyInfo();
        propZn.setName("Zn");
        propZn.setValue(saveFoodBean.get(0).getZn());
        propZn.setType(String.class);
        listProperties.add(propZn);

        PropertyInfo propD = new PropertyInfo();
        propD.setName("D");
        propD.setValue(saveFoodBean.get(0).getD());
        propD.setType(String.class);
        listProperties.add(propD);

        PropertyInfo propE = new PropertyInfo();
        propE.setName("E");
        propE.setValue(saveFoodBean.get(0).getE());
        propE.setType(String.class);
        listProperties.add(propE);

        PropertyInfo propServingSize = new PropertyInfo();
        propServingSize.setName("ServingSize");
        propServingSize.setValue(saveFoodBean.get(0).getServingSize());
        propServingSize.setType(String.class);
        listProperties.add(propServingSize);

        PropertyInfo propMeasureID = new PropertyInfo();
        propMeasureID.setName("MeasureID");
        propMeasureID.setValue(saveFoodBean.get(0).getMeasureID());
        propMeasureID.setType(String.class);
        listProperties.add(propMeasureID);

        PropertyInfo propGoID = new PropertyInfo();
        propGoID.setName("GoID");
        propGoID.setValue(saveFoodBean.get(0).getFoodKey());
        propGoID.setType(String.class);
        listProperties.add(propGoID);

        PropertyInfo propAuthkey = new PropertyInfo();
        propAuthkey.setName("AuthKey");
        propAuthkey.setValue(pref.getString("Token", ""));
        propAuthkey.setType(String.class);
        listProperties.add(propAuthkey);

        // The identifier "SaveFood" picks the response handler, while the last argument,
        // "SaveFoodNew", sets the SOAP method and action actually called.
        new SOAPcallUpsyncInhoues(context, "Up sync  SaveFood", "SaveFood", listProperties, "SaveFoodNew");
        saveFoodBean.remove(0);
    }

    /**
     * Stores the server FoodID against the echoed GoID through updateSaveFoodResponce; a parse
     * failure skips the update but still moves on to the next food or the favorite-meal step.
     */
    public void getSaveFoodResponce(String result) {
        Log.e("log_tag", "SaveFoodResponce  " + result);
        try {
            JSONArray jArray = new JSONArray(result);
            JSONObject json = jArray.getJSONObject(0);

            String FoodID = json.getString("FoodID");
            String GoID = json.getString("GoID");

            ((MyApplication) context.getApplicationContext()).getDBHelperObject().updateSaveFoodResponce(FoodID, GoID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (saveFoodBean.size() > 0) {
            callSaveFoodApi();
        } else {
            upsyncSaveFavoriteMeal();
        }
    }

    /**
     * Loads favorite meal IDs and names for the stored SyncDate; favMealAgainCall is called even
     * with none, because that is also where the run is finished.
     */
    private void upsyncSaveFavoriteMeal() {
        FavMealsBeanArray.clear();
        Cursor cursor = ((MyApplication) context.getApplicationContext()).getDBHelperObject().getSaveFavoriteMeal(pref.getString("SyncDate", "1970-01-01"));
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    String Meal_ID = cursor.getString(cursor.getColumnIndex("Favorite_MealID"));
                    String Meal_Name = cursor.getString(cursor.getColumnIndex("Favorite_Meal_Name"));

                    FavMealsBean bean = new FavMealsBean();
                    bean.setMealFavoriteID(Meal_ID);
                    bean.setMealFavoriteName(Meal_Name);

                    FavMealsBeanArray.add(bean);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        favMealAgainCall();
    }

    /**
     * Outer loop of the last phase: it sends the next favorite meal, or, when none remain, records
     * the completion time. The run then stops, having no further step.
     */
    public void favMealAgainCall() {
        if (FavMealsBeanArray.size() > 0) {
            List<PropertyInfo> listProperties = new ArrayList<>();
            PropertyInfo propUserID = new PropertyInfo();
            propUserID.setName("UserID");
            propUserID.setValue(pref.getString("UserID", ""));
            propUserID.setType(String.class);
            listProperties.add(propUserID);

            PropertyInfo propAuthkey = new PropertyInfo();
            propAuthkey.setName("AuthKey");
            propAuthkey.setValue(pref.getString("Token", ""));
            propAuthkey.setType(String.class);
            listProperties.add(propAuthkey);

            PropertyInfo proGoMealID = new PropertyInfo();
            proGoMealID.setName("goMealID");
            proGoMealID.setValue("" + FavMealsBeanArray.get(0).getMealFavoriteID());
            proGoMealID.setType(String.class);
            listProperties.add(proGoMealID);

            PropertyInfo propMealname = new PropertyInfo();
            propMealname.setName("MealName");
            propMealname.setValue("" + FavMealsBeanArray.get(0).getMealFavoriteName());
            propMealname.setType(String.class);
            listProperties.add(propMealname);

            new SOAPcallUpsyncInhoues(context, "Up sync  SaveFavoriteMeal", "SaveFavoriteMeal", listProperties, "SaveFavoriteMeal");

            FavMealsBeanArray.remove(0);
        } else {
            Log.e("log_tag", "Upsync ended");
            try {
                final Calendar c = Calendar.getInstance();

                SharedPreferences prefUser = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
                // This is the only place the timestamp is written, so a run that stops earlier
                // keeps the old cutoff, and the next run's meal-item step resends from that older
                // point.
                prefUser.edit().putLong("LastSyncDatelongUpsync", c.getTimeInMillis()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner loop driver: after a favorite meal is saved, loads that meal's items and sends them
     * one by one; the last item reply resumes the outer loop. For two meals with three and zero
     * items, the order is meal, item, item, item, meal, then finish.
     */
    public void getSaveFavoriteMealResponce(String result) {
        Log.e("log_tag", "SaveFavoriteMealResponce  " + result);
        try {
            JSONArray jArray = new JSONArray(result);
            JSONObject json = jArray.getJSONObject(0);

            String mealID = json.getString("MealID");
            String goMealID = json.getString("goMealID");

            Databasehelper dbObj = ((MyApplication) context.getApplicationContext()).getDBHelperObject();
            dbObj.updateSaveFavMealResponce(mealID, goMealID);

            FavMealsItemBeanArray.clear();
            // Items are looked up by the MealID taken from the server reply, not by the ID that
            // was sent.
            Cursor cursor = dbObj.getSaveFavoriteMealItem(json.getString("MealID"));
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        FavoritesMealItenSyncBean bean = new FavoritesMealItenSyncBean();
                        // MealID and GoMealID are both filled from the Favorite_Meal_ID column, so
                        // the item request carries the same value in both fields.
                        bean.setMealID(cursor.getString(cursor.getColumnIndex("Favorite_Meal_ID")));
                        bean.setFoodID(cursor.getString(cursor.getColumnIndex("FoodKey")));
                        bean.setMeasureID(cursor.getString(cursor.getColumnIndex("MeasureID")));
                        bean.setServingSize(cursor.getString(cursor.getColumnIndex("Servings")));
                        bean.setGoMealID(cursor.getString(cursor.getColumnIndex("Favorite_Meal_ID")));

                        FavMealsItemBeanArray.add(bean);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            if (FavMealsItemBeanArray.size() > 0) {
                upsyncSaveFavoriteMealItem();
            } else {
                favMealAgainCall();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            favMealAgainCall();
        }
    }

    /**
     * Precondition: the item queue is non-empty, since index 0 is read directly; callers check the
     * size first.
     */
    private void upsyncSaveFavoriteMealItem() {
        List<PropertyInfo> listProperties = new ArrayList<>();
        PropertyInfo propUserID = new PropertyInfo();
        propUserID.setName("UserID");
        propUserID.setValue(pref.getString("UserID", ""));
        propUserID.setType(String.class);
        listProperties.add(propUserID);

        PropertyInfo propMealID = new PropertyInfo();
        propMealID.setName("MealID");
        propMealID.setValue("" + FavMealsItemBeanArray.get(0).getMealID());
        propMealID.setType(String.class);
        listProperties.add(propMealID);

        PropertyInfo propGoMealID = new PropertyInfo();
        propGoMealID.setName("goMealID");
        propGoMealID.setValue("" + FavMealsItemBeanArray.get(0).getGoMealID());
        propGoMealID.setType(String.class);
        listProperties.add(propGoMealID);

        PropertyInfo propFoodID = new PropertyInfo();
        propFoodID.setName("FoodID");
        propFoodID.setValue("" + FavMealsItemBeanArray.get(0).getFoodID());
        propFoodID.setType(String.class);
        listProperties.add(propFoodID);

        PropertyInfo propmeasureID = new PropertyInfo();
        propmeasureID.setName("MeasureID");
        propmeasureID.setValue("" + FavMealsItemBeanArray.get(0).getMeasureID());
        propmeasureID.setType(String.class);
        listProperties.add(propmeasureID);

        PropertyInfo serving = new PropertyInfo();
        serving.setName("ServingSize");
        serving.setValue("" + FavMealsItemBeanArray.get(0).getServingSize());
        serving.setType(String.class);
        listProperties.add(serving);

        PropertyInfo propAuthkey = new PropertyInfo();
        propAuthkey.setName("AuthKey");
        propAuthkey.setValue(pref.getString("Token", ""));
        propAuthkey.setType(String.class);
        listProperties.add(propAuthkey);

        new SOAPcallUpsyncInhoues(context, "Up sync  SaveFavoriteMealItem", "SaveFavoriteMealItem", listProperties, "SaveFavoriteMealItem");
        FavMealsItemBeanArray.remove(0);
    }

    /**
     * Status is only logged; a missing Status throws and is caught, and the next item or the next
     * favorite meal is chosen by queue size alone.
     */
    public void getSaveFavoriteMealItemResponce(String result) {
        Log.e("log_tag", "SaveFavoriteMealItemResponce  " + result);
        try {
            JSONArray jArray = new JSONArray(result);
            JSONObject json = jArray.getJSONObject(0);
            String Status = json.getString("Status");
            Log.e("api", Status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (FavMealsItemBeanArray.size() > 0) {
            upsyncSaveFavoriteMealItem();
        } else {
            favMealAgainCall();
        }
    }

    /**
     * One-shot wrapper around a single SOAP request: construction fixes the method and routing
     * identifier and immediately starts the background task, and the result comes back only
     * through the outer class's handlers.
     */
    public class SOAPcallUpsyncInhoues {

        /**
         * Namespace and endpoint are shared by every call; the action and method defaults below
         * are replaced in the constructor.
         */
        private String NAMESPACE = "http://soap.example/";
        private String URL = "https://soap.example/SyncService.asmx";
        private String SOAP_ACTION = "http://soap.example/Authenticate";
        private String METHOD_NAME = "Authenticate";
        List<PropertyInfo> mPropertyInfosList = new ArrayList<>();
        private Context mContext;
        private String processMessage;
        private String identifire = null;

        /**
         * The identifier, which picks the handler, and methodName, which picks the remote
         * operation, are separate because they differ for SaveFood and for login.
         */
        public SOAPcallUpsyncInhoues(Context context, String message, String identifire, List<PropertyInfo> propertyInfosList, String methodName) {
            this.mPropertyInfosList = propertyInfosList;
            this.mContext = context;
            this.processMessage = message;
            this.identifire = identifire;

            // The SOAP action is the namespace prefix followed by the method name, the form
            // ASP.NET web services expect.
            this.SOAP_ACTION = "http://soap.example/" + methodName;
            this.METHOD_NAME = methodName;
            // AsyncTask.execute has to be called on the main thread; that holds here, because
            // onReceive and every onPostExecute that starts the next step run there.
            new GolferApiTask().execute();
        }

        /**
         * Performs the network call off the main thread and delivers the reply text back on the
         * main thread.
         */
        public class GolferApiTask extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                // Any failure, including a transport error or a reply that is not a simple value,
                // leaves this default, which the handlers see as the reply text.
                String resultData = "Error";
                SoapPrimitive sa;
                try {
                    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                    // Properties are added in list order, which becomes the element order inside
                    // the request body.
                    for (int i = 0; i < mPropertyInfosList.size(); i++)
                        request.addProperty(mPropertyInfosList.get(i));
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    // The dotNet flag makes ksoap2 encode the parameters in the form ASP.NET
                    // (asmx) services expect.
                    envelope.dotNet = true;

                    envelope.setOutputSoapObject(request);
                    HttpTransportSE httpTransport = new HttpTransportSE(URL);
                    httpTransport.call(SOAP_ACTION, envelope);
                    // The reply must be a single primitive value, here JSON text; a complex reply
                    // fails the cast, and the catch turns it into "Error".
                    sa = (SoapPrimitive) envelope.getResponse();
                    resultData = sa.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultData;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Hand the response to the handler of the sync step that issued this call
                if (identifire.equals("SaveMealItems")) {
                    ((UpsyncBroadcastReceiver.this)).getSaveMealItemsResponce(result);
                } else if (identifire.equals("SaveExerciseLogs")) {
                    ((UpsyncBroadcastReceiver.this)).getSaveExerciseLogsResponce(result);
                } else if (identifire.equals("SaveWeightLogs")) {
                    ((UpsyncBroadcastReceiver.this)).getSaveWeightLogsResponce(result);
                } else if (identifire.equals("SaveFavoriteFood")) {
                    ((UpsyncBroadcastReceiver.this)).getSaveFavoriteFoodResponce(result);
                } else if (identifire.equals("SaveFavoriteMeal")) {
                    ((UpsyncBroadcastReceiver.this)).getSaveFavoriteMealResponce(result);
                } else if (identifire.equals("SaveFood")) {
                    ((UpsyncBroadcastReceiver.this)).getSaveFoodResponce(result);
                } else if (identifire.equals("SaveFavoriteMealItem")) {
                    ((UpsyncBroadcastReceiver.this)).getSaveFavoriteMealItemResponce(result);
                } else if (identifire.equals("SaveMeal")) {
                    ((UpsyncBroadcastReceiver.this)).getSaveMealResponce(result);
                } else if (identifire.equals("login")) {
                    ((UpsyncBroadcastReceiver.this)).getLoginResponce(result);
                }
            }
        }
    }

}
