/*
 * Runs the settings screen and three server syncs started from it. The upload sends locally stored
 * meals, meal items, exercise and weight logs, favorite foods, custom foods and favorite meals
 * with their items. The download fetches the user profile, foods, food logs, favorites, exercise
 * logs and favorite meal items, and a third sync pulls the food catalogue page by page. Each sync
 * is a chain: one method builds a ksoap2 PropertyInfo list and starts a request, and the matching
 * get...Responce override runs the next step, so a chain has one request in flight at a time. List
 * fields act as queues drained one head element per request, and the flags isUpSync, isDownSync
 * and isFoodsync stop a second tap from restarting a running chain. When a chain ends it hides its
 * progress bar, stores the finish time in the "pref" preferences and shows a success dialog.
 */
package com.seldabex.go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seldabex.go.apicall.SOAPcallrequestDownSync;
import com.seldabex.go.apicall.SOAPcallrequestUpsync;
import com.seldabex.go.downsync.bean.DownSyncUserFoodsBean;
import com.seldabex.go.downsync.bean.DownSyncWeightBean;
import com.seldabex.go.downsync.bean.FavMealsBean;
import com.seldabex.go.downsync.bean.LogDataBean;
import com.seldabex.go.downsync.bean.LogDataMealBean;
import com.seldabex.go.downsync.bean.UserBean;
import com.seldabex.go.upsync.bean.FavoritesMealItenSyncBean;
import com.seldabex.go.upsync.bean.SaveMealItemsBean;
import com.seldabex.go.util.DataBaseHelper_myMoves;
import com.seldabex.go.util.Databasehelper;
import com.seldabex.go.util.MymovesSync;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Extends ContainerActivity, which supplies containerLayout, imageViewSetting, IS_NEW_ACTIVITY,
 * pageNumber, isNetworkAvailable, appClose and the response callbacks this class overrides to
 * continue each sync chain.
 */
public class SettingActivity extends ContainerActivity {
    /**
     * Set to this in onCreate and used for every dialog, toast and request here; the EntryTask
     * constructor also casts it to Activity to reach the application's database helper.
     */
    private Context context;
    private TextView textVersion;
    private LinearLayout layoutMyFood;
    private LinearLayout layoutAddFood;
    private LinearLayout layoutDownSync;
    private LinearLayout layoutUpSync;
    private LinearLayout layoutSendDB;
    private LinearLayout layoutCheckFoodUpdate;
    private LinearLayout layoutNutritionGuide;
    private ProgressBar progrssDown;
    private ProgressBar progrssUp;
    /**
     * The "pref" SharedPreferences opened in onCreate; several methods reopen the same file by
     * name, so they all read the same stored UserID, Token and sync times, and logout clears it.
     */
    SharedPreferences pref;
	/**
	 * Holds only the most recently started down-sync or food-update request, because each step
	 * assigns a new task here; logout cancels whatever this field points to.
	 */
	SOAPcallrequestDownSync mDownSyncTask;
	DataBaseHelper_myMoves mydb;
	/**
	 * Today's date as yyyy-MM-dd from onCreate, later replaced by upsyncSaveMealItems with the
	 * last up-sync time formatted yyyy-MM-dd HH:mm:ss.
	 */
	String syncDate ="";
	/**
	 * FoodIDArray and MeasureIDArray are parallel queues shared by two up-sync stages: the
	 * saved-meal stage fills them with MealID and MealDate, the favorite-food stage with FoodID
	 * and MeasureID. The stages run one after another and each clears both lists first, and every
	 * send removes index 0 from both, so index 0 of each list always belongs to the same database
	 * row.
	 */
	List<String> FoodIDArray = new ArrayList<String>();
	List<String> MeasureIDArray = new ArrayList<String>();
	/**
	 * Queue of custom-food rows awaiting SaveFood; callSaveFoodApi sends and removes the head bean
	 * each time.
	 */
	List<DownSyncUserFoodsBean> saveFoodBean = new ArrayList<DownSyncUserFoodsBean>();
	/**
	 * FavMealsBeanArray is the queue of favorite meals for SaveFavoriteMeal; FavMealsItemBeanArray
	 * holds the items of the meal whose reply was handled last, sent one per request before the
	 * next meal starts.
	 */
	List<FavMealsBean> FavMealsBeanArray = new ArrayList<FavMealsBean>();
	List<FavoritesMealItenSyncBean> FavMealsItemBeanArray = new ArrayList<FavoritesMealItenSyncBean>();
	List<SaveMealItemsBean> SaveMealItemsBeanArray = new ArrayList<SaveMealItemsBean>();
	/**
	 * Local favorite meal ids whose items the down sync requests again, one id per request in
	 * getFavoriteMealItem.
	 */
	List<String> favMealIDArray = new ArrayList<String>();
	List<String> lastDateModifiedArray = new ArrayList<String>();
	Handler handler = new Handler();
	
    /**
     * Each flag is set when its chain starts and cleared when the chain ends or hits a handled
     * failure; the click listener checks it so a tap during a run starts nothing.
     */
    private boolean isDownSync;
    private boolean isUpSync;
    private boolean isFoodsync;
    private TextView lastSyncDate;

