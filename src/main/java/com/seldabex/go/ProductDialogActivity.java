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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ProductDialogActivity extends Activity implements View.OnClickListener {

	private Button btnYes, btnNo;
	int flag = 1;
	private ProfilePassBean profilePassBean;
	List<String> favMealIDArray = new ArrayList<String>();
	List<String> lastDateModifiedArray = new ArrayList<String>();
	private String mealIDSaved = "0";

	AlertDialog alertDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_dialog);
		initControl();
	}

	private void initControl() {
		profilePassBean = (ProfilePassBean) getIntent()
				.getSerializableExtra("profilePass");
		btnYes = (Button) findViewById(R.id.btnYes);
		btnNo = (Button) findViewById(R.id.btnNo);

		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		callDownSyncMethod();

		if (v.equals(btnYes)) {
			flag = 0;

		} else if (v.equals(btnNo)) {
			flag = 1;

		}
	}

	private void callDownSyncMethod() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
		View progressView = getLayoutInflater().inflate(
				R.layout.layout_progress_anim, null);
		ImageView img = (ImageView) progressView.findViewById(R.id.imageView1);
		img.setBackgroundResource(R.drawable.progress_anim);
		AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
		frameAnimation.start();

		alertDialogBuilder.setView(progressView);
		alertDialogBuilder.setCancelable(false);
		alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();

		syncGetUserData();
	}

	private void syncGetUserData() {
		// Get the user data from GetUserData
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
		p4.setValue("1950-01-01");
		p4.setType(String.class);
		pInfo.add(p4);

		new SOAPcallrequestDownSync1(ProductDialogActivity.this,
				"Down sync...", "DownSync", pInfo, "GetUserData");

	}

	public void getSettingResponce(String result) {
		// Save the User Data to DB
		try {
			JSONObject loginJsonObj = new JSONObject(result);

			new EntryTask(loginJsonObj).execute();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "GetUserData");
			alertDialog.dismiss();
			Toast.makeText(this, getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
		}
	}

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

		new SOAPcallrequestDownSync1(ProductDialogActivity.this,
				"Favorites foods sync...", "DownSyncFavFoods", pInfo,
				"SyncFavoriteFoods");

	}

	public void getExerciseLogResponce(String result) {
		// Save the Exercise Log Data to DB
		try {
			DownSyncExtras sync = new DownSyncExtras(ProductDialogActivity.this);
			sync.syncExerciseLog(result);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "SyncExerciseLog");
		}

		syncFavoriteMealItems();

	}

	public void getFavFoodsResponce(String result) {
		// Save the FavoriteFoodsData to DB
		try {
			DownSyncExtras sync = new DownSyncExtras(ProductDialogActivity.this);
			sync.syncFavFoods(result);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "SyncFavoriteFoods");
		}

		syncFavoritesMeals();
	}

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

	public void getFavMealsLogResponce(String result) {
		// Save the Favorite meals Data to DB
		try {
			DownSyncExtras sync = new DownSyncExtras(ProductDialogActivity.this);
			sync.syncFavMeals(result);
		} catch (Exception e) {
			e.printStackTrace();

			Log.e("Error", "SyncFavoriteMeals");
		}

		syncExerciseLog();
	}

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
		p4.setValue("1970-01-01");
		p4.setType(String.class);
		pInfo.add(p4);

		new SOAPcallrequestDownSync1(ProductDialogActivity.this,
				"Exercise log sync...", "DownSyncExercise", pInfo,
				"SyncExerciseLog");

	}

	// *********** Favorite meal items down sync ************
	private void syncFavoriteMealItems() {

		favMealIDArray.clear();
		lastDateModifiedArray.clear();

		Databasehelper db = new Databasehelper(ProductDialogActivity.this);
		db.openDataBase();
		Cursor favMealsCursor = db.getFavoritesMeals();

		if (favMealsCursor.getCount() != 0) {
			if (favMealsCursor.moveToFirst()) {
				do {
					favMealIDArray.add(favMealsCursor.getString(0));
					lastDateModifiedArray.add(favMealsCursor.getString(1));
				} while (favMealsCursor.moveToNext());
			}
		}
		favMealsCursor.close();
		db.clearFavoritesMealItemTable();
		db.close();
		getFavoriteMealItem();

	}

	// Requests the items of the next pending favorite meal; once none are left,
	// stores the sync time, sets default units and moves on to the next screen.
	private void getFavoriteMealItem() {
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

			mealIDSaved = favMealIDArray.get(0);

			favMealIDArray.remove(0);

			new SOAPcallrequestDownSync1(ProductDialogActivity.this,
					"Favorites Meal Item sync..." + mealIDSaved,
					"DownSyncFavMealItems", pInfo, "GetFavoriteMealItems");

		} else {
			try {
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat(
						"MM-dd-yyyy HH:mm:ss a");
				SharedPreferences prefs = getSharedPreferences("pref",
						Context.MODE_PRIVATE);
				prefs.edit().putLong("LastSyncDatelong", c.getTimeInMillis())
						.commit();
				if(alertDialog != null) {
					alertDialog.dismiss();
				}

				SharedPreferences unitss = getSharedPreferences("unit",
						Context.MODE_PRIVATE);
				unitss.edit().putString("Weight", "lbs").commit();
				unitss.edit().putString("Height", "inches").commit();
				unitss.edit().putString("Date", "mm/dd/yyyy").commit();

				if (flag == 0) {

					Intent intent = new Intent(ProductDialogActivity.this,
							TelephoneDialogActivity.class);
					startActivity(intent);
				} else {

					Intent intent = new Intent(ProductDialogActivity.this,
							UnitSelectionActivity.class);
					intent.putExtra("Unit", "Login");
					startActivity(intent);
				}
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void getFavMealItemsResponce(String result) {
		try {
			DownSyncExtras sync1 = new DownSyncExtras(
					ProductDialogActivity.this);
			sync1.syncFavMealItems(result, mealIDSaved);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getFavoriteMealItem();
	}

	class EntryTask extends AsyncTask<Void, Void, Void> {

		Databasehelper db;
		JSONObject mjJsonObject;
		
		public EntryTask(JSONObject loginJsonObj) {
			mjJsonObject = loginJsonObj;
			db = new Databasehelper(ProductDialogActivity.this);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			db.openDataBase();
		}
		
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				JSONArray jsonArray = mjJsonObject.getJSONArray("User");

				// ************************ For the User ************************

				JSONObject j1 = jsonArray.getJSONObject(0);

				try {
					UserBean userBean = new UserBean();

					userBean.setCompanyID(j1.getString("CompanyID"));
					userBean.setWeight(j1.getString("Weight"));
					Log.i("log_tag", "login response weight : "
							+ j1.getString("Weight"));
					userBean.setWeightGoal(j1.getString("WeightGoal"));
					userBean.setHeight(j1.getString("Height"));
					userBean.setGoals(j1.getString("Goals"));
					userBean.setBirthDate(j1.getString("BirthDate"));
					userBean.setProfession(j1.getString("Profession"));
					userBean.setBodyType(j1.getString("BodyType"));
					userBean.setGoalStartDate(j1.getString("GoalStartDate"));
					userBean.setProteinRequirements(j1
							.getString("ProteinRequirements"));
					userBean.setProteinRatio(j1.getString("ProteinRatio"));
					userBean.setCarbRatio(j1.getString("CarbRatio"));
					userBean.setFatRatio(j1.getString("FatRatio"));
					userBean.setGender(j1.getString("Gender"));
					userBean.setLactation(j1.getBoolean("Lactation"));
					userBean.setGoalRate(j1.getString("GoalRate"));
					userBean.setBMR(j1.getString("BMR"));
					userBean.setGeneralUnits(j1.getString("GeneralUnits"));
					userBean.setEnergyUnit(j1.getString("EnergyUnit"));

					db.downSyncUser(userBean);
					Log.e("Commit", "Login: User completed");

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "Login: User failed   " + e);
				}

				// ************************ For the Weight ************************
				try {
					JSONArray jsonArrayFavMeals = mjJsonObject
							.getJSONArray("Weight");

					for (int iMeals = 0; iMeals < jsonArrayFavMeals.length(); iMeals++) {
						DownSyncWeightBean bean = new DownSyncWeightBean();
						JSONObject j2 = jsonArrayFavMeals.getJSONObject(iMeals);

						bean.setLogDate(j2.getString("LogDate"));
						Log.i("log_tag", "login response LogDate : "
								+ j2.getString("LogDate"));

						bean.setValue(j2.getString("Value"));
						Log.i("log_tag", "login response Value : "
								+ j2.getString("Value"));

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

					for (int iMeals = 0; iMeals < jsonArrayBodyFat.length(); iMeals++) {
						DownSyncWeightBean bean = new DownSyncWeightBean();
						JSONObject j2 = jsonArrayBodyFat.getJSONObject(iMeals);

						bean.setLogDate(j2.getString("LogDate"));
						bean.setValue(j2.getString("Value"));
						db.downSyncBodyFat(bean);

					}
					Log.e("Commit", "Login: BodyFat completed");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "Login: BodyFat failed   " + e);
				}

				// ************************ For the UserFoods ************************

				try {

					JSONArray jsonArrUser = mjJsonObject
							.getJSONArray("UserFoods");

					for (int iUser = 0; iUser < jsonArrUser.length(); iUser++) {
						DownSyncUserFoodsBean bean = new DownSyncUserFoodsBean();
						JSONObject j2 = jsonArrUser.getJSONObject(iUser);

						bean.setFoodKey(j2.getString("FoodKey"));
						bean.setFoodID(j2.getString("FoodID"));
						bean.setCategoryID(j2.getString("CategoryID"));
						bean.setCompanyID(j2.getString("CompanyID"));
						bean.setUserID(j2.getString("UserID"));
						bean.setName(j2.getString("Name"));
						bean.setCalories(j2.getString("Calories"));
						bean.setFat(j2.getString("Fat"));
						bean.setSodium(j2.getString("Sodium"));
						bean.setCarbohydrates(j2.getString("Carbohydrates"));
						bean.setSaturatedFat(j2.getString("SaturatedFat"));
						bean.setCholesterol(j2.getString("Cholesterol"));
						bean.setProtein(j2.getString("Protein"));

						bean.setFiber(j2.getString("Fiber"));
						bean.setSugars(j2.getString("Sugars"));
						bean.setPot(j2.getString("Pot"));
						bean.setA(j2.getString("A"));
						bean.setThi(j2.getString("Thi"));
						bean.setRib(j2.getString("Rib"));
						bean.setNia(j2.getString("Nia"));
						bean.setB6(j2.getString("B6"));
						bean.setB12(j2.getString("B12"));
						bean.setFol(j2.getString("Fol"));
						bean.setC(j2.getString("C"));
						bean.setCalc(j2.getString("Calc"));
						bean.setIron(j2.getString("Iron"));
						bean.setMag(j2.getString("Mag"));
						bean.setZn(j2.getString("Zn"));
						bean.setServingSize(j2.getString("ServingSize"));
						bean.setFoodTags(j2.getString("FoodTags"));
						bean.setFrequency(j2.getString("Frequency"));
						bean.setAlcohol(j2.getString("Alcohol"));
						bean.setFolate(j2.getString("Folate"));
						bean.setTransfat(j2.getString("Transfat"));
						bean.setE(j2.getString("E"));
						bean.setD(j2.getString("D"));
						bean.setParentGroupID(j2.getString("ParentGroupID"));
						bean.setMeasureID(j2.getString("MeasureID"));
						bean.setGramWeight(j2.getString("GramWeight"));
						bean.setMeasureDescription(j2
								.getString("MeasureDescription"));

						db.downSyncUserFood(bean);
					}
					Log.e("Commit", "Login: User-Food completed");

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "Login: User-Food Failed :  " + e);
				}

				// ************************ For the CompanyFoods ************************
				try {

					JSONArray jsonArrCompany = mjJsonObject
							.getJSONArray("CompanyFoods");

					for (int iComp = 0; iComp < jsonArrCompany.length(); iComp++) {
						DownSyncUserFoodsBean bean = new DownSyncUserFoodsBean();
						JSONObject j2 = jsonArrCompany.getJSONObject(iComp);

						bean.setFoodKey(j2.getString("FoodKey"));
						bean.setFoodID(j2.getString("FoodID"));
						bean.setCategoryID(j2.getString("CategoryID"));
						bean.setCompanyID(j2.getString("CompanyID"));
						bean.setUserID(j2.getString("UserID"));
						bean.setName(j2.getString("Name"));
						bean.setCalories(j2.getString("Calories"));
						bean.setFat(j2.getString("Fat"));
						bean.setSodium(j2.getString("Sodium"));
						bean.setCarbohydrates(j2.getString("Carbohydrates"));
						bean.setSaturatedFat(j2.getString("SaturatedFat"));
						bean.setCholesterol(j2.getString("Cholesterol"));
						bean.setProtein(j2.getString("Protein"));

						bean.setFiber(j2.getString("Fiber"));
						bean.setSugars(j2.getString("Sugars"));
						bean.setPot(j2.getString("Pot"));
						bean.setA(j2.getString("A"));
						bean.setThi(j2.getString("Thi"));
						bean.setRib(j2.getString("Rib"));
						bean.setNia(j2.getString("Nia"));
						bean.setB6(j2.getString("B6"));
						bean.setB12(j2.getString("B12"));
						bean.setFol(j2.getString("Fol"));
						bean.setC(j2.getString("C"));
						bean.setCalc(j2.getString("Calc"));
						bean.setIron(j2.getString("Iron"));
						bean.setMag(j2.getString("Mag"));
						bean.setZn(j2.getString("Zn"));
						bean.setServingSize(j2.getString("ServingSize"));
						bean.setFoodTags(j2.getString("FoodTags"));
						bean.setFrequency(j2.getString("Frequency"));
						bean.setAlcohol(j2.getString("Alcohol"));
						bean.setFolate(j2.getString("Folate"));
						bean.setTransfat(j2.getString("Transfat"));
						bean.setE(j2.getString("E"));
						bean.setD(j2.getString("D"));
						bean.setParentGroupID(j2.getString("ParentGroupID"));
						bean.setMeasureID(j2.getString("MeasureID"));
						bean.setGramWeight(j2.getString("GramWeight"));

						db.downSyncCompanyFood(bean);
					}
					Log.e("Commit", "Login: Company-Food completed");

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "Login: Company-Food failed   " + e);
				}

				// ************************ For the LogData ************************
				try {

					JSONArray jsonArrLogData = mjJsonObject
							.getJSONArray("LogData");

					for (int iLogData = 0; iLogData < jsonArrLogData.length(); iLogData++) {
						LogDataBean logDatabean = new LogDataBean();
						JSONObject jsonObj = jsonArrLogData.getJSONObject(iLogData);

						logDatabean.setMealID(jsonObj.getString("MealID"));
						logDatabean.setMealDate(jsonObj.getString("MealDate"));

						JSONArray jsonArr = jsonObj.getJSONArray("Foods");
						List<LogDataMealBean> logDataMealsArray = new ArrayList<LogDataMealBean>();

						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObjFoods = jsonArr.getJSONObject(i);

							LogDataMealBean logDataMealBean = new LogDataMealBean();

							logDataMealBean.setMealID(jsonObjFoods
									.getString("MealID"));

							logDataMealBean.setMealCode(""
									+ jsonObjFoods.getString("MealCode"));
							logDataMealBean.setFoodID(jsonObjFoods
									.getString("FoodID"));
							logDataMealBean.setMeasureID(jsonObjFoods
									.getString("MeasureID"));
							logDataMealBean.setNumberOfServings(jsonObjFoods
									.getString("NumberOfServings"));

							JSONArray jsonArrFoodDetails = jsonObjFoods
									.getJSONArray("FoodDetails");

							List<DownSyncUserFoodsBean> foodDetailsArray = new ArrayList<DownSyncUserFoodsBean>();

							for (int iMeals = 0; iMeals < jsonArrFoodDetails.length(); iMeals++) {

								JSONObject j2 = jsonArrFoodDetails
										.getJSONObject(iMeals);

								DownSyncUserFoodsBean bean = new DownSyncUserFoodsBean();

								bean.setFoodKey(j2.getString("FoodKey"));
								bean.setFoodID(j2.getString("FoodID"));
								bean.setCategoryID(j2.getString("CategoryID"));
								bean.setCompanyID(j2.getString("CompanyID"));
								bean.setUserID(j2.getString("UserID"));
								bean.setName(j2.getString("Name"));
								bean.setCalories(j2.getString("Calories"));
								bean.setFat(j2.getString("Fat"));
								bean.setSodium(j2.getString("Sodium"));
								bean.setCarbohydrates(j2
										.getString("Carbohydrates"));
								bean.setSaturatedFat(j2
										.getString("SaturatedFat"));
								bean.setCholesterol(j2
										.getString("Cholesterol"));
								bean.setProtein(j2.getString("Protein"));

								bean.setFiber(j2.getString("Fiber"));
								bean.setSugars(j2.getString("Sugars"));
								bean.setPot(j2.getString("Pot"));
								bean.setA(j2.getString("A"));
								bean.setThi(j2.getString("Thi"));
								bean.setRib(j2.getString("Rib"));
								bean.setNia(j2.getString("Nia"));
								bean.setB6(j2.getString("B6"));
								bean.setB12(j2.getString("B12"));
								bean.setFol(j2.getString("Fol"));
								bean.setC(j2.getString("C"));
								bean.setCalc(j2.getString("Calc"));
								bean.setIron(j2.getString("Iron"));
								bean.setMag(j2.getString("Mag"));
								bean.setZn(j2.getString("Zn"));
								bean.setServingSize(j2
										.getString("ServingSize"));
								bean.setFoodTags(j2.getString("FoodTags"));
								bean.setFrequency(j2.getString("Frequency"));
								bean.setAlcohol(j2.getString("Alcohol"));
								bean.setFolate(j2.getString("Folate"));
								bean.setTransfat(j2.getString("Transfat"));
								bean.setE(j2.getString("E"));
								bean.setD(j2.getString("D"));
								bean.setParentGroupID(j2
										.getString("ParentGroupID"));
								bean.setMeasureID(j2.getString("MeasureID"));
								bean.setGramWeight(j2.getString("GramWeight"));

								foodDetailsArray.add(bean);
							}

							logDataMealBean
									.setFoodDetailsArray(foodDetailsArray);
							logDataMealsArray.add(logDataMealBean);
						}
						logDatabean.setFoodsArray(logDataMealsArray);

						db.LogDataSyncToDatabase(logDatabean, true);

					}
					Log.e("Commit", "Login: LogData completed");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit", "Login: LogData Failed  " + e);
				}

			} catch (JSONException e) {

				Log.e("Error", "User :" + e);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			db.close();
			
			syncFavoritesFood();
			
		}
	}

}
