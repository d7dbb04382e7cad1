/*
 * Runs a chain of SOAP down-sync requests that fill the local database with the user's profile,
 * weight, body fat, foods, meal logs, favorites, exercise log and favorite meal items, then opens
 * the next screen. Each step builds a PropertyInfo list from the "pref" preferences and sends it
 * through SOAPcallrequestDownSync1. The matching public ...Responce method stores the result and
 * starts the next step: user data, favorite foods, favorite meals, exercise log, then one request
 * per favorite meal. A non-cancelable progress dialog stays up until the chain ends. The flag
 * field, set by the button that was tapped, picks the screen opened at the end.
 */
package com.seldabex.go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldabex.go.apicall.SOAPcallrequestDownSync1;
import com.seldabex.go.bean.ProfilePassBean;
import com.seldabex.go.downsync.bean.DownSyncUserFoodsBean;
import com.seldabex.go.downsync.bean.DownSyncWeightBean;
import com.seldabex.go.downsync.bean.LogDataBean;
import com.seldabex.go.downsync.bean.LogDataMealBean;
import com.seldabex.go.downsync.bean.UserBean;
import com.seldabex.go.util.Databasehelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Both buttons start the same sync. They differ only in the flag value that getFavoriteMealItem
 * reads once every favorite meal has been fetched.
 */
public class ProductDialogActivity extends Activity implements View.OnClickListener {

	private Button btnYes, btnNo;
	/**
	 * 0 sends the user on to TelephoneDialogActivity and 1 to UnitSelectionActivity. The default
	 * of 1 gives the second route.
	 */
	int flag = 1;
	private ProfilePassBean profilePassBean;
	/**
	 * Queue of favorite meal IDs still to fetch. Entries are taken from index 0 and removed one at
	 * a time.
	 */
	List<String> favMealIDArray = new ArrayList<String>();
	List<String> lastDateModifiedArray = new ArrayList<String>();
	/**
	 * ID of the meal whose items were last requested. getFavMealItemsResponce passes it on, so it
	 * has to be set before each request goes out.
	 */
	private String mealIDSaved = "0";