    private ProgressBar progressBarFoodUpdate;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.activity_setting, containerLayout);
		pref = getSharedPreferences("pref", MODE_PRIVATE);
		context = this;
        // An absent Switch key reads as the empty string, which also differs from the compared
        // value, so the active settings tab image is set in that case too.
        if(!pref.getString("Switch", "").equals("MyMoves")){
            imageViewSetting.setImageResource(R.drawable.tab_settings_act);
        }
		initControls();
        // getPackageInfo declares a checked NameNotFoundException; on failure the version label
        // simply keeps its layout text.
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            textVersion.setText("Version: "+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The yyyy-MM-dd pattern gives a ten-character date with zero-padded month and day; it
        // stays in syncDate until an up sync reaches the meal-item stage.
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
            syncDate = dateformat1.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void onResume() {
		// Every startActivity and finish in this class is followed by setting IS_NEW_ACTIVITY
		// true, and it is reset here whenever the screen returns. Constant.isSyncRunning is
		// static, so a food update started before the activity was recreated still shows its
		// spinner.
		IS_NEW_ACTIVITY = false;
		if(Constant.isSyncRunning)
			progressBarFoodUpdate.setVisibility(View.VISIBLE);
		else
			progressBarFoodUpdate.setVisibility(View.INVISIBLE);
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// appClose runs after the default back handling has already begun finishing this activity.
		appClose();
	}

    Databasehelper db;
	
    private void initControls() {
    		// db is the application-wide helper kept by MyApplication, while mydb below is a
    		// separate helper created for this activity; logout wipes both.
    		db = ((MyApplication)getApplication()).getDBHelperObject();
            textVersion = (TextView) findViewById(R.id.textVersion);
            layoutMyFood = (LinearLayout) findViewById(R.id.layoutMyFood);
            layoutAddFood = (LinearLayout) findViewById(R.id.layoutAddFood);
            layoutDownSync = (LinearLayout) findViewById(R.id.layoutDownSync);
            layoutUpSync = (LinearLayout) findViewById(R.id.layoutUpSync);
            layoutSendDB = (LinearLayout) findViewById(R.id.layoutSendDB);
            layoutCheckFoodUpdate = (LinearLayout) findViewById(R.id.layoutCheckFoodUpdate);

    		mydb=new DataBaseHelper_myMoves(this);
    		
            // The guide row is resolved by name at runtime through getIdentifier rather than a
            // compiled R.id constant, so a layout without an llGuide view leaves the field null
            // and no listener is attached; the click branch comparing against it then never
            // matches.
            int id = getResources().getIdentifier("llGuide", "id", getPackageName());
            layoutNutritionGuide =  (LinearLayout)findViewById(id);
            if (null != layoutNutritionGuide) {
        		layoutNutritionGuide.setOnClickListener(clickListener4);
            }
            lastSyncDate = (TextView) findViewById(R.id.lastSyncDate);

            // Show the last down sync time
            SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
            try {
                Calendar c = Calendar.getInstance();
                // A stored 0 means no down sync has finished yet; the calendar then keeps the
                // current time, so the label shows now rather than the epoch.
                if(settings.getLong("LastSyncDatelong", 0)!=0) {
                    c.setTimeInMillis(settings.getLong("LastSyncDatelong", 0));
                }
                SimpleDateFormat dateformat1 = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss a");
                // The second pattern pins the time of day to midnight in a server-style timestamp;
                // the result is only written to the log here.
                SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
                String Lastdate = dateformat1.format(c.getTime());
                String downSyncDateLong = dateformat2.format(c.getTime());
                lastSyncDate.setText("Last sync: " + Lastdate);
                Log.e("lastSyncDate : ",downSyncDateLong);
            }  catch (Exception e) {
                e.printStackTrace();
            }

            progrssDown = (ProgressBar) findViewById(R.id.progressBarDownSync);
            progrssUp = (ProgressBar) findViewById(R.id.progressBarUpSync);
            progressBarFoodUpdate = (ProgressBar) findViewById(R.id.progressBarFoodUpdate);

            // Both sync spinners start hidden on every creation, since isUpSync and isDownSync are
            // instance fields that start false; only the food-update spinner follows a static
            // flag, in onResume.
            progrssDown.setVisibility(View.INVISIBLE);
            progrssUp.setVisibility(View.INVISIBLE);
            // All six rows share clickListener4, which picks the action by comparing the clicked
            // view with these fields by reference.
            layoutMyFood.setOnClickListener(clickListener4);
            layoutAddFood.setOnClickListener(clickListener4);
            layoutDownSync.setOnClickListener(clickListener4);
            layoutUpSync.setOnClickListener(clickListener4);
            layoutSendDB.setOnClickListener(clickListener4);
            layoutCheckFoodUpdate.setOnClickListener(clickListener4);

            LinearLayout layoutOption = (LinearLayout) findViewById(R.id.layoutOption);
            // The options row opens UnitSelectionActivity with the "Unit" extra set to "Extra".
            layoutOption.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Intent i = new Intent(context, UnitSelectionActivity.class);
        			i.putExtra("Unit", "Extra");
        			startActivity(i);
        			IS_NEW_ACTIVITY = true;
    			}
    		});

            LinearLayout layoutShare = (LinearLayout) findViewById(R.id.layoutShare);
    	}

    @Override
	public void getLoginResponce(String result) {
		try {
			JSONArray response = new JSONArray(result);
			JSONObject c = response.getJSONObject(0);
			c.getString("Message");

			SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
	    	pref.edit().putString("UserID", c.getString("UserID")).commit();
	    	pref.edit().putBoolean("Reserved", c.getBoolean("Reserved")).commit();
	    	pref.edit().putString("CompanyID", c.getString("CompanyID")).commit();
	    	pref.edit().putString("Email1", c.getString("Email1")).commit();
	    	pref.edit().putString("Email2", c.getString("Email2")).commit();
	    	pref.edit().putBoolean("Status", c.getBoolean("Status")).commit();
	    	pref.edit().putString("Token", c.getString("Token")).commit();

			// Both branches show the same non-cancelable dialog whose OK finishes the activity:
			// one when Message equals the termination text in any letter case, the other when
			// Status is false. Only a reply passing both checks starts the upload.
			if ("Service has been terminated. Contact your plan provider."
					.equalsIgnoreCase(c.getString("Message"))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.app_name));
				builder.setMessage(
						"Your service has been terminated. Contact your plan provider.")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								progrssUp.setVisibility(View.INVISIBLE);
								IS_NEW_ACTIVITY = true;
								SettingActivity.this.finish();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}else if(!c.getBoolean("Status")){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.app_name));
				builder.setMessage(
						"Your service has been terminated. Contact your plan provider.")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								progrssUp.setVisibility(View.INVISIBLE);
								IS_NEW_ACTIVITY = true;
								SettingActivity.this.finish();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
			else {
				// Upload order from here: saved meals, meal items, exercise logs, weight logs,
				// favorite foods, custom foods, then favorite meals each followed by its items.
				upsyncSaveMeal();
			}
			
			
		} catch (Exception e) {
			// Any failure here, including non-JSON text or an empty array, ends the upload before
			// it starts and lets the user tap again.
			e.printStackTrace();
			isUpSync = false;
			progrssUp.setVisibility(View.INVISIBLE);
			Toast.makeText(context,getResources().getString(R.string.network_msg),Toast.LENGTH_LONG).show();
		}
	}
	
	private void upsyncSaveMeal() {
		// Both queues are cleared so ids left over from an earlier run are not sent again. Row i's
		// MealID and MealDate land at index i of the two lists; with an empty cursor the lists
		// stay empty and the next call goes straight to the meal-item stage.
		FoodIDArray.clear();
		MeasureIDArray.clear();
		Cursor dbase = ((MyApplication) getApplication())
				.getDBHelperObject().getSaveMeal();
		if (dbase.getCount() != 0 && dbase.moveToFirst()) {
			do {
				String mealID = dbase.getString(dbase
						.getColumnIndex("MealID"));
				String mealDate = dbase.getString(dbase
						.getColumnIndex("MealDate"));
				FoodIDArray.add(mealID);
				MeasureIDArray.add(mealDate);
			} while (dbase.moveToNext());
		}
		callSaveMealUpsyncApi();
	}
	// SaveMeal
		ArrayList<String> dateSavedMealArray = new ArrayList<String>();

		/**
		 * Sends the queue head as goMealID and LogDate, then removes both heads after the request
		 * object is built; getSaveMealResponce calls this again, so the queue drains one meal per
		 * reply. Example: ids [12, 15] send 12 leaving [15], the reply sends 15 leaving [], and
		 * the next reply finds size 0 and moves to upsyncSaveMealItems.
		 */
		private void callSaveMealUpsyncApi() {
			if (FoodIDArray.size() > 0) {
				List<PropertyInfo> list = new ArrayList<PropertyInfo>();

				PropertyInfo info1 = new PropertyInfo();
				info1.setName("UserID");
				info1.setValue(pref.getString("UserID", ""));
				info1.setType(String.class);
				list.add(info1);

				PropertyInfo info2 = new PropertyInfo();
				info2.setName("AuthKey");
				info2.setValue(pref.getString("Token", ""));
				info2.setType(String.class);
				list.add(info2);

				PropertyInfo info3 = new PropertyInfo();
				info3.setName("goMealID");
				info3.setValue(FoodIDArray.get(0));
				info3.setType(String.class);
				list.add(info3);
				String curDate = "";
				try {
					// If the date list is shorter than the id list, get throws, the catch logs it
					// and LogDate goes out as the empty string.
					curDate = MeasureIDArray.get(0);
					dateSavedMealArray.add(MeasureIDArray.get(0));
				} catch (Exception e) {
					e.printStackTrace();
				}
				PropertyInfo info4 = new PropertyInfo();
				info4.setName("LogDate");
				info4.setValue(curDate);
				info4.setType(String.class);
				list.add(info4);

				new SOAPcallrequestUpsync(context, "Up sync SaveMeal", "SaveMeal",
						list, "SaveMeal");
				FoodIDArray.remove(0);
				MeasureIDArray.remove(0);
			} else {
				 upsyncSaveMealItems();
			}
		}
		@Override
		public void getSaveMealResponce(String result) {
			Log.e("log_tag", "SaveMealResponce  " + result);

			try {
				JSONArray response = new JSONArray(result);
				JSONObject c = response.getJSONObject(0);
				((MyApplication) getApplication()).getDBHelperObject().updateSaveMealResponce(c.getString("MealID"),
						c.getString("goMealID"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callSaveMealUpsyncApi();
		}
		// ************* Method for upsync data of saveMealItems
		// ******************
		private void upsyncSaveMealItems() {
			// The meal-item cutoff comes from LastSyncDatelongUpsync, which is written only when a
			// whole upload finishes in favMealAgainCall; when it is 0 the current time is used
			// instead. The formatted value, such as a time at 14:05:09 shown as "... 14:05:09", is
			// also copied into syncDate.
			String lastSyncDate = "";
			try {
				Calendar c = Calendar.getInstance();
				SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
				if (settings.getLong("LastSyncDatelongUpsync", 0) != 0) {
					c.setTimeInMillis(settings.getLong("LastSyncDatelongUpsync", 0));
				}

				SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				lastSyncDate = dateformat1.format(c.getTime());
				syncDate = lastSyncDate;

			} catch (Exception e) {
				e.printStackTrace();
			}
			callSaveMealItemWithDate(lastSyncDate);
		}

		static String mealID = "";

		private void callSaveMealItemWithDate(String lastSyncDate) {
			// Collects every matching row into one JSON array, each entry carrying FoodID,
			// MealCode, MealID, MeasureID and ServingSize (read from the NumberOfServings column).
			// The request is sent even when the cursor is empty, with strJSON then being "[]", so
			// the chain always continues through getSaveMealItemsResponce.
			org.json.JSONArray dataArryay = new org.json.JSONArray();
			Cursor dbase = ((MyApplication) getApplication()).getDBHelperObject()
					.getSaveMealItems(lastSyncDate);
			if (dbase.getCount() != 0 && dbase.moveToFirst()) {
				do {
					JSONObject object = new JSONObject();
					try {
						object.put(
								"FoodID",
								dbase.getString(dbase
										.getColumnIndex("FoodID")));
						object.put(
								"MealCode",
								dbase.getString(dbase
										.getColumnIndex("MealCode")));

                        // A row whose MealID reads as zero or below shows a toast with the value;
                        // the row is still added to the array.
                        if(dbase.getDouble(dbase
                                .getColumnIndex("MealID"))<=0){
                            Toast.makeText(getApplicationContext(),"Settings: MealID is <0:   mealID: "+dbase.getDouble(dbase
                                    .getColumnIndex("MealID")),Toast.LENGTH_LONG).show();
                        }

                        object.put(
                                "MealID",
                                dbase.getString(dbase
                                        .getColumnIndex("MealID")));
						object.put(
								"MeasureID",
								dbase.getString(dbase
										.getColumnIndex("MeasureID")));
						object.put(
								"ServingSize",
								dbase.getString(dbase
										.getColumnIndex("NumberOfServings")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If a put throws, the partly filled object is still appended, so the server
					// gets an entry missing the later fields.
					dataArryay.put(object);
				} while (dbase.moveToNext());
			}

			List<PropertyInfo> list = new ArrayList<PropertyInfo>();
			Log.i("upsync datas", dataArryay.toString());
			PropertyInfo info1 = new PropertyInfo();
			info1.setName("UserID");
			info1.setValue(pref.getString("UserID", ""));
			info1.setType(String.class);
			list.add(info1);

			PropertyInfo info2 = new PropertyInfo();
			info2.setName("AuthKey");
			info2.setValue(pref.getString("Token", ""));
			info2.setType(String.class);
			list.add(info2);

			PropertyInfo info3 = new PropertyInfo();
			info3.setName("strJSON");
			// Concatenating with "" uses JSONArray.toString, so the array is sent as compact JSON
			// text inside a string property.
			info3.setValue(dataArryay + "");
			info3.setType(String.class);
			list.add(info3);

			new SOAPcallrequestUpsync(context, "Up sync  SaveMealItems", "SaveMealItems", list,"SaveMealItems");

		}
		@Override
		public void getSaveMealItemsResponce(String result) {
			Log.e("log_tag", "SaveMealItemsResponce  " + result);
			if ("Error".equals(result)) {
				isUpSync = false;
				progrssUp.setVisibility(View.INVISIBLE);
				Toast.makeText(context,getResources().getString(R.string.network_msg),Toast.LENGTH_LONG).show();
				return;
			}

			upsyncSaveExerciseLogs();
		}
		// ************* Method for upsync data of saveExerciseLog
		// ******************
		private void upsyncSaveExerciseLogs() {
			// Selects exercise rows using the SyncDate preference, defaulting to "1970-01-01" when
			// that key was never written. Unlike the meal-item stage, no request is sent when
			// there are no rows; the chain jumps straight to weight logs.
			org.json.JSONArray dataArryay = new org.json.JSONArray();
			Cursor dbase = ((MyApplication) getApplication()).getDBHelperObject()
					.getSaveExerciseLogs(pref.getString("SyncDate","1970-01-01"));
			boolean isExistLogs = false;
			if (dbase.getCount() != 0 && dbase.moveToFirst()) {
				do {
					JSONObject object = new JSONObject();
					try {
						object.put(
								"Duration",
								dbase.getString(dbase
										.getColumnIndex("Exercise_Time_Minutes")));
						object.put(
								"ExerciseID",
								dbase.getString(dbase
										.getColumnIndex("ExerciseID")));
						// isExistLogs turns true only after Duration and ExerciseID are stored, so
						// a row failing at those puts does not by itself trigger a request.
						isExistLogs = true;

						String dateString = dbase.getString(dbase
								.getColumnIndex("Log_Date"));

						String Logdate = "";
						Date date;
						try {
							// Log_Date arrives as yyyy-MM-dd HH:mm:ss and leaves as M/dd/yyyy plus
							// a fixed " 12:00:00 AM": a time in month 03, day 07 becomes
							// "3/07/<year> 12:00:00 AM", dropping the month's leading zero and the
							// time of day. A parse failure leaves LogDate empty and the row is
							// still sent.
							date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
									.parse(dateString);
							Logdate = new SimpleDateFormat("M/dd/yyyy")
									.format(date);
							Logdate = Logdate + " 12:00:00 AM";
						} catch (Exception e) {
							e.printStackTrace();
						}
						object.put("LogDate", Logdate);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dataArryay.put(object);
				} while (dbase.moveToNext());
			}
			// The cursor is closed before the request is sent, since all rows are already copied
			// into the array.
			dbase.close();
			if (isExistLogs) {
				List<PropertyInfo> list = new ArrayList<PropertyInfo>();
				// UserID", "AuthKey", "strJSON

				PropertyInfo info1 = new PropertyInfo();
				info1.setName("UserID");
				info1.setValue(pref.getString("UserID", ""));
				info1.setType(String.class);
				list.add(info1);

				PropertyInfo info2 = new PropertyInfo();
				info2.setName("AuthKey");
				info2.setValue(pref.getString("Token", ""));
				info2.setType(String.class);
				list.add(info2);

				PropertyInfo info3 = new PropertyInfo();
				info3.setName("strJSON");
				info3.setValue(dataArryay + "");
				info3.setType(String.class);
				list.add(info3);

				new SOAPcallrequestUpsync(context, "Up sync  SaveExerciseLogs", "SaveExerciseLogs", list,"SaveExerciseLogs");
			} else {
				upsyncSaveWeightLogs();
			}
		}
		@Override
		public void getSaveExerciseLogsResponce(String result) {

			// The reply content is only logged; whatever comes back, the chain continues with
			// weight logs.
			Log.e("log_tag", "ExerciseLogsResponce  " + result);
			upsyncSaveWeightLogs();
		}

		/**
		 * Reached after the favorite-food stage, through upsyncSaveFavoriteFood or
		 * getSaveFavoriteFoodResponce. Copies every custom-food row selected by the SyncDate
		 * preference into a bean, clearing the queue first.
		 */
		public void upsyncSaveFood() {
			saveFoodBean.clear();
			Cursor dbase = ((MyApplication) getApplication()).getDBHelperObject()
					.getSaveFood(pref.getString("SyncDate","1970-01-01"));
			if (dbase.getCount() != 0 && dbase.moveToFirst()) {
				do {
					DownSyncUserFoodsBean bean = new DownSyncUserFoodsBean();
					bean.setFoodKey(dbase.getString(dbase.getColumnIndex("FoodKey")));
					bean.setFoodID(dbase.getString(dbase.getColumnIndex("FoodID")));
					bean.setName(dbase.getString(dbase.getColumnIndex("Name")));
					bean.setCategoryID(dbase.getString(dbase.getColumnIndex("CategoryID")));
					bean.setCalories(dbase.getString(dbase.getColumnIndex("Calories")));
					bean.setFat(dbase.getString(dbase.getColumnIndex("Fat")));
					bean.setSodium(dbase.getString(dbase.getColumnIndex("Sodium")));
					bean.setCarbohydrates(dbase.getString(dbase.getColumnIndex("Carbohydrates")));
					bean.setSaturatedFat(dbase.getString(dbase.getColumnIndex("SaturatedFat")));
					bean.setCholesterol(dbase.getString(dbase.getColumnIndex("Cholesterol")));
					bean.setProtein(dbase.getString(dbase.getColumnIndex("Protein")));
					bean.setFiber(dbase.getString(dbase.getColumnIndex("Fiber")));
					bean.setSugars(dbase.getString(dbase.getColumnIndex("Sugars")));
					bean.setPot(dbase.getString(dbase.getColumnIndex("Pot")));
					bean.setA(dbase.getString(dbase.getColumnIndex("A")));
					bean.setThi(dbase.getString(dbase.getColumnIndex("Thi")));
					bean.setRib(dbase.getString(dbase.getColumnIndex("Rib")));
					bean.setNia(dbase.getString(dbase.getColumnIndex("Nia")));
					bean.setB6(dbase.getString(dbase.getColumnIndex("B6")));
					bean.setB12(dbase.getString(dbase.getColumnIndex("B12")));
					bean.setFol(dbase.getString(dbase.getColumnIndex("Fol")));
					bean.setC(dbase.getString(dbase.getColumnIndex("C")));
					bean.setCalc(dbase.getString(dbase.getColumnIndex("Calc")));
					bean.setIron(dbase.getString(dbase.getColumnIndex("Iron")));
					bean.setMag(dbase.getString(dbase.getColumnIndex("Mag")));
					bean.setZn(dbase.getString(dbase.getColumnIndex("Zn")));
					bean.setServingSize(dbase.getString(dbase
							.getColumnIndex("ServingSize")));
					bean.setTransfat(dbase.getString(dbase.getColumnIndex("Transfat")));
					bean.setE(dbase.getString(dbase.getColumnIndex("E")));
					bean.setD(dbase.getString(dbase.getColumnIndex("D")));
					bean.setFolate(dbase.getString(dbase.getColumnIndex("Folate")));
					bean.setFrequency(dbase.getString(dbase.getColumnIndex("Frequency")));
					bean.setUserID(dbase.getString(dbase.getColumnIndex("UserID")));
					bean.setCompanyID(dbase.getString(dbase
							.getColumnIndex("CompanyID")));

					bean.setUPCA(dbase.getString(dbase.getColumnIndex("UPCA")));
					bean.setFolate(dbase.getString(dbase
							.getColumnIndex("Folate")));
					bean.setFrequency(dbase.getString(dbase
							.getColumnIndex("Frequency")));
					bean.setUserID(dbase.getString(dbase
							.getColumnIndex("UserID")));
					bean.setCompanyID(dbase.getString(dbase
							.getColumnIndex("CompanyID")));
					bean.setMeasureID(dbase.getString(dbase
							.getColumnIndex("MeasureID")));
					saveFoodBean.add(bean);
				} while (dbase.moveToNext());
			}
			dbase.close();
			// With no custom foods the chain skips SaveFood and moves on to favorite meals.
			if (saveFoodBean.size() > 0) {
				callSaveFoodApi();
			} else {
				upsyncSaveFavoriteMeal();
			}

		}

		@Override
		public void callSaveFoodApi() {
			List<PropertyInfo> list = new ArrayList<PropertyInfo>();
			PropertyInfo info1 = new PropertyInfo();
			info1.setName("CategoryID");
			info1.setValue(saveFoodBean.get(0).getCategoryID());
			info1.setType(String.class);
			list.add(info1);

			// "CategoryID", "UserID", "Name", "Calories", "Fat", "Sodium",
			// "Carbohydrates", "SaturatedFat", "Cholesterol", "Protein",
			// "Fiber", "Sugars", "Pot", "A", "Thi", "Rib", "Nia", "B6", "B12",
			// "Fol", "C", "Calc", "Iron", "Mag", "Zn", "D", "E", "ServingSize",
			// "MeasureID", "GoID", "AuthKey"

			PropertyInfo info2 = new PropertyInfo();
			info2.setName("UserID");
			info2.setValue(pref.getString("UserID", ""));
			info2.setType(String.class);
			list.add(info2);

			PropertyInfo info3 = new PropertyInfo();
			info3.setName("Name");
			info3.setValue(saveFoodBean.get(0).getName());
			info3.setType(String.class);
			list.add(info3);

			PropertyInfo info4 = new PropertyInfo();
			info4.setName("Calories");
			info4.setValue(saveFoodBean.get(0).getCalories());
			info4.setType(String.class);
			list.add(info4);

			PropertyInfo info5 = new PropertyInfo();
			info5.setName("Fat");
			info5.setValue(saveFoodBean.get(0).getFat());
			info5.setType(String.class);
			list.add(info5);

			PropertyInfo info6 = new PropertyInfo();
			info6.setName("Sodium");
			info6.setValue(saveFoodBean.get(0).getSodium());
			info6.setType(String.class);
			list.add(info6);

			PropertyInfo info7 = new PropertyInfo();
			info7.setName("Carbohydrates");
			info7.setValue(saveFoodBean.get(0).getCarbohydrates());
			info7.setType(String.class);
			list.add(info7);

			PropertyInfo info8 = new PropertyInfo();
			info8.setName("SaturatedFat");
			info8.setValue(saveFoodBean.get(0).getSaturatedFat());
			info8.setType(String.class);
			list.add(info8);

			PropertyInfo info9 = new PropertyInfo();
			info9.setName("Cholesterol");
			info9.setValue(saveFoodBean.get(0).getCholesterol());
			info9.setType(String.class);
			list.add(info9);

			PropertyInfo info10 = new PropertyInfo();
			info10.setName("Protein");
			info10.setValue(saveFoodBean.get(0).getProtein());
			info10.setType(String.class);
			list.add(info10);

			PropertyInfo info11 = new PropertyInfo();
			info11.setName("Fiber");
			info11.setValue(saveFoodBean.get(0).getFiber());
			info11.setType(String.class);
			list.add(info11);

			PropertyInfo info12 = new PropertyInfo();
			info12.setName("Sugars");
			info12.setValue(saveFoodBean.get(0).getSugars());
			info12.setType(String.class);
			list.add(info12);

			PropertyInfo info13 = new PropertyInfo();
			info13.setName("Pot");
			info13.setValue(saveFoodBean.get(0).getPot());
			info13.setType(String.class);
			list.add(info13);

			PropertyInfo info14 = new PropertyInfo();
			info14.setName("A");
			info14.setValue(saveFoodBean.get(0).getA());
			info14.setType(String.class);
			list.add(info14);

			PropertyInfo info15 = new PropertyInfo();
			info15.setName("Thi");
			info15.setValue(saveFoodBean.get(0).getThi());
			info15.setType(String.class);
			list.add(info15);

			PropertyInfo info16 = new PropertyInfo();
			info16.setName("Rib");
			info16.setValue(saveFoodBean.get(0).getRib());
			info16.setType(String.class);
			list.add(info16);

			PropertyInfo info17 = new PropertyInfo();
			info17.setName("Nia");
			info17.setValue(saveFoodBean.get(0).getNia());
			info17.setType(String.class);
			list.add(info17);

			PropertyInfo info18 = new PropertyInfo();
			info18.setName("B6");
			info18.setValue(saveFoodBean.get(0).getB6());
			info18.setType(String.class);
			list.add(info18);

			PropertyInfo info19 = new PropertyInfo();
			info19.setName("B12");
			info19.setValue(saveFoodBean.get(0).getB12());
			info19.setType(String.class);
			list.add(info19);

			PropertyInfo info20 = new PropertyInfo();
			info20.setName("Fol");
			info20.setValue(saveFoodBean.get(0).getFol());
			info20.setType(String.class);
			list.add(info20);

			PropertyInfo info21 = new PropertyInfo();
			info21.setName("C");
			info21.setValue(saveFoodBean.get(0).getC());
			info21.setType(String.class);
			list.add(info21);

			PropertyInfo info22 = new PropertyInfo();
			info22.setName("Calc");
			info22.setValue(saveFoodBean.get(0).getCalc());
			info22.setType(String.class);
			list.add(info22);

			PropertyInfo info23 = new PropertyInfo();
			info23.setName("Iron");
			info23.setValue(saveFoodBean.get(0).getIron());
			info23.setType(String.class);
			list.add(info23);

			PropertyInfo info24 = new PropertyInfo();
			info24.setName("Mag");
			info24.setValue(saveFoodBean.get(0).getMag());
			info24.setType(String.class);
			list.add(info24);

			PropertyInfo info25 = new PropertyInfo();
			info25.setName("Zn");
			info25.setValue(saveFoodBean.get(0).getZn());
			info25.setType(String.class);
			list.add(info25);

			PropertyInfo info26 = new PropertyInfo();
			info26.setName("D");
			info26.setValue(saveFoodBean.get(0).getD());
			info26.setType(String.class);
			list.add(info26);

			PropertyInfo info27 = new PropertyInfo();
			info27.setName("E");
			info27.setValue(saveFoodBean.get(0).getE());
			info27.setType(String.class);
			list.add(info27);

			PropertyInfo info28 = new PropertyInfo();
			info28.setName("ServingSize");
			info28.setValue(saveFoodBean.get(0).getServingSize());
			info28.setType(String.class);
			list.add(info28);

			PropertyInfo info29 = new PropertyInfo();
			info29.setName("MeasureID");
			info29.setValue(saveFoodBean.get(0).getMeasureID());
			info29.setType(String.class);
			list.add(info29);

			PropertyInfo info30 = new PropertyInfo();
			info30.setName("GoID");
			info30.setValue(saveFoodBean.get(0).getFoodKey());
			info30.setType(String.class);
			list.add(info30);

			PropertyInfo info31 = new PropertyInfo();
			info31.setName("AuthKey");
			info31.setValue(pref.getString("Token", ""));
			info31.setType(String.class);
			list.add(info31);
			new SOAPcallrequestUpsync(context, "Up sync  SaveFoodNew", "SaveFood",
					list, "SaveFoodNew");
			saveFoodBean.remove(0);
		}
		@Override
		public void getSaveFoodResponce(String result) {

			Log.e("log_tag", "SaveFoodResponce  " + result);

			try {
				JSONArray response = new JSONArray(result);
				JSONObject c = response.getJSONObject(0);
				((MyApplication) getApplication()).getDBHelperObject().updateSaveFoodResponce(c.getString("FoodID"),c.getString("GoID"));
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
		 * Loads the favorite meals selected by the SyncDate preference as id and name pairs; even
		 * with no rows it ends in favMealAgainCall, which then finishes the upload.
		 */
		private void upsyncSaveFavoriteMeal() {
			FavMealsBeanArray.clear();
			Cursor dbase = ((MyApplication) getApplication())
					.getDBHelperObject().getSaveFavoriteMeal(pref.getString("SyncDate","1970-01-01"));
			if (dbase.getCount() != 0 && dbase.moveToFirst()) {
				do {
					String mealID = dbase.getString(dbase
							.getColumnIndex("Favorite_MealID"));
					String mealName = dbase.getString(dbase
							.getColumnIndex("Favorite_Meal_Name"));
					FavMealsBean bean = new FavMealsBean();
					bean.setMealFavoriteID(mealID);
					bean.setMealFavoriteName(mealName);
					FavMealsBeanArray.add(bean);
				} while (dbase.moveToNext());
			}
			dbase.close();
			favMealAgainCall();
		}

		@Override
		public void favMealAgainCall() {
			if (FavMealsBeanArray.size() > 0) {
				List<PropertyInfo> list = new ArrayList<PropertyInfo>();

				PropertyInfo info1 = new PropertyInfo();
				info1.setName("UserID");
				info1.setValue(pref.getString("UserID", ""));
				info1.setType(String.class);
				list.add(info1);

				PropertyInfo info2 = new PropertyInfo();
				info2.setName("AuthKey");
				info2.setValue(pref.getString("Token", ""));
				info2.setType(String.class);
				list.add(info2);

				PropertyInfo info3 = new PropertyInfo();
				info3.setName("goMealID");
				// Concatenating with "" turns a null id or name into the text "null" rather than
				// sending no value.
				info3.setValue(FavMealsBeanArray.get(0).getMealFavoriteID() + "");
				info3.setType(String.class);
				list.add(info3);

				PropertyInfo info4 = new PropertyInfo();
				info4.setName("MealName");
				info4.setValue(FavMealsBeanArray.get(0).getMealFavoriteName()
						+ "");
				info4.setType(String.class);
				list.add(info4);

				new SOAPcallrequestUpsync(context, "Up sync  SaveFavoriteMeal",
						"SaveFavoriteMeal", list, "SaveFavoriteMeal");
				FavMealsBeanArray.remove(0);
			} else {
				isUpSync = false;
				progrssUp.setVisibility(View.INVISIBLE);

                // Show and store the up sync time
                try {
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat dateformat1 = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss a");
                    String Lastdate = dateformat1.format(c.getTime());
                    // The "Last sync" label is shared by the upload, download and food update, so
                    // it shows whichever finished most recently.
                    lastSyncDate.setText("Last sync: " + Lastdate);
                    SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
                    settings.edit().putLong("LastSyncDatelongUpsync", c.getTimeInMillis()).commit();
                    showSyncDoneAlertDialog("Up sync successfully");
                }  catch (Exception e) {
                    e.printStackTrace();
                }
			}
		}
		@Override
		public void getSaveFavoriteMealResponce(String result) {
			Log.e("log_tag", "SaveFavoriteMealResponce  " + result);
			try {
				JSONArray response = new JSONArray(result);
				JSONObject c = response.getJSONObject(0);

				Databasehelper db = ((MyApplication) getApplication())
						.getDBHelperObject();
				db.updateSaveFavMealResponce(c.getString("MealID"),
						c.getString("goMealID"));

				FavMealsItemBeanArray.clear();

				Cursor dbase = db.getSaveFavoriteMealItem(c.getString("MealID"));
				if (dbase.getCount() != 0 && dbase.moveToFirst()) {
					do {
						FavoritesMealItenSyncBean bean = new FavoritesMealItenSyncBean();
						bean.setMealID(dbase.getString(dbase
								.getColumnIndex("Favorite_Meal_ID")));
						bean.setFoodID(dbase.getString(dbase
								.getColumnIndex("FoodKey")));
						bean.setMeasureID(dbase.getString(dbase
								.getColumnIndex("MeasureID")));
						bean.setServingSize(dbase.getString(dbase
								.getColumnIndex("Servings")));

						// MealID and goMealID are both filled from the Favorite_Meal_ID column,
						// and FoodID from the FoodKey column.
						bean.setGoMealID(dbase.getString(dbase
								.getColumnIndex("Favorite_Meal_ID")));
						FavMealsItemBeanArray.add(bean);
					} while (dbase.moveToNext());
				}
				dbase.close();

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
		private void upsyncSaveFavoriteMealItem() {
			// Sends the head item and removes it; both callers check that the queue is not empty,
			// since get(0) would throw otherwise.
			List<PropertyInfo> list = new ArrayList<PropertyInfo>();

			PropertyInfo info1 = new PropertyInfo();
			info1.setName("UserID");
			info1.setValue(pref.getString("UserID", ""));
			info1.setType(String.class);
			list.add(info1);

			PropertyInfo info2 = new PropertyInfo();
			info2.setName("MealID");
			info2.setValue(FavMealsItemBeanArray.get(0).getMealID() + "");
			info2.setType(String.class);
			list.add(info2);

			PropertyInfo info3 = new PropertyInfo();
			info3.setName("goMealID");
			info3.setValue(FavMealsItemBeanArray.get(0).getGoMealID() + "");
			info3.setType(String.class);
			list.add(info3);

			PropertyInfo info4 = new PropertyInfo();
			info4.setName("FoodID");
			info4.setValue(FavMealsItemBeanArray.get(0).getFoodID() + "");
			info4.setType(String.class);
			list.add(info4);

			PropertyInfo info5 = new PropertyInfo();
			info5.setName("MeasureID");
			info5.setValue(FavMealsItemBeanArray.get(0).getMeasureID() + "");
			info5.setType(String.class);
			list.add(info5);

			PropertyInfo info6 = new PropertyInfo();
			info6.setName("ServingSize");
			info6.setValue(FavMealsItemBeanArray.get(0).getServingSize() + "");
			info6.setType(String.class);
			list.add(info6);

			PropertyInfo info7 = new PropertyInfo();
			info7.setName("AuthKey");
			info7.setValue(pref.getString("Token", ""));
			info7.setType(String.class);
			list.add(info7);

			new SOAPcallrequestUpsync(context, "Up sync  SaveFavoriteMealItem",
					"SaveFavoriteMealItem", list, "SaveFavoriteMealItem");

			FavMealsItemBeanArray.remove(0);
		}
		@Override
		public void getSaveFavoriteMealItemResponce(String result) {
			// The reply's Status is only logged. This method and upsyncSaveFavoriteMealItem
			// alternate until the item queue is empty, then control returns to favMealAgainCall
			// for the next meal.
			Log.e("log_tag", "SaveFavoriteMealItemResponce  " + result);

			try {
				JSONArray response = new JSONArray(result);
				JSONObject c = response.getJSONObject(0);
				Log.e("api", c.getString("Status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (FavMealsItemBeanArray.size() > 0) {
				upsyncSaveFavoriteMealItem();
			} else {
				favMealAgainCall();
			}
		}
		@Override
		public void upsyncSaveFavoriteFood() {
			// Reuses the shared id queues after the saved-meal stage has drained them, clearing
			// both anyway. Rows are selected with the SyncDate preference; with none, the chain
			// goes straight to custom foods.
			FoodIDArray.clear();
			MeasureIDArray.clear();
			Cursor dbase = ((MyApplication) getApplication())
					.getDBHelperObject().getSaveFavoriteFood(pref.getString("SyncDate","1970-01-01"));
			if (dbase.getCount() != 0 && dbase.moveToFirst()) {
				do {
					String foodID = dbase.getString(dbase
							.getColumnIndex("FoodID"));
					String measureID = dbase.getString(dbase
							.getColumnIndex("MeasureID"));
					FoodIDArray.add(foodID);
					MeasureIDArray.add(measureID);
				} while (dbase.moveToNext());
			}
			dbase.close();
			if (FoodIDArray.size() > 0) {
				callFavoritesFoodApi();
			} else {
				upsyncSaveFood();
			}
		}

		// Favorites food Upsync
		@Override
		public void callFavoritesFoodApi() {
			// Sends the head pair of FoodID and MeasureID and removes both heads, so with two
			// queued foods there are two requests and the second reply moves on to upsyncSaveFood.
			List<PropertyInfo> list = new ArrayList<PropertyInfo>();
			PropertyInfo info1 = new PropertyInfo();
			info1.setName("UserID");
			info1.setValue(pref.getString("UserID", ""));
			info1.setType(String.class);
			list.add(info1);

			PropertyInfo info2 = new PropertyInfo();
			info2.setName("AuthKey");
			info2.setValue(pref.getString("Token", ""));
			info2.setType(String.class);
			list.add(info2);

			PropertyInfo info3 = new PropertyInfo();
			info3.setName("FoodID");
			info3.setValue(FoodIDArray.get(0) + "");
			info3.setType(String.class);
			list.add(info3);

			PropertyInfo info4 = new PropertyInfo();
			info4.setName("MeasureID");
			info4.setValue(MeasureIDArray.get(0) + "");
			info4.setType(String.class);
			list.add(info4);

			new SOAPcallrequestUpsync(context, "Up sync  SaveFavoriteFood",
					"SaveFavoriteFood", list, "SaveFavoriteFood");
			FoodIDArray.remove(0);
			MeasureIDArray.remove(0);
		}
		@Override
		public void getSaveFavoriteFoodResponce(String result) {
			// The reply is only logged and not parsed; any result continues the loop.
			Log.e("log_tag", "SaveFavoriteFoodResponce  " + result);

			if (FoodIDArray.size() > 0) {
				callFavoritesFoodApi();
			} else {
				upsyncSaveFood();
			}
		}

		// ************* Method for upsync data of saveWeightLog
		// ******************
		private void upsyncSaveWeightLogs() {
			// Converts each weight row's logtime from yyyy-MM-dd to M/dd/yyyy without the time
			// suffix the exercise logs get, so month 11, day 05 becomes "11/05/<year>". A parse
			// failure sends an empty LogDate.
			org.json.JSONArray dataArryay = new org.json.JSONArray();
			Cursor dbase = ((MyApplication) getApplication())
					.getDBHelperObject().getSaveWeightLogs(pref.getString("SyncDate","1970-01-01"));
			boolean isExistLogs = false;
			if (dbase.getCount() != 0 && dbase.moveToFirst()) {
				isExistLogs = true;
				do {
					JSONObject object = new JSONObject();
					try {
						object.put(
								"Weight",
								dbase.getString(dbase
										.getColumnIndex("weight")));
						String dateString = dbase.getString(dbase
								.getColumnIndex("logtime"));
						String logdate = "";
						Date date;
						try {
							date = new SimpleDateFormat("yyyy-MM-dd")
									.parse(dateString);
							logdate = new SimpleDateFormat("M/dd/yyyy")
									.format(date);
						} catch (Exception e) {
							e.printStackTrace();
						}
						object.put("LogDate", logdate);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dataArryay.put(object);
				} while (dbase.moveToNext());
			}

			JSONObject object = new JSONObject();
			try {
				object.put("MealItems", dataArryay);
				object.put("RequestType", "SaveWeightLogs");
				object.put("UserID", pref.getString("UserID", "") + "");

			} catch (JSONException e) {
				Log.e("Error", "Creating Json Obj erro");
				e.printStackTrace();
			}
			Log.e("JSON", "SaveWeightLogs   " + object);

			// With no weight rows no request is sent and the chain moves to favorite foods
			// directly.
			if (isExistLogs) {
				List<PropertyInfo> list = new ArrayList<PropertyInfo>();
				// UserID", "AuthKey", "strJSON

				PropertyInfo info1 = new PropertyInfo();
				info1.setName("UserID");
				info1.setValue(pref.getString("UserID", ""));
				info1.setType(String.class);
				list.add(info1);

				PropertyInfo info2 = new PropertyInfo();
				info2.setName("AuthKey");
				info2.setValue(pref.getString("Token", ""));
				info2.setType(String.class);
				list.add(info2);

				PropertyInfo info3 = new PropertyInfo();
				info3.setName("strJSON");
				info3.setValue(dataArryay + "");
				info3.setType(String.class);
				list.add(info3);

				new SOAPcallrequestUpsync(context, "Up sync  SaveWeightLogs",
						"SaveWeightLogs", list, "SaveWeightLogs");
			} else {
				upsyncSaveFavoriteFood();
			}
		}
		@Override
		public void getSaveWeightLogsResponce(String result) {
			// The reply is only logged; any result continues with favorite foods.
			Log.e("log_tag", "SaveWeightLogsResponce  " + result);
			upsyncSaveFavoriteFood();
		}

    /**
     * First step of the download. LastSync is LastSyncDatelong moved back 8 days and formatted
     * yyyy-MM-dd: a stored time on day 20 sends day 12 of that month, and one on day 3 rolls into
     * the previous month through Calendar.add. A stored 0 means the epoch, so the request starts 8
     * days before it.
     */
    private void syncGetUserData() {
		SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
		List<PropertyInfo> list = new ArrayList<PropertyInfo>();
		
    	PropertyInfo info1 = new PropertyInfo();
    	info1.setName("UserID");
    	info1.setValue(settings.getString("UserID", ""));
    	info1.setType(String.class);
    	list.add(info1);
    	
    	PropertyInfo info2 = new PropertyInfo();
    	info2.setName("AuthKey");
    	info2.setValue(settings.getString("Token", ""));
    	info2.setType(String.class);
    	list.add(info2);
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(settings.getLong("LastSyncDatelong", 0)));
		cal.add(Calendar.DAY_OF_MONTH, -8);
		
    	PropertyInfo info3 = new PropertyInfo();
    	info3.setName("LastSync");
    	info3.setValue(sdf.format(cal.getTime()));
    	info3.setType(String.class);
    	list.add(info3);
    	
    	// Each download step replaces mDownSyncTask, so logout cancels only the request currently
    	// in flight.
    	mDownSyncTask = new SOAPcallrequestDownSync(context, "Down sync...","DownSync", list, "GetUserData");
    	mDownSyncTask.execute();
	}
    
    @Override
    public void getSettingResponce(String result) {
		Log.e("log_tag", "Result : " + result);
		try {
			JSONObject jsonObj = new JSONObject(result);
			new EntryTask(jsonObj).execute();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("api", "GetUserData--finished");
			isDownSync = false;
			progrssDown.setVisibility(View.INVISIBLE);
			Toast.makeText(context,getResources().getString(R.string.network_msg),Toast.LENGTH_LONG).show();
		}
	}
    
    /**
     * Writes the downloaded sections into the database in doInBackground, then continues the chain
     * on the UI thread. Each section has its own try, so a missing array or field stops only that
     * section at the failing row; rows already written stay, and later sections still run.
     */
    public class EntryTask extends AsyncTask<Void, Void, Void>{
    	Databasehelper db;
    	JSONObject mjJsonObject;
    	
    	public EntryTask(JSONObject jsonObj) {
    		mjJsonObject = jsonObj;
    		// The constructor runs on the thread that creates the task, so the helper is fetched
    		// before any background work starts.
    		db = ((MyApplication)((Activity)context).getApplication()).getDBHelperObject();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Only the User array and its first element sit directly in the outer try; if
				// either is missing, the JSONException skips every section, and onPostExecute
				// still continues the chain.
				JSONArray jsonArray = mjJsonObject.getJSONArray("User");
				JSONObject value = jsonArray.getJSONObject(0);

				// A missing or mistyped user field aborts only the user write; weight and later
				// sections still run.
				try {
					UserBean user = new UserBean();
					user.setCompanyID(value.getString("CompanyID"));
					user.setWeight(value.getString("Weight"));
					user.setWeightGoal(value.getString("WeightGoal"));
					user.setHeight(value.getString("Height"));
					user.setGoals(value.getString("Goals"));
					user.setBirthDate(value.getString("BirthDate"));
					user.setProfession(value.getString("Profession"));
					user.setBodyType(value.getString("BodyType"));
					user.setGoalStartDate(value.getString("GoalStartDate"));
					user.setProteinRequirements(value
							.getString("ProteinRequirements"));
					user.setProteinRatio(value.getString("ProteinRatio"));
					user.setCarbRatio(value.getString("CarbRatio"));
					user.setFatRatio(value.getString("FatRatio"));
					user.setGender(value.getString("Gender"));
					user.setLactation(value.getBoolean("Lactation"));
					user.setGoalRate(value.getString("GoalRate"));
					user.setBMR(value.getString("BMR"));
					user.setGeneralUnits(value.getString("GeneralUnits"));
					user.setEnergyUnit(value.getString("EnergyUnit"));

					db.downSyncUser(user);
					Log.e("Commit", "User completed");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "User failed   " + e);
				}

				try {
					jsonArray = mjJsonObject.getJSONArray("Weight");

					for (int i = 0; i < jsonArray.length(); i++) {
						DownSyncWeightBean weightbean = new DownSyncWeightBean();

						JSONObject lValue = jsonArray.getJSONObject(i);
						weightbean.setLogDate(lValue.getString("LogDate"));
						weightbean.setValue(lValue.getString("Value"));

						db.downSyncWeight(weightbean);

					}
					Log.e("Commit", "Weight completed");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "Weight failed   " + e);
				}

				try {
					jsonArray = mjJsonObject.getJSONArray("BodyFat");

					for (int i = 0; i < jsonArray.length(); i++) {
						DownSyncWeightBean bodyFatBean = new DownSyncWeightBean();

						JSONObject lValue = jsonArray.getJSONObject(i);
						bodyFatBean.setLogDate(lValue.getString("LogDate"));
						bodyFatBean.setValue(lValue.getString("Value"));

						db.downSyncBodyFat(bodyFatBean);
					}
					Log.e("Commit", "BodyFat completed");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "BodyFat failed   " + e);
				}

				try {
					jsonArray = mjJsonObject.getJSONArray("UserFoods");

					for (int i = 0; i < jsonArray.length(); i++) {
						DownSyncUserFoodsBean bean = new DownSyncUserFoodsBean();

						JSONObject lValue = jsonArray.getJSONObject(i);

						// ********** Items begin For 'null' data
						// *********************
						if (lValue.getString("RecipeID") != null
								&& !lValue.getString("RecipeID").equals("null")) {
							bean.setRecipeID(lValue.getString("RecipeID"));
						} else
							bean.setRecipeID("0");

						if (lValue.getString("FoodURL") != null
								&& !lValue.getString("FoodURL").equals("null") && !lValue.getString("FoodURL").equals("")) {
							bean.setFoodURL(lValue.getString("FoodURL"));
						} else
							bean.setFoodURL("null");
						// ********** Items End For 'null' data
						// ***********************

						bean.setFoodKey(lValue.getString("FoodKey"));
						bean.setFoodID(lValue.getString("FoodID"));
						bean.setCategoryID(lValue.getString("CategoryID"));
						bean.setCompanyID(lValue.getString("CompanyID"));
						bean.setUserID(lValue.getString("UserID"));
						bean.setName(lValue.getString("Name"));
						bean.setCalories(lValue.getString("Calories"));
						bean.setFat(lValue.getString("Fat"));
						bean.setSodium(lValue.getString("Sodium"));
						bean.setCarbohydrates(lValue.getString("Carbohydrates"));
						bean.setSaturatedFat(lValue.getString("SaturatedFat"));
						bean.setCholesterol(lValue.getString("Cholesterol"));
						bean.setProtein(lValue.getString("Protein"));
						bean.setFiber(lValue.getString("Fiber"));
						bean.setSugars(lValue.getString("Sugars"));
						bean.setPot(lValue.getString("Pot"));
						bean.setA(lValue.getString("A"));
						bean.setThi(lValue.getString("Thi"));
						bean.setRib(lValue.getString("Rib"));
						bean.setNia(lValue.getString("Nia"));
						bean.setB6(lValue.getString("B6"));
						bean.setB12(lValue.getString("B12"));
						bean.setFol(lValue.getString("Fol"));
						bean.setC(lValue.getString("C"));
						bean.setCalc(lValue.getString("Calc"));
						bean.setIron(lValue.getString("Iron"));
						bean.setMag(lValue.getString("Mag"));
						bean.setZn(lValue.getString("Zn"));
						bean.setServingSize(lValue.getString("ServingSize"));
						bean.setFoodTags(lValue.getString("FoodTags"));
						bean.setFrequency(lValue.getString("Frequency"));
						bean.setAlcohol(lValue.getString("Alcohol"));
						bean.setFolate(lValue.getString("Folate"));
						bean.setTransfat(lValue.getString("Transfat"));
						bean.setE(lValue.getString("E"));
						bean.setD(lValue.getString("D"));
						bean.setParentGroupID(lValue.getString("ParentGroupID"));
						bean.setMeasureID(lValue.getString("MeasureID"));
						bean.setGramWeight(lValue.getString("GramWeight"));
						bean.setMeasureDescription(lValue.getString("MeasureDescription"));

						// MeasureDescription is stored for user foods only; company foods and log
						// food details do not read it.
						db.downSyncUserFood(bean);

					}
					Log.e("Commit", "User-Food completed");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "User-Food Failed :  " + e);
				}

				try {
					jsonArray = mjJsonObject.getJSONArray("CompanyFoods");

					for (int i = 0; i < jsonArray.length(); i++) {
						DownSyncUserFoodsBean bean = new DownSyncUserFoodsBean();

						JSONObject lValue = jsonArray.getJSONObject(i);

						// ********** Items begin For 'null' data
						// *********************
						if (lValue.getString("RecipeID") != null
								&& !lValue.getString("RecipeID").equals("null")) {
							bean.setRecipeID(lValue.getString("RecipeID"));
						} else
							bean.setRecipeID("0");

						// Company foods and log food details fall back to "www" for FoodURL,
						// unlike user foods, which use "null".
						if (lValue.getString("FoodURL") != null && !lValue.getString("FoodURL").equals("null") && !lValue.getString("FoodURL").equals("")) {
							bean.setFoodURL(lValue.getString("FoodURL"));
						} else
							bean.setFoodURL("www");
						// ********** Items End For 'null' data
						// ***********************

						bean.setFoodKey(lValue.getString("FoodKey"));
						bean.setFoodID(lValue.getString("FoodID"));
						bean.setCategoryID(lValue.getString("CategoryID"));
						bean.setCompanyID(lValue.getString("CompanyID"));

						bean.setUserID(lValue.getString("UserID"));
						bean.setName(lValue.getString("Name"));
						bean.setCalories(lValue.getString("Calories"));
						bean.setFat(lValue.getString("Fat"));

						bean.setSodium(lValue.getString("Sodium"));
						bean.setCarbohydrates(lValue.getString("Carbohydrates"));
						bean.setSaturatedFat(lValue.getString("SaturatedFat"));
						bean.setCholesterol(lValue.getString("Cholesterol"));

						bean.setProtein(lValue.getString("Protein"));
						bean.setFiber(lValue.getString("Fiber"));
						bean.setSugars(lValue.getString("Sugars"));
						bean.setPot(lValue.getString("Pot"));
						bean.setA(lValue.getString("A"));
						bean.setThi(lValue.getString("Thi"));

						bean.setRib(lValue.getString("Rib"));
						bean.setNia(lValue.getString("Nia"));
						bean.setB6(lValue.getString("B6"));
						bean.setB12(lValue.getString("B12"));
						bean.setFol(lValue.getString("Fol"));

						bean.setC(lValue.getString("C"));
						bean.setCalc(lValue.getString("Calc"));
						bean.setIron(lValue.getString("Iron"));
						bean.setMag(lValue.getString("Mag"));
						bean.setZn(lValue.getString("Zn"));

						bean.setServingSize(lValue.getString("ServingSize"));
						bean.setFoodTags(lValue.getString("FoodTags"));
						bean.setFrequency(lValue.getString("Frequency"));
						bean.setAlcohol(lValue.getString("Alcohol"));
						bean.setFolate(lValue.getString("Folate"));
						bean.setTransfat(lValue.getString("Transfat"));
						bean.setE(lValue.getString("E"));
						bean.setD(lValue.getString("D"));
						bean.setParentGroupID(lValue.getString("ParentGroupID"));

						bean.setMeasureID(lValue.getString("MeasureID"));
						bean.setGramWeight(lValue.getString("GramWeight"));

						db.downSyncCompanyFood(bean);

					}
					Log.e("Commit", "Company-Food completed");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "Company-Food failed   " + e);
				}

				try {
					// LogData nests three levels: each meal has a MealID and MealDate, a Foods
					// list of logged items, and for each item a FoodDetails list of full food
					// records. A missing key at any level throws out of the loop, dropping that
					// meal and every later one.
					jsonArray = mjJsonObject.getJSONArray("LogData");

					for (int i = 0; i < jsonArray.length(); i++) {

						LogDataBean bean = new LogDataBean();

						JSONObject lValue = jsonArray.getJSONObject(i);

						bean.setMealID(lValue.getString("MealID"));
						bean.setMealDate(lValue.getString("MealDate"));

						JSONArray logDataArray = lValue.getJSONArray("Foods");
						List<LogDataMealBean> logDataArrayList = new ArrayList<LogDataMealBean>();

						for (int j = 0; j < logDataArray.length(); j++) {
							JSONObject logDates = logDataArray.getJSONObject(j);

							LogDataMealBean logBean = new LogDataMealBean();
							logBean.setMealID((logDates.getString("MealID")));
							logBean.setMealCode(logDates.getString("MealCode")
									+ "");
							logBean.setFoodID(logDates.getString("FoodID"));
							logBean.setMeasureID(logDates
									.getString("MeasureID"));
							logBean.setNumberOfServings(logDates
									.getString("NumberOfServings"));

							JSONArray foodDetailsArray = logDates
									.getJSONArray(("FoodDetails"));
							List<DownSyncUserFoodsBean> foodDetailsArrayList = new ArrayList<DownSyncUserFoodsBean>();

							for (int k = 0; k < foodDetailsArray.length(); k++) {
								JSONObject fooddetails = foodDetailsArray
										.getJSONObject(k);
								DownSyncUserFoodsBean foodBean = new DownSyncUserFoodsBean();
								// Defaults for 'null' data
								if (fooddetails.getString("RecipeID") != null && !fooddetails.getString("RecipeID").equals("null")) {
									foodBean.setRecipeID(fooddetails.getString("RecipeID"));
								} else
									foodBean.setRecipeID("0");

								if (fooddetails.getString("FoodURL") != null
										&& !fooddetails.getString("FoodURL").equals("null") && !fooddetails.getString("FoodURL").equals("")) {
									foodBean.setFoodURL(fooddetails.getString("FoodURL"));
								} else
									foodBean.setFoodURL("www");

								foodBean.setFoodKey(fooddetails.getString("FoodKey"));
								foodBean.setFoodID(fooddetails.getString("FoodID"));
								foodBean.setCategoryID(fooddetails.getString("CategoryID"));
								foodBean.setCompanyID(fooddetails.getString("CompanyID"));
								foodBean.setUserID(fooddetails.getString("UserID"));
								foodBean.setName(fooddetails.getString("Name"));
								foodBean.setCalories(fooddetails.getString("Calories"));
								foodBean.setFat(fooddetails.getString("Fat"));
								foodBean.setSodium(fooddetails.getString("Sodium"));
								foodBean.setCarbohydrates(fooddetails.getString("Carbohydrates"));
								foodBean.setSaturatedFat(fooddetails.getString("SaturatedFat"));
								foodBean.setCholesterol(fooddetails.getString("Cholesterol"));
								foodBean.setProtein(fooddetails.getString("Protein"));
								foodBean.setFiber(fooddetails.getString("Fiber"));
								foodBean.setSugars(fooddetails.getString("Sugars"));
								foodBean.setPot(fooddetails.getString("Pot"));
								foodBean.setA(fooddetails.getString("A"));
								foodBean.setThi(fooddetails.getString("Thi"));
								foodBean.setRib(fooddetails.getString("Rib"));
								foodBean.setNia(fooddetails.getString("Nia"));
								foodBean.setB6(fooddetails.getString("B6"));
								foodBean.setB12(fooddetails.getString("B12"));
								foodBean.setFol(fooddetails.getString("Fol"));
								foodBean.setC(fooddetails.getString("C"));
								foodBean.setCalc(fooddetails.getString("Calc"));
								foodBean.setIron(fooddetails.getString("Iron"));
								foodBean.setMag(fooddetails.getString("Mag"));
								foodBean.setZn(fooddetails.getString("Zn"));
								foodBean.setServingSize(fooddetails.getString("ServingSize"));
								foodBean.setFoodTags(fooddetails.getString("FoodTags"));
								foodBean.setFrequency(fooddetails.getString("Frequency"));
								foodBean.setAlcohol(fooddetails.getString("Alcohol"));
								foodBean.setFolate(fooddetails.getString("Folate"));
								foodBean.setTransfat(fooddetails.getString("Transfat"));
								foodBean.setE(fooddetails.getString("E"));
								foodBean.setD(fooddetails.getString("D"));
								foodBean.setParentGroupID(fooddetails.getString("ParentGroupID"));
								foodBean.setMeasureID(fooddetails.getString("MeasureID"));
								foodBean.setGramWeight(fooddetails.getString("GramWeight"));

								foodDetailsArrayList.add(foodBean);
							}
							logBean.setFoodDetailsArray(foodDetailsArrayList);
							logDataArrayList.add(logBean);

						}
						bean.setFoodsArray(logDataArrayList);
						// Each meal is written once, after all its nested food and detail lists
						// are built.
						db.LogDataSyncToDatabase(bean, true);

					}
					Log.e("Commit", "LogData completed");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "LogData Failed  " + e);
				}

			} catch (JSONException e) {
				Log.e("Eror", "User :" + e);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			syncFavoritesFood();
		}
    }
    
    /**
     * Sends only UserID and AuthKey; unlike GetUserData there is no date filter.
     */
    private void syncFavoritesFood() {
		SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
		List<PropertyInfo> list = new ArrayList<PropertyInfo>();
		
    	PropertyInfo info1 = new PropertyInfo();
    	info1.setName("UserID");
    	info1.setValue(settings.getString("UserID", ""));
    	info1.setType(String.class);
    	list.add(info1);
    	
    	PropertyInfo info2 = new PropertyInfo();
    	info2.setName("AuthKey");
    	info2.setValue(settings.getString("Token", ""));
    	info2.setType(String.class);
    	list.add(info2);
    	
    	mDownSyncTask = new SOAPcallrequestDownSync(context, "Favorites foods sync...","DownSyncFavFoods", list, "SyncFavoriteFoods");
    	mDownSyncTask.execute();
	}
    
    @Override
	public void getFavFoodsResponce(String result) {
		Log.e("log_tag", "SyncFavoriteFoods : " + result);
		try {
			new DownSyncExtras(context).syncFavFoods(result);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("api", "SyncFavoriteFoods--finished");
		}
		syncFavoritesMeals();
	}
    
    private void syncFavoritesMeals() {
		SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
		List<PropertyInfo> list = new ArrayList<PropertyInfo>();
		
    	PropertyInfo info1 = new PropertyInfo();
    	info1.setName("UserID");
    	info1.setValue(settings.getString("UserID", ""));
    	info1.setType(String.class);
    	list.add(info1);
    	
    	PropertyInfo info2 = new PropertyInfo();
    	info2.setName("AuthKey");
    	info2.setValue(settings.getString("Token", ""));
    	info2.setType(String.class);
    	list.add(info2);
    	
    	mDownSyncTask = new SOAPcallrequestDownSync(context, "Favorites Meals sync...","DownSyncFavMeals", list, "SyncFavoriteMeals");
    	mDownSyncTask.execute();
	}
    
    @Override
	public void getFavMealsLogResponce(String result) {
		Log.e("log_tag", "SyncFavoriteMeals : " + result);
		try {
			new DownSyncExtras(context).syncFavMeals(result);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("api", "SyncFavoriteMeals--finished");
		}
		pageNumber = 0;
		syncExerciseLog();
	}
    
    /**
     * Stores the catalogue through syncFoodsOld, hides the spinner and records
     * LastSyncFoodDatelong, which syncFoodLog reads next time. If syncFoodsOld throws, the outer
     * catch skips all of this, so the spinner and stored time stay as they were.
     */
    public void getSyncFoodsResponce(String result) {
		try {
			new DownSyncExtras(context).syncFoodsOld(result);
			Log.e("api", "SyncFoods--finished");
			progressBarFoodUpdate.setVisibility(View.INVISIBLE);

            // Show and store the food sync time
            try {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat dateformat1 = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss a");
                String Lastdate = dateformat1.format(c.getTime());
                lastSyncDate.setText("Last sync: " + Lastdate);
                SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
                settings.edit().putLong("LastSyncFoodDatelong", c.getTimeInMillis()).commit();
                showSyncDoneAlertDialog("Foods update successfully.");
            }  catch (Exception e) {
                e.printStackTrace();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    //******************************* ExerciseLog New api call
    //******************************************
  		private void syncExerciseLog() {
  			// pageNumber counts pages from 1 and is advanced here before the request;
  			// getExerciseLogResponce decides whether to call again. LastSync is computed the same
  			// way as in syncGetUserData, 8 days before the last download.
  			pageNumber += 1;
  			SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
  			List<PropertyInfo> list = new ArrayList<PropertyInfo>();

  			PropertyInfo info1 = new PropertyInfo();
  			info1.setName("UserID");
  			info1.setValue(settings.getString("UserID", ""));
  			info1.setType(String.class);
  			list.add(info1);

  			PropertyInfo info2 = new PropertyInfo();
  			info2.setName("AuthKey");
  			info2.setValue(settings.getString("Token", ""));
  			info2.setType(String.class);
  			list.add(info2);

  			PropertyInfo info3 = new PropertyInfo();
  			info3.setName("PageSize");
  			// The page size comes from LoginActivity.PAGE_ITEM_COUNT, the same constant
  			// getExerciseLogResponce uses when deciding whether more pages remain.
  			info3.setValue(LoginActivity.PAGE_ITEM_COUNT);
  			info3.setType(String.class);
  			list.add(info3);

  			PropertyInfo info4 = new PropertyInfo();
  			info4.setName("PageNumber");
  			info4.setValue(pageNumber);
  			info4.setType(String.class);
  			list.add(info4);

  			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
  			Calendar cal = Calendar.getInstance();
  			cal.setTime(new Date(settings.getLong("LastSyncDatelong", 0)));
  			cal.add(Calendar.DAY_OF_MONTH, -8);

  			PropertyInfo info5 = new PropertyInfo();
  			info5.setName("LastSync");
  			info5.setValue(sdf.format(cal.getTime()));
  			info5.setType(String.class);
  			list.add(info5);

  			Log.e("log_tag", "Container: completedExceriseDates sync:---"+sdf.format(cal.getTime()));

  			mDownSyncTask = new SOAPcallrequestDownSync(context, "Exercise log sync...", "DownSyncExercise", list,"SyncExerciseLogNew");
  			mDownSyncTask.execute();
  		}
  		
  		public void syncFoodLog() {
  			// The static flag set here lets onResume show the food spinner after the screen is
  			// recreated. LastSync is LastSyncFoodDatelong moved back one day, using the fixed
  			// default given here when no food update has been stored.
  			Constant.isSyncRunning = true;
  			SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);

  			List<PropertyInfo> list = new ArrayList<PropertyInfo>();

  			PropertyInfo info1 = new PropertyInfo();
  			info1.setName("UserID");
  			info1.setValue(settings.getString("UserID", ""));
  			info1.setType(String.class);
  			list.add(info1);

  			PropertyInfo info2 = new PropertyInfo();
  			info2.setName("AuthKey");
  			info2.setValue(settings.getString("Token", ""));
  			info2.setType(String.class);
  			list.add(info2);

  			PropertyInfo info3 = new PropertyInfo();
  			info3.setName("PageSize");
  			info3.setValue("2000");
  			info3.setType(String.class);
  			list.add(info3);

  			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
  			Calendar cal = Calendar.getInstance();

  			cal.setTime(new Date(settings.getLong("LastSyncFoodDatelong",
  					1420050600000l)));

  			// Stepping back one day resends items from the day of the last update: a stored time
  			// on day 15 sends day 14, formatted yyyy-MM-dd.
  			cal.add(Calendar.DAY_OF_MONTH, -1);
  			Log.d("log_tag", "LastSync value for food sync " + sdf.format(cal.getTime()));


  			PropertyInfo info4 = new PropertyInfo();
  			info4.setName("LastSync");
  			info4.setValue(sdf.format(cal.getTime()));
  			info4.setType(String.class);
  			list.add(info4);
  			
  			PropertyInfo infoPageNumber = new PropertyInfo();
			infoPageNumber.setName("PageNumber");
			// Constant.PAGE_COUNT is sent as the page number and incremented after the request
			// starts, so each call asks for the next page until hideProgressBar resets it to 1.
			infoPageNumber.setValue(Constant.PAGE_COUNT);
			infoPageNumber.setType(String.class);
			list.add(infoPageNumber);

			mDownSyncTask = new SOAPcallrequestDownSync(context,"SyncFoods log sync...", "SyncFoodsNew", list, "SyncFoodsNew");
			// From API 11 plain execute runs tasks one at a time on a serial executor; the thread
			// pool executor lets this request run without waiting behind other AsyncTasks. Below
			// API 11 execute already uses a pool.
			if (Build.VERSION.SDK_INT >= 11) {
				mDownSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				mDownSyncTask.execute();
			}
			Constant.PAGE_COUNT++;
			Log.i("log_tag","Page Count :"+Constant.PAGE_COUNT);

  		}

  		public void hideProgressBar() {
			// Ends a paged food update: resetting PAGE_COUNT to 1 makes the next update start at
			// the first page, and the stored LastSyncFoodDatelong becomes the next update's base
			// date. Clearing isFoodsync lets the row start another update.
			Constant.PAGE_COUNT = 1;
			Log.e("api", "SyncFoods--finished");

            // Show and store the food sync time
            try {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat dateformat1 = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss a");
                String Lastdate = dateformat1.format(c.getTime());
                lastSyncDate.setText("Last sync: " + Lastdate);
                SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
                settings.edit().putLong("LastSyncFoodDatelong", c.getTimeInMillis()).commit();
                showSyncDoneAlertDialog("Foods update successfully.");
            }  catch (Exception e) {
                e.printStackTrace();
            }
			progressBarFoodUpdate.setVisibility(View.INVISIBLE);
			isFoodsync = false;
		}
  		
  		@Override
		public void getExerciseLogResponce(String result) {
			int totalCountExecise = 0;
			try {
				JSONArray jsonArray = new JSONArray(result);
				JSONObject jsonObj = jsonArray.getJSONObject(0);
				totalCountExecise = jsonObj.getInt("TotalCount");
				JSONArray objarray = jsonObj.getJSONArray("ExerciseLogs");
				String strJSON = objarray.toString();
				new DownSyncExtras(context).syncExerciseLog(strJSON);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Error", "SyncExerciseLog");
			}

			Log.d("totalCountExecise ==>", "" + totalCountExecise);
			Log.d("pageNumber ==>", "" + pageNumber);
            Log.d("PAGE_ITEM_COUNT ==>", "" + LoginActivity.PAGE_ITEM_COUNT);
            if (totalCountExecise > pageNumber * LoginActivity.PAGE_ITEM_COUNT) {
				syncExerciseLog();
				Log.d("TAG", "Call Exercise Sync New");
			} else {
                syncFavoriteMealItems();
                Log.d("TAG", "Call syncFavoriteMealItems");

			}
		}

		/**
		 * Reads each favorite meal's id from column 0 and a date from column 1, then empties the
		 * favorite-meal item table before any item request goes out, so items return only as each
		 * reply is stored.
		 */
		private void syncFavoriteMealItems() {
			favMealIDArray.clear();
			lastDateModifiedArray.clear();

			Databasehelper db = ((MyApplication)getApplication()).getDBHelperObject();
			Cursor dbase = db.getFavoritesMeals();
			if (dbase.getCount() != 0 && dbase.moveToFirst()) {
				do {
					String mealIdFav = dbase.getString(0);
					String uDateFav = dbase.getString(1);

					favMealIDArray.add(mealIdFav);
					lastDateModifiedArray.add(uDateFav);
				} while (dbase.moveToNext());
			}
			dbase.close();
			db.clearFavoritesMealItemTable();
			getFavoriteMealItem();
		}
		
		private String mealIDSaved = "0";

		/**
		 * The head id is removed before the request, so mealIDSaved is the only record of which
		 * meal the reply belongs to; it is correct only because one item request is in flight at a
		 * time. With no ids left the download ends: the flag clears and LastSyncDatelong is
		 * stored, which the next GetUserData and exercise requests use as their base.
		 */
		private void getFavoriteMealItem() {
			if (favMealIDArray.size() > 0) {
				SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
				List<PropertyInfo> list = new ArrayList<PropertyInfo>();

				PropertyInfo info1 = new PropertyInfo();
				info1.setName("UserID");
				info1.setValue(settings.getString("UserID", ""));
				info1.setType(String.class);
				list.add(info1);

				PropertyInfo info2 = new PropertyInfo();
				info2.setName("AuthKey");
				info2.setValue(settings.getString("Token", ""));
				info2.setType(String.class);
				list.add(info2);

				PropertyInfo info3 = new PropertyInfo();
				info3.setName("MealID");
				info3.setValue(favMealIDArray.get(0));
				info3.setType(Integer.class);
				list.add(info3);
				mealIDSaved = favMealIDArray.get(0);
				favMealIDArray.remove(0);
				mDownSyncTask = new SOAPcallrequestDownSync(context, "Favorites Meal Item sync..."+mealIDSaved, "DownSyncFavMealItems", list, "GetFavoriteMealItems");
				mDownSyncTask.execute();

			} else {
				isDownSync = false;
				progrssDown.setVisibility(View.INVISIBLE);

                // Show and store the down sync time
                try {
                    Calendar c = Calendar.getInstance();
                    // This pattern has no AM/PM marker, unlike the other "Last sync" labels in
                    // this class.
                    SimpleDateFormat dateformat1 = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                    String Lastdate = dateformat1.format(c.getTime());
                    lastSyncDate.setText("Last sync: " + Lastdate);
                    SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
                    settings.edit().putLong("LastSyncDatelong", c.getTimeInMillis()).commit();
                    showSyncDoneAlertDialog("Down sync successfully.");
                }  catch (Exception e) {
                    e.printStackTrace();
                }
			}
		}
		
		@Override
		public void getFavMealItemsResponce(String result) {
			Log.e("log_tag", "GetFavoriteMealItems : " + result+"  mealIDSaved:  "+mealIDSaved);
			Log.e("api", "GetFavoriteMealItems : " + result+"  mealIDSaved:  "+mealIDSaved);
			try {
				new DownSyncExtras(context).syncFavMealItems(result , mealIDSaved);

			} catch (Exception e) {
				e.printStackTrace();
			}
			getFavoriteMealItem();
		}

		/**
		 * context is assigned this in onCreate, so the instanceof check holds once onCreate has
		 * run; the dialog cannot be cancelled by back and closes only through Ok.
		 */
		private void showSyncDoneAlertDialog(String msg) {
		    if (context instanceof SettingActivity) {
                AlertDialog.Builder _alertDialog = new AlertDialog.Builder(context);
                _alertDialog.setTitle("Success!");
                _alertDialog.setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert1 = _alertDialog.create();
                alert1.show();
            }
        }

    // *******************************************************************************************************************************
    // ***************************************** Click listners begin
    // ***********************************************************

    private View.OnClickListener clickListener4 = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Branches are chosen by reference equality with the row fields; since
            // layoutNutritionGuide is null when the layout lacks that view and v is never null,
            // the last branch only fires when the guide row exists.
            if (v == layoutMyFood) {
                Intent MealIntent = new Intent(context, FoodSearchActivity.class);
                startActivity(MealIntent);
                IS_NEW_ACTIVITY = true;
            } else if (v == layoutAddFood) {
                Intent i = new Intent(context, AddCustomFoodActivity.class);
                i.putExtra("task_mode", "Add Food");
                startActivity(i);
                IS_NEW_ACTIVITY = true;

            } else if (v == layoutDownSync) {
                // A tap while a download runs does nothing, and only a missing network shows the
                // toast. When the Switch preference holds the compared value, MymovesSync is
                // started next to GetUserData but is not part of this chain.
                if (isNetworkAvailable() && !isDownSync) {
                    if (!isDownSync) {
                        progrssDown.setVisibility(View.VISIBLE);
                        isDownSync = true;
                        if (pref.getString("Switch", "").equals("MyMoves")) {
                            new MymovesSync().startSync(SettingActivity.this);
                        }
                        syncGetUserData();
                    }
                } else if (!isNetworkAvailable()) {
                    Toast.makeText(context,getResources().getString(R.string.network_msg),Toast.LENGTH_LONG).show();
                }
            }
            else if (v == layoutUpSync) {
                if(isNetworkAvailable()){

                    // The upload begins with an Authenticate request carrying only the stored
                    // token; getLoginResponce receives the reply and starts the upload stages.
                    if (!isUpSync) {
                        // Authenticate call
                        List<PropertyInfo> list = new ArrayList<PropertyInfo>();
                        PropertyInfo info3 = new PropertyInfo();
                        info3.setName("AuthKey");
                        info3.setValue(pref.getString("Token", ""));
                        info3.setType(String.class);
                        list.add(info3);
                        new SOAPcallrequestUpsync(context, "Authorizing.....", "login",
                                list, "Authenticate");
                        progrssUp.setVisibility(View.VISIBLE);
                        isUpSync = true;
                    }
                }else{
                    Toast.makeText(context,getResources().getString(R.string.network_msg),Toast.LENGTH_LONG).show();
                }

            } else if (v == layoutSendDB) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        context);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage("Are you sure you want to logout ?").setCancelable(false)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Preferences are cleared first so the stored token and ids are gone
                        // before anything else. Then the spinners are removed from the layout, the
                        // food-update flag is cleared, the current download request is cancelled,
                        // both databases are wiped, and the login screen opens with CLEAR_TOP
                        // before this activity finishes.
                        pref.edit().clear().commit();
                        progrssDown.setVisibility(View.GONE);
                        progrssUp.setVisibility(View.GONE);
                        progressBarFoodUpdate.setVisibility(View.GONE);
                        Constant.isSyncRunning = false;
                        // mDownSyncTask stays null until a download or food update has started in
                        // this activity instance.
                        if(mDownSyncTask!=null) {
                            mDownSyncTask.cancel(true);
                        }
                        mydb.DeleteAllTables();
                        db.LogOut();
                        Intent i=new Intent(SettingActivity.this,LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        IS_NEW_ACTIVITY = true;
                        finish();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            } else if (v == layoutCheckFoodUpdate) {
                if (isNetworkAvailable()) {
                    // The flag is set right after syncFoodLog starts the first page; only
                    // hideProgressBar clears it.
                    if (!isFoodsync) {
                        syncFoodLog();
                        progressBarFoodUpdate.setVisibility(View.VISIBLE);
                        isFoodsync = true;
                    }
                } else {
                    Toast.makeText(context,getResources().getString(R.string.network_msg),Toast.LENGTH_LONG).show();
                }
            } else if (v == layoutNutritionGuide) {
                // Hands a fixed document address to whichever installed app handles ACTION_VIEW
                // for it; the result is not checked here.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://203.0.113.10/~site/wp-content/uploads/2017/12/90-Day-Nutrition-Guide-DEC13.pdf"));
                startActivity(i);
                IS_NEW_ACTIVITY = true;
            }

        }

    };

}
