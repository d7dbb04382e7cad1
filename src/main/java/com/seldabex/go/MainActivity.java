/*
 * Shows today's calorie, macronutrient and body-weight summary on the main tab. It first fills the
 * views from the cached strings in MainScreenEntity, then recomputes them from the local database
 * in loadTodayData. When a network is reported, it sends a SyncUser request with the stored user
 * id and token; otherwise it recomputes at once. SyncUserResponce parses the reply, stores it
 * through the database helper and then calls loadTodayData, which updates the views and writes
 * their text back into MainScreenEntity. A static badge on the mail button shows a message count,
 * and updateBadge can set that count without an instance of this activity.
 */
package com.seldabex.go;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seldabex.go.apicall.SOAPcallrequest;
import com.seldabex.go.apicall.SOAPcallrequestUpsync;
import com.seldabex.go.bean.SyncUserBean;
import com.seldabex.go.util.Databasehelper;
import com.seldabex.go.util.MainScreenEntity;
import com.readystatesoftware.viewbadger.BadgeView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The layout is inflated into the parent's containerLayout rather than set as the content view,
 * and the parent's imageViewToday is switched to its active image.
 */
public class MainActivity extends ContainerActivity {

	Timer tm;
	private TextView textViewRecomdedCal,textViewRemainingCal,textViewGoal,textViewFood,
	textViewExercise,textViewNet;

	private TextView textViewFat, textViewProtein, textViewCarbs;
	private TextView textViewFat1, textViewProtein1, textViewCarbs1 ;
	private TextView textViewGoalWeight, textViewCurrentWeight, textViewCurrentBMI, textViewBodyFat;
	
