/*
 * Runs the main dashboard screen and a two-phase sync with a SOAP server. loadTodayData totals
 * today's food, exercise, weight and macros from the local database into dials, bars and texts,
 * then caches the texts in MainScreenEntity so the next launch shows them at once. An up sync logs
 * in and pushes local meals, meal items, exercise and weight logs, favorite foods, custom foods
 * and favorite meals, one request per step; each response handler sends the next queued item or
 * starts the next phase. When the last favorite meal is sent, a down sync pulls user data,
 * favorites, paged exercise logs and favorite meal items. isUpSync and isDownSync keep either
 * chain from starting twice.
 */
package com.seldabex.go;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.seldabex.go.apicall.SOAPcallrequestDownSync;
import com.seldabex.go.apicall.SOAPcallrequestUpsync;
import com.seldabex.go.bean.SyncUserBean;
import com.seldabex.go.downsync.bean.DownSyncUserFoodsBean;
import com.seldabex.go.downsync.bean.DownSyncWeightBean;
import com.seldabex.go.downsync.bean.FavMealsBean;
import com.seldabex.go.downsync.bean.LogDataBean;
import com.seldabex.go.downsync.bean.LogDataMealBean;
import com.seldabex.go.downsync.bean.UserBean;
import com.seldabex.go.upsync.bean.FavoritesMealItenSyncBean;
import com.seldabex.go.util.Databasehelper;
import com.seldabex.go.util.MainScreenEntity;
import com.seldabex.go.util.MymovesSync;
import com.seldabex.go.widget.ProgressBarAnimation;
import com.readystatesoftware.viewbadger.BadgeView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class MainActivityNews extends ContainerActivity {
    private ImageView summaryBtn;
    private ImageView buttonSetting;
    private ProgressBar pb_view;
    private CircleProgressView dp_remain;
    private CircleProgressView proteinprogress1;
    private CircleProgressView carbsprogress1;
    private CircleProgressView fatprogress1;
    private TextView txtWeightNow,txtLostWeight;
    private TextView textViewRemainingCal,textViewGoal,textViewFood,textViewExercise,textViewNet,textViewFat,textViewProtein,textViewCarbs,textViewFat1,textViewProtein1,textViewCarbs1,textViewGoalWeight,textViewCurrentWeight,textViewCurrentBMI,textViewBodyFat;
    Button buttonMail;
    private Button buttonShare;
    private Context context;
    Calendar dateTime;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    public ProgressDialog progressDialog;
    /** Properties used for GCM Notifications */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Key under which the registration id sits in the preferences from getGCMPreferences; the app
     * version stored beside it decides whether getRegistrationId hands the id out.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * isUpSync stays true from the login request until favMealAgainCall empties its queue, or
     * until a login or meal-item failure resets it. isDownSync covers callDownSync through the
     * last favorite meal item fetch, or until a failed user data response. While either is set,
     * the matching chain is not started again from this activity.
     */
    public boolean isUpSync,isDownSync;
    Databasehelper db;
    SharedPreferences pref,prefSync;
    int downSyncFlag=0;
    /**
     * These weights and the height are fields, not locals. When a query in loadTodayData returns
     * no rows or throws, the value from the previous run stays in use. That value is 0.0 on the
     * first run.
     */
    double intGoalWeight = 0.0;
    double startingWeight = 0.0;
    double currentHeight = 0.0;
    double currentWeight = 0.0;
    /**
     * loadTodayData sums burned calories into a local of the same name, not into this field.
     */
    double num_totalCaloriesBurned = 0.0;
    /**
     * Locale.US symbols force a dot as the decimal separator, so the formatter prints 72.5 rather
     * than 72,5 on comma locales. The pattern "#0.0" keeps one decimal and at least one integer
     * digit, so 0.04 prints as 0.0.
     */
    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
    NumberFormat formatter = new DecimalFormat("#0.0", symbols);
    /**
     * Treats any active network returned by ConnectivityManager as available. The auto-sync path
     * in initControls and callDownSync use this result to choose between syncing and showing the
     * network message.
     */
    @Override
    public boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo =cm.getActiveNetworkInfo();
        if (netInfo == null) {// Not connected
            return false;
        }
        return true;
    }
    /**
     * The "unit" preference file. Its "Weight" key picks lbs or kg display, and it also holds the
     * ignoreFitbit and ignoreExercise flags read by loadTodayData.
     */
    SharedPreferences prefUnit;
    /**
     * Static so that the static updateBadge can reach the badge of the most recently initialised
     * instance. It stays null until initControls has run once.
     */
    static BadgeView badge5;
    /**
     * The order matters here. The layout is inflated into the container, and prefUnit, db and pref
     * are assigned, before initControls runs, because initControls reads all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_main_new, containerLayout);
        imageViewToday.setImageResource(R.drawable.tab_today_act);
        context=MainActivityNews.this;
        prefUnit = getSharedPreferences("unit", Context.MODE_PRIVATE);
        db=((MyApplication)getApplication()).getDBHelperObject();
        new UpdateMessageCounter(context);
        pref=getSharedPreferences("pref", Context.MODE_PRIVATE);
        dateTime = Calendar.getInstance();
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every onCreate resolve to the same
        // PendingIntent. setInexactRepeating with an existing PendingIntent replaces the earlier
        // alarm, so repeated launches keep one hourly broadcast to UpsyncBroadcastReceiver instead
        // of stacking several.
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, UpsyncBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The first broadcast comes about an hour from now, then roughly hourly after that.
        // RTC_WAKEUP wakes the device, and the inexact form lets the system shift delivery to
        // batch alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, pendingIntent);

        // The registration id is copied into "pref" only while the stored "RegId" is empty.
        // getRegistrationId returns "" when no id is stored or the id belongs to another app
        // version. An empty result therefore leaves this check open, and it runs again on the next
        // launch.
        if(pref.getString("RegId","").length()<=0) {

            try {

                SharedPreferences.Editor edit = pref.edit();
                edit.putString("RegId",getRegistrationId(context));
                edit.commit();
                Log.i("Already Device ID","Done to gettting");
                Log.i("RegId",""+getRegistrationId(context));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initControls();
    }
    /**
     * Binds the views and paints the cached values, then wires the buttons. It then chooses
     * between a MyMoves sync, a full auto sync, or a plain local refresh. sendDeviceTocken runs at
     * the end of every call, whichever branch was taken.
     */
    private void initControls()
    {
        dp_remain= (CircleProgressView)findViewById(R.id.dp_remain);
        fatprogress1 = (CircleProgressView)findViewById(R.id.fatprogress1);
        proteinprogress1 = (CircleProgressView)findViewById(R.id.proteinprogress1);
        carbsprogress1 = (CircleProgressView)findViewById(R.id.carbsprogress1);
        pb_view  = (ProgressBar) findViewById(R.id.pb_view);

        txtWeightNow = (TextView)findViewById(R.id.txtWeightNow);
        txtLostWeight = (TextView)findViewById(R.id.txtLostWeight);
        textViewRemainingCal = (TextView)findViewById(R.id.textViewRemainingCal);
        textViewGoal = (TextView)findViewById(R.id.textViewGoal);
        textViewFood = (TextView)findViewById(R.id.textViewFood);
        textViewExercise = (TextView)findViewById(R.id.textViewExercise);
        textViewNet = (TextView)findViewById(R.id.textViewNet);
        textViewFat = (TextView)findViewById(R.id.textViewFat);
        textViewProtein = (TextView)findViewById(R.id.textViewProtein);
        textViewCarbs = (TextView)findViewById(R.id.textViewCarbs);
        textViewFat1 = (TextView)findViewById(R.id.textViewFat1);
        textViewProtein1 = (TextView)findViewById(R.id.textViewProtein1);
        textViewCarbs1 = (TextView)findViewById(R.id.textViewCarbs1);
        textViewGoalWeight = (TextView)findViewById(R.id.textViewGoalWeight);
        textViewCurrentWeight = (TextView)findViewById(R.id.textViewCurrentWeight);
        textViewCurrentBMI = (TextView)findViewById(R.id.textViewCurrentBMI);
        textViewBodyFat = (TextView)findViewById(R.id.textViewBodyFat);
        // The BMI and body fat texts are visible only when the "Weight" unit is lbs, which is also
        // the default when the key is unset. In kg mode loadTodayData still writes both texts;
        // they simply stay hidden.
        if("lbs".equalsIgnoreCase(prefUnit.getString("Weight", "lbs"))) {
            textViewCurrentBMI.setVisibility(View.VISIBLE);
            textViewBodyFat.setVisibility(View.VISIBLE);
        } else {
            textViewCurrentBMI.setVisibility(View.GONE);
            textViewBodyFat.setVisibility(View.GONE);
        }

        // The MainScreenEntity strings hold the texts from the previous loadTodayData run, so the
        // dashboard shows the last known numbers immediately. loadTodayData overwrites every one
        // of these views later in this same call.
        textViewRemainingCal.setText(""+ MainScreenEntity.strRemainingCal);
        textViewGoal.setText(""+MainScreenEntity.strGoal);
        textViewFood.setText(""+MainScreenEntity.strFood);
        // strExercise is cached from textViewExercise, which loadTodayData fills as "-" followed
        // by a rounded number, so parseInt reads a negative value. Integer division halves it
        // toward zero: "-301" displays as -150.
        int exec = Integer.parseInt(MainScreenEntity.strExercise)/2;
        textViewExercise.setText(""+exec);
        textViewNet.setText(""+MainScreenEntity.strNet);
        textViewFat.setText(""+MainScreenEntity.strFat);
        textViewProtein.setText(""+MainScreenEntity.strProtein);
        textViewCarbs.setText("" + MainScreenEntity.strCarbs);

        textViewFat1.setText(""+MainScreenEntity.strFat1);
        // The protein and carbs percent texts go through Html.fromHtml, so any markup in the
        // cached string is rendered. The fat percent text is set as plain text.
        textViewProtein1.setText(Html.fromHtml("" + MainScreenEntity.strProtein1));
        textViewCarbs1.setText(Html.fromHtml("" + MainScreenEntity.strCarbs1));
        textViewGoalWeight.setText(""+MainScreenEntity.strGoalWeight);
        textViewCurrentWeight.setText(""+MainScreenEntity.strCurrentWeight);
        textViewCurrentBMI.setText(""+MainScreenEntity.strCurrentBMI);
        textViewBodyFat.setText("" + MainScreenEntity.strBodyFat);

        buttonMail= (Button)findViewById(R.id.buttonMail);
        buttonShare=(Button)findViewById(R.id.buttonShare1);
        buttonSetting = (ImageView)findViewById(R.id.buttonSet);
        buttonMail.setOnClickListener(clickListener2);
        buttonShare.setOnClickListener(clickListener2);
        buttonSetting.setOnClickListener(clickListener2);
        // With "Switch" set to "MyMoves", the settings icon stays and the share button is hidden.
        // With any other value, share stays and both the settings icon and its parent view are
        // hidden.
        if(pref.getString("Switch","").equals("MyMoves")){
            buttonShare.setVisibility(View.GONE);
        }
        else {
            buttonSetting.setVisibility(View.GONE);
            ((View) buttonSetting.getParent()).setVisibility(View.GONE);
        }
        // A new BadgeView is attached to buttonMail on each call and stored in the static field,
        // replacing any earlier one.
        badge5 = new BadgeView(context,buttonMail);
        prefSync=getSharedPreferences("prefFile", Context.MODE_PRIVATE);
        //call mymoves
        String value=getIntent().getStringExtra("sync");
        // A launch intent carrying sync="sync" starts a MyMoves sync, but only when "Switch" is
        // "MyMoves". A missing extra or any other value is ignored.
        if(value!=null) {
            if (value.equals("sync")) {
                if(pref.getString("Switch","").equals("MyMoves")){
                    MymovesSync sync = new MymovesSync();
                    sync.startSync(MainActivityNews.this);
                }
            }
        }
        // "AS" requests one full sync. It is flipped to "SA" before the network check, so the
        // request is consumed even when there is no network and only a local refresh happens.
        if(prefSync.getString("Auto-Sync","").equals("AS")){
            prefSync.edit().putString("Auto-Sync","SA").commit();
            if(isNetworkAvailable()) {
                // The dialog is shown only while the activity is not finishing, since a dialog
                // needs a live window. The cancelable flag and the message are set after the show
                // call.
                progressDialog = new ProgressDialog(context);
                if (!((Activity) context).isFinishing()) {
                    progressDialog.show();
                }
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Syncing Foods!!...");
                // This guard stops a second up sync from starting while one is running. When
                // isUpSync is already true, this branch does not refresh the dashboard.
                if (!isUpSync) {
                    //call mymoves sync
                    if(pref.getString("Switch","").equals("MyMoves")){
                        MymovesSync sync = new MymovesSync();
                        sync.startSync(MainActivityNews.this);
                    }
                    // The chain starts with an "Authenticate" call that sends only the stored
                    // token. getLoginResponce then stores the returned account fields and starts
                    // the meal upload.
                    List<PropertyInfo> params = new ArrayList<PropertyInfo>();
                    PropertyInfo param = new PropertyInfo();
                    param.setName("AuthKey");
                    param.setValue(pref.getString("Token",""));
                    param.setType(String.class);
                    params.add(param);
                    new SOAPcallrequestUpsync(context, "Authorizing.....", "login", params, "Authenticate");
                    // isUpSync is set before the local refresh. The dashboard is then filled from
                    // local data right away, while the server requests continue.
                    isUpSync = true;
                    loadTodayData();
                }
            }else {loadTodayData();Toast.makeText(context, getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();}
        }else {
            // Without an auto-sync request, only the local refresh runs.
            loadTodayData();
        }
        sendDeviceTocken();
    }
    /**
     * Reads the unread message count from the database on each resume. If the read throws,
     * msgCount stays "", which is not "0", so the badge is shown with empty text. Only an exact
     * "0" hides the badge.
     */
    private void updateBadgeMain(){
        String msgCount="";
        try{
            Databasehelper db=((MyApplication)((Activity) context).getApplication()).getDBHelperObject();
            msgCount=db.getMessageCounter();
        }catch (Exception e){
            e.printStackTrace();
        }
        badge5.setText(msgCount);
        badge5.toggle(true);
        if(msgCount.equals("0")) badge5.setVisibility(View.GONE);
        else badge5.setVisibility(View.VISIBLE);
    }
    /**
     * "ForDownSync" is a one-shot flag. It is cleared before appStartOrResume runs, so a later
     * resume does not repeat the call. An intent with LoadDownSync=1 leaves the flag untouched for
     * a later resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateBadgeMain();
        if(pref.getBoolean("ForDownSync",false)) {
            if(getIntent().getIntExtra("LoadDownSync",0)!=1){
                pref.edit().putBoolean("ForDownSync",false).commit();
                Log.e("log_tag","Call DownSync on FirstCall");
                appStartOrResume();
            }
        }
    }
    Timer tm;
    /**
     * Cancels the timer only when one has been assigned to tm.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(tm!=null) tm.cancel();
    }
    /**
     * Static entry point that updates the badge from outside an instance. It does nothing until
     * some instance has run initControls. A null count makes the equals call throw inside the try,
     * and the exception is only printed.
     */
    public static void updateBadge(String msgCount){
        Log.e("log_tag","counter:  "+msgCount);
        try {
            if(badge5!=null) {
                badge5.setText(msgCount);
                badge5.toggle(true);
                if(msgCount.equals("0")) badge5.setVisibility(View.GONE);
                else badge5.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The registration id and its app version live in a private preference file named after
     * SplashActivity's simple class name. Any code that writes the id must use the same file name
     * for getRegistrationId to find it.
     */
    public static SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(SplashActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }
    /**
     * Returns versionCode for the app's own package. If the lookup fails, the checked exception is
     * rethrown unchecked. It then propagates out of getRegistrationId and, when called from
     * onCreate, is caught by the surrounding try.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    /**
     * Returns "" in two cases: no id is stored, or the id was stored under a different
     * versionCode. For example, an id saved under version 12 is not returned once the app reports
     * 13. Defaulting to Integer.MIN_VALUE makes an id stored without any version count as stale.
     */
    public static String getRegistrationId(Context context)
    {
        final SharedPreferences prefs =getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty())
            return "";
        // an id stored by another app version is not used
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,Integer.MIN_VALUE);
        if (registeredVersion != getAppVersion(context))
            return "";
        return registrationId;
    }
    /**
     * Sends UserID, the auth token and the stored "RegId" as three SOAP string properties. An
     * empty RegId is still sent. The matching handler, getSendDeviceTokenResponce, only logs the
     * reply.
     */
    private void sendDeviceTocken(){
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();
        PropertyInfo param = new PropertyInfo();
        param.setName("UserID");
        param.setValue(pref.getString("UserID", ""));
        param.setType(String.class);
        params.add(param);
        PropertyInfo param3 = new PropertyInfo();
        param3.setName("AuthKey");
        param3.setValue(pref.getString("Token", ""));
        param3.setType(String.class);
        params.add(param3);
        SharedPreferences prefReg =context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        PropertyInfo param1 = new PropertyInfo();
        param1.setName("DeviceToken");
        param1.setValue(prefReg.getString("RegId",""));
        param1.setType(String.class);
        params.add(param1);

        new SOAPcallrequestUpsync(context,"","SendDeviceToken",params,"SendDeviceToken");
    }
    public void getSendDeviceTokenResponce(String output){
        Log.e("api","Responce of device tocken"+output);
    }
    /**
     * Expects a JSON array whose first object carries all fifteen user keys. A missing key throws
     * before the insert, so nothing is stored. A database failure is caught separately with the
     * same effect. loadTodayData runs in every case.
     */
    public void SyncUserResponce(String output) {
        Log.e("log_tag","Response  : "+output);
        try {
            JSONArray jArray = new JSONArray(output);
            JSONObject json=jArray.getJSONObject(0);
            SyncUserBean bean=new SyncUserBean();
            bean.setWeight(json.getString("Weight"));
            bean.setWeightGoal(json.getString("WeightGoal"));
            bean.setHeight(json.getString("Height"));
            bean.setGoals(json.getString("Goals"));
            bean.setBirthDate(json.getString("BirthDate"));
            bean.setProfession(json.getString("Profession"));
            bean.setBodyType(json.getString("BodyType"));
            bean.setGoalStartDate(json.getString("GoalStartDate"));
            bean.setProteinRequirements(json.getString("ProteinRequirements"));
            bean.setGender(json.getString("Gender"));
            bean.setLactation(json.getString("Lactation"));
            bean.setGoalRate(json.getString("GoalRate"));
            bean.setBMR(json.getString("BMR"));
            bean.setGeneralUnits(json.getString("GeneralUnits"));
            bean.setEnergyUnit(json.getString("EnergyUnit"));

            try {
                Databasehelper db=((MyApplication)((Activity) context).getApplication()).getDBHelperObject();
                db.insertSyncUser(bean);
            }catch (Exception e){e.printStackTrace();}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadTodayData();
    }

    /**
     * Recomputes every dashboard number from the database in a fixed order: food and macros, goal
     * weight and height, start and today's weight, weight goal type, BMR, body fat, then exercise.
     * Each query has its own try, so one failing query leaves its values at their defaults and the
     * others still display. It ends by writing the texts back to MainScreenEntity.
     */
    private void loadTodayData() {

        Databasehelper db=((MyApplication)((Activity) context).getApplication()).getDBHelperObject();

        double  num_totalCalories = 0.0, num_totalfat = 0.0,
                num_totalcarbs = 0.0, num_totalprotein = 0.0;

        double num_totalCaloriesBurned = 0.0;
        Cursor myCursor1;
        try {
            myCursor1 = db.getTodaysData();

            if (myCursor1.getCount() != 0) {
                if (myCursor1.moveToFirst()) {
                    do {
                        // Nutrient values are per 100 g. Each row is scaled by GramWeight/100,
                        // divided by ServingSize, and multiplied by NumberOfServings. Example:
                        // Calories 250, GramWeight 50, ServingSize 1 and 2 servings give 2 × 250 ×
                        // 0.5 / 1 = 250 kcal.
                        double servings, gramWeight, amount, factor, servingSize;
                        servings = myCursor1.getDouble(myCursor1.getColumnIndex("NumberOfServings"));
                        amount = myCursor1.getDouble(myCursor1.getColumnIndex("Calories"));
                        gramWeight = myCursor1.getDouble(myCursor1.getColumnIndex("GramWeight"));
                        factor = 100.0;
                        servingSize = myCursor1.getDouble(myCursor1.getColumnIndex("ServingSize"));
                        // A zero serving size is treated as 1, so the division cannot produce
                        // infinity or NaN.
                        if (servingSize == 0) {
                            servingSize = 1.0;
                        }
                        num_totalCalories += servings * (amount * (gramWeight / factor) / servingSize);

                        amount = myCursor1.getDouble(myCursor1.getColumnIndex("Fat"));
                        // Fat is converted to kilocalories at 9 per gram, and carbohydrates and
                        // protein at 4 per gram, so the three totals can be compared as shares.
                        // The gram labels later divide by the same factors.
                        factor = 9.0;
                        num_totalfat += servings * (amount * factor * (gramWeight / 100) / servingSize);

                        amount = myCursor1.getDouble(myCursor1.getColumnIndex("Carbohydrates"));
                        factor = 4.0;
                        num_totalcarbs += servings * (amount * factor * (gramWeight / 100) / servingSize);

                        amount = myCursor1.getDouble(myCursor1.getColumnIndex("Protein"));
                        factor = 4.0;

                        num_totalprotein += servings * (amount * factor * (gramWeight / 100) / servingSize);
                    } while (myCursor1.moveToNext());
                }
            }
            myCursor1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            myCursor1 = db.getWeightHeightData();

            if (myCursor1.getCount() != 0) {
                if (myCursor1.moveToFirst()) {
                    // When several rows come back, only the last row's goal weight and height are
                    // kept.
                    do {
                        intGoalWeight = myCursor1.getDouble(myCursor1.getColumnIndex("weight_goal"));
                        currentHeight = myCursor1.getDouble(myCursor1.getColumnIndex("Height"));
                    } while (myCursor1.moveToNext());
                }
            }
            myCursor1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = sdf.format(c.getTime());

        try {
            // startingWeight comes from getStartWeight. currentWeight is the weight logged under
            // today's "yyyy-MM-dd" string. With no entry for today, currentWeight keeps its
            // previous value.
            startingWeight = db.getStartWeight();
            myCursor1 = db.getWeightData(strDate);
            if (myCursor1.getCount() != 0) {
                if (myCursor1.moveToFirst()) {
                    do {
                        currentWeight = myCursor1.getDouble(myCursor1.getColumnIndex("weight"));

                    } while (myCursor1.moveToNext());
                }
            }
            myCursor1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lookup throws, weightGoal stays 0, which selects "Lost: ". Codes 0, 1 and 2 pick
        // the three prefixes; any other code leaves the prefix empty.
        int weightGoal = 0;
        try {
            weightGoal = db.getWeightGoalData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String gols="";
        if(weightGoal==0){
            gols="Lost: ";//LOSE
        }
        else if(weightGoal==1){
            gols= "Maintained: ";// MAINTAIN
        }
        else if(weightGoal==2){
            gols= "Gained: ";//GAIN
        }

        int minv = 0;
        int maxv = 0;
        int txtWeightLost=0;

        String strWeightLost="";

            // The bar's range runs between the start weight and the goal weight, smaller first.
            // Progress is the distance moved away from the start weight. Example: start 200, goal
            // 180, today 190 gives "Lost: 10.0", min 180, max 200 and progress 10. When start
            // equals goal the range is zero, and progress is the start weight itself.
            if (startingWeight<intGoalWeight) {
                strWeightLost = ""+gols+"" + (currentWeight - startingWeight);
                minv = (int) startingWeight;
                maxv = (int) intGoalWeight;
                txtWeightLost = (int) (currentWeight - startingWeight);
            } else if (startingWeight>intGoalWeight) {
                strWeightLost = ""+gols+"" + (startingWeight - currentWeight);
                minv = (int) intGoalWeight;
                maxv = (int) startingWeight;
                txtWeightLost = (int) (startingWeight - currentWeight);
            } else if (startingWeight==intGoalWeight) {
                strWeightLost = ""+gols+"" + (startingWeight - 0);
                minv = (int) intGoalWeight;
                maxv = (int) startingWeight;
                txtWeightLost = (int) (startingWeight - 0);
            }

        // Both the max and the progress are scaled by 100 after the int casts have already dropped
        // fractions. Example: start 200, goal 180.6, today 190.4 gives max (200 − 180) × 100 =
        // 2000 and progress (int) 9.6 = 9, so 900.
        int totalcount=(maxv-minv)*100;
        txtWeightLost=txtWeightLost*100;
        pb_view.setMax(totalcount);
        pb_view.setProgress(txtWeightLost);

        // setProgress sets the final value first. The animation then redraws from 0 up to that
        // value over one second.
        ProgressBarAnimation anim = new ProgressBarAnimation(pb_view, 0, txtWeightLost);
        anim.setDuration(1000);
        pb_view.startAnimation(anim);

        // In lbs mode the raw doubles are printed, such as "180.0 lbs". In kg mode they go through
        // the one-decimal formatter. strWeightLost is not formatted in either mode.
        if("lbs".equalsIgnoreCase(prefUnit.getString("Weight", "lbs"))) {
            textViewGoalWeight.setText(intGoalWeight + " lbs");
            textViewCurrentWeight.setText(startingWeight + " lbs");
            txtWeightNow.setText(currentWeight + " lbs");
            txtLostWeight.setText(strWeightLost + ""+ " lbs");
        } else {
            textViewGoalWeight.setText(formatter.format(intGoalWeight) + " kgs");
            textViewCurrentWeight.setText(formatter.format(startingWeight) + " kgs");
            txtWeightNow.setText(formatter.format(currentWeight) + " kgs");
            txtLostWeight.setText(strWeightLost + ""+ " kgs");
        }

        // Reads the "BMR" column from getGoalData's cursor. Any exception leaves bmr at 0.0, which
        // makes both the goal text and the dial maximum 0.
        double bmr = 0.0;
        try {
            myCursor1 = db.getGoalData();
            bmr = myCursor1.getDouble(myCursor1.getColumnIndex("BMR"));
            myCursor1.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", "Goal on main screen  " + e);
        }
        // Keeps the body fat from the last returned row. It stays 0.0 when there are no rows or
        // the query fails.
        double bodyFat = 0.0;
        try {
            Cursor myCursor1Body = db.getBodyFatData();

            if (myCursor1Body.getCount() != 0) {
                if (myCursor1Body.moveToFirst()) {
                    do {
                        bodyFat = myCursor1Body.getDouble(myCursor1Body.getColumnIndex("bodyfat"));

                    } while (myCursor1Body.moveToNext());
                }
            }
            myCursor1Body.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        textViewBodyFat.setText("% Body Fat: " + formatter.format(bodyFat) + "% ");
        try {
            // A continue inside a do-while jumps to the moveToNext condition, so skipped rows
            // still advance the cursor. Rows with ids 259, 269, 268 and 276 never count. Rows with
            // ids 267, 275, 257 and 271 add their minutes column directly as calories, and only
            // when ignoreFitbit is false (it defaults to true). Every other row counts unless
            // ignoreExercise is true.
            myCursor1 = db.getExeciseData();

            if (myCursor1.getCount() != 0) {
                if (myCursor1.moveToFirst()) {
                    do {
                        int exTime;
                        double calPerHr;
                        exTime = myCursor1.getInt(myCursor1.getColumnIndex("ExerciseID"));

                        if (exTime == 259 || exTime == 269 || exTime == 268 || exTime == 276) {
                            continue;
                        } else if (exTime == 267 || exTime == 275) {
                            if (!prefUnit.getBoolean("ignoreFitbit", true)) {
                                exTime = myCursor1.getInt(myCursor1.getColumnIndex("Exercise_Time_Minutes"));
                                num_totalCaloriesBurned += (exTime);
                            }
                            continue;
                        } else if (exTime == 257 || exTime == 271) {
                            if (!prefUnit.getBoolean("ignoreFitbit", true)) {
                                exTime = myCursor1.getInt(myCursor1.getColumnIndex("Exercise_Time_Minutes"));
                                num_totalCaloriesBurned += (exTime);
                            }
                            continue;
                        }
                        if (!prefUnit.getBoolean("ignoreExercise", false)) {
                            double tempWeight = currentWeight;

                            exTime = myCursor1.getInt(myCursor1.getColumnIndex("Exercise_Time_Minutes"));
                            calPerHr = myCursor1.getDouble(myCursor1.getColumnIndex("CaloriesPerHour"));
                            // Burned calories are CaloriesPerHour / 60 × current weight × minutes.
                            // Example: 3 per hour, weight 150, 30 minutes gives 0.05 × 150 = 7.5
                            // per minute, and 7.5 × 30 = 225. With no weight logged so far,
                            // currentWeight is 0 and these rows add nothing.
                            double cpmpw = (calPerHr / 60.0) * tempWeight;
                            double calc = cpmpw * exTime;

                            num_totalCaloriesBurned += calc;
                        }
                    } while (myCursor1.moveToNext());
                }
            }
            myCursor1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sign is flipped and then subtracted, so remainingCal = bmr + exercise − food.
        // Example: BMR 2000, exercise 300, food 1500 gives 800. The dial's maximum is the rounded
        // BMR and its value is the rounded remainder.
        double exercise = num_totalCaloriesBurned;
        double rounded_exercise_value = exercise;
        rounded_exercise_value *= -1;

        double remainingCal = (bmr - rounded_exercise_value) - num_totalCalories;
        textViewRemainingCal.setText("" + Math.round(remainingCal));
        textViewGoal.setText("" + Math.round(bmr));
        dp_remain.setMaxValue((int) Math.round(bmr));
        dp_remain.setValueAnimated(Math.round(remainingCal));

        textViewFood.setText("+" + Math.round(num_totalCalories));
        textViewExercise.setText("-" + Math.round(exercise));

        // Net is parsed back from the displayed texts. Double.parseDouble accepts both "+1500" and
        // "-300", giving 1200, which is rounded food minus rounded exercise. Any change to those
        // two text formats changes this parse.
        double net = (Double.parseDouble(textViewFood.getText().toString())) + (Double.parseDouble(textViewExercise.getText().toString()));
        Log.e("Net", "" + net);
        textViewNet.setText("" + Math.round(net));


        // This is the pound and inch form of BMI: weight / height² × 703. Example: 150 and 65 give
        // 150 / 4225 × 703 ≈ 24.96, shown as "25.0". A zero height yields infinity or NaN, which
        // the formatter prints using its infinity or NaN symbol.
        double bmi = currentWeight / (currentHeight * currentHeight) * 703.0;
        textViewCurrentBMI.setText("Current BMI:" + formatter.format(bmi));
        double satu1 =num_totalfat;
        double satu2=num_totalprotein;
        double satu3=num_totalcarbs;

        // Each share is that macro's kilocalories over the total of all three. Example: fat 540,
        // carbs 800 and protein 400 give a total of 1740, so fat 31.03%, carbs 45.98% and protein
        // 22.99%. With nothing logged the total is 0, and 0/0 gives NaN in all three.
        double sum_satu=satu1+satu2+satu3;

        double pcfatsatu=((satu1/sum_satu)*100);
        double pcproteinsatu=((satu2/sum_satu)*100);
        double pccarbssatu=((satu3/sum_satu)*100);

        // Math.abs keeps each share non-negative. NaN passes through abs unchanged, which is why
        // the NaN checks come after it and set each NaN share to 0.
        pcfatsatu=Math.abs(pcfatsatu); pccarbssatu=Math.abs(pccarbssatu); pcproteinsatu=Math.abs(pcproteinsatu);

        if(Double.isNaN(pcfatsatu)) pcfatsatu=0;if(Double.isNaN(pccarbssatu)) pccarbssatu=0;if(Double.isNaN(pcproteinsatu)) pcproteinsatu=0;

        textViewFat1.setText("Fat: " + String.format(Locale.US, "%.2f", pcfatsatu) + "%");
        textViewProtein1.setText("Protein: " + String.format(Locale.US, "%.2f", pcproteinsatu) + "%");
        textViewCarbs1.setText("Carbs: " + String.format(Locale.US, "%.2f", pccarbssatu) + "%");
        // The gram labels undo the energy factors. For example, 540 kcal of fat divided by 9 shows
        // as "60.0g".
        textViewFat.setText(formatter.format(num_totalfat/9)+"g");
        textViewProtein.setText(formatter.format(num_totalprotein/4)+"g");
        textViewCarbs.setText(formatter.format(num_totalcarbs/4)+"g");

        // All three macro dials run from 0 to 100, so each dial's value is the percentage computed
        // above.
        fatprogress1.setMaxValue(100.0f);
        fatprogress1.setValueAnimated((float)pcfatsatu);
        proteinprogress1.setMaxValue(100.0f);
        proteinprogress1.setValueAnimated((float) pcproteinsatu);
        carbsprogress1.setMaxValue(100.0f);
        carbsprogress1.setValueAnimated((float) pccarbssatu);

        // Writes the freshly set texts back to the shared cache that initControls reads on the
        // next start. The three percent texts are not written back here.
        MainScreenEntity.strGoalWeight=textViewGoalWeight.getText().toString();
        MainScreenEntity.strRemainingCal= textViewRemainingCal.getText().toString();
        MainScreenEntity.strGoal=textViewGoal.getText().toString();
        MainScreenEntity.strFood=textViewFood.getText().toString();
        MainScreenEntity.strExercise=textViewExercise.getText().toString();
        MainScreenEntity.strNet=textViewNet.getText().toString();
        MainScreenEntity.strFat=textViewFat.getText().toString();
        MainScreenEntity.strProtein=textViewProtein.getText().toString();
        MainScreenEntity.strCarbs=textViewCarbs.getText().toString();
        MainScreenEntity.strGoalWeight=textViewGoalWeight.getText().toString();
        MainScreenEntity.strCurrentWeight=textViewCurrentWeight.getText().toString();
        MainScreenEntity.strCurrentBMI=textViewCurrentBMI.getText().toString();
        MainScreenEntity.strBodyFat=textViewBodyFat.getText().toString();

    }

    /** Handles button clicks for all the buttons  activity*/
    View.OnClickListener clickListener2 = new View.OnClickListener() {

        // Dispatches by comparing the clicked view against the three button fields.
        // IS_NEW_ACTIVITY is set to true after each navigation.
        @Override
        public void onClick(View view) {
            // Opens the mail screen with no transition animation. This activity is not finished.
            if (view == buttonMail) {
                startActivity(new Intent(MainActivityNews.this, MailActivity.class));
                overridePendingTransition(0, 0);
                IS_NEW_ACTIVITY =true;
            }
            else if (view == buttonShare){
                try{
                // Builds an email with type "plain/text", addressed to the "Email1" value that
                // getLoginResponce stores. The email is sent through a chooser, and any failure to
                // start it is caught and printed.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                SharedPreferences prefSettings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
                String attach=prefSettings.getString("Email1", "");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{attach});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " App Help and Support");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n Sent from my Android.");
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                IS_NEW_ACTIVITY =true;
                 }catch (Exception e){e.printStackTrace();}
            }
            else if (view == buttonSetting){
                // FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing SettingActivity.
                // This activity then finishes.
                Intent i1 = new Intent(context,SettingActivity.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1);
                IS_NEW_ACTIVITY =true;
                finish();
            }

        }
    };



    /**
     * The superclass handles the back press first; appClose runs after it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        appClose();
    }
    /**
     * Every account field is saved in its own synchronous commit before the status check, so a
     * terminated account still has its new token stored. Two conditions show the same termination
     * dialog, whose OK button finishes the activity. Only Status true continues to upsyncSaveMeal.
     */
    @Override
    public void getLoginResponce(String output) {
        try{
        JSONArray jArray = new JSONArray(output);
        JSONObject json = jArray.getJSONObject(0);
        String message=json.getString("Message");
        SharedPreferences prefChangePass = getSharedPreferences("pref", Context.MODE_PRIVATE);

        prefChangePass.edit().putString("UserID",json.getString("UserID")).commit();
        prefChangePass.edit().putBoolean("Reserved",json.getBoolean("Reserved")).commit();
        prefChangePass.edit().putString("CompanyID",json.getString("CompanyID")).commit();
        prefChangePass.edit().putString("Email1",json.getString("Email1")).commit();
        prefChangePass.edit().putString("Email2",json.getString("Email2")).commit();
        prefChangePass.edit().putBoolean("Status",json.getBoolean("Status")).commit();
        prefChangePass.edit().putString("Token",json.getString("Token")).commit();

        // The message is compared case-insensitively against one exact termination text. If it
        // matches, the Status flag is not consulted.
        if("Service has been terminated. Contact your plan provider.".equalsIgnoreCase(json.getString("Message"))){
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityNews.this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage("Your service has been terminated. Contact your plan provider.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            IS_NEW_ACTIVITY =true;
                            finish();
                        }});
            AlertDialog alert = builder.create();
            alert.show();
        }else{
            boolean status = json.getBoolean("Status");
            if(!status){
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityNews.this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage("Your service has been terminated. Contact your plan provider.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                IS_NEW_ACTIVITY =true;
                                finish();
                            }});
                AlertDialog alert = builder.create();
                alert.show();
            }else{
                upsyncSaveMeal();
            }
        }

        }catch (Exception e){
            // Any parsing or key failure ends the up sync here. isUpSync is reset so a later auto
            // sync can start, the dialog is closed if it exists, and the network message is shown.
            e.printStackTrace();
            isUpSync=false;
            if(progressDialog!=null) progressDialog.dismiss();
            Toast.makeText(context,getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Queues each saved meal: its MealID goes into FoodIDArray and its MealDate goes into
     * MeasureIDArray at the same index. Both lists are cleared first, because the favorite food
     * phase reuses them after this phase has drained them.
     */
    private void upsyncSaveMeal() {
        FoodIDArray.clear();
        MeasureIDArray.clear();
        Cursor myCursor=((MyApplication)getApplication()).getDBHelperObject().getSaveMeal();
        String mealID, mealDate;

        if (myCursor.getCount() != 0) {
            if (myCursor.moveToFirst()) {
                do {
                    mealID = myCursor.getString(myCursor.getColumnIndex("MealID"));
                    mealDate = myCursor.getString(myCursor.getColumnIndex("MealDate"));
                    FoodIDArray.add(mealID);
                    MeasureIDArray.add(mealDate);
                } while (myCursor.moveToNext());
            }
        }
        callSaveMealUpsyncApi();
    }

    /**
     * Sends the head of the meal queue, then removes it; the property values were read before the
     * removal. getSaveMealResponce calls back here, so the queue drains one meal per round trip.
     * Once the queue is empty, the meal item phase begins.
     */
    private void callSaveMealUpsyncApi() {
        if (FoodIDArray.size() > 0) {
            List<PropertyInfo> params = new ArrayList<PropertyInfo>();
            PropertyInfo param = new PropertyInfo();
            param.setName("UserID");
            param.setValue(pref.getString("UserID", ""));
            param.setType(String.class);
            params.add(param);
            PropertyInfo param3 = new PropertyInfo();
            param3.setName("AuthKey");
            param3.setValue(pref.getString("Token", ""));
            param3.setType(String.class);
            params.add(param3);
            PropertyInfo param1 = new PropertyInfo();
            param1.setName("goMealID");
            param1.setValue(FoodIDArray.get(0));
            param1.setType(String.class);
            params.add(param1);

            String  log_date = "";
            try {
                // If the two lists ever differ in length, get throws here and LogDate is sent as
                // "". Each date sent is also appended to dateSavedMealArray.
                log_date = MeasureIDArray.get(0);
                dateSavedMealArray.add(MeasureIDArray.get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            PropertyInfo param2 = new PropertyInfo();
            param2.setName("LogDate");
            param2.setValue(log_date);
            param2.setType(String.class);
            params.add(param2);

            new SOAPcallrequestUpsync(context, "Up sync SaveMeal", "SaveMeal", params, "SaveMeal");

            FoodIDArray.remove(0);
            MeasureIDArray.remove(0);
        } else {
            upsyncSaveMealItems();
        }
    }
    /**
     * The filter time is the last completed up sync stored by favMealAgainCall, or the current
     * time when none is stored yet. It is formatted as "yyyy-MM-dd HH:mm:ss" and kept in both the
     * syncDate field and the local variable.
     */
    private void upsyncSaveMealItems() {
        String syncDate="";
        try{
        Calendar calendar=Calendar.getInstance();
        if(pref.getLong("LastSyncDatelongUpsync",0)!=0) calendar.setTimeInMillis(pref.getLong("LastSyncDatelongUpsync",0));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.syncDate = sdf.format(calendar.getTime());
        syncDate = this.syncDate;
        }catch (Exception e){e.printStackTrace();}

         callSaveMealItemWithDate(syncDate);
    }
    /**
     * Sends every matching meal item in a single "strJSON" array. The request goes out even when
     * there are no items, carrying "[]". A MealID of zero or less raises a visible toast, but the
     * item is still sent. The ServingSize key carries the NumberOfServings column.
     */
    private void callSaveMealItemWithDate(String syncDate) {
        JSONArray array = new JSONArray();
        Cursor myCursor=((MyApplication)getApplication()).getDBHelperObject().getSaveMealItems(syncDate);
        if (myCursor.getCount() != 0) {
            if (myCursor.moveToFirst()) {
                do {
                    JSONObject mypObj = new JSONObject();
                    try {
                        mypObj.put("FoodID", myCursor.getString(myCursor.getColumnIndex("FoodID")));
                        mypObj.put("MealCode", myCursor.getString(myCursor.getColumnIndex("MealCode")));
                        double mealID=myCursor.getDouble(myCursor.getColumnIndex("MealID"));
                        if(mealID<=0)Toast.makeText(MainActivityNews.this,"Settings: MealID is <0:   mealID: "+mealID,Toast.LENGTH_LONG).show();
                        mypObj.put("MealID", myCursor.getString(myCursor.getColumnIndex("MealID")));
                        mypObj.put("MeasureID", myCursor.getString(myCursor.getColumnIndex("MeasureID")));
                        mypObj.put("ServingSize", myCursor.getString(myCursor.getColumnIndex("NumberOfServings")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(mypObj);
                } while (myCursor.moveToNext());
            }
        } List<PropertyInfo> params = new ArrayList<PropertyInfo>();
            Log.i("upsync datas", "" + array.toString());

            PropertyInfo param = new PropertyInfo();
            param.setName("UserID");
            param.setValue(pref.getString("UserID", ""));
            param.setType(String.class);
            params.add(param);
            PropertyInfo param3 = new PropertyInfo();
            param3.setName("AuthKey");
            param3.setValue(pref.getString("Token", ""));
            param3.setType(String.class);
            params.add(param3);

            PropertyInfo param1 = new PropertyInfo();
            param1.setName("strJSON");
            param1.setValue("" + array);
            param1.setType(String.class);
            params.add(param1);

            new SOAPcallrequestUpsync(context, "Up sync  SaveMealItems", "SaveMealItems", params, "SaveMealItems");


    }
    /**
     * Collects the LogDate of every meal sent by callSaveMealUpsyncApi, in send order.
     */
    ArrayList<String> dateSavedMealArray=new ArrayList<String>();
    /**
     * The favorite meal id whose items are being fetched. getFavoriteMealItem sets it, and
     * getFavMealItemsResponce passes it along with the reply.
     */
    private String mealIDSaved="0";
    /**
     * Maps the local MealID to the server's goMealID in the database. If the reply cannot be
     * parsed, the mapping is skipped but the queue still advances.
     */
    @Override
    public void getSaveMealResponce(String output) {
        Log.e("log_tag","SaveMealResponce  "+output);
        try {
        JSONArray jArray = new JSONArray(output);
        JSONObject json=jArray.getJSONObject(0);
            Databasehelper db=((MyApplication)getApplication()).getDBHelperObject();
            db.updateSaveMealResponce(json.getString("MealID"),json.getString("goMealID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callSaveMealUpsyncApi();
    }
    /**
     * Only the exact output "Error" stops the chain. It resets isUpSync, closes the dialog and
     * shows the network message. Any other output, including an error text in another form, moves
     * on to the exercise logs.
     */
    @Override
    public void getSaveMealItemsResponce(String output) {
        Log.e("log_tag","SaveMealItemsResponce  "+output);
        if("Error".equals(output)){
            isUpSync=false;
            if(progressDialog!=null) progressDialog.dismiss();
            Toast.makeText(context,getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
            return;
        }
        upsyncSaveExerciseLogs();
    }
    /**
     * Collects the exercise logs changed since the "SyncDate" preference, which falls back to a
     * fixed earliest default. If any exist, they are sent in one request. Otherwise the chain goes
     * straight to the weight logs.
     */
    private void upsyncSaveExerciseLogs(){
        JSONArray myJSONArray = new JSONArray();

        boolean isDataThere=false;
        Cursor myCursor = ((MyApplication)getApplication()).getDBHelperObject().getSaveExerciseLogs(pref.getString("SyncDate","1970-01-01"));
        if (myCursor.getCount() != 0) {
            if (myCursor.moveToFirst()) {
                do {
                    isDataThere=true;
                    JSONObject mypObj = new JSONObject();
                    try {
                        mypObj.put("Duration", myCursor.getString(myCursor.getColumnIndex("Exercise_Time_Minutes")));
                        mypObj.put("ExerciseID",myCursor.getString(myCursor.getColumnIndex("ExerciseID")));
                        String date_=myCursor.getString(myCursor.getColumnIndex("Log_Date"));
                        // Rewrites "yyyy-MM-dd HH:mm:ss" into month without a leading zero,
                        // two-digit day and four-digit year, followed by a fixed " 12:00:00 AM". A
                        // date that fails to parse is sent as "".
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date d1=null;
                        String date="";
                        try {
                            d1=sdf.parse(date_);
                            SimpleDateFormat sdf2 = new SimpleDateFormat("M/dd/yyyy");
                            date=sdf2.format(d1)+" 12:00:00 AM";
                        } catch (Exception er) {
                            er.printStackTrace();
                        }
                        mypObj.put("LogDate", date);
                    } catch (JSONException er) {
                        er.printStackTrace();
                    }
                    myJSONArray.put(mypObj);
                } while (myCursor.moveToNext());
            }
        }
        myCursor.close();
        if(isDataThere) {
            List<PropertyInfo> params = new ArrayList<PropertyInfo>();
            PropertyInfo param = new PropertyInfo();
            param.setName("UserID");
            param.setValue(pref.getString("UserID", ""));
            param.setType(String.class);
            params.add(param);
            PropertyInfo param3 = new PropertyInfo();
            param3.setName("AuthKey");
            param3.setValue(pref.getString("Token", ""));
            param3.setType(String.class);
            params.add(param3);

            PropertyInfo param1 = new PropertyInfo();
            param1.setName("strJSON");
            param1.setValue("" + myJSONArray);
            param1.setType(String.class);
            params.add(param1);

            new SOAPcallrequestUpsync(context, "Up sync  SaveExerciseLogs", "SaveExerciseLogs", params, "SaveExerciseLogs");
        }else {
            upsyncSaveWeightLogs();
        }
    }
    /**
     * The reply is only logged. The chain moves to the weight logs whatever the outcome.
     */
    @Override
    public void getSaveExerciseLogsResponce(String output) {
        Log.e("log_tag","ExerciseLogsResponce  "+output);

        upsyncSaveWeightLogs();
    }
    /**
     * Collects the weight logs changed since "SyncDate" and rewrites each "yyyy-MM-dd" logtime as
     * M/dd/yyyy with no time part. If any exist, they are sent in one request. Otherwise the chain
     * moves on to favorite foods.
     */
    private void upsyncSaveWeightLogs(){
        JSONArray myJSONArray = new JSONArray();
        boolean isDataThere=false;
        Cursor myCursor = ((MyApplication)getApplication()).getDBHelperObject().getSaveWeightLogs(pref.getString("SyncDate","1970-01-01"));
        if (myCursor.getCount() != 0) {
            if (myCursor.moveToFirst()) {
                do {
                    isDataThere=true;
                    JSONObject mypObj = new JSONObject();
                    try {
                        mypObj.put("Weight", myCursor.getString(myCursor.getColumnIndex("weight")));
                        String date_=myCursor.getString(myCursor.getColumnIndex("logtime"));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date d1=null;
                        String date="";
                        try {
                            d1=sdf.parse(date_);
                            SimpleDateFormat sdf2 = new SimpleDateFormat("M/dd/yyyy");
                            date=sdf2.format(d1);
                        } catch (Exception er) {
                            er.printStackTrace();
                        }
                        mypObj.put("LogDate",date);
                    } catch (JSONException er) {
                        er.printStackTrace();
                    }
                    myJSONArray.put(mypObj);
                } while (myCursor.moveToNext());
            }
        }
        // built for logging only, so the auth key is left out
        JSONObject obb = new JSONObject();
        try {
            obb.put("MealItems", myJSONArray);
            obb.put("RequestType", "SaveWeightLogs");
            obb.put("UserID", ""+pref.getString("UserID",""));
        } catch (JSONException e1) {
            Log.e("Error","Creating Json Obj erro");
            e1.printStackTrace();
        }
        Log.e("JSON","SaveWeightLogs   "+obb);
    if(isDataThere){
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();
        PropertyInfo param = new PropertyInfo();
        param.setName("UserID");
        param.setValue(pref.getString("UserID",""));
        param.setType(String.class);
        params.add(param);
        PropertyInfo param3 = new PropertyInfo();
        param3.setName("AuthKey");
        param3.setValue(pref.getString("Token",""));
        param3.setType(String.class);
        params.add(param3);

        PropertyInfo param1 = new PropertyInfo();
        param1.setName("strJSON");
        param1.setValue(""+myJSONArray);
        param1.setType(String.class);
        params.add(param1);



        new SOAPcallrequestUpsync(context,"Up sync  SaveWeightLogs","SaveWeightLogs",params,"SaveWeightLogs");
    }else{
        upsyncSaveFavoriteFood();
    }
    }
    /**
     * Continues to favorite foods without checking the reply.
     */
    @Override
    public void getSaveWeightLogsResponce(String output) {
        Log.e("log_tag","SaveWeightLogsResponce  "+output);
        upsyncSaveFavoriteFood();
    }
    /**
     * Refills the shared lists with FoodID and MeasureID pairs of favorite foods changed since
     * "SyncDate". callFavoritesFoodApi sends one pair per request until the lists are empty. An
     * empty result skips straight to custom foods.
     */
    @Override
    public void upsyncSaveFavoriteFood(){
        FoodIDArray.clear();
        MeasureIDArray.clear();
        Cursor myCursor= ((MyApplication)getApplication()).getDBHelperObject().getSaveFavoriteFood(pref.getString("SyncDate","1970-01-01"));

        String foodID,measureID;
        if (myCursor.getCount() != 0) {
            if (myCursor.moveToFirst()) {
                do {
                    foodID = myCursor.getString(myCursor.getColumnIndex("FoodID"));
                    measureID = myCursor.getString(myCursor.getColumnIndex("MeasureID"));

                    FoodIDArray.add(foodID);
                    MeasureIDArray.add(measureID);
                } while (myCursor.moveToNext());
            }
        }
        myCursor.close();

        if(FoodIDArray.size()>0){
            callFavoritesFoodApi();
        }else{
            upsyncSaveFood();
        }
    }
    /**
     * Loads the custom foods changed since "SyncDate" into saveFoodBean, one bean per row.
     * callSaveFoodApi then sends them one per request. When there are none, the chain moves on to
     * favorite meals.
     */
    public void upsyncSaveFood() {
        saveFoodBean.clear();
        Cursor c= ((MyApplication)getApplication()).getDBHelperObject().getSaveFood(pref.getString("SyncDate","1970-01-01"));
        if(c.getCount() != 0){
            if(c.moveToFirst()){
                do{
                    DownSyncUserFoodsBean bean=new DownSyncUserFoodsBean();
                    bean.setFoodKey(c.getString(c.getColumnIndex("FoodKey")));
                    bean.setFoodID(c.getString(c.getColumnIndex("FoodID")));
                    bean.setName(c.getString(c.getColumnIndex("Name")));
                    bean.setCategoryID(c.getString(c.getColumnIndex("CategoryID")));
                    bean.setCalories(c.getString(c.getColumnIndex("Calories")));
                    bean.setFat(c.getString(c.getColumnIndex("Fat")));
                    bean.setSodium(c.getString(c.getColumnIndex("Sodium")));
                    bean.setCarbohydrates(c.getString(c.getColumnIndex("Carbohydrates")));
                    bean.setSaturatedFat(c.getString(c.getColumnIndex("SaturatedFat")));
                    bean.setCholesterol(c.getString(c.getColumnIndex("Cholesterol")));
                    bean.setProtein(c.getString(c.getColumnIndex("Protein")));
                    bean.setFiber(c.getString(c.getColumnIndex("Fiber")));
                    bean.setSugars(c.getString(c.getColumnIndex("Sugars")));
                    bean.setPot(c.getString(c.getColumnIndex("Pot")));
                    bean.setA(c.getString(c.getColumnIndex("A")));
                    bean.setThi(c.getString(c.getColumnIndex("Thi")));

                    bean.setRib(c.getString(c.getColumnIndex("Rib")));
                    bean.setNia(c.getString(c.getColumnIndex("Nia")));
                    bean.setB6(c.getString(c.getColumnIndex("B6")));
                    bean.setB12(c.getString(c.getColumnIndex("B12")));
                    bean.setFol(c.getString(c.getColumnIndex("Fol")));
                    bean.setC(c.getString(c.getColumnIndex("C")));
                    bean.setCalc(c.getString(c.getColumnIndex("Calc")));
                    bean.setIron(c.getString(c.getColumnIndex("Iron")));
                    bean.setMag(c.getString(c.getColumnIndex("Mag")));
                    bean.setZn(c.getString(c.getColumnIndex("Zn")));
                    bean.setServingSize(c.getString(c.getColumnIndex("ServingSize")));
                    bean.setTransfat(c.getString(c.getColumnIndex("Transfat")));
                    bean.setE(c.getString(c.getColumnIndex("E")));
                    bean.setD(c.getString(c.getColumnIndex("D")));
                    bean.setFolate(c.getString(c.getColumnIndex("Folate")));
                    bean.setFrequency(c.getString(c.getColumnIndex("Frequency")));
                    bean.setUserID(c.getString(c.getColumnIndex("UserID")));
                    bean.setCompanyID(c.getString(c.getColumnIndex("CompanyID")));
                    bean.setUPCA(c.getString(c.getColumnIndex("UPCA")));
                    bean.setFolate(c.getString(c.getColumnIndex("Folate")));
                    bean.setFrequency(c.getString(c.getColumnIndex("Frequency")));
                    bean.setUserID(c.getString(c.getColumnIndex("UserID")));
                    bean.setCompanyID(c.getString(c.getColumnIndex("CompanyID")));
                    bean.setMeasureID(c.getString(c.getColumnIndex("MeasureID")));
                    saveFoodBean.add(bean);
                }while (c.moveToNext());
            }
        }
        c.close();

            if (saveFoodBean.size()>0) callSaveFoodApi();
            else upsyncSaveFavoriteMeal();

    }
    /**
     * Sends the head bean as thirty string properties. The local FoodKey is sent as "GoID", and
     * getSaveFoodResponce uses the returned FoodID and GoID to update the local row. The head is
     * removed after the request is built, so the list must be non-empty on entry; both callers
     * check that.
     */
    @Override
    public void callSaveFoodApi(){
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();
        PropertyInfo param = new PropertyInfo();
        param.setName("CategoryID");
        param.setValue(saveFoodBean.get(0).getCategoryID());
        param.setType(String.class);
        params.add(param);
        PropertyInfo param1 = new PropertyInfo();
        param1.setName("UserID");
        param1.setValue(pref.getString("UserID",""));
        param1.setType(String.class);
        params.add(param1);
        PropertyInfo param2 = new PropertyInfo();
        param2.setName("Name");
        param2.setValue(saveFoodBean.get(0).getName());
        param2.setType(String.class);
        params.add(param2);
        PropertyInfo param3 = new PropertyInfo();
        param3.setName("Calories");
        param3.setValue(saveFoodBean.get(0).getCalories());
        param3.setType(String.class);
        params.add(param3);
        PropertyInfo param4 = new PropertyInfo();
        param4.setName("Fat");
        param4.setValue(saveFoodBean.get(0).getFat());
        param4.setType(String.class);
        params.add(param4);
        PropertyInfo param5 = new PropertyInfo();
        param5.setName("Sodium");
        param5.setValue(saveFoodBean.get(0).getSodium());
        param5.setType(String.class);
        params.add(param5);
        PropertyInfo param6 = new PropertyInfo();
        param6.setName("Carbohydrates");
        param6.setValue(saveFoodBean.get(0).getCarbohydrates());
        param6.setType(String.class);
        params.add(param6);
        PropertyInfo param7 = new PropertyInfo();
        param7.setName("SaturatedFat");
        param7.setValue(saveFoodBean.get(0).getSaturatedFat());
        param7.setType(String.class);
        params.add(param7);
        PropertyInfo param8 = new PropertyInfo();
        param8.setName("Cholesterol");
        param8.setValue(saveFoodBean.get(0).getCholesterol());
        param8.setType(String.class);
        params.add(param8);
        PropertyInfo param9 = new PropertyInfo();
        param9.setName("Protein");
        param9.setValue(saveFoodBean.get(0).getProtein());
        param9.setType(String.class);
        params.add(param9);
        PropertyInfo param10 = new PropertyInfo();
        param10.setName("Fiber");
        param10.setValue(saveFoodBean.get(0).getFiber());
        param10.setType(String.class);
        params.add(param10);
        PropertyInfo param11 = new PropertyInfo();
        param11.setName("Sugars");
        param11.setValue(saveFoodBean.get(0).getSugars());
        param11.setType(String.class);
        params.add(param11);
        PropertyInfo param12 = new PropertyInfo();
        param12.setName("Pot");
        param12.setValue(saveFoodBean.get(0).getPot());
        param12.setType(String.class);
        params.add(param12);
        PropertyInfo param13 = new PropertyInfo();
        param13.setName("A");
        param13.setValue(saveFoodBean.get(0).getA());
        param13.setType(String.class);
        params.add(param13);
        PropertyInfo param14 = new PropertyInfo();
        param14.setName("Thi");
        param14.setValue(saveFoodBean.get(0).getThi());
        param14.setType(String.class);
        params.add(param14);
        PropertyInfo param15 = new PropertyInfo();
        param15.setName("Rib");
        param15.setValue(saveFoodBean.get(0).getRib());
        param15.setType(String.class);
        params.add(param15);
        PropertyInfo param16 = new PropertyInfo();
        param16.setName("Nia");
        param16.setValue(saveFoodBean.get(0).getNia());
        param16.setType(String.class);
        params.add(param16);
        PropertyInfo param17 = new PropertyInfo();
        param17.setName("B6");
        param17.setValue(saveFoodBean.get(0).getB6());
        param17.setType(String.class);
        params.add(param17);
        PropertyInfo param18 = new PropertyInfo();
        param18.setName("B12");
        param18.setValue(saveFoodBean.get(0).getB12());
        param18.setType(String.class);
        params.add(param18);
        PropertyInfo param19 = new PropertyInfo();
        param19.setName("Fol");
        param19.setValue(saveFoodBean.get(0).getFol());
        param19.setType(String.class);
        params.add(param19);
        PropertyInfo param20 = new PropertyInfo();
        param20.setName("C");
        param20.setValue(saveFoodBean.get(0).getC());
        param20.setType(String.class);
        params.add(param20);
        PropertyInfo param21 = new PropertyInfo();
        param21.setName("Calc");
        param21.setValue(saveFoodBean.get(0).getCalc());
        param21.setType(String.class);
        params.add(param21);
        PropertyInfo param22 = new PropertyInfo();
        param22.setName("Iron");
        param22.setValue(saveFoodBean.get(0).getIron());
        param22.setType(String.class);
        params.add(param22);
        PropertyInfo param23 = new PropertyInfo();
        param23.setName("Mag");
        param23.setValue(saveFoodBean.get(0).getMag());
        param23.setType(String.class);
        params.add(param23);
        PropertyInfo param24 = new PropertyInfo();
        param24.setName("Zn");
        param24.setValue(saveFoodBean.get(0).getZn());
        param24.setType(String.class);
        params.add(param24);
        PropertyInfo param25 = new PropertyInfo();
        param25.setName("D");
        param25.setValue(saveFoodBean.get(0).getD());
        param25.setType(String.class);
        params.add(param25);
        PropertyInfo param26 = new PropertyInfo();
        param26.setName("E");
        param26.setValue(saveFoodBean.get(0).getE());
        param26.setType(String.class);
        params.add(param26);
        PropertyInfo param27 = new PropertyInfo();
        param27.setName("ServingSize");
        param27.setValue(saveFoodBean.get(0).getServingSize());
        param27.setType(String.class);
        params.add(param27);
        PropertyInfo param28 = new PropertyInfo();
        param28.setName("MeasureID");
        param28.setValue(saveFoodBean.get(0).getMeasureID());
        param28.setType(String.class);
        params.add(param28);
        PropertyInfo param29 = new PropertyInfo();
        param29.setName("GoID");
        param29.setValue(saveFoodBean.get(0).getFoodKey());
        param29.setType(String.class);
        params.add(param29);
        PropertyInfo param30 = new PropertyInfo();
        param30.setName("AuthKey");
        param30.setValue(pref.getString("Token",""));
        param30.setType(String.class);
        params.add(param30);

        new SOAPcallrequestUpsync(context,"Up sync  SaveFoodNew","SaveFood",params,"SaveFoodNew");
         saveFoodBean.remove(0);
    }
    /**
     * Stores the server FoodID against its GoID. The next food is sent even when this reply fails
     * to parse. When the list is empty, the chain moves on to favorite meals.
     */
    @Override
    public void getSaveFoodResponce(String output) {
        Log.e("log_tag","SaveFoodResponce  "+output);
        try {
        JSONArray jArray = new JSONArray(output);
        JSONObject json=jArray.getJSONObject(0);
        Databasehelper db= ((MyApplication)getApplication()).getDBHelperObject();
        db.updateSaveFoodResponce(json.getString("FoodID"),json.getString("GoID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (saveFoodBean.size()>0) callSaveFoodApi();
        else upsyncSaveFavoriteMeal();
    }

    /**
     * Queues the favorite meals changed since "SyncDate" as id and name beans, then hands them to
     * favMealAgainCall. That happens even when there are none.
     */
    private void upsyncSaveFavoriteMeal(){
        FavMealsBeanArray.clear();
        Cursor c= ((MyApplication)getApplication()).getDBHelperObject().getSaveFavoriteMeal(pref.getString("SyncDate","1970-01-01"));
        String MealID="",mealName="";
        if(c.getCount() != 0){
            if(c.moveToFirst()){
                do{
                    MealID = c.getString(c.getColumnIndex("Favorite_MealID"));
                    mealName =  c.getString(c.getColumnIndex("Favorite_Meal_Name"));
                    FavMealsBean bean=new FavMealsBean();
                    bean.setMealFavoriteID(MealID);
                    bean.setMealFavoriteName(mealName);
                    FavMealsBeanArray.add(bean);
                }while (c.moveToNext());
            }
        }
        c.close();
        favMealAgainCall();
    }
    /**
     * The shared resume point for three cases: a meal with no items, the last item of a meal, and
     * a failed meal reply. Each call sends one meal. On an empty queue the up sync ends: isUpSync
     * is reset, the time is stored as the next meal-item filter, and the dialog is closed inside
     * the try in case it is null. The down sync then starts.
     */
    @Override
    public void favMealAgainCall(){
        if(FavMealsBeanArray.size()>0) {
            List<PropertyInfo> params = new ArrayList<>();
            PropertyInfo param = new PropertyInfo();
            param.setName("UserID");
            param.setValue(pref.getString("UserID", ""));
            param.setType(String.class);
            params.add(param);
            PropertyInfo param3 = new PropertyInfo();
            param3.setName("AuthKey");
            param3.setValue(pref.getString("Token", ""));
            param3.setType(String.class);
            params.add(param3);
            PropertyInfo param1 = new PropertyInfo();
            param1.setName("goMealID");
            param1.setValue(""+FavMealsBeanArray.get(0).getMealFavoriteID());
            param1.setType(String.class);
            params.add(param1);
            PropertyInfo param2 = new PropertyInfo();
            param2.setName("MealName");
            param2.setValue(""+FavMealsBeanArray.get(0).getMealFavoriteName());
            param2.setType(String.class);
            params.add(param2);
            new SOAPcallrequestUpsync(context,"Up sync  SaveFavoriteMeal","SaveFavoriteMeal",params,"SaveFavoriteMeal");
             FavMealsBeanArray.remove(0);
        }else{isUpSync=false;
            try {
                Calendar calendar=Calendar.getInstance();
                SharedPreferences pref_sync = getSharedPreferences("pref", Context.MODE_PRIVATE);
                pref_sync.edit().putLong("LastSyncDatelongUpsync",calendar.getTimeInMillis()).commit();
                progressDialog.dismiss();
            }catch (Exception e){e.printStackTrace();}
            callDownSync();
        }
    }

    /**
     * A down sync starts only when the network is up, isDownSync is false and the activity is not
     * finishing. isDownSync is set only in that case. With no network, only the message is shown.
     * With the network up but a down sync already running, nothing happens.
     */
    public void callDownSync(){
        if (isNetworkAvailable() && !isDownSync){
            if (!isDownSync) {
                progressDialog = new ProgressDialog(context);
                if (!((Activity) context).isFinishing()) {
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Retrieving Data!!...");
                    isDownSync = true;
                    syncGetUserData();
                }
            }
        }
        else if (!isNetworkAvailable()) Toast.makeText(context,getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
    }
    /**
     * Maps the meal to its server id, then loads that meal's items using the MealID returned by
     * the server. The items are queued and sent one at a time. With no items, or when the reply
     * fails to parse, the next meal is sent instead.
     */
    @Override
    public void getSaveFavoriteMealResponce(String output) {
        Log.e("log_tag","SaveFavoriteMealResponce  "+output);
        try {
        JSONArray jArray = new JSONArray(output);
        JSONObject json=jArray.getJSONObject(0);
        Databasehelper db= ((MyApplication)getApplication()).getDBHelperObject();
            db.updateSaveFavMealResponce(json.getString("MealID"),json.getString("goMealID"));
            FavoritesMealItenSyncBean bean;
            FavMealsItemBeanArray.clear();
            Cursor c=db.getSaveFavoriteMealItem(json.getString("MealID"));
        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                        bean=new FavoritesMealItenSyncBean();
                        bean.setMealID(c.getString(c.getColumnIndex("Favorite_Meal_ID")));
                        bean.setFoodID(c.getString(c.getColumnIndex("FoodKey")));
                        bean.setMeasureID(c.getString(c.getColumnIndex("MeasureID")));
                        bean.setServingSize(c.getString(c.getColumnIndex("Servings")));
                        bean.setGoMealID(c.getString(c.getColumnIndex("Favorite_Meal_ID")));
                        FavMealsItemBeanArray.add(bean);
                } while (c.moveToNext());
            }
        }
        c.close();
            if (FavMealsItemBeanArray.size()>0) upsyncSaveFavoriteMealItem();
            else favMealAgainCall();
        } catch (JSONException e) {
            e.printStackTrace();
            favMealAgainCall();
        }
    }
    /**
     * The bean's MealID and GoMealID were both filled from the Favorite_Meal_ID column, and its
     * FoodID from FoodKey. The list must be non-empty; both callers check this. The head is
     * removed after the request is built.
     */
    private void upsyncSaveFavoriteMealItem(){
            List<PropertyInfo> params = new ArrayList<PropertyInfo>();

            PropertyInfo param = new PropertyInfo();
            param.setName("UserID");
            param.setValue(pref.getString("UserID",""));
            param.setType(String.class);
            params.add(param);

            PropertyInfo param1 = new PropertyInfo();
            param1.setName("MealID");
            param1.setValue(""+FavMealsItemBeanArray.get(0).getMealID());
            param1.setType(String.class);
            params.add(param1);

            PropertyInfo param2 = new PropertyInfo();
            param2.setName("goMealID");
            param2.setValue(""+FavMealsItemBeanArray.get(0).getGoMealID());
            param2.setType(String.class);
            params.add(param2);

            PropertyInfo param3 = new PropertyInfo();
            param3.setName("FoodID");
            param3.setValue(""+FavMealsItemBeanArray.get(0).getFoodID());
            param3.setType(String.class);
            params.add(param3);

            PropertyInfo param4 = new PropertyInfo();
            param4.setName("MeasureID");
            param4.setValue(""+FavMealsItemBeanArray.get(0).getMeasureID());
            param4.setType(String.class);
            params.add(param4);

            PropertyInfo param5 = new PropertyInfo();
            param5.setName("ServingSize");
            param5.setValue(""+FavMealsItemBeanArray.get(0).getServingSize());
            param5.setType(String.class);
            params.add(param5);

            PropertyInfo param6 = new PropertyInfo();
            param6.setName("AuthKey");
            param6.setValue(pref.getString("Token",""));
            param6.setType(String.class);
            params.add(param6);

            new SOAPcallrequestUpsync(context,"Up sync  SaveFavoriteMealItem","SaveFavoriteMealItem",params,"SaveFavoriteMealItem");
            FavMealsItemBeanArray.remove(0);

    }

    /**
     * Logs the returned Status, then sends the next item. When no items remain, the next meal is
     * sent, whatever the status was.
     */
    @Override
    public void getSaveFavoriteMealItemResponce(String output) {
        Log.e("log_tag","SaveFavoriteMealItemResponce  "+output);
        try {

            JSONArray jArray = new JSONArray(output);
            JSONObject json=jArray.getJSONObject(0);
            Log.e("api",json.getString("Status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (FavMealsItemBeanArray.size()>0) upsyncSaveFavoriteMealItem();
        else favMealAgainCall();
    }

    /**
     * Sends the next favorite food, or moves on to custom foods once the shared list is empty.
     */
    @Override
    public void getSaveFavoriteFoodResponce(String output){
        Log.e("log_tag","SaveFavoriteFoodResponce  "+output);
        if(FoodIDArray.size()>0) callFavoritesFoodApi();
        else upsyncSaveFood();
    }

    /**
     * Sends one FoodID and MeasureID pair from the heads of the shared lists, then removes both
     * heads. The lists must be non-empty on entry; both callers check this.
     */
    @Override
    public void callFavoritesFoodApi(){
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();

        PropertyInfo param = new PropertyInfo();
        param.setName("UserID");
        param.setValue(pref.getString("UserID",""));
        param.setType(String.class);
        params.add(param);
        PropertyInfo param3 = new PropertyInfo();
        param3.setName("AuthKey");
        param3.setValue(pref.getString("Token",""));
        param3.setType(String.class);
        params.add(param3);
        PropertyInfo param1 = new PropertyInfo();
        param1.setName("FoodID");
        param1.setValue(""+FoodIDArray.get(0));
        param1.setType(String.class);
        params.add(param1);
        PropertyInfo param2 = new PropertyInfo();
        param2.setName("MeasureID");
        param2.setValue(""+MeasureIDArray.get(0));
        param2.setType(String.class);
        params.add(param2);

        new SOAPcallrequestUpsync(context,"Up sync  SaveFavoriteFood","SaveFavoriteFood",params,"SaveFavoriteFood");

        FoodIDArray.remove(0);
        MeasureIDArray.remove(0);
    }

    /**
     * Holds the most recent down sync task. Each step of the down chain overwrites it with a new
     * one.
     */
    SOAPcallrequestDownSync mDownSyncTask;
    /**
     * Requests user data changed since eight days before the last completed down sync. When no
     * down sync has been stored, that is eight days before epoch millis 0. The dialog is dismissed
     * right after the task starts, so the rest of the down sync runs with no dialog.
     */
    private void syncGetUserData()
    {
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();
        PropertyInfo param = new PropertyInfo();
        param.setName("UserID");
        param.setValue(pref.getString("UserID", ""));
        param.setType(String.class);
        params.add(param);
        PropertyInfo param3 = new PropertyInfo();
        param3.setName("AuthKey");
        param3.setValue(pref.getString("Token", ""));
        param3.setType(String.class);
        params.add(param3);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date(pref.getLong("LastSyncDatelong", 0)));
        cal1.add(Calendar.DAY_OF_MONTH, -8);
        PropertyInfo param2 = new PropertyInfo();
        param2.setName("LastSync");
        param2.setValue(sdf.format(cal1.getTime()));
        param2.setType(String.class);
        params.add(param2);

        mDownSyncTask = new SOAPcallrequestDownSync(context, "Down sync...", "DownSync", params, "GetUserData");
        mDownSyncTask.execute();
        progressDialog.dismiss();
    }
    /**
     * The whole output must parse as one JSON object. The database writes then run in EntryTask
     * off the UI thread. If parsing fails, isDownSync is reset and the network message is shown,
     * and the down chain stops here.
     */
    @Override
    public void getSettingResponce(String output) {
        Log.e("log_tag","Result : "+output);

        try {
            JSONObject mjJsonObject=new JSONObject(output);
            new EntryTask(mjJsonObject).execute();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("api","GetUserData--finished");
            isDownSync=false;
            Toast.makeText(context,getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Writes the down sync payload in a fixed order: User, Weight, BodyFat, UserFoods,
     * CompanyFoods, then LogData. Each section has its own try, so a bad section stops only
     * itself. The database helper is fetched in the constructor on the UI thread and used from the
     * background thread.
     */
    public class EntryTask extends AsyncTask<Void,Void,Void> {
        JSONObject mjJsonObject;Databasehelper db;
        public EntryTask(JSONObject mjJsonObject) {
            this.mjJsonObject=mjJsonObject;
            db=((MyApplication)((Activity) context).getApplication()).getDBHelperObject();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * A missing or malformed "User" array throws before any section runs, so nothing is stored
         * and only the outer catch logs. Inside each section, a failing entry stops the rest of
         * that array, because the loop sits inside the section's try.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                JSONArray jsonArray = mjJsonObject.getJSONArray("User");
                JSONObject json=jsonArray.getJSONObject(0);
                try {
                    UserBean bean=new UserBean();
                    bean.setCompanyID(json.getString("CompanyID"));
                    bean.setWeight(json.getString("Weight"));
                    bean.setWeightGoal(json.getString("WeightGoal"));
                    bean.setHeight(json.getString("Height"));
                    bean.setGoals(json.getString("Goals"));
                    bean.setBirthDate(json.getString("BirthDate"));
                    bean.setProfession(json.getString("Profession"));
                    bean.setBodyType(json.getString("BodyType"));
                    bean.setGoalStartDate(json.getString("GoalStartDate"));
                    bean.setProteinRequirements(json.getString("ProteinRequirements"));
                    bean.setProteinRatio(json.getString("ProteinRatio"));
                    bean.setCarbRatio(json.getString("CarbRatio"));
                    bean.setFatRatio(json.getString("FatRatio"));
                    bean.setGender(json.getString("Gender"));
                    // Lactation is read as a boolean here, while SyncUserResponce reads it as a
                    // string.
                    bean.setLactation(json.getBoolean("Lactation"));
                    bean.setGoalRate(json.getString("GoalRate"));
                    bean.setBMR(json.getString("BMR"));
                    bean.setGeneralUnits(json.getString("GeneralUnits"));
                    bean.setEnergyUnit(json.getString("EnergyUnit"));
                    db.downSyncUser(bean);
                    Log.e("Commit","User completed");
                }catch (Exception e){e.printStackTrace();
                    Log.e("Commit","User failed   "+e);}

                try {
                    DownSyncWeightBean bean;
                    JSONArray jsonArray1 = mjJsonObject.getJSONArray("Weight");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        bean = new DownSyncWeightBean();
                        JSONObject objWeight = jsonArray1.getJSONObject(i);
                        bean.setLogDate(objWeight.getString("LogDate"));
                        bean.setValue(objWeight.getString("Value"));
                        db.downSyncWeight(bean);
                    }
                    Log.e("Commit","Weight completed");
                }catch (Exception e){e.printStackTrace();Log.e("Commit","Weight failed   "+e);}

                try {
                    DownSyncWeightBean bean;
                    JSONArray jsonArray1 = mjJsonObject.getJSONArray("BodyFat");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        bean = new DownSyncWeightBean();
                        JSONObject objBodyFat = jsonArray1.getJSONObject(i);
                        bean.setLogDate(objBodyFat.getString("LogDate"));
                        bean.setValue(objBodyFat.getString("Value"));
                        db.downSyncBodyFat(bean);
                    }
                    Log.e("Commit","BodyFat completed");
                }catch (Exception e){e.printStackTrace();Log.e("Commit","BodyFat failed   "+e);}

                try {
                    DownSyncUserFoodsBean bean1;
                    JSONArray jsonArray2 = mjJsonObject.getJSONArray("UserFoods");
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        bean1 = new DownSyncUserFoodsBean();
                        JSONObject objUserFood = jsonArray2.getJSONObject(i);

                        // getString returns a JSON null as the text "null". That text falls back
                        // to RecipeID "0", and "null" or an empty FoodURL falls back to "www".
                        if (objUserFood.getString("RecipeID") != null && !objUserFood.getString("RecipeID").equals("null"))
                            bean1.setRecipeID(objUserFood.getString("RecipeID"));
                        else bean1.setRecipeID("0");
                        if (objUserFood.getString("FoodURL") != null &&
                                !objUserFood.getString("FoodURL").equals("null") && !objUserFood.getString("FoodURL").equals(""))
                            bean1.setFoodURL(objUserFood.getString("FoodURL"));
                        else bean1.setFoodURL("www");
                        Log.e("main","from main "+bean1.getFoodURL()+"--"+bean1.getRecipeID());

                        bean1.setFoodKey(objUserFood.getString("FoodKey"));
                        bean1.setFoodID(objUserFood.getString("FoodID"));
                        bean1.setCategoryID(objUserFood.getString("CategoryID"));
                        bean1.setCompanyID(objUserFood.getString("CompanyID"));
                        bean1.setUserID(objUserFood.getString("UserID"));
                        bean1.setName(objUserFood.getString("Name"));
                        bean1.setCalories(objUserFood.getString("Calories"));
                        bean1.setFat(objUserFood.getString("Fat"));
                        bean1.setSodium(objUserFood.getString("Sodium"));
                        bean1.setCarbohydrates(objUserFood.getString("Carbohydrates"));
                        bean1.setSaturatedFat(objUserFood.getString("SaturatedFat"));
                        bean1.setCholesterol(objUserFood.getString("Cholesterol"));
                        bean1.setProtein(objUserFood.getString("Protein"));
                        bean1.setFiber(objUserFood.getString("Fiber"));
                        bean1.setSugars(objUserFood.getString("Sugars"));
                        bean1.setPot(objUserFood.getString("Pot"));
                        bean1.setA(objUserFood.getString("A"));
                        bean1.setThi(objUserFood.getString("Thi"));
                        bean1.setRib(objUserFood.getString("Rib"));
                        bean1.setNia(objUserFood.getString("Nia"));
                        bean1.setB6(objUserFood.getString("B6"));
                        bean1.setB12(objUserFood.getString("B12"));
                        bean1.setFol(objUserFood.getString("Fol"));
                        bean1.setC(objUserFood.getString("C"));
                        bean1.setCalc(objUserFood.getString("Calc"));
                        bean1.setIron(objUserFood.getString("Iron"));
                        bean1.setMag(objUserFood.getString("Mag"));
                        bean1.setZn(objUserFood.getString("Zn"));
                        bean1.setServingSize(objUserFood.getString("ServingSize"));
                        bean1.setFoodTags(objUserFood.getString("FoodTags"));
                        bean1.setFrequency(objUserFood.getString("Frequency"));
                        bean1.setAlcohol(objUserFood.getString("Alcohol"));
                        bean1.setFolate(objUserFood.getString("Folate"));
                        bean1.setTransfat(objUserFood.getString("Transfat"));
                        bean1.setE(objUserFood.getString("E"));
                        bean1.setD(objUserFood.getString("D"));
                        bean1.setParentGroupID(objUserFood.getString("ParentGroupID"));
                        bean1.setMeasureID(objUserFood.getString("MeasureID"));
                        bean1.setGramWeight(objUserFood.getString("GramWeight"));
                        bean1.setMeasureDescription(objUserFood.getString("MeasureDescription"));
                        db.downSyncUserFood(bean1);
                    }
                    Log.e("Commit","User-Food completed");
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("Commit","User-Food Failed :  "+e);
                }

                try {
                    DownSyncUserFoodsBean bean1;
                    JSONArray jsonArray2 = mjJsonObject.getJSONArray("CompanyFoods");
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        bean1 = new DownSyncUserFoodsBean();
                        JSONObject objCompanyFood = jsonArray2.getJSONObject(i);
                        if (objCompanyFood.getString("RecipeID") != null && !objCompanyFood.getString("RecipeID").equals("null"))
                            bean1.setRecipeID(objCompanyFood.getString("RecipeID"));
                        else bean1.setRecipeID("0");
                        if (objCompanyFood.getString("FoodURL") != null &&
                                !objCompanyFood.getString("FoodURL").equals("null") && !objCompanyFood.getString("FoodURL").equals(""))
                            bean1.setFoodURL(objCompanyFood.getString("FoodURL"));
                        else bean1.setFoodURL("www");
                        bean1.setFoodKey(objCompanyFood.getString("FoodKey"));
                        bean1.setFoodID(objCompanyFood.getString("FoodID"));
                        bean1.setCategoryID(objCompanyFood.getString("CategoryID"));
                        bean1.setCompanyID(objCompanyFood.getString("CompanyID"));
                        bean1.setUserID(objCompanyFood.getString("UserID"));
                        bean1.setName(objCompanyFood.getString("Name"));
                        bean1.setCalories(objCompanyFood.getString("Calories"));
                        bean1.setFat(objCompanyFood.getString("Fat"));
                        bean1.setSodium(objCompanyFood.getString("Sodium"));
                        bean1.setCarbohydrates(objCompanyFood.getString("Carbohydrates"));
                        bean1.setSaturatedFat(objCompanyFood.getString("SaturatedFat"));
                        bean1.setCholesterol(objCompanyFood.getString("Cholesterol"));
                        bean1.setProtein(objCompanyFood.getString("Protein"));
                        bean1.setFiber(objCompanyFood.getString("Fiber"));
                        bean1.setSugars(objCompanyFood.getString("Sugars"));
                        bean1.setPot(objCompanyFood.getString("Pot"));
                        bean1.setA(objCompanyFood.getString("A"));
                        bean1.setThi(objCompanyFood.getString("Thi"));
                        bean1.setRib(objCompanyFood.getString("Rib"));
                        bean1.setNia(objCompanyFood.getString("Nia"));
                        bean1.setB6(objCompanyFood.getString("B6"));
                        bean1.setB12(objCompanyFood.getString("B12"));
                        bean1.setFol(objCompanyFood.getString("Fol"));
                        bean1.setC(objCompanyFood.getString("C"));
                        bean1.setCalc(objCompanyFood.getString("Calc"));
                        bean1.setIron(objCompanyFood.getString("Iron"));
                        bean1.setMag(objCompanyFood.getString("Mag"));
                        bean1.setZn(objCompanyFood.getString("Zn"));
                        bean1.setServingSize(objCompanyFood.getString("ServingSize"));
                        bean1.setFoodTags(objCompanyFood.getString("FoodTags"));
                        bean1.setFrequency(objCompanyFood.getString("Frequency"));
                        bean1.setAlcohol(objCompanyFood.getString("Alcohol"));
                        bean1.setFolate(objCompanyFood.getString("Folate"));
                        bean1.setTransfat(objCompanyFood.getString("Transfat"));
                        bean1.setE(objCompanyFood.getString("E"));
                        bean1.setD(objCompanyFood.getString("D"));
                        bean1.setParentGroupID(objCompanyFood.getString("ParentGroupID"));
                        bean1.setMeasureID(objCompanyFood.getString("MeasureID"));
                        bean1.setGramWeight(objCompanyFood.getString("GramWeight"));
                        db.downSyncCompanyFood(bean1);
                    }
                    Log.e("Commit","Company-Food completed");
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("Commit","Company-Food failed   "+e);
                }

                try {
                    JSONArray jsonArray1 = mjJsonObject.getJSONArray("LogData");
                    // Each LogData meal holds Foods, and each food holds FoodDetails. The beans
                    // are built from the innermost level outward, then each meal goes to
                    // LogDataSyncToDatabase in one call with the flag true.
                    for (int i = 0; i < (jsonArray1.length()); i++) {
                        LogDataBean bean = new LogDataBean();
                        JSONObject OrderedMealObj = jsonArray1.getJSONObject(i);
                        bean.setMealID(OrderedMealObj.getString("MealID"));
                        bean.setMealDate(OrderedMealObj.getString("MealDate"));

                        JSONArray foodArray = OrderedMealObj.getJSONArray("Foods");
                        List<LogDataMealBean> foodList = new ArrayList<>();
                        for (int j = 0; j < foodArray.length(); j++) {
                            JSONObject MealObjj = foodArray.getJSONObject(j);
                            LogDataMealBean beanFoods = new LogDataMealBean();
                            beanFoods.setMealID(MealObjj.getString("MealID"));
                            beanFoods.setMealCode("" + MealObjj.getString("MealCode"));
                            beanFoods.setFoodID(MealObjj.getString("FoodID"));
                            beanFoods.setMeasureID(MealObjj.getString("MeasureID"));
                            beanFoods.setNumberOfServings(MealObjj.getString("NumberOfServings"));

                            JSONArray foodDetails = MealObjj.getJSONArray("FoodDetails");
                            List<DownSyncUserFoodsBean> foodDetailArray = new ArrayList<>();

                            for (int k = 0; k < foodDetails.length(); k++) {
                                JSONObject objFoodDetails = foodDetails.getJSONObject(k);
                                DownSyncUserFoodsBean beanFoodDetails = new DownSyncUserFoodsBean();

                                if (objFoodDetails.getString("RecipeID") != null && !objFoodDetails.getString("RecipeID").equals("null"))
                                    beanFoodDetails.setRecipeID(objFoodDetails.getString("RecipeID"));
                                else beanFoodDetails.setRecipeID("0");
                                if (objFoodDetails.getString("FoodURL") != null &&
                                        !objFoodDetails.getString("FoodURL").equals("null") && !objFoodDetails.getString("FoodURL").equals(""))
                                    beanFoodDetails.setFoodURL(objFoodDetails.getString("FoodURL"));
                                else beanFoodDetails.setFoodURL("www");

                                beanFoodDetails.setFoodKey(objFoodDetails.getString("FoodKey"));
                                beanFoodDetails.setFoodID(objFoodDetails.getString("FoodID"));
                                beanFoodDetails.setCategoryID(objFoodDetails.getString("CategoryID"));
                                beanFoodDetails.setCompanyID(objFoodDetails.getString("CompanyID"));
                                beanFoodDetails.setUserID(objFoodDetails.getString("UserID"));
                                beanFoodDetails.setName(objFoodDetails.getString("Name"));
                                beanFoodDetails.setCalories(objFoodDetails.getString("Calories"));
                                beanFoodDetails.setFat(objFoodDetails.getString("Fat"));
                                beanFoodDetails.setSodium(objFoodDetails.getString("Sodium"));
                                beanFoodDetails.setCarbohydrates(objFoodDetails.getString("Carbohydrates"));
                                beanFoodDetails.setSaturatedFat(objFoodDetails.getString("SaturatedFat"));
                                beanFoodDetails.setCholesterol(objFoodDetails.getString("Cholesterol"));
                                beanFoodDetails.setProtein(objFoodDetails.getString("Protein"));
                                beanFoodDetails.setFiber(objFoodDetails.getString("Fiber"));
                                beanFoodDetails.setSugars(objFoodDetails.getString("Sugars"));
                                beanFoodDetails.setPot(objFoodDetails.getString("Pot"));
                                beanFoodDetails.setA(objFoodDetails.getString("A"));
                                beanFoodDetails.setThi(objFoodDetails.getString("Thi"));
                                beanFoodDetails.setRib(objFoodDetails.getString("Rib"));
                                beanFoodDetails.setNia(objFoodDetails.getString("Nia"));
                                beanFoodDetails.setB6(objFoodDetails.getString("B6"));
                                beanFoodDetails.setB12(objFoodDetails.getString("B12"));
                                beanFoodDetails.setFol(objFoodDetails.getString("Fol"));
                                beanFoodDetails.setC(objFoodDetails.getString("C"));
                                beanFoodDetails.setCalc(objFoodDetails.getString("Calc"));
                                beanFoodDetails.setIron(objFoodDetails.getString("Iron"));
                                beanFoodDetails.setMag(objFoodDetails.getString("Mag"));
                                beanFoodDetails.setZn(objFoodDetails.getString("Zn"));
                                beanFoodDetails.setServingSize(objFoodDetails.getString("ServingSize"));
                                beanFoodDetails.setFoodTags(objFoodDetails.getString("FoodTags"));
                                beanFoodDetails.setFrequency(objFoodDetails.getString("Frequency"));
                                beanFoodDetails.setAlcohol(objFoodDetails.getString("Alcohol"));
                                beanFoodDetails.setFolate(objFoodDetails.getString("Folate"));
                                beanFoodDetails.setTransfat(objFoodDetails.getString("Transfat"));
                                beanFoodDetails.setE(objFoodDetails.getString("E"));
                                beanFoodDetails.setD(objFoodDetails.getString("D"));
                                beanFoodDetails.setParentGroupID(objFoodDetails.getString("ParentGroupID"));
                                beanFoodDetails.setMeasureID(objFoodDetails.getString("MeasureID"));
                                beanFoodDetails.setGramWeight(objFoodDetails.getString("GramWeight"));
                                foodDetailArray.add(beanFoodDetails);
                            }
                            beanFoods.setFoodDetailsArray(foodDetailArray);
                            foodList.add(beanFoods);
                        }
                        bean.setFoodsArray(foodList);
                        db.LogDataSyncToDatabase(bean, true);
                    }
                    Log.e("Commit","LogData completed");
                }catch (Exception e){e.printStackTrace();
                    Log.e("Commit","LogData Failed  "+e);}

            } catch (JSONException e) {
                Log.e("Eror","User :"+e);
            }
            return null;
        }

        /**
         * Runs on the UI thread after every section has been attempted. It continues the chain
         * with favorite foods even when every section failed.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            syncFavoritesFood();
        }
    }

    /**
     * Launches the named package if it has a launcher intent, and otherwise opens its market page.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start either intent.
     */
    public void startNewActivity(Context context, String packageName1) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName1);
        if (intent != null) {
            // We found the activity now start the activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Not installed: open its market page
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName1));
            context.startActivity(intent);
        }
    }

    /**
     * Requests the favorite foods with only UserID and the auth token; no date filter is sent.
     * getFavFoodsResponce continues from there.
     */
    private void syncFavoritesFood() {
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();
        PropertyInfo param1 = new PropertyInfo();
        param1.setName("UserID");
        param1.setValue(pref.getString("UserID", ""));
        param1.setType(String.class);
        params.add(param1);

        PropertyInfo param3 = new PropertyInfo();
        param3.setName("AuthKey");
        param3.setValue(pref.getString("Token", ""));
        param3.setType(String.class);
        params.add(param3);

        mDownSyncTask = new SOAPcallrequestDownSync(context, "Favorites foods sync...", "DownSyncFavFoods", params, "SyncFavoriteFoods");
        mDownSyncTask.execute();
    }


    /**
     * Writes the favorite foods through DownSyncExtras. A failure is only logged, and the chain
     * moves on to favorite meals.
     */
    @Override
    public void getFavFoodsResponce(String output) {
        Log.e("log_tag","SyncFavoriteFoods : "+output);

        try {
            new DownSyncExtras(context).syncFavFoods(output);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("api","SyncFavoriteFoods--finished");
        }

        syncFavoritesMeals();

    }

    /**
     * Requests the favorite meals with UserID and the token only. getFavMealsLogResponce continues
     * from there.
     */
    private void syncFavoritesMeals() {
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();
        PropertyInfo param1 = new PropertyInfo();
        param1.setName("UserID");
        param1.setValue(pref.getString("UserID", ""));
        param1.setType(String.class);
        params.add(param1);

        PropertyInfo param3 = new PropertyInfo();
        param3.setName("AuthKey");
        param3.setValue(pref.getString("Token", ""));
        param3.setType(String.class);
        params.add(param3);

        mDownSyncTask = new SOAPcallrequestDownSync(context, "Favorites Meals sync...", "DownSyncFavMeals", params, "SyncFavoriteMeals");
        mDownSyncTask.execute();
    }
    /**
     * Stores the favorite meals, then resets pageNumber to 0. syncExerciseLog adds one before each
     * request, so the first page requested is page 1.
     */
    @Override
    public void getFavMealsLogResponce(String output) {
        Log.e("log_tag","SyncFavoriteMeals : "+output);

        ///For favaorities Meals
        try {
            new DownSyncExtras(context).syncFavMeals(output);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("api","SyncFavoriteMeals--finished");
        }

        pageNumber = 0;
        syncExerciseLog();
    }
    /**
     * LastSyncFoodDatelong is updated only after syncFoodsOld returns without throwing.
     * syncFoodLog builds its LastSync from this value.
     */
    public void getSyncFoodsResponce(String output) {

        try {
            new DownSyncExtras(context).syncFoodsOld(output);
            Log.e("api","SyncFoods--finished");
            try{
                Calendar calendar=Calendar.getInstance();
                SharedPreferences pref_sync = getSharedPreferences("pref", Context.MODE_PRIVATE);
                pref_sync.edit().putLong("LastSyncFoodDatelong",calendar.getTimeInMillis()).commit();
            }catch (Exception e){e.printStackTrace();}

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Requests one page of exercise logs of size PAGE_ITEM_COUNT. Like the user data request, it
     * asks for changes since eight days before the last completed down sync.
     * getExerciseLogResponce decides whether another page follows.
     */
    private void syncExerciseLog(){
        pageNumber=pageNumber+1;
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();
        PropertyInfo param = new PropertyInfo();
        param.setName("UserID");
        param.setValue(pref.getString("UserID", ""));
        param.setType(String.class);
        params.add(param);

        PropertyInfo param3 = new PropertyInfo();
        param3.setName("AuthKey");
        param3.setValue(pref.getString("Token", ""));
        param3.setType(String.class);
        params.add(param3);

        PropertyInfo param8 = new PropertyInfo();
        param8.setName("PageSize");
        param8.setValue(LoginActivity.PAGE_ITEM_COUNT);
        param8.setType(String.class);
        params.add(param8);

        PropertyInfo param9 = new PropertyInfo();
        param9.setName("PageNumber");
        param9.setValue(pageNumber);
        param9.setType(String.class);
        params.add(param9);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date(pref.getLong("LastSyncDatelong", 0)));
        cal1.add(Calendar.DAY_OF_MONTH, -8);
        PropertyInfo param2 = new PropertyInfo();
        param2.setName("LastSync");
        param2.setValue(sdf.format(cal1.getTime()));
        param2.setType(String.class);
        params.add(param2);
        Log.e("log_tag","Container: completedExceriseDates sync:---"+ sdf.format(cal1.getTime()));

        mDownSyncTask = new SOAPcallrequestDownSync(context, "Exercise log sync...", "DownSyncExercise", params, "SyncExerciseLogNew");
        mDownSyncTask.execute();
    }


    /**
     * Requests one page of up to 2000 foods changed since one day before the last successful food
     * sync. A fixed millisecond value is the default when no food sync is stored.
     * Constant.isSyncRunning is set to true and not cleared here.
     */
    public void syncFoodLog(){
        Constant.isSyncRunning=true;
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        List<PropertyInfo> params = new ArrayList<PropertyInfo>();
        PropertyInfo param = new PropertyInfo();
        param.setName("UserID");
        param.setValue(pref.getString("UserID", ""));
        param.setType(String.class);
        params.add(param);
        PropertyInfo param3 = new PropertyInfo();
        param3.setName("AuthKey");
        param3.setValue(pref.getString("Token", ""));
        param3.setType(String.class);
        params.add(param3);
        PropertyInfo param8 = new PropertyInfo();
        param8.setName("PageSize");
        param8.setValue("2000");
        param8.setType(String.class);
        params.add(param8);
        //Calendar to get the last sync date time in long format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date(pref.getLong("LastSyncFoodDatelong", 1420050600000L)));
        cal1.add(Calendar.DAY_OF_MONTH, -1);
        Log.d("log_tag","LastSync value for food sync "+ sdf.format(cal1.getTime()));
        PropertyInfo param2 = new PropertyInfo();
        param2.setName("LastSync");
        param2.setValue(sdf.format(cal1.getTime()));
        param2.setType(String.class);
        params.add(param2);

        PropertyInfo param9 = new PropertyInfo();
        param9.setName("PageNumber");
        param9.setValue(Constant.PAGE_COUNT);
        param9.setType(String.class);
        params.add(param9);

         mDownSyncTask = new SOAPcallrequestDownSync(context, "SyncFoods log sync...", "SyncFoodsNew", params, "SyncFoodsNew");
        // From API 11, executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside
        // other AsyncTasks instead of waiting in the serial default queue.
        if (Build.VERSION.SDK_INT >= 11)
            mDownSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else mDownSyncTask.execute();
        // The page counter advances after each request, so the next call fetches the following
        // page.
        Constant.PAGE_COUNT=Constant.PAGE_COUNT+1;
        Log.i("log_tag", "Page Count :" + Constant.PAGE_COUNT);
    }

    /**
     * Stores one page of exercise logs and keeps paging while TotalCount exceeds the pages fetched
     * times the page size. Example: 250 logs with a page size of 100 fetch pages 1, 2 and 3; 250 >
     * 300 is false, so paging stops. A failed parse leaves totalCount at 0, which also stops
     * paging and moves on.
     */
    @Override
    public void getExerciseLogResponce(String output) {
        int totalCount = 0;
        try{
            JSONArray jsonArray = new JSONArray(output);
            JSONObject object = jsonArray.getJSONObject(0);
            totalCount = object.getInt("TotalCount");
            String ExerciseLogs=object.getJSONArray("ExerciseLogs").toString();
            new DownSyncExtras(context).syncExerciseLog(ExerciseLogs);

        }catch (Exception e){
            e.printStackTrace();
            Log.e("Error","SyncExerciseLog");
        }
        Log.d("totalCountExecise ==>",""+totalCount);
        Log.d("pageNumber ==>",""+pageNumber);
        Log.d("PAGE_ITEM_COUNT ==>",""+LoginActivity.PAGE_ITEM_COUNT);
        if(totalCount > (pageNumber * LoginActivity.PAGE_ITEM_COUNT)) {
            syncExerciseLog();
            Log.d("TAG", "Call Exercise Sync New");
        }else{
            syncFavoriteMealItems();
            Log.d("TAG", "Call syncFavoriteMealItems");
        }
    }
    /**
     * Column 0 is read as the meal id and column 1 as its last modified value, so the query's
     * column order matters. The local favorite meal item table is emptied before any fetch. It is
     * rebuilt only from the replies that follow.
     */
    private void syncFavoriteMealItems() {
        favMealIDArray.clear(); lastDateModifiedArray.clear();
        Databasehelper db=((MyApplication)getApplication()).getDBHelperObject();
        Cursor c= db.getFavoritesMeals();
        String mealID="";
        if(c.getCount() != 0){
            if(c.moveToFirst()){
                do{
                    mealID = c.getString(0);
                    favMealIDArray.add(mealID);
                    lastDateModifiedArray.add(c.getString(1));
                }while (c.moveToNext());
            }
        }
        c.close();
        db.clearFavoritesMealItemTable();
        getFavoriteMealItem();
    }
    /**
     * Fetches items for one favorite meal per request. mealIDSaved is set before the id leaves the
     * queue, so the reply can be stored against the right meal. On an empty queue the down sync
     * ends: isDownSync is reset and the current time is stored as the base for the next LastSync.
     */
    private void getFavoriteMealItem() {
        if(favMealIDArray.size()>0) {
            SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
            List<PropertyInfo> params = new ArrayList<PropertyInfo>();
            PropertyInfo param = new PropertyInfo();
            param.setName("UserID");
            param.setValue(pref.getString("UserID", ""));
            param.setType(String.class);
            params.add(param);
            PropertyInfo param3 = new PropertyInfo();
            param3.setName("AuthKey");
            param3.setValue(pref.getString("Token", ""));
            param3.setType(String.class);
            params.add(param3);
            PropertyInfo param1 = new PropertyInfo();
            param1.setName("MealID");
            param1.setValue(favMealIDArray.get(0));
            // The property is typed Integer while its value is the meal id string from the cursor.
            param1.setType(Integer.class);
            params.add(param1);
            mealIDSaved=favMealIDArray.get(0);
            favMealIDArray.remove(0);
            mDownSyncTask = new SOAPcallrequestDownSync(context, "Favorites Meal Item sync..." + mealIDSaved, "DownSyncFavMealItems", params, "GetFavoriteMealItems");
            mDownSyncTask.execute();
        }
        else {
            isDownSync=false;
            try {
            Calendar calendar=Calendar.getInstance();
            SharedPreferences pref_sync = getSharedPreferences("pref", Context.MODE_PRIVATE);
            pref_sync.edit().putLong("LastSyncDatelong", calendar.getTimeInMillis()).commit();
                progressDialog.dismiss();
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * Stores the returned items under mealIDSaved. A storage failure is only printed, and the next
     * meal is requested either way.
     */
    @Override
    public void getFavMealItemsResponce(String output) {
        Log.e("log_tag", "GetFavoriteMealItems : " + output+"  mealIDSaved:  "+mealIDSaved);
        Log.e("api", "GetFavoriteMealItems : " + output+"  mealIDSaved:  "+mealIDSaved);
        try {
            new DownSyncExtras(context).syncFavMealItems(output,mealIDSaved);
        } catch (Exception e) {e.printStackTrace();}
        getFavoriteMealItem();
    }
}
