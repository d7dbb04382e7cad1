/*
 * Shows the day's summary screen: calories remaining, eaten and burned, macro split, weight
 * progress, BMI and body fat, plus a badge of pending messages on the mail button. onCreate copies
 * the stored registration id into the "pref" file, then initControls binds the views and fills
 * them with strings cached in MainScreenEntity. With a network it sends a SyncUser SOAP request,
 * and SyncUserResponce stores the returned user and then calls loadTodayData. Offline,
 * loadTodayData runs at once. loadTodayData reads the local database, computes every figure, and
 * writes the texts back to MainScreenEntity for the next prefill.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.seldabex.go.apicall.SOAPcallrequest;
import com.seldabex.go.apicall.SOAPcallrequestUpsync;
import com.seldabex.go.bean.SyncUserBean;
import com.seldabex.go.util.Databasehelper;
import com.seldabex.go.util.MainScreenEntity;
import com.seldabex.go.widget.ProgressBarAnimation;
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

public class MainActivityNew extends ContainerActivity {
	private Context context;
	Button buttonMail;
	private Button buttonShare;
	
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_REG_ID = "registration_id";
	
	SharedPreferences pref, prefUnit;
	int downSyncFlag = 0;
	
	static BadgeView badge5;
	
	private CircleProgressView dp_remain, fatprogress1, proteinprogress1, carbsprogress1; 
	private ProgressBar pb_view;
	private TextView textViewGoal, textViewRemainingCal, textViewFood, textViewExercise, textViewNet, textViewFat, textViewProtein, textViewCarbs, textViewGoalWeight, textViewFat1, textViewProtein1, textViewCarbs1, textViewCurrentWeight, textViewCurrentBMI, textViewBodyFat, txtWeightNow, txtLostWeight;
	
	@Override
	public boolean isNetworkAvailable() {
		// Returns true exactly when getActiveNetworkInfo gives a non-null value; the network's
		// connected state is not checked.
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isAvailable = false;
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null) { 
			isAvailable = true;
		}
		return isAvailable;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is inflated into containerLayout, which the parent activity supplies, so
		// super.onCreate must run first.
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.activity_main_new, containerLayout);
		imageViewToday.setImageResource(R.drawable.tab_today_act);
		
		context = this;
		prefUnit = getSharedPreferences("unit", Context.MODE_PRIVATE);
		
		// Constructed only for its side effects; the instance is not kept.
		new UpdateMessageCounter(context);
		
		pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		// Runs only while the stored RegId is empty. getRegistrationId can itself return "", so an
		// empty value may be stored and this block then runs again on the next launch.
		if(pref.getString("RegId", "").length() <= 0) {
			try
			{
				SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("RegId", getRegistrationId(context));
				editor.commit();
				
				Log.i("Already Device ID", "Done to gettting");
				Log.i("RegId", ""+getRegistrationId(context));
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		initControls();
	}

	/**
	 * Reads the preferences file named after SplashActivity's simple class name, not the "pref"
	 * file the rest of this class uses.
	 */
	public static SharedPreferences getGCMPreferences(Context context) {
		return context.getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * Gives "" when no id is stored or when the app version saved with it differs from the
	 * installed versionCode. The Integer.MIN_VALUE default makes a missing saved version count as
	 * a mismatch.
	 */
	public static String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			return "";
		}

		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}

	/**
	 * A NameNotFoundException is rethrown unchecked, so callers such as getRegistrationId
	 * propagate it.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private void initControls() {
		dp_remain = (CircleProgressView) findViewById(R.id.dp_remain);
		fatprogress1 = (CircleProgressView) findViewById(R.id.fatprogress1);
		proteinprogress1 = (CircleProgressView) findViewById(R.id.proteinprogress1);
		carbsprogress1 = (CircleProgressView) findViewById(R.id.carbsprogress1);
		pb_view = (ProgressBar) findViewById(R.id.pb_view);
		
		txtWeightNow = (TextView) findViewById(R.id.txtWeightNow);
		txtLostWeight = (TextView) findViewById(R.id.txtLostWeight);
		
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
		
		// BMI and body-fat lines are shown only when the "Weight" unit is lbs (the default when
		// unset) and hidden for any other unit.
		if (prefUnit.getString("Weight", "lbs").equalsIgnoreCase("lbs")) {
			textViewCurrentBMI.setVisibility(View.VISIBLE);
			textViewBodyFat.setVisibility(View.VISIBLE);
		} else {
			textViewCurrentBMI.setVisibility(View.GONE);
			textViewBodyFat.setVisibility(View.GONE);
		}
		
		// Prefills from texts cached by the last loadTodayData so the screen is not blank while
		// sync or the database read runs.
		textViewRemainingCal.setText(MainScreenEntity.strRemainingCal+"");
		textViewGoal.setText(MainScreenEntity.strGoal+"");
		textViewFood.setText(MainScreenEntity.strFood+"");
		// The cached exercise text must parse as an int, because a value such as "-120" is parsed
		// and halved by integer division to show -60. A non-integer string throws here.
		textViewExercise.setText(Integer.parseInt(MainScreenEntity.strExercise)/2+"");
		textViewNet.setText(MainScreenEntity.strNet+"");
		textViewFat.setText(MainScreenEntity.strFat+"");
		textViewProtein.setText(MainScreenEntity.strProtein+"");
		textViewCarbs.setText(MainScreenEntity.strCarbs+"");
		textViewFat1.setText(android.text.Html.fromHtml(MainScreenEntity.strFat1+""));
		textViewProtein1.setText(android.text.Html.fromHtml(MainScreenEntity.strProtein1+""));
		textViewCarbs1.setText(android.text.Html.fromHtml(MainScreenEntity.strCarbs1+""));
		textViewGoalWeight.setText(MainScreenEntity.strGoalWeight+"");
		textViewCurrentWeight.setText(MainScreenEntity.strCurrentWeight+"");
		textViewCurrentBMI.setText(MainScreenEntity.strCurrentBMI+"");
		textViewBodyFat.setText(MainScreenEntity.strBodyFat+"");
		
		
		// Both buttons share one listener, which tells them apart by reference.
		buttonMail = (Button) findViewById(R.id.buttonMail);
		buttonShare = (Button) findViewById(R.id.buttonShare);
		buttonMail.setOnClickListener(clickListener);
		buttonShare.setOnClickListener(clickListener);
		
		//Add Badge //Message Pending counter
		badge5 = new BadgeView(context, buttonMail);

		boolean isConnected = isNetworkAvailable();
		if(isConnected) {
			SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);

			// The SyncUser request carries UserID and the Token stored as AuthKey. Both fall back
			// to "" when absent.
			List<PropertyInfo> val_launch = new ArrayList<PropertyInfo>();
			PropertyInfo field_launch = new PropertyInfo();
			field_launch.setName("UserID");
			field_launch.setValue(pref.getString("UserID", ""));
			field_launch.setType(String.class);
			val_launch.add(field_launch);
			PropertyInfo field_launch1 = new PropertyInfo();
			field_launch1.setName("AuthKey");
			field_launch1.setValue(pref.getString("Token", ""));
			field_launch1.setType(String.class);
			val_launch.add(field_launch1);

			new SOAPcallrequest(context, "sync...", "SyncUser", val_launch, "SyncUser");
		} else {
			// Without a network the server sync is skipped and the screen is built from local data
			// only.
			loadTodayData();
			Toast.makeText(context, getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
		}
		// The token is sent on every initControls, whether or not a network was found above.
		sendDeviceTocken();
	}
	
	/**
	 * Reads the pending-message count from the database helper. If that throws, count stays "",
	 * which is not "0", so the badge is shown with empty text.
	 */
	private void updateBadgeMain() {
		String count = "";
		try {
			count = ((MyApplication)((Activity)context).getApplication()).getDBHelperObject().getMessageCounter();
		} catch(Exception e) {
			e.printStackTrace();
		}
		badge5.setText(count);
		badge5.toggle(true);
		if(count.equals("0")) {
			badge5.setVisibility(View.GONE);
		} else {
			badge5.setVisibility(View.VISIBLE);
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The mail button opens MailActivity without a transition and keeps this screen. The
			// share button opens SettingActivity with CLEAR_TOP and finishes this one.
			if(v == buttonMail) {
				startActivity(new Intent(MainActivityNew.this, MailActivity.class));
				overridePendingTransition(0,0);
				IS_NEW_ACTIVITY = true;
			} else if(v == buttonShare) {
				Intent intent = new Intent(context, SettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				IS_NEW_ACTIVITY = true;
				finish();
			}
		}
	};
	
	@Override
	protected void onResume() {
		// The badge is refreshed on every resume so counts changed on other screens appear on
		// return.
		super.onResume();
		updateBadgeMain();
		// Down-sync runs only when ForDownSync is set and the launching intent's LoadDownSync
		// extra is not 1. The flag is cleared before appStartOrResume, so it fires once per time
		// the flag is set.
		if(pref.getBoolean("ForDownSync", false) && getIntent().getIntExtra("LoadDownSync", 0)!=1) {
			pref.edit().putBoolean("ForDownSync", false).commit();
			Log.e("log_tag", "Call DownSync on FirstCall");
			appStartOrResume();
		}
	}
	
	AlarmManager alarmManager;
	PendingIntent pendingIntent;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer only if one was assigned.
		if(tm!=null) tm.cancel();
	}
	
	Timer tm;
	
	/**
	 * Static entry point for changing the badge from elsewhere. It does nothing before badge5
	 * exists and hides the badge only for the exact text "0".
	 */
	public static void updateBadge(String count) {
		Log.e("log_tag", "counter:  "+count);
		try {
			if(null!=badge5) {
				badge5.setText(count);
				badge5.toggle(true);
				if(count.equals("0")) {
					badge5.setVisibility(View.GONE);
				} else {
					badge5.setVisibility(View.VISIBLE);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//send device token
	private void sendDeviceTocken() {
		// Builds three string properties (UserID, AuthKey and DeviceToken), each falling back to
		// "" when unset.
		List<PropertyInfo> val_sync = new ArrayList<PropertyInfo>();
		PropertyInfo field_sync = new PropertyInfo();
		field_sync.setName("UserID");
		field_sync.setValue(pref.getString("UserID", ""));
		field_sync.setType(String.class);
		val_sync.add(field_sync);
		PropertyInfo field_sync1 = new PropertyInfo();
		field_sync1.setName("AuthKey");
		field_sync1.setValue(pref.getString("Token", ""));
		field_sync1.setType(String.class);
		val_sync.add(field_sync1);
		
		// Shadows the field with a fresh handle to the same "pref" file. The DeviceToken is the
		// RegId that onCreate copied there.
		SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		
		PropertyInfo field_sync11 = new PropertyInfo();
		field_sync11.setName("DeviceToken");
		field_sync11.setValue(pref.getString("RegId", ""));
		field_sync11.setType(String.class);
		val_sync.add(field_sync11);
		
		new SOAPcallrequestUpsync(context, "", "SendDeviceToken", val_sync, "SendDeviceToken");
	}
	
	/**
	 * Only logs the SendDeviceToken result; nothing is stored.
	 */
	public void getSendDeviceTokenResponce(String result) {
		Log.e("api", "Responce of device tocken" + result);
	}
	
	/**
	 * Expects a JSON array and uses only its first object. A missing key or bad JSON throws
	 * JSONException, which skips the bean and the insert, yet loadTodayData still runs.
	 */
	public void SyncUserResponce(String resultValue) {
		Log.e("log_tag", "Response  : "+resultValue);
		SyncUserBean syncUserBean = null;
		try {
			JSONArray jsonarray = new JSONArray(resultValue);
			JSONObject jsonobject = jsonarray.getJSONObject(0);
			syncUserBean = new SyncUserBean();
			syncUserBean.setWeight(jsonobject.getString("Weight"));
			syncUserBean.setWeightGoal(jsonobject.getString("WeightGoal"));
			syncUserBean.setHeight(jsonobject.getString("Height"));
			syncUserBean.setGoals(jsonobject.getString("Goals"));
			syncUserBean.setBirthDate(jsonobject.getString("BirthDate"));
			syncUserBean.setProfession(jsonobject.getString("Profession"));
			syncUserBean.setBodyType(jsonobject.getString("BodyType"));
			syncUserBean.setGoalStartDate(jsonobject.getString("GoalStartDate"));
			syncUserBean.setProteinRequirements(jsonobject.getString("ProteinRequirements"));
			syncUserBean.setGender(jsonobject.getString("Gender"));
			syncUserBean.setLactation(jsonobject.getString("Lactation"));
			syncUserBean.setGoalRate(jsonobject.getString("GoalRate"));
			syncUserBean.setBMR(jsonobject.getString("BMR"));
			syncUserBean.setGeneralUnits(jsonobject.getString("GeneralUnits"));
			syncUserBean.setEnergyUnit(jsonobject.getString("EnergyUnit"));
			
			// A database failure is caught here separately, so it neither stops the parse nor
			// stops the screen refresh.
			try
			{
				((MyApplication) ((Activity)context).getApplication()).getDBHelperObject().insertSyncUser(syncUserBean);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		} catch (JSONException e) { 
			e.printStackTrace();
		}
		
		loadTodayData();
	}
	
	private void loadTodayData() {
		// Combines today's food, weight, goal, body-fat and exercise rows into every figure on the
		// screen, then caches the texts in MainScreenEntity. Each block catches its own
		// exceptions, so a failing query leaves its values at 0 or at what an earlier call left.
		Databasehelper dbHelperObject = ((MyApplication)((Activity)context).getApplication()).getDBHelperObject();
		double foodcal = 0, exercisecal = 0, fatcal=0, carbscal=0, protelcal=0;

		//today foods
		Cursor recData = null;
		try {
			recData = dbHelperObject.getTodaysData();
			if(recData.getCount()!=0) {
				if (recData.moveToFirst()) {  
					while(true) { 
						// Each food row adds servings × value × GramWeight/100 ÷ ServingSize, with
						// a ServingSize of 0 treated as 1. Example: 2 servings, 200 Calories,
						// GramWeight 50, ServingSize 1 gives 2 × 200 × 0.5 = 200. Fat grams are
						// multiplied by 9, and carbohydrates and protein by 4, to turn them into
						// calories.
						foodcal += recData.getDouble(recData.getColumnIndex("NumberOfServings")) * (recData.getDouble(recData.getColumnIndex("Calories"))*(recData.getDouble(recData.getColumnIndex("GramWeight"))/100)/(recData.getDouble(recData.getColumnIndex("ServingSize")) == 0 ? 1 : recData.getDouble(recData.getColumnIndex("ServingSize"))));
						fatcal += recData.getDouble(recData.getColumnIndex("NumberOfServings")) * ((recData.getDouble(recData.getColumnIndex("Fat"))*9)*(recData.getDouble(recData.getColumnIndex("GramWeight"))/100)/(recData.getDouble(recData.getColumnIndex("ServingSize")) == 0 ? 1 : recData.getDouble(recData.getColumnIndex("ServingSize"))));
						carbscal += recData.getDouble(recData.getColumnIndex("NumberOfServings")) * ((recData.getDouble(recData.getColumnIndex("Carbohydrates"))*4)*(recData.getDouble(recData.getColumnIndex("GramWeight"))/100)/(recData.getDouble(recData.getColumnIndex("ServingSize")) == 0 ? 1 : recData.getDouble(recData.getColumnIndex("ServingSize"))));
						protelcal += recData.getDouble(recData.getColumnIndex("NumberOfServings")) * ((recData.getDouble(recData.getColumnIndex("Protein"))*4)*(recData.getDouble(recData.getColumnIndex("GramWeight"))/100)/(recData.getDouble(recData.getColumnIndex("ServingSize")) == 0 ? 1 : recData.getDouble(recData.getColumnIndex("ServingSize"))));
						if (!recData.moveToNext())
							break;
					}
				}
			}
			recData.close();
		} catch(Exception e) {
			e.printStackTrace();
		}

		
		try { 
			Cursor recWeight = dbHelperObject.getWeightHeightData();
			if(recWeight.getCount()!=0) {
				if (recWeight.moveToFirst()) { 
					while(true) { 
						// Every row overwrites the values, so the last row's goal weight and
						// height are the ones used.
						intGoalWeight = recWeight.getDouble(recWeight.getColumnIndex("weight_goal"));
						currentHeight = recWeight.getDouble(recWeight.getColumnIndex("Height"));
						if (!recWeight.moveToNext())
							break;
					}
				}
			}
			recWeight.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date in yyyy-MM-dd format selects the weight rows; the last row read becomes
		// currentWeight.
		String currentDate = simpleDateFormat.format(calendar.getTime()); 
		
		try
		{
			startingWeight = dbHelperObject.getStartWeight();
			
			//for current weight
			Cursor recWeight = dbHelperObject.getWeightData(currentDate);
			if(recWeight.getCount()!=0) 
			{
				if (recWeight.moveToFirst())
				{
					while(true) {
						currentWeight = recWeight.getDouble(recWeight.getColumnIndex("weight"));
						if (!recWeight.moveToNext()) break;
					}
				}
			}
			recWeight.close();
			//end for current weight
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		int status_val = 0;
		try
		{
			status_val = dbHelperObject.getWeightGoalData();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String strDesi = "";
		// Status 0, 1 and 2 pick the Lost, Maintained and Gained prefix. Any other value leaves
		// the prefix empty.
		if (status_val == 0)
		{
			strDesi = "Lost: ";
		}
		else if (status_val == 1)
		{
			strDesi = "Maintained: ";
		}
		else if (status_val == 2)
		{
			strDesi = "Gained: ";
		}
		
		int min = 0;
		int max = 0;
		int pro = 0;
		
		String lost_weight_desi = "";
		// The bar spans the range between the start and goal weights, and progress is the distance
		// moved from the start. Example: start 200, goal 180, current 190 takes the second branch,
		// giving min 180, max 200 and pro 10. When start equals goal, max − min is 0 and pro is
		// the start weight itself.
		if(startingWeight < intGoalWeight) {
			lost_weight_desi = strDesi+(currentWeight - startingWeight);
			min = (int) startingWeight;
			max = (int) intGoalWeight;
			pro = (int) (currentWeight - startingWeight);
		} else if (startingWeight > intGoalWeight) {
			lost_weight_desi = strDesi+(startingWeight - currentWeight);
			min = (int) intGoalWeight;
			max = (int) startingWeight;
			pro = (int) (startingWeight - currentWeight);
		} else if(startingWeight == intGoalWeight) {
			lost_weight_desi = strDesi+(startingWeight - 0.0);
			min = (int) intGoalWeight;
			max = (int) startingWeight;
			pro = (int) (startingWeight - 0.0);
		}
		
		// The int casts drop fractions before the ×100 scaling, so a 10.7 move becomes 1000.
		// Example from above: max_final 2000 and pro_final 1000, a half-full bar.
		int max_final = (max-min) * 100;
		int pro_final = pro*100;
		
		pb_view.setMax(max_final);
		pb_view.setProgress(pro_final);
		ProgressBarAnimation anim = new ProgressBarAnimation(pb_view, 0, pro_final);
		anim.setDuration(1000);
		pb_view.startAnimation(anim);
		
		// Weights are shown as raw doubles in lbs mode, such as "180.0 lbs". Any other unit uses
		// the one-decimal formatter with a "kgs" suffix. txtLostWeight keeps the raw double in
		// both modes.
		if (prefUnit.getString("Weight", "lbs").equalsIgnoreCase("lbs")) {
			textViewGoalWeight.setText(intGoalWeight+" lbs"); 
			textViewCurrentWeight.setText(startingWeight+" lbs");
			txtWeightNow.setText(currentWeight+" lbs");
			txtLostWeight.setText(lost_weight_desi+" lbs");
		} else {
			textViewGoalWeight.setText((formatter.format(intGoalWeight*1.0))+" kgs"); 
			textViewCurrentWeight.setText((formatter.format(startingWeight*1.0))+" kgs");					
			txtWeightNow.setText((formatter.format(currentWeight))+" kgs");
			txtLostWeight.setText(lost_weight_desi+" kgs");
		}
		
		//for goal
		double goalval = 0;
		try
		{
			// BMR is read from the cursor's current row as getGoalData returns it. Any exception
			// leaves the goal at 0, which also gives the remaining-calories dial a max of 0.
			Cursor recUserBase = dbHelperObject.getGoalData();
			goalval = recUserBase.getDouble(recUserBase.getColumnIndex("BMR"));
			recUserBase.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "Goal on main screen  "+e);
		} 
		//end for goal
		
		//for body fat
		double bodyfat = 0;
		try
		{
			Cursor recData1 = dbHelperObject.getBodyFatData();
			if(recData1.getCount()!=0) {
				if (recData1.moveToFirst()) {
					while(true) {
						bodyfat = recData1.getDouble(recData1.getColumnIndex("bodyfat"));
						if (!recData1.moveToNext())
							break;
					}
				}
			}
			recData1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Shows the last body-fat row, or 0.0 if there are none; for example 22.46 displays as "%
		// Body Fat: 22.5% ".
		textViewBodyFat.setText("% Body Fat: "+formatter.format(bodyfat)+"% ");
		
		//for exercise
		Cursor recExe = null;
		try
		{
			recExe = dbHelperObject.getExeciseData();
			if(recExe.getCount()!=0) {
				if (recExe.moveToFirst()) { 
					while(true) { 
						int id = recExe.getInt(recExe.getColumnIndex("ExerciseID"));
						// IDs 259, 268, 269 and 276 add nothing. IDs 257, 267, 271 and 275 add
						// their raw minutes only when ignoreFitbit is explicitly false, since it
						// defaults to true. Every other ID adds CaloriesPerHour/60 × currentWeight
						// × minutes unless ignoreExercise is set. Example: 3 per hour, 150 weight
						// and 30 minutes add 0.05 × 150 × 30 = 225.
						if(id==259 || id==269 || id==268 || id==276) { 
							// these exercises are not counted
						}
						else if(id==267 || id==275) {
							boolean check_val = prefUnit.getBoolean("ignoreFitbit",true);
							
							if (!check_val)
							{
								exercisecal = exercisecal + recExe.getInt(recExe.getColumnIndex("Exercise_Time_Minutes"));
							}
						}
						else if (id==271 || id==257) {
							boolean check_val = prefUnit.getBoolean("ignoreFitbit",true);
								
							if (!check_val)
							{
								exercisecal = exercisecal + recExe.getInt(recExe.getColumnIndex("Exercise_Time_Minutes"));
							}
						}
						else {
							boolean check_val = prefUnit.getBoolean("ignoreExercise",false); 
							
							if (!check_val)
							{
								int exerciseMin = recExe.getInt(recExe.getColumnIndex("Exercise_Time_Minutes"));
								double cal = recExe.getDouble(recExe.getColumnIndex("CaloriesPerHour"));
								double min_cal = cal/60;
								double exc_cal = min_cal * currentWeight * exerciseMin;
								
								exercisecal = exercisecal + exc_cal;
							}
						}
						
						if (!recExe.moveToNext())
							break;
					}
				}
			}
			recExe.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		//end for exercise
		
		double remainCal = goalval - (-1)*(exercisecal) - foodcal;
		// remainCal above works out to goal + exercise − food. Example: goal 2000, exercise 300
		// and food 1850 leave 450.
		textViewRemainingCal.setText(""+Math.round(remainCal));
		textViewGoal.setText(""+Math.round(goalval));
		
		// The dial's max is the rounded goal. The value can exceed it when exercise outweighs
		// food, or fall below zero.
		dp_remain.setMaxValue((int) (Math.round(goalval)));
		dp_remain.setValueAnimated(Math.round(remainCal));
		
		textViewFood.setText("+"+Math.round(foodcal));
		textViewExercise.setText("-"+Math.round(exercisecal));
		// Parses back the displayed texts, such as "+1850" and "-300", so net equals rounded food
		// minus rounded exercise, here 1550.
		double textnet = Double.parseDouble(textViewFood.getText().toString()) + Double.parseDouble(textViewExercise.getText().toString());
		Log.e("Net", ""+textnet);
		textViewNet.setText(""+Math.round(textnet));
		
		
		//for body mass index
		double currentBMI = (currentWeight/(currentHeight*currentHeight))*703; 				
		// currentBMI above is weight ÷ height² × 703, the imperial constant for pounds and inches.
		// Example: 150 and 65 give about 24.96, shown as "25.0". A height of 0 makes the result
		// non-finite.
		textViewCurrentBMI.setText("Current BMI:"+formatter.format(currentBMI));
		
		// Each macro's share of macro calories. Example: fat 90, protein 40 and carbs 70 give 45%,
		// 20% and 35%. With no food the total is 0, and the 0/0 NaN results are reset to 0 below.
		double totalcal = fatcal+protelcal+carbscal;
		double fatcalval = (fatcal/totalcal)*100;
		double protelcalval = (protelcal/totalcal)*100;
		double carbscalval = (carbscal/totalcal)*100;
		
		if(Double.isNaN(fatcalval)) {
			fatcalval = 0;
		}
		
		if(Double.isNaN(protelcalval)) {
			protelcalval = 0;
		}
		
		if(Double.isNaN(carbscalval)) {
			carbscalval = 0;
		}
		
		textViewFat1.setText(android.text.Html.fromHtml("Fat: " + String.format("%.2f", Math.abs(fatcalval))+"%"));
		textViewProtein1.setText(android.text.Html.fromHtml("Protein: " + String.format("%.2f", Math.abs(protelcalval))+"%"));
		textViewCarbs1.setText(android.text.Html.fromHtml("Carbs: " + String.format("%.2f", Math.abs(carbscalval))+"%"));
		
		// Divides by the same 9 and 4 used above to turn calories back into grams.
		double fatval = fatcal/9;
		double proteinval = protelcal/4;
		double carbsval = carbscal/4;
		
		textViewFat.setText(formatter.format(fatval)+"g");
		textViewProtein.setText(formatter.format(proteinval)+"g");
		textViewCarbs.setText(formatter.format(carbsval)+"g");
		
		fatprogress1.setMaxValue(100f);
		fatprogress1.setValueAnimated((float) Math.abs(fatcalval));	   
		proteinprogress1.setMaxValue(100f);
		proteinprogress1.setValueAnimated((float) Math.abs(protelcalval));
		carbsprogress1.setMaxValue(100f);
		carbsprogress1.setValueAnimated((float) Math.abs(carbscalval));
		
		// Texts saved here are what initControls shows first on the next creation of this screen.
		MainScreenEntity.strGoalWeight = textViewGoalWeight.getText().toString();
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
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// appClose runs after the default back handling.
		appClose();
	}
	
	//goal weight
	double intGoalWeight = 0.0; 
	/**
	 * These weights and the height are filled by loadTodayData from the database and stay 0.0 when
	 * their queries return no rows.
	 */
	double startingWeight = 0.0;
	double currentHeight = 0.0;
	double currentWeight = 0.0;

	double num_totalCaloriesBurned = 0.0;
	
	/**
	 * One decimal place and at least one integer digit, so 0.25 shows as "0.2" under the default
	 * half-even rounding and 72.46 shows as "72.5".
	 */
	NumberFormat formatter = new DecimalFormat("#0.0");
}
