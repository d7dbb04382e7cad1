/*
 * Signs a user in, then pulls their stored data down to the device before moving on to unit
 * selection. The login button checks both fields, saves the trimmed entries in the "pref"
 * preferences and sends the password as AuthKey in an Authenticate request. getLoginResponce
 * stores the returned UserID and Token, and every later request reads them back as its UserID and
 * AuthKey. The download runs as a strict chain: each public get...Responce method parses one reply
 * and then, directly or through EntryTask, starts the next request, in this order: user data,
 * favorite foods, favorite meals, paged exercise logs, then one request per favorite meal ID. A
 * non-cancelable progress dialog held in alertDialog covers the whole chain, and pageNumber, the
 * meal ID queue and mealIDSaved carry state between the steps.
 */
package com.seldabex.go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seldabex.go.apicall.SOAPcallrequest;
import com.seldabex.go.apicall.SOAPcallrequestDownSync1;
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

public class LoginActivity extends Activity {

	/**
	 * Page size for the exercise log request. It is sent as PageSize and is also used by
	 * getExerciseLogResponce to decide whether more pages remain, so changing it affects both.
	 */
	public static int PAGE_ITEM_COUNT=20;
	private EditText editTextPass, editTextUserName;
	private LinearLayout buttonLogin;
	private LinearLayout buttonEmail;
	private Context context;
	SharedPreferences pref;
	/**
	 * Progress dialog created in callDownSyncMethod. It stays null until a login succeeds, and it
	 * is dismissed only when the user data reply cannot be parsed or when the meal item queue runs
	 * empty.
	 */
	AlertDialog alertDialog = null;
	/**
	 * Exercise log page counter. getFavMealsLogResponce resets it to 0 and syncExerciseLog adds 1
	 * before each request, so the first page requested is 1.
	 */
	public int pageNumber = 0;
	/**
	 * Queue of favorite meal IDs read from the database. getFavoriteMealItem consumes it from the
	 * front, sending one request per ID.
	 */
	List<String> favMealIDArray=new ArrayList<String>();
	/**
	 * Filled in step with favMealIDArray from the second cursor column, and cleared together with
	 * it before each read.
	 */
	List<String> lastDateModifiedArray=new ArrayList<String>();
	/**
	 * Meal ID of the favorite meal item request currently in flight. It is set just before the
	 * request is sent so the reply can be stored under that ID.
	 */
	private String mealIDSaved="0";
	/**
	 * pref is fetched after initControls; the click listeners only read it when tapped, which is
	 * after onCreate has returned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = LoginActivity.this;
		initControls();
		// Writes Switch=MyMoves every time this screen is created, replacing any earlier value.
		toEnableMy_moves();
		pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	/**
	 * Init all Controls
	 */
	private void initControls() {
		// Wires the two buttons. Both listeners run on the UI thread and check connectivity at
		// click time, not once at startup.
		editTextUserName = (EditText) findViewById(R.id.editTextUserName);
		editTextPass = (EditText) findViewById(R.id.editTextPass);

		buttonLogin = (LinearLayout) findViewById(R.id.loginLayout);
		buttonEmail = (LinearLayout) findViewById(R.id.emailLayout);

		buttonLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation comes first, so an empty field shows its inline error even when
				// offline. The network toast appears only once both fields are filled.
				if (checkValidation()) {
					if (isNetworkAvailable()) {
						List<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();
						
						// The trimmed password goes out under the property name AuthKey; the same
						// name carries the server Token in every later request.
						PropertyInfo pi 		= new PropertyInfo();
						pi.setName("AuthKey");
						pi.setValue(editTextPass.getText().toString().trim());
						pi.setType(String.class);
						propertyList.add(pi);

						// Each value gets its own editor and synchronous commit, so all three are
						// on disk before the request is built. They are written before the server
						// answers, so a rejected login still leaves them stored.
						pref.edit().putString("AuthPass", editTextPass.getText().toString().trim()).commit();
						
						pref.edit().putString("AuthUser", editTextUserName.getText().toString().trim()).commit();

						pref.edit().putString("SendAllServerData", "true").commit();
						
						// The request object is not kept in a field, so this handler holds no
						// reference to it afterwards.
						new SOAPcallrequest(context, "Authorizing.....", "login",
								propertyList, "Authenticate");
						
					} else {
						Toast.makeText(context,
								getResources().getString(R.string.network_msg),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Offers a support email through the system chooser. Any exception while building or
		// launching it is printed and otherwise ignored.
		buttonEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable()) {
					try {
						Intent sendMail = new Intent(Intent.ACTION_SEND);
						sendMail.setType("plain/text");
						sendMail.putExtra(
								android.content.Intent.EXTRA_EMAIL,
								new String[] { getResources().getString(
										R.string.support_mail) });
						sendMail.putExtra(android.content.Intent.EXTRA_SUBJECT,
								getResources().getString(R.string.app_name)
										+ " App Help and Support");
						sendMail.putExtra(android.content.Intent.EXTRA_TEXT,
								"\n" + "\n" + "\n" + "\n" + "\n"
										+ " Sent from my Android.");
						startActivity(Intent.createChooser(sendMail,
								"Send mail..."));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, getResources().getString(R.string.network_msg),Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/*
	 * Method for Defaultly MyMoves Section is In Enable State
	 */
	private void toEnableMy_moves() {
		// Opens the same "pref" file that onCreate later assigns to pref; commit writes
		// synchronously on the UI thread.
		SharedPreferences prefs1 = getSharedPreferences("pref", Context.MODE_PRIVATE);
		prefs1.edit().putString("Switch", "MyMoves").commit();
	}

	/*
	 * Method for Checking Internet Availability
	 */
	private boolean isNetworkAvailable() {
		// Returns true whenever getActiveNetworkInfo reports any network entry. The connected
		// state of that entry is not consulted, and no server is contacted.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Checks the validation of UserName & Password
	 */
	private boolean checkValidation() {
		// Checks the username first, so if both fields are empty only the username gets focus and
		// an error. Whitespace-only input counts as empty because of the trim, which matches the
		// trimmed values the login handler sends.
		boolean ret = true;
		if (editTextUserName.getText().toString().trim().length() == 0) {
			editTextUserName.requestFocus();
			editTextUserName.setError("Enter UserName");
			ret = false;
		} else if (editTextPass.getText().toString().trim().length() == 0) {
			editTextPass.requestFocus();
			editTextPass.setError("Enter Password");
			ret = false;
		}
		return ret;
	}

	/*
	 * This is the response method of the Web Service API.
	 */
	public void getLoginResponce(String responce) {
		// The response carries the auth token, so its content is not logged
		Log.e("log_tag","Inside-Login");
		
		// The reply must be a JSON array whose first object has a Message and a Status. A missing
		// key, an empty array or non-JSON text throws into the catch below and shows the network
		// message rather than a login error.
		try {
			JSONArray jsonArray = new JSONArray(responce);
			JSONObject jObj = jsonArray.getJSONObject(0);
			// The termination text is compared to Message, ignoring case, before Status is read,
			// so this branch wins even when Status is true. Its OK button finishes the activity.
			if ("Service has been terminated. Contact your plan provider.".equalsIgnoreCase(jObj.getString("Message"))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.app_name));
				builder.setMessage("Your service has been terminated. Contact your plan provider.")
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, so close current activity
						LoginActivity.this.finish();
						}
				});

					AlertDialog alert = builder.create();
					alert.show();
			} else if(!jObj.getBoolean("Status")){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.app_name));
				builder.setMessage(jObj.getString("Message"))
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, just close the dialog
						}
				});

					AlertDialog alert = builder.create();
					alert.show();
			}else {
				// Every key below is required. If one is missing, getString or getBoolean throws,
				// the keys already committed above it stay stored, and the sync chain never
				// starts.
				SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
				prefs.edit().putString("UserID", jObj.getString("UserID")).commit();
				prefs.edit().putBoolean("Reserved", jObj.getBoolean("Reserved")).commit();
				prefs.edit().putString("CompanyID", jObj.getString("CompanyID")).commit();
				prefs.edit().putString("Email1", jObj.getString("Email1")).commit();
				prefs.edit().putString("Email2", jObj.getString("Email2")).commit();
				prefs.edit().putBoolean("Status", jObj.getBoolean("Status")).commit();
				prefs.edit().putString("Token", jObj.getString("Token")).commit();
				
				// MobileGraphic is optional. When it is present, its name and the current time are
				// saved, and the image download starts only when external storage is mounted and a
				// network is active. An unmounted card only shows a toast.
				if(jObj.has("MobileGraphic")){
					prefs.edit().putString("splashName", jObj.getString("MobileGraphic")).commit();
					prefs.edit().putLong("splashDate", System.currentTimeMillis()).commit();
				
				String urlForImg = "http://www.mealportal.example/CustomMobileGraphics/"+jObj.getString("MobileGraphic");
				
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							if (isNetworkAvailable()) {
								MySplashAsyncTask downloader = new MySplashAsyncTask(LoginActivity.this, urlForImg);
								downloader.execute(urlForImg);
							}
						} else {
							Toast.makeText(LoginActivity.this,"External Memory card is not available for usage",Toast.LENGTH_LONG).show();
						}
				}
				
				// Runs whether or not the image download started; AsyncTask.execute returns at
				// once, so the download is not awaited.
				callDownSyncMethod();
				
			}

			} catch (Exception e) {
			e.printStackTrace();
			// Parse failures are reported with the same network message as an offline tap.
			showToast(context, getResources().getString(R.string.network_msg));
		}
	}

	/**
	 * Static helper that shows a long toast with any context.
	 */
	public static void showToast(Context con,String msg){
		Toast.makeText(con, msg, Toast.LENGTH_LONG).show();
	}
	
	// Shows the sync progress dialog and starts the down sync
	private void callDownSyncMethod() {
		// The animation drawable is started before the dialog is shown. setCancelable(false) stops
		// the back key from closing the dialog, so it goes away only through the explicit dismiss
		// calls later in the chain.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.app_name));
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_progress_anim, null);
		ImageView progressImg = (ImageView) view.findViewById(R.id.imageView1);
		progressImg.setBackgroundResource(R.drawable.progress_anim);
		AnimationDrawable animation = (AnimationDrawable) progressImg.getBackground();
		animation.start();
		
		builder.setView(view);
		builder.setCancelable(false);
		alertDialog = builder.create();
		alertDialog.show();
		
		// Called right after the dialog is shown, so the dialog covers the first sync request.
		syncGetUserData();
	}

	/**
	 * Builds the first download request from the stored UserID and Token, sending the empty-string
	 * defaults if either was never stored. LastSync is a fixed string, different from the fixed
	 * value the exercise log request sends.
	 */
	private void syncGetUserData() {
		SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		List<PropertyInfo> propertyList 	= new ArrayList<PropertyInfo>();
		
		PropertyInfo pi1 = new PropertyInfo();
		pi1.setName("UserID");
		pi1.setValue(prefs.getString("UserID", ""));
		pi1.setType(String.class);
		propertyList.add(pi1);

		PropertyInfo pi2 = new PropertyInfo();
		pi2.setName("AuthKey");
		pi2.setValue(prefs.getString("Token", ""));
		pi2.setType(String.class);
		propertyList.add(pi2);

		PropertyInfo pi3 = new PropertyInfo();
		pi3.setName("LastSync");
		pi3.setValue("1950-01-01");
		pi3.setType(String.class);
		propertyList.add(pi3);
		
		new SOAPcallrequestDownSync1(context, "Down sync...","DownSync", propertyList, "GetUserData");
	}
	
	/**
	 * Expects a JSON object and hands it to EntryTask, which writes it to the database off the UI
	 * thread. If the text is not a JSON object, the dialog is dismissed, a toast is shown and no
	 * later sync step runs, leaving the user on the login screen.
	 */
	public void getSettingResponce(String responce) {
		try {
			JSONObject jsonObj = new JSONObject(responce);
			
			EntryTask ent = new EntryTask(jsonObj);
			ent.execute();
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error","GetUserData");
			alertDialog.dismiss();
			showToast(context, getResources().getString(R.string.network_msg));
		}
	}
	
	/**
	 * Writes the GetUserData reply into the local database in the background, then continues the
	 * chain on the UI thread from onPostExecute.
	 */
	class EntryTask extends AsyncTask<Void, Void, Void>{
		
		JSONObject mjJsonObject;
		Databasehelper db;
		public EntryTask(JSONObject mJsonObj) {
			mjJsonObject = mJsonObj;
			db = ((MyApplication) ((Activity) context).getApplication()).getDBHelperObject();
		}
		/**
		 * Opens the database on the UI thread before doInBackground starts, so every write below
		 * runs against an opened helper.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			db.openDataBase();
		}
		/**
		 * Each section sits in its own try, so a bad record cuts short only that section and the
		 * next section still runs. A missing or empty User array escapes to the outer catch, which
		 * skips every section, Weight through LogData.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				JSONArray jsonArray = mjJsonObject.getJSONArray("User");
				JSONObject jObj = jsonArray.getJSONObject(0);
				
				try {
					UserBean bean 	= new UserBean();
					bean.setHostName(jObj.getString("HostName"));

					// The host name is kept in a separate preferences file under the key name. It
					// is written with apply, which returns at once and saves in the background,
					// unlike the commit calls elsewhere.
					SharedPreferences myPrefs = getSharedPreferences("prefname", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = myPrefs.edit();
					editor.putString("name", bean.getHostName());
					editor.apply();

					bean.setCompanyID(jObj.getString("CompanyID"));
					bean.setWeight(jObj.getString("Weight"));
					Log.i("log_tag","login response weight : " +jObj.getString("Weight"));

					bean.setWeightGoal(jObj.getString("WeightGoal"));
					bean.setHeight(jObj.getString("Height"));
					bean.setGoals(jObj.getString("Goals"));
					bean.setBirthDate(jObj.getString("BirthDate"));
					bean.setProfession(jObj.getString("Profession"));
					bean.setBodyType(jObj.getString("BodyType"));
					bean.setGoalStartDate(jObj.getString("GoalStartDate"));
					bean.setProteinRequirements(jObj.getString("ProteinRequirements"));
					bean.setProteinRatio(jObj.getString("ProteinRatio"));
					bean.setCarbRatio(jObj.getString("CarbRatio"));
					bean.setFatRatio(jObj.getString("FatRatio"));
					bean.setGender(jObj.getString("Gender"));
					bean.setLactation(jObj.getBoolean("Lactation"));
					bean.setGoalRate(jObj.getString("GoalRate"));
					bean.setBMR(jObj.getString("BMR"));
					
					bean.setGeneralUnits(jObj.getString("GeneralUnits"));
					bean.setEnergyUnit(jObj.getString("EnergyUnit"));
					
					// Reached only when every field above parsed, so a single missing key means
					// the user row is not written at all.
					db.downSyncUser(bean);
					Log.e("Commit","Login: User completed");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit","Login: User failed   " +e);
				}

				try {
					JSONArray jsArr1 = mjJsonObject.getJSONArray("Weight");
					// Entries are stored one at a time, so a failure partway keeps the ones
					// already written. For example, with five entries where the third lacks Value,
					// the first two are saved and the last three are not.
					for (int i = 0; i < jsArr1.length(); i++) {
						DownSyncWeightBean bean 	= new DownSyncWeightBean();
						JSONObject jObj1 = jsArr1.getJSONObject(i);
						
						bean.setLogDate(jObj1.getString("LogDate"));
						Log.i("log_tag","login response LogDate : " +jObj1.getString("LogDate"));
						
						bean.setValue(jObj1.getString("Value"));
						Log.i("log_tag","login response Value : " +jObj1.getString("Value"));
						
						db.downSyncWeight(bean);
					}
					Log.e("Commit","Login: Weight completed");

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit","Login: Weight failed   " +e);
				}

				try {
					JSONArray jsArr2 = mjJsonObject.getJSONArray("BodyFat");
					for (int i = 0; i < jsArr2.length(); i++) {
						// Body fat entries reuse the weight bean, with LogDate and Value, but go
						// to their own database call.
						DownSyncWeightBean bean 	= new DownSyncWeightBean();
						JSONObject jObj2 = jsArr2.getJSONObject(i);
						
						bean.setLogDate(jObj2.getString("LogDate"));
						bean.setValue(jObj2.getString("Value"));
						
						db.downSyncBodyFat(bean);
					}
					Log.e("Commit","Login: BodyFat completed");

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit","Login: BodyFat failed   " +e);
				}

				try {
					JSONArray jsArr3 = mjJsonObject.getJSONArray("UserFoods");
					for (int i = 0; i < jsArr3.length(); i++) {
						DownSyncUserFoodsBean bean 	= new DownSyncUserFoodsBean();
						JSONObject jObj3 = jsArr3.getJSONObject(i);
						
						Log.e("USERID","UID " +jObj3.getString("UserID"));
						Log.e("USERID","ParentGroupID " +jObj3.getString("ParentGroupID"));
						
						// A JSON null comes back from getString as the text null, and that is
						// mapped to RecipeID 0.
						if (jObj3.getString("RecipeID") != null && !jObj3.getString("RecipeID").equals("null")) {
							bean.setRecipeID(jObj3.getString("RecipeID"));
						}else{
							bean.setRecipeID("0");
						}
						
						// A null or empty FoodURL is stored as the text null in this section,
						// while CompanyFoods and the LogData details store www instead. Code
						// reading this column sees a different placeholder depending on the
						// source.
						if (jObj3.getString("FoodURL") != null && !jObj3.getString("FoodURL").equals("null") && !jObj3.getString("FoodURL").equals("")) {
							bean.setFoodURL(jObj3.getString("FoodURL"));
						}else{
							bean.setFoodURL("null");
						}
						// Every remaining key is required; one missing key aborts this food and
						// every food after it in the array.
						bean.setFoodKey(jObj3.getString("FoodKey"));
						bean.setFoodID(jObj3.getString("FoodID"));
						bean.setCategoryID(jObj3.getString("CategoryID"));
						bean.setCompanyID(jObj3.getString("CompanyID"));
						bean.setUserID(jObj3.getString("UserID"));
						
						bean.setName(jObj3.getString("Name"));
						bean.setCalories(jObj3.getString("Calories"));
						bean.setFat(jObj3.getString("Fat"));
						bean.setSodium(jObj3.getString("Sodium"));
						bean.setCarbohydrates(jObj3.getString("Carbohydrates"));
						bean.setSaturatedFat(jObj3.getString("SaturatedFat"));
						bean.setCholesterol(jObj3.getString("Cholesterol"));
						bean.setProtein(jObj3.getString("Protein"));
						bean.setFiber(jObj3.getString("Fiber"));
						bean.setSugars(jObj3.getString("Sugars"));
						bean.setPot(jObj3.getString("Pot"));
						bean.setA(jObj3.getString("A"));
						bean.setThi(jObj3.getString("Thi"));
						bean.setRib(jObj3.getString("Rib"));
						bean.setNia(jObj3.getString("Nia"));
						bean.setB6(jObj3.getString("B6"));
						bean.setB12(jObj3.getString("B12"));
						bean.setFol(jObj3.getString("Fol"));
						bean.setC(jObj3.getString("C"));
						bean.setCalc(jObj3.getString("Calc"));
						bean.setIron(jObj3.getString("Iron"));
						bean.setMag(jObj3.getString("Mag"));
						bean.setZn(jObj3.getString("Zn"));
						bean.setServingSize(jObj3.getString("ServingSize"));
						bean.setFoodTags(jObj3.getString("FoodTags"));
						bean.setFrequency(jObj3.getString("Frequency"));
						bean.setAlcohol(jObj3.getString("Alcohol"));
						bean.setFolate(jObj3.getString("Folate"));
						bean.setTransfat(jObj3.getString("Transfat"));
						bean.setE(jObj3.getString("E"));
						bean.setD(jObj3.getString("D"));
						bean.setParentGroupID(jObj3.getString("ParentGroupID"));
						bean.setMeasureID(jObj3.getString("MeasureID"));
						bean.setGramWeight(jObj3.getString("GramWeight"));
						// MeasureDescription is read only for user foods; company foods and log
						// detail records never set it.
						bean.setMeasureDescription(jObj3.getString("MeasureDescription"));
						
						db.downSyncUserFood(bean);
					}
					Log.e("Commit","Login: User-Food completed");

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit","Login: User-Food Failed :  " +e);
				}

				try {
					JSONArray jsArr4 = mjJsonObject.getJSONArray("CompanyFoods");
					for (int i = 0; i < jsArr4.length(); i++) {
						// Company foods use the same bean and field list as user foods, with a
						// different FoodURL placeholder and no MeasureDescription, and are written
						// through downSyncCompanyFood.
						DownSyncUserFoodsBean bean 	= new DownSyncUserFoodsBean();
						JSONObject jObj4 = jsArr4.getJSONObject(i);
						
						Log.e("USERID","UIDC " +jObj4.getString("UserID"));
						Log.e("USERID","ParentGroupIDC " +jObj4.getString("ParentGroupID"));
						
						if (jObj4.getString("RecipeID") != null && !jObj4.getString("RecipeID").equals("null")) {
							bean.setRecipeID(jObj4.getString("RecipeID"));
						}else{
							bean.setRecipeID("0");
						}
						if (jObj4.getString("FoodURL") != null && !jObj4.getString("FoodURL").equals("null") && !jObj4.getString("FoodURL").equals("")) {
							bean.setFoodURL(jObj4.getString("FoodURL"));
						}else{
							bean.setFoodURL("www");
						}
						
						Log.e("login", "qqq "+bean.getFoodURL()+"--"+bean.getRecipeID());
						
						bean.setFoodKey(jObj4.getString("FoodKey"));
						bean.setFoodID(jObj4.getString("FoodID"));
						bean.setCategoryID(jObj4.getString("CategoryID"));
						bean.setCompanyID(jObj4.getString("CompanyID"));
						bean.setUserID(jObj4.getString("UserID"));
						
						bean.setName(jObj4.getString("Name"));
						bean.setCalories(jObj4.getString("Calories"));
						bean.setFat(jObj4.getString("Fat"));
						bean.setSodium(jObj4.getString("Sodium"));
						bean.setCarbohydrates(jObj4.getString("Carbohydrates"));
						bean.setSaturatedFat(jObj4.getString("SaturatedFat"));
						bean.setCholesterol(jObj4.getString("Cholesterol"));
						bean.setProtein(jObj4.getString("Protein"));
						bean.setFiber(jObj4.getString("Fiber"));
						bean.setSugars(jObj4.getString("Sugars"));
						bean.setPot(jObj4.getString("Pot"));
						bean.setA(jObj4.getString("A"));
						bean.setThi(jObj4.getString("Thi"));
						bean.setRib(jObj4.getString("Rib"));
						bean.setNia(jObj4.getString("Nia"));
						bean.setB6(jObj4.getString("B6"));
						bean.setB12(jObj4.getString("B12"));
						bean.setFol(jObj4.getString("Fol"));
						bean.setC(jObj4.getString("C"));
						bean.setCalc(jObj4.getString("Calc"));
						bean.setIron(jObj4.getString("Iron"));
						bean.setMag(jObj4.getString("Mag"));
						bean.setZn(jObj4.getString("Zn"));
						bean.setServingSize(jObj4.getString("ServingSize"));
						bean.setFoodTags(jObj4.getString("FoodTags"));
						bean.setFrequency(jObj4.getString("Frequency"));
						bean.setAlcohol(jObj4.getString("Alcohol"));
						bean.setFolate(jObj4.getString("Folate"));
						bean.setTransfat(jObj4.getString("Transfat"));
						bean.setE(jObj4.getString("E"));
						bean.setD(jObj4.getString("D"));
						bean.setParentGroupID(jObj4.getString("ParentGroupID"));
						bean.setMeasureID(jObj4.getString("MeasureID"));
						bean.setGramWeight(jObj4.getString("GramWeight"));
						
						db.downSyncCompanyFood(bean);
					}
					Log.e("Commit","Login: Company-Food completed");

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit","Login: Company-Food failed   " +e);
				}

				try {
					JSONArray jsArr5 = mjJsonObject.getJSONArray("LogData");
					// Each LogData entry is a meal with a Foods array, and each food holds a
					// FoodDetails array of full food records. The whole tree for one meal is built
					// before a single database call, so a missing key at any depth drops that meal
					// and every later one.
					for (int i = 0; i < jsArr5.length(); i++) {
						LogDataBean bean 	= new LogDataBean();
						JSONObject jObj5 = jsArr5.getJSONObject(i);
						
						bean.setMealID(jObj5.getString("MealID"));
						bean.setMealDate(jObj5.getString("MealDate"));
						
						JSONArray jsArrLog = jObj5.getJSONArray("Foods");
						List<LogDataMealBean> foodsArray1 = new ArrayList<LogDataMealBean>();
						for(int count = 0; count<jsArrLog.length(); count++){
							JSONObject jObjLog = jsArrLog.getJSONObject(count);

							LogDataMealBean foodBean = new LogDataMealBean();
							foodBean.setMealID(jObjLog.getString("MealID"));
							foodBean.setMealCode(""+jObjLog.getString("MealCode"));
							foodBean.setFoodID(jObjLog.getString("FoodID"));
							
							foodBean.setMeasureID(jObjLog.getString("MeasureID"));
							foodBean.setNumberOfServings(jObjLog.getString("NumberOfServings"));
							
							JSONArray jsArrDetails = jObjLog.getJSONArray("FoodDetails");
							List<DownSyncUserFoodsBean> foodsArray = new ArrayList<DownSyncUserFoodsBean>();
							for(int innerC = 0; innerC<jsArrDetails.length(); innerC++){
								JSONObject jObjDetails = jsArrDetails.getJSONObject(innerC);
								DownSyncUserFoodsBean beanDetail = new DownSyncUserFoodsBean();
								
								Log.e("USERID","UIDL " +jObjDetails.getString("UserID"));
								Log.e("USERID","ParentGroupIDL " +jObjDetails.getString("ParentGroupID"));
								
								if (jObjDetails.getString("RecipeID") != null && !jObjDetails.getString("RecipeID").equals("null")) {
									beanDetail.setRecipeID(jObjDetails.getString("RecipeID"));
								}else{
									beanDetail.setRecipeID("0");
								}
								
								if (jObjDetails.getString("FoodURL") != null && !jObjDetails.getString("FoodURL").equals("null") && !jObjDetails.getString("FoodURL").equals("")) {
									beanDetail.setFoodURL(jObjDetails.getString("FoodURL"));
								}else{
									beanDetail.setFoodURL("www");
								}
								
								beanDetail.setFoodKey(jObjDetails.getString("FoodKey"));
								beanDetail.setFoodID(jObjDetails.getString("FoodID"));
								beanDetail.setCategoryID(jObjDetails.getString("CategoryID"));
								beanDetail.setCompanyID(jObjDetails.getString("CompanyID"));
								beanDetail.setUserID(jObjDetails.getString("UserID"));
								
								beanDetail.setName(jObjDetails.getString("Name"));
								beanDetail.setCalories(jObjDetails.getString("Calories"));
								beanDetail.setFat(jObjDetails.getString("Fat"));
								beanDetail.setSodium(jObjDetails.getString("Sodium"));
								beanDetail.setCarbohydrates(jObjDetails.getString("Carbohydrates"));
								beanDetail.setSaturatedFat(jObjDetails.getString("SaturatedFat"));
								beanDetail.setCholesterol(jObjDetails.getString("Cholesterol"));
								beanDetail.setProtein(jObjDetails.getString("Protein"));
								beanDetail.setFiber(jObjDetails.getString("Fiber"));
								beanDetail.setSugars(jObjDetails.getString("Sugars"));
								beanDetail.setPot(jObjDetails.getString("Pot"));
								beanDetail.setA(jObjDetails.getString("A"));
								beanDetail.setThi(jObjDetails.getString("Thi"));
								beanDetail.setRib(jObjDetails.getString("Rib"));
								beanDetail.setNia(jObjDetails.getString("Nia"));
								beanDetail.setB6(jObjDetails.getString("B6"));
								beanDetail.setB12(jObjDetails.getString("B12"));
								beanDetail.setFol(jObjDetails.getString("Fol"));
								beanDetail.setC(jObjDetails.getString("C"));
								beanDetail.setCalc(jObjDetails.getString("Calc"));
								beanDetail.setIron(jObjDetails.getString("Iron"));
								beanDetail.setMag(jObjDetails.getString("Mag"));
								beanDetail.setZn(jObjDetails.getString("Zn"));
								beanDetail.setServingSize(jObjDetails.getString("ServingSize"));
								beanDetail.setFoodTags(jObjDetails.getString("FoodTags"));
								beanDetail.setFrequency(jObjDetails.getString("Frequency"));
								beanDetail.setAlcohol(jObjDetails.getString("Alcohol"));
								beanDetail.setFolate(jObjDetails.getString("Folate"));
								beanDetail.setTransfat(jObjDetails.getString("Transfat"));
								beanDetail.setE(jObjDetails.getString("E"));
								beanDetail.setD(jObjDetails.getString("D"));
								beanDetail.setParentGroupID(jObjDetails.getString("ParentGroupID"));
								beanDetail.setMeasureID(jObjDetails.getString("MeasureID"));
								beanDetail.setGramWeight(jObjDetails.getString("GramWeight"));
								
								foodsArray.add(beanDetail);
							}
							
							foodBean.setFoodDetailsArray(foodsArray);
							
							foodsArray1.add(foodBean);
						}
						
						bean.setFoodsArray(foodsArray1);
						
						db.LogDataSyncToDatabase(bean, true);
					}
					Log.e("Commit","Login: LogData completed");

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Commit","Login: LogData Failed  " +e);
				}
				
			} catch (JSONException e) {
				Log.e("Error","User :" +e);
			}
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground returns. It continues the chain even when
			// sections failed, because those failures were only logged.
			syncFavoritesFood();
		}
	}

	/**
	 * Sends the same UserID and Token pair as the user data request, without a LastSync value.
	 */
	private void syncFavoritesFood() {
		SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		List<PropertyInfo> propertyList 	= new ArrayList<PropertyInfo>();
		
		PropertyInfo pi1 = new PropertyInfo();
		pi1.setName("UserID");
		pi1.setValue(prefs.getString("UserID", ""));
		pi1.setType(String.class);
		propertyList.add(pi1);

		PropertyInfo pi2 = new PropertyInfo();
		pi2.setName("AuthKey");
		pi2.setValue(prefs.getString("Token", ""));
		pi2.setType(String.class);
		propertyList.add(pi2);
		
		new SOAPcallrequestDownSync1(context, "Favorites foods sync...","DownSyncFavFoods", propertyList, "SyncFavoriteFoods");
	}
	
	/**
	 * Parsing and storing are left to DownSyncExtras. A failure is logged and the chain still
	 * moves on to favorite meals, so a bad reply here does not stall the login.
	 */
	public void getFavFoodsResponce(String responce) {
		try {
			DownSyncExtras downSyncExtras = new DownSyncExtras(context);
			downSyncExtras.syncFavFoods(responce);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error","SyncFavoriteFoods");
		}
		syncFavoritesMeals();
	}
	
	private void syncFavoritesMeals() {
		SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		List<PropertyInfo> propertyList 	= new ArrayList<PropertyInfo>();
		
		PropertyInfo pi1 = new PropertyInfo();
		pi1.setName("UserID");
		pi1.setValue(prefs.getString("UserID", ""));
		pi1.setType(String.class);
		propertyList.add(pi1);

		PropertyInfo pi2 = new PropertyInfo();
		pi2.setName("AuthKey");
		pi2.setValue(prefs.getString("Token", ""));
		pi2.setType(String.class);
		propertyList.add(pi2);
		
		new SOAPcallrequestDownSync1(context, "Favorites Meals sync...","DownSyncFavMeals", propertyList, "SyncFavoriteMeals");
		
	}
	
	/**
	 * Stores the favorite meals, then resets pageNumber to 0 so the first exercise request, which
	 * increments before sending, asks for page 1.
	 */
	public void getFavMealsLogResponce(String responce) {
		try {
			
			DownSyncExtras downSyncExtras = new DownSyncExtras(context);
			downSyncExtras.syncFavMeals(responce);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error","SyncFavoriteMeals");
		}
		
		pageNumber = 0;
		syncExerciseLog();
		
	}
	
	/**
	 * Increments before building the request, so pageNumber names the page just requested by the
	 * time its reply arrives. PageSize and PageNumber are given int values.
	 */
	private void syncExerciseLog() {
		pageNumber+=1;
		SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		List<PropertyInfo> propertyList 	= new ArrayList<PropertyInfo>();
		
		PropertyInfo pi1 = new PropertyInfo();
		pi1.setName("UserID");
		pi1.setValue(prefs.getString("UserID", ""));
		pi1.setType(String.class);
		propertyList.add(pi1);

		PropertyInfo pi2 = new PropertyInfo();
		pi2.setName("AuthKey");
		pi2.setValue(prefs.getString("Token", ""));
		pi2.setType(String.class);
		propertyList.add(pi2);

		PropertyInfo pi3 = new PropertyInfo();
		pi3.setName("LastSync");
		pi3.setValue("1970-01-01");
		pi3.setType(String.class);
		propertyList.add(pi3);
		
		PropertyInfo pi4 = new PropertyInfo();
		pi4.setName("PageSize");
		pi4.setValue(PAGE_ITEM_COUNT);
		pi4.setType(String.class);
		propertyList.add(pi4);
		
		PropertyInfo pi5 = new PropertyInfo();
		pi5.setName("PageNumber");
		pi5.setValue(pageNumber);
		pi5.setType(String.class);
		propertyList.add(pi5);
		
		new SOAPcallrequestDownSync1(context, "Exercise log sync...","DownSyncExercise", propertyList, "SyncExerciseLogNew");
	}

	/**
	 * totalCount stays 0 if the reply cannot be read. That makes the paging test below fail, so
	 * the chain moves straight on to meal items and no page is retried.
	 */
	public void getExerciseLogResponce(String responce) {
		int totalCount=0;
		try {
			
			JSONArray jsonArray = new JSONArray(responce);
			JSONObject jObj = jsonArray.getJSONObject(0);
			totalCount=jObj.getInt("TotalCount");
			
			// The ExerciseLogs array is turned back into text because syncExerciseLog in
			// DownSyncExtras takes a string.
			String exerciseLogs = jObj.getJSONArray("ExerciseLogs").toString();
			
				DownSyncExtras downSyncExtras = new DownSyncExtras(context);
				downSyncExtras.syncExerciseLog(exerciseLogs);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			Log.e("Error","SyncExerciseLog");
		}
		
		// Keep paging while the server reports more entries than fetched so far
		if((totalCount)>pageNumber*(PAGE_ITEM_COUNT)){
			syncExerciseLog();
		}else{
			syncFavoriteMealItems();
		}
		
	}
	
	
	/**
	 * Rebuilds the meal ID queue from the local favorite meals table. Both lists are cleared
	 * first, so a second run does not append duplicates.
	 */
	private void syncFavoriteMealItems() {
		favMealIDArray.clear();
		lastDateModifiedArray.clear();
		Databasehelper db = ((MyApplication) ((Activity) context).getApplication()).getDBHelperObject();
		Cursor cc = db.getFavoritesMeals();
		// An empty table leaves the queue empty, and getFavoriteMealItem then ends the sync on its
		// first call.
		if(cc.getCount()!=0){
			if (cc.moveToFirst()) {
	            do {
	            	favMealIDArray.add(cc.getString(0));
	            	lastDateModifiedArray.add(cc.getString(1));
	            } while (cc.moveToNext());
	        }
		}
		cc.close();
		
		// The meal item table is emptied before any item request, so after this pass it holds only
		// items fetched now. A meal whose item reply fails to store is left with no items.
		db.clearFavoritesMealItemTable();

		getFavoriteMealItem();
	}
	
	/**
	 * Works through the queue one ID per round trip: take the head, remember it in mealIDSaved,
	 * remove it and send the request. getFavMealItemsResponce stores the reply and calls back
	 * here. With IDs 7 and 9 queued, 7 is requested and stored, then 9, and the third call finds
	 * the queue empty and finishes.
	 */
	private void getFavoriteMealItem() {
		if(favMealIDArray.size() > 0){
			
			SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
			List<PropertyInfo> propertyList 	= new ArrayList<PropertyInfo>();
			
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("UserID");
			pi1.setValue(prefs.getString("UserID", ""));
			pi1.setType(String.class);
			propertyList.add(pi1);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("AuthKey");
			pi2.setValue(prefs.getString("Token", ""));
			pi2.setType(String.class);
			propertyList.add(pi2);

			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("MealID");
			pi3.setValue(favMealIDArray.get(0));
			pi3.setType(Integer.class);
			propertyList.add(pi3);
			
			mealIDSaved = favMealIDArray.get(0);
			favMealIDArray.remove(0);
			
			new SOAPcallrequestDownSync1(context, "Favorites Meal Item sync..."+mealIDSaved,"DownSyncFavMealItems", propertyList, "GetFavoriteMealItems");
			
		}else{
			try {
				// End of the chain: the progress dialog is dismissed, then both last-sync
				// preferences are stamped with the same instant.
				alertDialog.dismiss();
				Calendar cal = Calendar.getInstance();

				SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
				prefs.edit().putLong("LastSyncDatelong", cal.getTimeInMillis()).commit();
				prefs.edit().putLong("LastSyncDatelongUpsync", cal.getTimeInMillis()).commit();
				
				// The unit preferences are reset to pounds, inches and a month-first date on every
				// completed login, replacing earlier choices. UnitSelectionActivity is then opened
				// with Unit=Login and this activity finished, so Back does not return to the login
				// form.
				SharedPreferences prefs1 = getSharedPreferences("unit", Context.MODE_PRIVATE);
				prefs1.edit().putString("Weight", "lbs").commit();
				prefs1.edit().putString("Height", "inches").commit();
				prefs1.edit().putString("Date", "mm/dd/yyyy").commit();
				
				Intent go = new Intent(context,UnitSelectionActivity.class);
				go.putExtra("Unit","Login");
				startActivity(go);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Items are stored under mealIDSaved, the ID taken off the queue for this request. Errors are
	 * printed and the loop continues with the next ID.
	 */
	public void getFavMealItemsResponce(String responce) {
		try {
			DownSyncExtras downSyncExtras = new DownSyncExtras(context);
			downSyncExtras.syncFavMealItems(responce,mealIDSaved);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		getFavoriteMealItem();
		
	}
}