	/**
	 * Shared by every step of the chain. It is dismissed only when the user-data response fails to
	 * parse or when the whole chain finishes.
	 */
	AlertDialog alertDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_dialog);
		initControl();
	}

	private void initControl() {
		// Read from the launching Intent. If the extra is absent, this is null.
		profilePassBean = (ProfilePassBean) getIntent()
				.getSerializableExtra("profilePass");
		btnYes = (Button) findViewById(R.id.btnYes);
		btnNo = (Button) findViewById(R.id.btnNo);

		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Starts the sync before flag is set. This only works because flag is first read at the
		// end of the chain, in getFavoriteMealItem.
		callDownSyncMethod();

		// Views are compared by identity. A click from any other view leaves flag at its previous
		// value.
		if (v.equals(btnYes)) {
			flag = 0;

		} else if (v.equals(btnNo)) {
			flag = 1;

		}
	}

	/**
	 * Shows an animated, non-cancelable progress dialog, then starts the first sync request. The
	 * user cannot leave the screen halfway through the chain.
	 */
	private void callDownSyncMethod() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
		View progressView = getLayoutInflater().inflate(
				R.layout.layout_progress_anim, null);
		ImageView img = (ImageView) progressView.findViewById(R.id.imageView1);
		img.setBackgroundResource(R.drawable.progress_anim);
		AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
		// The frame animation is started before the dialog is built, so it is already running when
		// the dialog appears.
		frameAnimation.start();

		alertDialogBuilder.setView(progressView);
		alertDialogBuilder.setCancelable(false);
		alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();

		// First link of the chain. Its result is handled in getSettingResponce.
		syncGetUserData();
	}

	private void syncGetUserData() {
		// Get the user data from GetUserData
		SharedPreferences prefs = getSharedPreferences("pref",
				Context.MODE_PRIVATE);

		// If the UserID or Token keys were never stored, each value is an empty string.
		List<PropertyInfo> pInfo = new ArrayList<PropertyInfo>();
		PropertyInfo p2 = new PropertyInfo();
		p2.setName("UserID");
		p2.setValue(prefs.getString("UserID", ""));
		p2.setType(String.class);
		pInfo.add(p2);

		PropertyInfo p3 = new PropertyInfo();
		p3.setName("AuthKey");
		p3.setValue(prefs.getString("Token", ""));
		p3.setType(String.class);
		pInfo.add(p3);

		PropertyInfo p4 = new PropertyInfo();
		p4.setName("LastSync");
		// LastSync is a fixed constant here, not the stored LastSyncDatelong value.
		p4.setValue("1950-01-01");
		p4.setType(String.class);
		pInfo.add(p4);

		// The helper receives this activity, a progress text, two names and the parameter list.
		// The last name matches the one logged by the handler that receives the result.
		new SOAPcallrequestDownSync1(ProductDialogActivity.this,
				"Down sync...", "DownSync", pInfo, "GetUserData");

	}

	/**
	 * Parses the user-data reply and hands it to EntryTask, which stores everything and then
	 * starts the favorite-foods step. If the string is not a JSON object, the chain stops here.
	 */
	public void getSettingResponce(String result) {
		// Save the User Data to DB
		try {
			JSONObject loginJsonObj = new JSONObject(result);

			// The DB writes run in EntryTask rather than inline, and the next request is sent only
			// from its onPostExecute.
			new EntryTask(loginJsonObj).execute();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "GetUserData");
			// On a parse failure, the dialog is closed and a network message is shown. No further
			// step is started, so the activity stays open with its buttons.
			alertDialog.dismiss();
			Toast.makeText(this, getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Second link of the chain. Its result is handled in getFavFoodsResponce.
	 */
	private void syncFavoritesFood() {
		SharedPreferences prefs = getSharedPreferences("pref",
				Context.MODE_PRIVATE);

		List<PropertyInfo> pInfo = new ArrayList<PropertyInfo>();
		PropertyInfo p2 = new PropertyInfo();
		p2.setName("UserID");
		p2.setValue(prefs.getString("UserID", ""));
		p2.setType(String.class);
		pInfo.add(p2);

		PropertyInfo p3 = new PropertyInfo();
		p3.setName("AuthKey");
		p3.setValue(prefs.getString("Token", ""));
		p3.setType(String.class);
		pInfo.add(p3);

		// Unlike the user-data request, this one carries no LastSync parameter.
		new SOAPcallrequestDownSync1(ProductDialogActivity.this,
				"Favorites foods sync...", "DownSyncFavFoods", pInfo,
				"SyncFavoriteFoods");

	}

	/**
	 * Fourth handler in the chain. Whether or not storing the exercise log throws, it goes on to
	 * the favorite meal items.
	 */
	public void getExerciseLogResponce(String result) {
		// Save the Exercise Log Data to DB
		try {
			DownSyncExtras sync = new DownSyncExtras(ProductDialogActivity.this);
			sync.syncExerciseLog(result);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "SyncExerciseLog");
		}

		// Runs after the favorite meals were saved by getFavMealsLogResponce, so
		// syncFavoriteMealItems reads the freshly synced meal list.
		syncFavoriteMealItems();

	}

	/**
	 * A failure while storing is only logged. The chain still moves on to favorite meals.
	 */
	public void getFavFoodsResponce(String result) {
		// Save the FavoriteFoodsData to DB
		try {
			DownSyncExtras sync = new DownSyncExtras(ProductDialogActivity.this);
			sync.syncFavFoods(result);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "SyncFavoriteFoods");
		}

		// Third link. Its result is handled in getFavMealsLogResponce.
		syncFavoritesMeals();
	}

	/**
	 * Sends the same two credentials as the favorite-foods request.
	 */
	private void syncFavoritesMeals() {
		SharedPreferences prefs = getSharedPreferences("pref",
				Context.MODE_PRIVATE);

		List<PropertyInfo> pInfo = new ArrayList<PropertyInfo>();
		PropertyInfo p2 = new PropertyInfo();
		p2.setName("UserID");
		p2.setValue(prefs.getString("UserID", ""));
		p2.setType(String.class);
		pInfo.add(p2);

		PropertyInfo p3 = new PropertyInfo();
		p3.setName("AuthKey");
		p3.setValue(prefs.getString("Token", ""));
		p3.setType(String.class);
		pInfo.add(p3);

		new SOAPcallrequestDownSync1(ProductDialogActivity.this,
				"Favorites Meals sync...", "DownSyncFavMeals", pInfo,
				"SyncFavoriteMeals");
	}

	/**
	 * Stores the favorite meals before the exercise log is requested. Any error is logged, and the
	 * chain continues.
	 */
	public void getFavMealsLogResponce(String result) {
		// Save the Favorite meals Data to DB
		try {
			DownSyncExtras sync = new DownSyncExtras(ProductDialogActivity.this);
			sync.syncFavMeals(result);
		} catch (Exception e) {
			e.printStackTrace();

			Log.e("Error", "SyncFavoriteMeals");
		}

		// The exercise-log handler later starts the favorite meal items step.
		syncExerciseLog();
	}

	/**
	 * Request for the exercise log, answered in getExerciseLogResponce.
	 */
	private void syncExerciseLog() {
		SharedPreferences prefs = getSharedPreferences("pref",
				Context.MODE_PRIVATE);

		List<PropertyInfo> pInfo = new ArrayList<PropertyInfo>();
		PropertyInfo p2 = new PropertyInfo();
		p2.setName("UserID");
		p2.setValue(prefs.getString("UserID", ""));
		p2.setType(String.class);
		pInfo.add(p2);

		PropertyInfo p3 = new PropertyInfo();
		p3.setName("AuthKey");
		p3.setValue(prefs.getString("Token", ""));
		p3.setType(String.class);
		pInfo.add(p3);

		PropertyInfo p4 = new PropertyInfo();
		p4.setName("LastSync");
		// A fixed LastSync value that differs from the one sent with the user-data request.
		p4.setValue("1970-01-01");
		p4.setType(String.class);
		pInfo.add(p4);

		new SOAPcallrequestDownSync1(ProductDialogActivity.this,
				"Exercise log sync...", "DownSyncExercise", pInfo,
				"SyncExerciseLog");

	}

	// *********** Favorite meal items down sync ************
	private void syncFavoriteMealItems() {

		// Both lists are emptied so a repeated run does not requeue meals from an earlier pass.
		favMealIDArray.clear();
		lastDateModifiedArray.clear();

		// Reads the local favorite meals (column 0 is queued as the meal ID, column 1 as a date)
		// and then clears the meal item table, so the items fetched next replace the old ones.
		Databasehelper db = new Databasehelper(ProductDialogActivity.this);
		db.openDataBase();
		Cursor favMealsCursor = db.getFavoritesMeals();

		// With zero rows nothing is queued. getFavoriteMealItem then goes straight to the
		// finishing branch.
		if (favMealsCursor.getCount() != 0) {
			if (favMealsCursor.moveToFirst()) {
				do {
					favMealIDArray.add(favMealsCursor.getString(0));
					lastDateModifiedArray.add(favMealsCursor.getString(1));
				} while (favMealsCursor.moveToNext());
			}
		}
		favMealsCursor.close();
		// The table is cleared after the cursor is read and closed but before any item request
		// goes out. If a later request fails, those items stay empty.
		db.clearFavoritesMealItemTable();
		db.close();
		// Starts a loop with getFavMealItemsResponce: each response stores one meal's items and
		// calls this method again until the queue is empty.
		getFavoriteMealItem();

	}

	// Requests the items of the next pending favorite meal; once none are left,
	// stores the sync time, sets default units and moves on to the next screen.
	private void getFavoriteMealItem() {
		// Example: with the queue [5, 9], the first call sends 5 and leaves [9]. The next call,
		// from the response handler, sends 9 and leaves []. The call after that takes the
		// finishing branch.
		if (favMealIDArray.size() > 0) {
			SharedPreferences prefs = getSharedPreferences("pref",
					Context.MODE_PRIVATE);
			List<PropertyInfo> pInfo = new ArrayList<PropertyInfo>();
			PropertyInfo p2 = new PropertyInfo();
			p2.setName("UserID");
			p2.setValue(prefs.getString("UserID", ""));
			p2.setType(String.class);
			pInfo.add(p2);

			PropertyInfo p3 = new PropertyInfo();
			p3.setName("AuthKey");
			p3.setValue(prefs.getString("Token", ""));
			p3.setType(String.class);
			pInfo.add(p3);

			PropertyInfo p4 = new PropertyInfo();
			p4.setName("MealID");
			p4.setValue(favMealIDArray.get(0));
			p4.setType(Integer.class);
			pInfo.add(p4);

			// Saved before removal so the response handler knows which meal the returned items
			// belong to.
			mealIDSaved = favMealIDArray.get(0);

			// Removing the head shrinks the queue by one each time, so the loop ends after one
			// request per meal.
			favMealIDArray.remove(0);

			new SOAPcallrequestDownSync1(ProductDialogActivity.this,
					"Favorites Meal Item sync..." + mealIDSaved,
					"DownSyncFavMealItems", pInfo, "GetFavoriteMealItems");

		} else {
			try {
				Calendar c = Calendar.getInstance();
				SharedPreferences prefs = getSharedPreferences("pref",
						Context.MODE_PRIVATE);
				// Stores the current time in milliseconds as the last sync time.
				prefs.edit().putLong("LastSyncDatelong", c.getTimeInMillis())
						.commit();
				// Null check because this branch can be reached in a state where no dialog was
				// created.
				if(alertDialog != null) {
					alertDialog.dismiss();
				}

				// Overwrites the unit preferences with fixed defaults each time a sync finishes.
				// Each value is written in its own commit.
				SharedPreferences unitss = getSharedPreferences("unit",
						Context.MODE_PRIVATE);
				unitss.edit().putString("Weight", "lbs").commit();
				unitss.edit().putString("Height", "inches").commit();
				unitss.edit().putString("Date", "mm/dd/yyyy").commit();

				// flag is 0 only after btnYes was tapped.
				if (flag == 0) {

					Intent intent = new Intent(ProductDialogActivity.this,
							TelephoneDialogActivity.class);
					startActivity(intent);
				} else {

					Intent intent = new Intent(ProductDialogActivity.this,
							UnitSelectionActivity.class);
					// The "Login" extra is passed to UnitSelectionActivity only on this route.
					intent.putExtra("Unit", "Login");
					startActivity(intent);
				}
				// Closes this activity so Back does not return to the sync prompt.
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Stores the items for mealIDSaved, then requests the next queued meal. The call at the end
	 * runs even when storing throws, so one bad reply does not stop the loop.
	 */
	public void getFavMealItemsResponce(String result) {
		try {
			DownSyncExtras sync = new DownSyncExtras(
					ProductDialogActivity.this);
			sync.syncFavMealItems(result, mealIDSaved);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getFavoriteMealItem();
	}

	/**
	 * Writes the user-data reply to the database off the UI thread. The DB helper is opened in
	 * onPreExecute, used in doInBackground and closed in onPostExecute, which then sends the
	 * favorite-foods request.
	 */
	class EntryTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Created per task and owned by it. Nothing else closes it.
		 */
		Databasehelper db;
		JSONObject mjJsonObject;
		
		public EntryTask(JSONObject loginJsonObj) {
			mjJsonObject = loginJsonObj;
			db = new Databasehelper(ProductDialogActivity.this);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Opened on the UI thread before doInBackground uses it.
			db.openDataBase();
		}
		
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// "User" must be an array with at least one element. If it is missing or empty,
				// the outer catch skips every section below, but onPostExecute still continues the
				// chain.
				JSONArray jsonArray = mjJsonObject.getJSONArray("User");

				// ************************ For the User ************************

				JSONObject jsonObjUser = jsonArray.getJSONObject(0);

				// Each section has its own try, so a missing or malformed section is logged and
				// the following sections still run.
				try {
					UserBean userBean = new UserBean();

					userBean.setCompanyID(jsonObjUser.getString("CompanyID"));
					userBean.setWeight(jsonObjUser.getString("Weight"));
					Log.i("log_tag", "login response weight : "
							+ jsonObjUser.getString("Weight"));
					userBean.setWeightGoal(jsonObjUser.getString("WeightGoal"));
					userBean.setHeight(jsonObjUser.getString("Height"));
					userBean.setGoals(jsonObjUser.getString("Goals"));
					userBean.setBirthDate(jsonObjUser.getString("BirthDate"));
					userBean.setProfession(jsonObjUser.getString("Profession"));
					userBean.setBodyType(jsonObjUser.getString("BodyType"));
					userBean.setGoalStartDate(jsonObjUser.getString("GoalStartDate"));
					userBean.setProteinRequirements(jsonObjUser
							.getString("ProteinRequirements"));
					userBean.setProteinRatio(jsonObjUser.getString("ProteinRatio"));
					userBean.setCarbRatio(jsonObjUser.getString("CarbRatio"));
					userBean.setFatRatio(jsonObjUser.getString("FatRatio"));
					userBean.setGender(jsonObjUser.getString("Gender"));
					// Lactation is read as a boolean. All other user fields are read as strings.
					userBean.setLactation(jsonObjUser.getBoolean("Lactation"));
					userBean.setGoalRate(jsonObjUser.getString("GoalRate"));
					userBean.setBMR(jsonObjUser.getString("BMR"));
					userBean.setGeneralUnits(jsonObjUser.getString("GeneralUnits"));
					userBean.setEnergyUnit(jsonObjUser.getString("EnergyUnit"));

					// Only the first element of the User array is stored.
					db.downSyncUser(userBean);
					Log.e("Commit", "Login: User completed");

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "Login: User failed   " + e);
				}

				// ************************ For the Weight ************************
				try {
					// If an entry fails partway through the loop, the rows written before it stay
					// and the rest of the section is skipped.
					JSONArray jsonArrayWeight = mjJsonObject
							.getJSONArray("Weight");

					for (int iWeight = 0; iWeight < jsonArrayWeight.length(); iWeight++) {
						DownSyncWeightBean bean = new DownSyncWeightBean();
						JSONObject jsonObjWeight = jsonArrayWeight.getJSONObject(iWeight);

						bean.setLogDate(jsonObjWeight.getString("LogDate"));
						Log.i("log_tag", "login response LogDate : "
								+ jsonObjWeight.getString("LogDate"));

						bean.setValue(jsonObjWeight.getString("Value"));
						Log.i("log_tag", "login response Value : "
								+ jsonObjWeight.getString("Value"));

						// One DB call per weight entry. An empty array writes nothing.
						db.downSyncWeight(bean);

					}
					Log.e("Commit", "Login: Weight completed");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "Login: Weight failed   " + e);
				}

				// ************************ For the BodyFat ************************
				try {
					JSONArray jsonArrayBodyFat = mjJsonObject
							.getJSONArray("BodyFat");

					// Body-fat entries reuse the weight bean, since both hold only a LogDate and a
					// Value.
					for (int iBodyFat = 0; iBodyFat < jsonArrayBodyFat.length(); iBodyFat++) {
						DownSyncWeightBean bean = new DownSyncWeightBean();
						JSONObject jsonObjBodyFat = jsonArrayBodyFat.getJSONObject(iBodyFat);

						bean.setLogDate(jsonObjBodyFat.getString("LogDate"));
						bean.setValue(jsonObjBodyFat.getString("Value"));
						// Same bean type as weight, but stored through a separate method.
						db.downSyncBodyFat(bean);

					}
					Log.e("Commit", "Login: BodyFat completed");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "Login: BodyFat failed   " + e);
				}

				// ************************ For the UserFoods ************************

				try {

					// Each user food must carry every key read below. One missing key ends this
					// section at that entry.
					JSONArray jsonArrUser = mjJsonObject
							.getJSONArray("UserFoods");

					for (int iUser = 0; iUser < jsonArrUser.length(); iUser++) {
						DownSyncUserFoodsBean bean = new DownSyncUserFoodsBean();
						JSONObject jsonObjUserFood = jsonArrUser.getJSONObject(iUser);

						bean.setFoodKey(jsonObjUserFood.getString("FoodKey"));
						bean.setFoodID(jsonObjUserFood.getString("FoodID"));
						bean.setCategoryID(jsonObjUserFood.getString("CategoryID"));
						bean.setCompanyID(jsonObjUserFood.getString("CompanyID"));
						bean.setUserID(jsonObjUserFood.getString("UserID"));
						bean.setName(jsonObjUserFood.getString("Name"));
						bean.setCalories(jsonObjUserFood.getString("Calories"));
						bean.setFat(jsonObjUserFood.getString("Fat"));
						bean.setSodium(jsonObjUserFood.getString("Sodium"));
						bean.setCarbohydrates(jsonObjUserFood.getString("Carbohydrates"));
						bean.setSaturatedFat(jsonObjUserFood.getString("SaturatedFat"));
						bean.setCholesterol(jsonObjUserFood.getString("Cholesterol"));
						bean.setProtein(jsonObjUserFood.getString("Protein"));

						bean.setFiber(jsonObjUserFood.getString("Fiber"));
						bean.setSugars(jsonObjUserFood.getString("Sugars"));
						bean.setPot(jsonObjUserFood.getString("Pot"));
						bean.setA(jsonObjUserFood.getString("A"));
						bean.setThi(jsonObjUserFood.getString("Thi"));
						bean.setRib(jsonObjUserFood.getString("Rib"));
						bean.setNia(jsonObjUserFood.getString("Nia"));
						bean.setB6(jsonObjUserFood.getString("B6"));
						bean.setB12(jsonObjUserFood.getString("B12"));
						bean.setFol(jsonObjUserFood.getString("Fol"));
						bean.setC(jsonObjUserFood.getString("C"));
						bean.setCalc(jsonObjUserFood.getString("Calc"));
						bean.setIron(jsonObjUserFood.getString("Iron"));
						bean.setMag(jsonObjUserFood.getString("Mag"));
						bean.setZn(jsonObjUserFood.getString("Zn"));
						bean.setServingSize(jsonObjUserFood.getString("ServingSize"));
						bean.setFoodTags(jsonObjUserFood.getString("FoodTags"));
						bean.setFrequency(jsonObjUserFood.getString("Frequency"));
						bean.setAlcohol(jsonObjUserFood.getString("Alcohol"));
						bean.setFolate(jsonObjUserFood.getString("Folate"));
						bean.setTransfat(jsonObjUserFood.getString("Transfat"));
						bean.setE(jsonObjUserFood.getString("E"));
						bean.setD(jsonObjUserFood.getString("D"));
						bean.setParentGroupID(jsonObjUserFood.getString("ParentGroupID"));
						bean.setMeasureID(jsonObjUserFood.getString("MeasureID"));
						bean.setGramWeight(jsonObjUserFood.getString("GramWeight"));
						// MeasureDescription is read for user foods only. The company and log-data
						// food sections leave it unset.
						bean.setMeasureDescription(jsonObjUserFood
								.getString("MeasureDescription"));

						// Stored through downSyncUserFood, while the same bean type from
						// CompanyFoods goes through downSyncCompanyFood.
						db.downSyncUserFood(bean);
					}
					Log.e("Commit", "Login: User-Food completed");

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "Login: User-Food Failed :  " + e);
				}

				// ************************ For the CompanyFoods ************************
				try {

					// Parsed field for field like UserFoods, except for MeasureDescription.
					JSONArray jsonArrCompany = mjJsonObject
							.getJSONArray("CompanyFoods");

					for (int iComp = 0; iComp < jsonArrCompany.length(); iComp++) {
						DownSyncUserFoodsBean bean = new DownSyncUserFoodsBean();
						JSONObject jsonObjCompanyFood = jsonArrCompany.getJSONObject(iComp);

						bean.setFoodKey(jsonObjCompanyFood.getString("FoodKey"));
						bean.setFoodID(jsonObjCompanyFood.getString("FoodID"));
						bean.setCategoryID(jsonObjCompanyFood.getString("CategoryID"));
						bean.setCompanyID(jsonObjCompanyFood.getString("CompanyID"));
						bean.setUserID(jsonObjCompanyFood.getString("UserID"));
						bean.setName(jsonObjCompanyFood.getString("Name"));
						bean.setCalories(jsonObjCompanyFood.getString("Calories"));
						bean.setFat(jsonObjCompanyFood.getString("Fat"));
						bean.setSodium(jsonObjCompanyFood.getString("Sodium"));
						bean.setCarbohydrates(jsonObjCompanyFood.getString("Carbohydrates"));
						bean.setSaturatedFat(jsonObjCompanyFood.getString("SaturatedFat"));
						bean.setCholesterol(jsonObjCompanyFood.getString("Cholesterol"));
						bean.setProtein(jsonObjCompanyFood.getString("Protein"));

						bean.setFiber(jsonObjCompanyFood.getString("Fiber"));
						bean.setSugars(jsonObjCompanyFood.getString("Sugars"));
						bean.setPot(jsonObjCompanyFood.getString("Pot"));
						bean.setA(jsonObjCompanyFood.getString("A"));
						bean.setThi(jsonObjCompanyFood.getString("Thi"));
						bean.setRib(jsonObjCompanyFood.getString("Rib"));
						bean.setNia(jsonObjCompanyFood.getString("Nia"));
						bean.setB6(jsonObjCompanyFood.getString("B6"));
						bean.setB12(jsonObjCompanyFood.getString("B12"));
						bean.setFol(jsonObjCompanyFood.getString("Fol"));
						bean.setC(jsonObjCompanyFood.getString("C"));
						bean.setCalc(jsonObjCompanyFood.getString("Calc"));
						bean.setIron(jsonObjCompanyFood.getString("Iron"));
						bean.setMag(jsonObjCompanyFood.getString("Mag"));
						bean.setZn(jsonObjCompanyFood.getString("Zn"));
						bean.setServingSize(jsonObjCompanyFood.getString("ServingSize"));
						bean.setFoodTags(jsonObjCompanyFood.getString("FoodTags"));
						bean.setFrequency(jsonObjCompanyFood.getString("Frequency"));
						bean.setAlcohol(jsonObjCompanyFood.getString("Alcohol"));
						bean.setFolate(jsonObjCompanyFood.getString("Folate"));
						bean.setTransfat(jsonObjCompanyFood.getString("Transfat"));
						bean.setE(jsonObjCompanyFood.getString("E"));
						bean.setD(jsonObjCompanyFood.getString("D"));
						bean.setParentGroupID(jsonObjCompanyFood.getString("ParentGroupID"));
						bean.setMeasureID(jsonObjCompanyFood.getString("MeasureID"));
						bean.setGramWeight(jsonObjCompanyFood.getString("GramWeight"));

						// One write per company food.
						db.downSyncCompanyFood(bean);
					}
					Log.e("Commit", "Login: Company-Food completed");

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "Login: Company-Food failed   " + e);
				}

				// ************************ For the LogData ************************
				try {

					// Each LogData entry is a meal with nested Foods, and each food holds its own
					// FoodDetails array. All three levels are parsed before the meal is written.
					JSONArray jsonArrLogData = mjJsonObject
							.getJSONArray("LogData");

					for (int iLogData = 0; iLogData < jsonArrLogData.length(); iLogData++) {
						LogDataBean logDatabean = new LogDataBean();
						JSONObject jsonObj = jsonArrLogData.getJSONObject(iLogData);

						logDatabean.setMealID(jsonObj.getString("MealID"));
						logDatabean.setMealDate(jsonObj.getString("MealDate"));

						// An entry without a Foods array throws here and ends the whole LogData
						// section.
						JSONArray jsonArr = jsonObj.getJSONArray("Foods");
						List<LogDataMealBean> logDataMealsArray = new ArrayList<LogDataMealBean>();

						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObjFoods = jsonArr.getJSONObject(i);

							LogDataMealBean logDataMealBean = new LogDataMealBean();

							logDataMealBean.setMealID(jsonObjFoods
									.getString("MealID"));

							// Concatenating with an empty string stores the meal code as text.
							logDataMealBean.setMealCode(""
									+ jsonObjFoods.getString("MealCode"));
							logDataMealBean.setFoodID(jsonObjFoods
									.getString("FoodID"));
							logDataMealBean.setMeasureID(jsonObjFoods
									.getString("MeasureID"));
							logDataMealBean.setNumberOfServings(jsonObjFoods
									.getString("NumberOfServings"));

							// The full nutrient details of each food are parsed into a list
							// attached to its meal-food bean.
							JSONArray jsonArrFoodDetails = jsonObjFoods
									.getJSONArray("FoodDetails");

							List<DownSyncUserFoodsBean> foodDetailsArray = new ArrayList<DownSyncUserFoodsBean>();

							for (int iFoodDetails = 0; iFoodDetails < jsonArrFoodDetails.length(); iFoodDetails++) {

								JSONObject jsonObjFoodDetails = jsonArrFoodDetails
										.getJSONObject(iFoodDetails);

								DownSyncUserFoodsBean bean = new DownSyncUserFoodsBean();

								bean.setFoodKey(jsonObjFoodDetails.getString("FoodKey"));
								bean.setFoodID(jsonObjFoodDetails.getString("FoodID"));
								bean.setCategoryID(jsonObjFoodDetails.getString("CategoryID"));
								bean.setCompanyID(jsonObjFoodDetails.getString("CompanyID"));
								bean.setUserID(jsonObjFoodDetails.getString("UserID"));
								bean.setName(jsonObjFoodDetails.getString("Name"));
								bean.setCalories(jsonObjFoodDetails.getString("Calories"));
								bean.setFat(jsonObjFoodDetails.getString("Fat"));
								bean.setSodium(jsonObjFoodDetails.getString("Sodium"));
								bean.setCarbohydrates(jsonObjFoodDetails
										.getString("Carbohydrates"));
								bean.setSaturatedFat(jsonObjFoodDetails
										.getString("SaturatedFat"));
								bean.setCholesterol(jsonObjFoodDetails
										.getString("Cholesterol"));
								bean.setProtein(jsonObjFoodDetails.getString("Protein"));

								bean.setFiber(jsonObjFoodDetails.getString("Fiber"));
								bean.setSugars(jsonObjFoodDetails.getString("Sugars"));
								bean.setPot(jsonObjFoodDetails.getString("Pot"));
								bean.setA(jsonObjFoodDetails.getString("A"));
								bean.setThi(jsonObjFoodDetails.getString("Thi"));
								bean.setRib(jsonObjFoodDetails.getString("Rib"));
								bean.setNia(jsonObjFoodDetails.getString("Nia"));
								bean.setB6(jsonObjFoodDetails.getString("B6"));
								bean.setB12(jsonObjFoodDetails.getString("B12"));
								bean.setFol(jsonObjFoodDetails.getString("Fol"));
								bean.setC(jsonObjFoodDetails.getString("C"));
								bean.setCalc(jsonObjFoodDetails.getString("Calc"));
								bean.setIron(jsonObjFoodDetails.getString("Iron"));
								bean.setMag(jsonObjFoodDetails.getString("Mag"));
								bean.setZn(jsonObjFoodDetails.getString("Zn"));
								bean.setServingSize(jsonObjFoodDetails
										.getString("ServingSize"));
								bean.setFoodTags(jsonObjFoodDetails.getString("FoodTags"));
								bean.setFrequency(jsonObjFoodDetails.getString("Frequency"));
								bean.setAlcohol(jsonObjFoodDetails.getString("Alcohol"));
								bean.setFolate(jsonObjFoodDetails.getString("Folate"));
								bean.setTransfat(jsonObjFoodDetails.getString("Transfat"));
								bean.setE(jsonObjFoodDetails.getString("E"));
								bean.setD(jsonObjFoodDetails.getString("D"));
								bean.setParentGroupID(jsonObjFoodDetails
										.getString("ParentGroupID"));
								bean.setMeasureID(jsonObjFoodDetails.getString("MeasureID"));
								bean.setGramWeight(jsonObjFoodDetails.getString("GramWeight"));

								foodDetailsArray.add(bean);
							}

							logDataMealBean
									.setFoodDetailsArray(foodDetailsArray);
							logDataMealsArray.add(logDataMealBean);
						}
						logDatabean.setFoodsArray(logDataMealsArray);

						// Written once per meal, after all of its foods and details are collected.
						// The meaning of the true argument is set by Databasehelper.
						db.LogDataSyncToDatabase(logDatabean, true);

					}
					Log.e("Commit", "Login: LogData completed");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "Login: LogData Failed  " + e);
				}

			} catch (JSONException e) {

				// Only failures to reach the User object land here. Each section's own errors are
				// caught within the section.
				Log.e("Error", "User :" + e);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Closed on the UI thread after every section has finished.
			db.close();
			
			// Runs whether parsing succeeded or not, so the chain moves on to favorite foods in
			// both cases.
			syncFavoritesFood();
			
		}
	}

}