	Button buttonMail;
	private Button buttonShare;
	private Context context;
	int downSyncFlag=0;
	/**
	 * Static so that updateBadge can reach it. It stays null until initControls runs, and each new
	 * instance of this screen replaces it with a badge on its own mail button.
	 */
	static BadgeView badge5;
	SharedPreferences pref;
	SharedPreferences prefUnit;
	PendingIntent pendingIntent;
    AlarmManager alarmManager;
	/**
	 * These measurements are fields that loadTodayData never resets, so a query that returns no
	 * rows leaves the value from an earlier run (or 0.00 at first).
	 */
	double intGoalWeight=0.00;
	double currentHeight=0.00;
	double currentWeight=0.00;
	double num_totalCaloriesBurned=0.00;
	/**
	 * Gives one decimal place and at least one integer digit, e.g. 72.36 becomes "72.4" and 0.5
	 * stays "0.5".
	 */
	NumberFormat formatter = new DecimalFormat("#0.0");
	/**
	 * Key names read from the preferences file returned by getGCMPreferences.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";	
	
	@Override
	public boolean isNetworkAvailable() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// Any non-null active network info counts as available; its connection state is not
		// checked.
		return activeNetworkInfo != null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.activity_main, containerLayout);
		imageViewToday.setImageResource(R.drawable.tab_today_act);
		// Kept so that the listener and helper methods can cast it back to Activity to reach the
		// application object.
		context = this;

		prefUnit = getSharedPreferences("unit", Context.MODE_PRIVATE);
		// Constructed only for its side effects; the instance is not kept.
		new UpdateMessageCounter(context); 
		pref = getSharedPreferences("pref", Context.MODE_PRIVATE);

		// The copy into "RegId" runs only while that key is empty. Because getRegistrationId may
		// itself return "", the copy can repeat on every create until a real id exists.
		if (pref.getString("RegId","").length()<=0)
		{
			try {
				SharedPreferences.Editor editor=pref.edit();
				editor.putString("RegId", getRegistrationId(context));
				editor.commit();
				Log.i("Already Device ID", "Done to gettting");
				Log.i("RegId", ""+getRegistrationId(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		initControls();
	}
	/**
	 * Registration data lives in a private preferences file named after SplashActivity's simple
	 * class name, separate from the "pref" file used elsewhere here.
	 */
	public static SharedPreferences getGCMPreferences(Context context) 
	{
		return context.getSharedPreferences(SplashActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns "" when no id is stored, or when the stored appVersion differs from the installed
	 * versionCode. For example, stored 3 and installed 4 yields "", so an id saved under another
	 * build counts as absent. A missing version is read as Integer.MIN_VALUE.
	 */
	public static String getRegistrationId(Context context) 
	{
		String registrationId;

		final SharedPreferences prefs = getGCMPreferences(context);
		registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) 
		{
			return "";
		}

		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) 
		{
			return "";
		}
		return registrationId;
	}
	/**
	 * Looks up this app's own package; the checked NameNotFoundException is rethrown unchecked,
	 * and onCreate's try block catches it.
	 */
	private static int getAppVersion(Context context) 
	{
		try 
		{
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private void initControls() {
		textViewRecomdedCal = (TextView) findViewById(R.id.textViewRecomdedCal);
		textViewRemainingCal = (TextView) findViewById(R.id.textViewRemainingCal);
		textViewGoal = (TextView) findViewById(R.id.textViewGoal);
		textViewFood = (TextView) findViewById(R.id.textViewFood);
		textViewExercise = (TextView) findViewById(R.id.textViewExercise);
		textViewNet = (TextView) findViewById(R.id.textViewNet);
		textViewFat = (TextView) findViewById(R.id.textViewFat);
		textViewProtein = (TextView) findViewById(R.id.textViewProtein);
		textViewCarbs = (TextView) findViewById(R.id.textViewCarbs);
		textViewFat1 = (TextView) findViewById(R.id.textViewFat1);
		textViewProtein1 = (TextView) findViewById(R.id.textViewProtein1);
		textViewCarbs1 = (TextView) findViewById(R.id.textViewCarbs1);

		textViewGoalWeight = (TextView) findViewById(R.id.textViewGoalWeight);
		textViewCurrentWeight = (TextView) findViewById(R.id.textViewCurrentWeight);
		textViewCurrentBMI = (TextView) findViewById(R.id.textViewCurrentBMI);
		textViewBodyFat = (TextView) findViewById(R.id.textViewBodyFat);

		// BMI and body-fat rows are shown only when the "Weight" unit is "lbs" in any case, which
		// is also the default when the key is unset; any other unit hides them.
		String strGeneralUnits = prefUnit.getString("Weight", "lbs");
		if ("lbs".equalsIgnoreCase(strGeneralUnits))
		{
			textViewCurrentBMI.setVisibility(View.VISIBLE);
			textViewBodyFat.setVisibility(View.VISIBLE);
		}
		else
		{
			textViewCurrentBMI.setVisibility(View.GONE);
			textViewBodyFat.setVisibility(View.GONE);
		}
		
		// Shows the text left by the previous loadTodayData run, so the screen is filled before
		// the new sync or database values arrive.
		textViewRecomdedCal.setText(""+MainScreenEntity.strRecomdedCal);
		textViewRemainingCal.setText(""+MainScreenEntity.strRemainingCal);
		textViewGoal.setText(""+MainScreenEntity.strGoal);
		textViewFood.setText(""+MainScreenEntity.strFood);
		textViewExercise.setText(""+MainScreenEntity.strExercise);
		textViewNet.setText(""+MainScreenEntity.strNet);
		textViewFat.setText(""+MainScreenEntity.strFat);
		textViewProtein.setText(""+MainScreenEntity.strProtein);
		textViewCarbs.setText(""+MainScreenEntity.strCarbs);
		// These three strings are parsed as HTML, unlike the other cached values.
		textViewFat1.setText(Html.fromHtml(""+MainScreenEntity.strFat1));
		textViewProtein1.setText(Html.fromHtml(""+MainScreenEntity.strProtein1));
		textViewCarbs1.setText(Html.fromHtml(""+MainScreenEntity.strCarbs1));

		textViewGoalWeight.setText(""+MainScreenEntity.strGoalWeight);
		textViewCurrentWeight.setText(""+MainScreenEntity.strCurrentWeight);
		textViewCurrentBMI.setText(""+MainScreenEntity.strCurrentBMI);
		textViewBodyFat.setText(""+MainScreenEntity.strBodyFat);

		buttonMail = (Button) findViewById(R.id.buttonMail);
		buttonShare = (Button) findViewById(R.id.buttonShare);

		buttonMail.setOnClickListener(clickListener);
		buttonShare.setOnClickListener(clickListener);
		
		// A new badge is attached to this instance's mail button and replaces the static
		// reference.
		badge5 = new BadgeView(context, buttonMail);

		// Online, the SyncUser request carries UserID and Token (empty strings when missing).
		// Offline, the totals are recomputed from local data immediately and a network message is
		// shown.
		if (isNetworkAvailable()) {

			SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
			List<PropertyInfo> request = new ArrayList<PropertyInfo>();

			PropertyInfo pUserId = new PropertyInfo();
			pUserId.setName("UserID");
			pUserId.setValue(pref.getString("UserID", ""));
			pUserId.setType(String.class);
			request.add(pUserId);

			PropertyInfo pAuthKey = new PropertyInfo();
			pAuthKey.setName("AuthKey");
			pAuthKey.setValue( pref.getString("Token", ""));
			pAuthKey.setType(String.class);
			request.add(pAuthKey);
			new SOAPcallrequest(context, "sync...", "SyncUser", request,
					"SyncUser");
		} else {
			loadTodayData();
			Toast.makeText(context, getResources().getString(R.string.network_msg),
					Toast.LENGTH_LONG).show();
		}
		
		// Runs on both branches, whether or not a network was found.
		sendDeviceTocken();
	}
	/**
	 * If reading the count throws, counter stays "". That is not "0", so the badge is shown with
	 * empty text.
	 */
	private void updateBadgeMain() 
	{
		String counter = "";
		try {
			counter = ((MyApplication)((Activity)context).getApplication()).
					getDBHelperObject().getMessageCounter();
		} catch (Exception e) {
			e.printStackTrace();
		}
		badge5.setText(counter);
		badge5.toggle(true);
		// Only the exact string "0" hides the badge; every other value, including "", shows it.
		if(counter.equals("0")){
			badge5.setVisibility(BadgeView.GONE);
		}else{
			badge5.setVisibility(BadgeView.VISIBLE);
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		updateBadgeMain();

		// The down sync runs once per flag: the flag is cleared before appStartOrResume. It is
		// skipped, and the flag left set, when the launching intent carries LoadDownSync equal to
		// 1.
		if (pref.getBoolean("ForDownSync", false) && getIntent().getIntExtra("LoadDownSync", 0)!=1) {
			pref.edit().putBoolean("ForDownSync", false).commit();
			Log.e("log_tag", "Call DownSync on FirstCall");
			appStartOrResume();
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(tm != null)
			tm.cancel();

	}

	/**
	 * Static so that callers without a reference to this activity can update the badge. It does
	 * nothing before any badge exists, and any exception, such as from a null counter, is only
	 * logged.
	 */
	public static void updateBadge(String counter){
		Log.e("log_tag", "counter:  "+counter);
		try {
			if(badge5 != null){
				badge5.setText(counter);
				badge5.toggle(true);
				if(counter.equals("0")){
					badge5.setVisibility(BadgeView.GONE);
				}else{
					badge5.setVisibility(BadgeView.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends UserID, AuthKey and the stored RegId as DeviceToken through SOAPcallrequestUpsync with
	 * an empty progress text.
	 */
	private void sendDeviceTocken()
	{
		List<PropertyInfo> request = new ArrayList<PropertyInfo>();
		PropertyInfo pUserId = new PropertyInfo();
		pUserId.setName("UserID");
		pUserId.setValue(pref.getString("UserID", ""));
		pUserId.setType(String.class);
		request.add(pUserId);
		PropertyInfo pAuthKey = new PropertyInfo();
		pAuthKey.setName("AuthKey");
		pAuthKey.setValue( pref.getString("Token", ""));
		pAuthKey.setType(String.class);
		request.add(pAuthKey);
		
		// The local pref shadows the field but opens the same "pref" file, so it reads the same
		// values.
		SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		PropertyInfo pa= new PropertyInfo();
		pa.setName("DeviceToken");
		pa.setValue( pref.getString("RegId", ""));
		pa.setType(String.class);
		request.add(pa);
		new SOAPcallrequestUpsync(context, "","SendDeviceToken",request,
				"SendDeviceToken");
	}
	public void getSendDeviceTokenResponce(String response) {
		Log.e("api", "Responce of device tocken" + response);
	}
	/**
	 * Expects a JSON array whose first object has every listed key; a missing key throws
	 * JSONException and skips the insert. Insert failures are caught separately. Either way,
	 * loadTodayData still runs, so the screen is always refreshed.
	 */
	public void SyncUserResponce(String response) {
		Log.e("log_tag", "Response  : " + response);
		try {
			JSONObject json = (new JSONArray(response)).getJSONObject(0);
			SyncUserBean bean = new SyncUserBean();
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
				((MyApplication)((Activity)context).getApplication()).
				getDBHelperObject().insertSyncUser(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadTodayData();

	}

	/**
	 * Each section reads one cursor inside its own try block, so a failing query leaves that value
	 * at its default or previous value while the later sections still run.
	 */
	private void loadTodayData() {

		Databasehelper dbHelper = ((MyApplication) ((Activity) context)
				.getApplication()).getDBHelperObject();
		Cursor c;

		double calories = 0.00;
		double totalFat = 0.00;
		double totalCarbs = 0.00;
		double totalProtien = 0.00;
		try {
			c = dbHelper.getTodaysData();
			if (c.getCount() != 0) {
				if (c.moveToFirst()) {
					do {
						double gram_weight = c
								.getDouble(c
										.getColumnIndex("GramWeight"));
						double servingsize = c
								.getDouble(c
										.getColumnIndex("ServingSize"));
						// A zero serving size becomes 1.0 so that the per-serving divisions below
						// cannot divide by zero.
						if (servingsize == 0)
							servingsize = 1.0;
						double calo = c
								.getDouble(c
										.getColumnIndex("Calories"));
						double num_of_serv = c
								.getDouble(c
										.getColumnIndex("NumberOfServings"));
						// Nutrient values are treated as per 100 g. For example, Calories 250,
						// GramWeight 40, NumberOfServings 2 and ServingSize 1 give 2 * (250 * 0.4)
						// / 1 = 200.
						calories = calories
								+ (num_of_serv * (calo * (gram_weight / 100)) / servingsize);

						double _fat_per_gram = c
								.getDouble(c
										.getColumnIndex("Fat"));
						// Fat is stored as kcal (grams × 9), and carbs and protein below as grams
						// × 4. For example, Fat 10, GramWeight 50 and one serving give 10 * 9 *
						// 0.5 = 45 kcal.
						totalFat = totalFat
								+ (num_of_serv
										* (_fat_per_gram * 9 * (gram_weight / 100)) / servingsize);

						double _carbs_per_gram = c
								.getDouble(c
										.getColumnIndex("Carbohydrates"));
						totalCarbs = totalCarbs
								+ (num_of_serv
										* (_carbs_per_gram * 4 * (gram_weight / 100)) / servingsize);

						double _protien_per_gram = c
								.getDouble(c
										.getColumnIndex("Protein"));
						totalProtien = totalProtien
								+ (num_of_serv
										* (_protien_per_gram * 4 * (gram_weight / 100)) / servingsize);

					} while (c.moveToNext());
				}
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// When several rows are returned, the last row's goal weight and height win.
			c = dbHelper.getWeightHeightData();
			if (c.getCount() != 0) {
				if (c.moveToFirst()) {
					do {
						intGoalWeight = c
								.getDouble(c
										.getColumnIndex("weight_goal"));
						currentHeight = c
								.getDouble(c.getColumnIndex("Height"));
					} while (c.moveToNext());
				}
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();

		}
		String strGeneralUnits = prefUnit.getString("Weight", "lbs");
		if ("lbs".equalsIgnoreCase(strGeneralUnits)) {
			// The lbs branch joins the raw double, so 150 shows as "150.0 lbs", while the other
			// branch passes through formatter.
			String strGoalWeight = intGoalWeight+" lbs";
			textViewGoalWeight.setText(strGoalWeight);
		}
		else
		{
			double goalInKGs = intGoalWeight* 1.0;
			String strgoalweightKG = formatter.format(goalInKGs);
			String strGoalWeight = strgoalweightKG   +" kgs";
			textViewGoalWeight.setText(strGoalWeight);
		}

		// Today's date as yyyy-MM-dd keys the weight query; the last matching row wins, and with
		// no row currentWeight keeps its earlier value.
		Calendar calDate = Calendar.getInstance();
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = date.format(calDate.getTime());

		try {
			c = dbHelper.getWeightData(currentDate);
			if (c.getCount() != 0) {
				if (c.moveToFirst()) {
					do {
						currentWeight = c
								.getDouble(c
										.getColumnIndex("weight"));
					} while (c.moveToNext());
				}
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		strGeneralUnits = prefUnit.getString("Weight", "lbs");
		if ("lbs".equalsIgnoreCase(strGeneralUnits)) {
			textViewCurrentWeight.setText(currentWeight+" lbs");
		}
		else
		{
			double currentWeightInKGs = currentWeight* 1.0;
			String strCurrentWeightkg = formatter.format(currentWeightInKGs);
			String strCurrentWeight = strCurrentWeightkg   +" kgs";
			textViewCurrentWeight.setText(strCurrentWeight);
		}

		// If the goal query fails, bmr stays 0.0, so both the recommended and goal views show 0.
		double bmr = 0.0;
		try {
			c = dbHelper.getGoalData();
			bmr = c.getDouble(c.getColumnIndex("BMR"));
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "Goal on main screen  "+e);
		}
		textViewRecomdedCal.setText(""+Math.round(bmr));

		double _bodyFat = 0.0;
		try {

			c = dbHelper.getBodyFatData();
			if (c.getCount() != 0) {
				if (c.moveToFirst()) {
					do {
						_bodyFat = c
								.getDouble(c
										.getColumnIndex("bodyfat"));
					} while (c.moveToNext());
				}
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// For example, 23.46 shows as "% Body Fat: 23.5% ".
		textViewBodyFat.setText("% Body Fat: "+formatter.format(_bodyFat)+"% ");

		double totalCaloriesBurned = 0.00;
		try {

			int exercise_id = 0;
			double num_minutes = 0.00;
			double cal_per_hour = 0.00;
			int Exercise_Time_Minutes = 0;

			c =	 dbHelper.getExeciseData();
			if (c.getCount() != 0) {
				if (c.moveToFirst()) {
					do {
						exercise_id = c.getInt(c.getColumnIndex("ExerciseID"));

						// Exercises 259, 269, 268 and 276 are skipped; 267, 275, 257 and 271
						// add their minutes only when Fitbit data is not ignored.
						if (exercise_id != 259 && exercise_id != 269) {
							if (exercise_id != 268 && exercise_id != 276) {
								if (exercise_id != 267 && exercise_id != 275) {

									if (exercise_id != 257 && exercise_id != 271) {
										Exercise_Time_Minutes = c.getInt(c.getColumnIndex("Exercise_Time_Minutes"));
										cal_per_hour = c.getDouble(c.getColumnIndex("CaloriesPerHour"));

										num_minutes = Exercise_Time_Minutes;
										// The burn scales with body weight. For example,
										// CaloriesPerHour 3.0, weight 150 and 30 minutes give (3.0
										// * 150 / 60) * 30 = 225.
										double totalCalBurnedForExercise = (cal_per_hour * currentWeight / 60) * num_minutes;
										totalCaloriesBurned = totalCaloriesBurned
												+ totalCalBurnedForExercise;
									} else if(!prefUnit.getBoolean("ignoreFitbit", true)){

										Exercise_Time_Minutes = c.getInt(c.getColumnIndex("Exercise_Time_Minutes"));
										num_minutes = Exercise_Time_Minutes;
										// For these IDs the minutes value is added directly as
										// calories, with no weight factor. Because ignoreFitbit
										// defaults to true, this happens only when that preference
										// is explicitly false; the same holds for the branch
										// below.
										totalCaloriesBurned = totalCaloriesBurned + num_minutes;
									}
								} else if(!prefUnit.getBoolean("ignoreFitbit", true)){

									Exercise_Time_Minutes = c.getInt(c.getColumnIndex("Exercise_Time_Minutes"));
									num_minutes = Exercise_Time_Minutes;
									totalCaloriesBurned = totalCaloriesBurned + num_minutes;
								}
							}
						}
					}
					while (c.moveToNext());
				}
			}

			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		}


		// Update main text fields
		double totalCal = calories - totalCaloriesBurned;
		// For example, bmr 2000, food 1800 and exercise 225 give 2000 + 225 - 1800 = 425
		// remaining, and net 1800 - 225 = 1575.
		double calRemaining = bmr + totalCaloriesBurned - calories;
		textViewRemainingCal.setText(""+Math.round(calRemaining));
		textViewGoal.setText(""+Math.round(bmr));
		textViewFood.setText("+"+Math.round(calories));
		textViewExercise.setText("-"+Math.round(totalCaloriesBurned));
		textViewNet.setText(""+Math.round(totalCal));

		// The factor 703 is the imperial BMI formula (pounds over inches squared). For example,
		// 150 and 65 give 703 * 150 / 4225 ≈ 24.96, shown as "25.0".
		double bmi =  ((703 * currentWeight) / Math.pow(currentHeight,2));
		textViewCurrentBMI.setText("Current BMI:"+formatter.format(bmi));
		// Each macro's share of the summed macro kcal. For example, fat 45, protein 80 and carbs
		// 200 give a total of 325 and fat 13.85%. With no food, 0/0 yields NaN, which is replaced
		// by 0.00 below.
		double grandTotalOfMacros = totalFat + totalProtien + totalCarbs;
		double percentageFat = (totalFat/grandTotalOfMacros)*100;
		double percentageProtien = (totalProtien / grandTotalOfMacros) *100;
		double percentageCarbs = (totalCarbs / grandTotalOfMacros)*100;

		percentageFat = (Double.isNaN(percentageFat))?0.00:percentageFat;
		percentageProtien = (Double.isNaN(percentageProtien))?0.00:percentageProtien;
		percentageCarbs = (Double.isNaN(percentageCarbs))?0.00:percentageCarbs;

		textViewFat1.setText(Html.fromHtml("Fat: <B>"+String.format("%.2f",Math.abs(percentageFat))+"%</B>"));
		textViewProtein1.setText(Html.fromHtml("Protein: <B>"+String.format("%.2f",Math.abs(percentageProtien))+"%</B>"));
		textViewCarbs1.setText(Html.fromHtml("Carbs: <B>"+String.format("%.2f",Math.abs(percentageCarbs))+"%</B>"));

		// Dividing by 9 and 4 undoes the kcal factors to give grams, e.g. 45 kcal of fat shows as
		// "5.0g".
		textViewFat.setText(formatter.format(totalFat/9)+"g");
		textViewProtein.setText(formatter.format(totalProtien/4)+"g");
		textViewCarbs.setText(formatter.format(totalCarbs/4)+"g");

		// Caches the displayed text so that the next initControls can show it before recomputing.
		MainScreenEntity.strGoalWeight = textViewGoalWeight.getText().toString();
		MainScreenEntity.strRecomdedCal = textViewRecomdedCal.getText().toString();
		MainScreenEntity.strRemainingCal = textViewRemainingCal.getText().toString();
		MainScreenEntity.strGoal = textViewGoal.getText().toString();
		MainScreenEntity.strFood = textViewFood.getText().toString();
		MainScreenEntity.strExercise = textViewExercise.getText().toString();
		MainScreenEntity.strNet = textViewNet.getText().toString();
		MainScreenEntity.strFat = textViewFat.getText().toString();
		MainScreenEntity.strProtein = textViewProtein.getText().toString();
		MainScreenEntity.strCarbs = textViewCarbs.getText().toString();
		MainScreenEntity.strGoalWeight = textViewGoalWeight.getText().toString();
		MainScreenEntity.strCurrentWeight = textViewCurrentWeight.getText().toString();
		MainScreenEntity.strCurrentBMI = textViewCurrentBMI.getText().toString();
		MainScreenEntity.strBodyFat = textViewBodyFat.getText().toString();
	}
	/**
	 * One listener serves both buttons and tells them apart by view identity.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v == buttonMail) 
			{
				startActivity(new Intent(MainActivity.this,MailActivity.class));
				overridePendingTransition(0, 0);
				IS_NEW_ACTIVITY = true;
			}
			else if (v == buttonShare) 
			{
				try 
				{
					// The share button opens a mail chooser addressed to the stored "Email1", with
					// a fixed subject and signature text.
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("plain/text");
					SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
					String mail = pref.getString("Email1", "");
					intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mail});
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" App Help and Support");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n\n\n\n Sent from my Android.");
					startActivity(Intent.createChooser(intent, "Send mail..."));
					IS_NEW_ACTIVITY = true;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}

			}
		}
	};	
	/**
	 * The parent's appClose runs after the default back handling.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		appClose();
	}
}
