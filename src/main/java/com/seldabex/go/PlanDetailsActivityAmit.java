/*
 * Shows the nutrients of one food for a chosen amount and unit, and lets the user log, plan,
 * favorite, edit, remove or exchange it. setDataWheel first loads the food, its meal and its unit
 * list from intent extras and the local database, according to the FROM mode. initControls then
 * builds three wheels (whole amount, decimal or fraction part, unit), and wheel changes run
 * setValue, which recomputes the nutrient labels and the fields totalServingAmount and mesureId.
 * The share button opens a dialog chosen by mode; each action either writes to the local database
 * and finishes, or sends a SOAP request whose reply arrives in one of the public Response/Responce
 * methods. An exchange runs through FoodExchangeActivity, onActivityResult, insertFood,
 * getExchangeInsertResponse and, in some sections, deleteFood.
 */
package com.seldabex.go;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldabex.go.apicall.SOAPcallrequest;
import com.seldabex.go.bean.ColumThree;
import com.seldabex.go.bean.MealItemsBean;
import com.seldabex.go.log.bean.AllFoodsBean;
import com.seldabex.go.log.bean.LogListBean;
import com.seldabex.go.util.Databasehelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class PlanDetailsActivityAmit extends ContainerActivity  {
	private WheelView mins;
	private ArrayWheelAdapter<String> minsAdapter;
	private Databasehelper db;
	private Context context;
	/**
	 * sectionOne, sectionTwo and sectionThree hold the whole amount, the decimal or fraction part,
	 * and the gram weight of the chosen unit, as last set by setValue.
	 */
	private int sectionOne;
	/**
	 * totalServingAmount is sectionOne plus sectionTwo. servingSize, foodCalories, foodProtein,
	 * foodCarbs and foodFat describe the loaded food and are scaled by setValue. flt_totalCalories
	 * keeps the last calorie result for the exchange calculation in onActivityResult.
	 */
	private double sectionTwo, sectionThree, totalServingAmount, servingSize,
			foodCalories, foodProtein, foodCarbs, foodFat, flt_totalCalories,
			gramWeight;
	/**
	 * setValue reads decimalArrya and fractionlArrya with the middle wheel's index. Each lines up
	 * with the label array of the same index below, so index 3 means 0.3 under "0.3" or 0.333
	 * under "1/3". Both hold ten entries, so switching between them keeps any index valid.
	 */
	private Double[] decimalArrya = { 0.0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7,
			0.8, 0.9 };
	private Double[] fractionlArrya = { 0.00, 0.125, 0.250, 0.333, 0.375,
			0.500, 0.625, 0.667, 0.750, 0.875 };
	private String[] decimalArrayString = { "0.0", "0.1", "0.2", "0.3", "0.4",
			"0.5", "0.6", "0.7", "0.8", "0.9" };
	private String[] fractionlArryaString = { "0", "1/8", "1/4", "1/3", "3/8",
			"1/2", "5/8", "2/3", "3/4", "7/8" };
	/**
	 * Unit labels for the right wheel, built in the same order as columThreeList so that a wheel
	 * index selects the matching ColumThree.
	 */
	private String[] thirdColumArray;
	private String mealCode, name, mealId;
	/**
	 * Index into columThreeList of the unit last chosen in setValue; saveChanges reads its measure
	 * id from here.
	 */
	private int columThreeSelected = 0;
	private ArrayList<ColumThree> columThreeList;
	private Button btnDecimal, btnFraction;
	private ImageView btnShare;
	private TextView txtCalaries, txtProtin, txtDate, txtCasrbs, txtFat,
			txtFdId, txtname ;
	/**
	 * When true, setValue takes the middle wheel's value from fractionlArrya, otherwise from
	 * decimalArrya; the two buttons change it together with the adapter.
	 */
	private Boolean deciFragFalge = false;
	/**
	 * Mode taken from the FROM extra: MY_LOG_ADD_FOOD, MY_LOG_EDIT_FOOD, or any other value for a
	 * planned item. It decides both how data is loaded and which dialog the share button opens.
	 */
	int from = 0;
	/**
	 * Log date in milliseconds from the MyDateMilies extra; it stays 0 when the extra is absent,
	 * and the date label and log inserts then use time 0.
	 */
	long timeMyLog = 0;
	AllFoodsBean mfoodBean;
	LogListBean mLogListBean;
	private String mesureId = null;
	/**
	 * favCount is 0 or 1 from the unit query and picks the favorite action. favCountString is the
	 * dialog label that matches it, and AddTofavorites and deleteFromFav change both together.
	 */
	String favCountString;
	int favCount = 0;
	/**
	 * Section code from the SEPARATE extra, set only in add mode. It chooses between the log and
	 * plan dialogs, and whether an exchange ends with deleteFood.
	 */
	int separate = 0;
	private String foodId;
	double serving;
	int foodKey;
	int categoryId;
	/**
	 * True while a wheel is being dragged, so per-step change events are ignored and setValue runs
	 * once when scrolling ends.
	 */
	private boolean timeScrolled = false;
	private boolean timeChanged = false;
	/**
	 * Amount of the existing entry in edit and plan modes; initControls splits it to preset the
	 * wheels, and onActivityResult reads it.
	 */
	private double NumberOfServings = 0;
	TextView addTitle;
	/**
	 * Comma-separated plan key from the FoodPk extra, set in plan mode only.
	 */
	private String foodPk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_details);
		
		// setDataWheel can overwrite this value later in edit and plan modes.
		mealCode = getIntent().getExtras().getString("MealCode");

		this.context = this;
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// db must be set before initControls, because setDataWheel queries it.
		db = ((MyApplication) getApplication()).getDBHelperObject();
		addTitle =(TextView) findViewById(R.id.addTitle);
		// Default title. setDataWheel replaces it with "Plan Item Detail" in plan mode, so this
		// line must run before initControls.
		addTitle.setText("Add to Log");

		initControls();

	}

	private void initControls() {
		btnDecimal = (Button) findViewById(R.id.button1);
		btnFraction = (Button) findViewById(R.id.button2);
		btnShare = (ImageView) findViewById(R.id.buttonCart);
		txtCalaries = (TextView) findViewById(R.id.TextView02);
		txtProtin = (TextView) findViewById(R.id.txt_protin);
		txtCasrbs = (TextView) findViewById(R.id.txt_carbs);
		txtFat = (TextView) findViewById(R.id.txt_fat);
		txtname = (TextView) findViewById(R.id.textView2);
		txtDate = (TextView) findViewById(R.id.textView1);
		txtFdId = (TextView) findViewById(R.id.txt_fdId);

		// Loads the food, meal and units first. The date, the wheel range and the unit wheel below
		// all depend on fields that setDataWheel sets.
		setDataWheel();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMyLog);
		String formattedDate;
		SharedPreferences pref1 = getSharedPreferences("unit",
				Context.MODE_PRIVATE);
		// The Date preference chooses month-first display for "mm/dd/yyyy" (also the default,
		// compared without case); any other value gives day-first.
		String dateformat = pref1.getString("Date", "mm/dd/yyyy");
		if ("mm/dd/yyyy".equalsIgnoreCase(dateformat)) {
			SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
			formattedDate = df.format(calendar.getTime());
		} else {
			SimpleDateFormat df = new SimpleDateFormat("dd MMM, yyyy");
			formattedDate = df.format(calendar.getTime());
		}
		txtDate.setText("Log Date: " + formattedDate);

		final WheelView hours = (WheelView) findViewById(R.id.hour);
		// Upper bound of the whole-amount wheel. It is 50, or 400 or 500 when a unit label
		// contains "gram" or "ml". The first label containing either one decides, so ["cup", "ml",
		// "gram"] gives 500.
		int minLength = 50;

		for (int i = 0; i < thirdColumArray.length; i++) {
			if (thirdColumArray[i].contains("gram")) {
				minLength = 400;
				break;
			} else if (thirdColumArray[i].contains("ml")) {
				minLength = 500;
				break;
			}
		}

		NumericWheelAdapter adapter = new NumericWheelAdapter(this, 0,
				minLength);

		adapter.setItemResource(R.layout.wheel_text_item);
		adapter.setItemTextResource(R.id.text);
		hours.setViewAdapter(adapter);

		mins = (WheelView) findViewById(R.id.mins);
		// The middle wheel starts with decimal labels, matching deciFragFalge's initial false.
		minsAdapter = new ArrayWheelAdapter<String>(this, decimalArrayString);

		minsAdapter.setItemResource(R.layout.wheel_text_item);
		minsAdapter.setItemTextResource(R.id.text);
		mins.setViewAdapter(minsAdapter);

		final WheelView ampm = (WheelView) findViewById(R.id.ampm);
		ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(
				this, thirdColumArray);
		ampmAdapter.setItemResource(R.layout.wheel_text_item);
		ampmAdapter.setItemTextResource(R.id.text);
		ampm.setViewAdapter(ampmAdapter);

		addChangingListener(mins, "min");
		addChangingListener(hours, "hour");
		addChangingListener(ampm, "ampm");

		// Add mode shows the wheels at their current positions. The edit and plan branches first
		// move the wheels to the stored amount and unit. This happens before the recalculating
		// listeners are attached, so setValue is called by hand once afterwards.
		if (from == SplashActivity.MY_LOG_ADD_FOOD) {
			setValue(hours.getCurrentItem(), mins.getCurrentItem(),
					ampm.getCurrentItem());
		} else if (from == SplashActivity.MY_LOG_EDIT_FOOD) {
			String values = "" + NumberOfServings;
			// Splits the amount's decimal string. For example, 2.5 becomes "2.5", whole part 2 and
			// tenths 5/10 = 0.5, which matches decimalArrya index 5. Only the first decimal digit
			// is kept, so 2.75 presets 2 and 0.7.
			String[] tempStr = values.toString().trim().split("\\.");
			int wholeno = Integer.parseInt(tempStr[0]);
			double Index = Double.parseDouble(tempStr[1].substring(0, 1)) / 10;
			Log.e("log_tag", "Index  : " + Index);
			int decimalIndex = 0;
			for (int i = 0; i < decimalArrya.length; i++) {
				if (decimalArrya[i].equals(Index)) {
					Log.e("log_tag", "Index  : " + i);
					decimalIndex = i;
				}

			}
			// Looks up the stored measure's description and picks the unit-wheel entry with the
			// same text, ignoring case. The last match wins, and index 0 is used when nothing
			// matches.
			Cursor cur = ((MyApplication) getApplication())
					.getDBHelperObject().getMeasureName(mesureId);
			String measureDescription = cur.getString(cur
					.getColumnIndex("Description"));
			cur.close();
			int unitIndex = 0;
			for (int i = 0; i < thirdColumArray.length; i++) {
				if (thirdColumArray[i].equalsIgnoreCase(measureDescription)) {
					Log.e("log_tag", "Index picker 3 : " + i);
					unitIndex = i;
					// Only the edit branch rewrites mesureId here; setValue below sets it again
					// from unitIndex in both branches.
					mesureId = columThreeList.get(unitIndex).getMesureId() + "";

				}
			}
			hours.setCurrentItem(wholeno);
			mins.setCurrentItem(decimalIndex);
			ampm.setCurrentItem(unitIndex);
			setValue(wholeno, decimalIndex, unitIndex);
		} else {
			// Plan mode presets the wheels exactly as edit mode does, from NumberOfServings and
			// mesureId.
			String values = "" + NumberOfServings;
			String[] tempStr = values.toString().trim().split("\\.");
			int wholeno = Integer.parseInt(tempStr[0]);
			double Index = Double.parseDouble(tempStr[1].substring(0, 1)) / 10;
			Log.e("log_tag", "Index  : " + Index);
			int decimalIndex = 0;
			for (int i = 0; i < decimalArrya.length; i++) {
				if (decimalArrya[i].equals(Index)) {
					Log.e("log_tag", "Index  : " + i);
					decimalIndex = i;
				}

			}
			Cursor cur = ((MyApplication) getApplication())
					.getDBHelperObject().getMeasureName(mesureId);
			String measureDescription = cur.getString(cur
					.getColumnIndex("Description"));
			cur.close();
			int unitIndex = 0;
			for (int i = 0; i < thirdColumArray.length; i++) {
				if (thirdColumArray[i].equalsIgnoreCase(measureDescription)) {
					Log.e("log_tag", "Index picker 3 : " + i);
					unitIndex = i;
				}
			}

			hours.setCurrentItem(wholeno);
			mins.setCurrentItem(decimalIndex);
			ampm.setCurrentItem(unitIndex);
			setValue(wholeno, decimalIndex, unitIndex);
		}

		// Recalculates on a change made outside a drag. During a drag it does nothing and leaves
		// the work to onScrollingFinished.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					setValue(hours.getCurrentItem(), mins.getCurrentItem(),
							ampm.getCurrentItem());
					timeChanged = false;
				}
			}
		};
		hours.addChangingListener(listener);
		mins.addChangingListener(listener);
		ampm.addChangingListener(listener);

		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// Tapping an item scrolls that wheel to it with animation.
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);
		ampm.addClickingListener(click);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			// One recalculation when a drag ends, instead of one for each step passed.
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				setValue(hours.getCurrentItem(), mins.getCurrentItem(),
						ampm.getCurrentItem());
				timeChanged = false;
			}
		};
		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);
		ampm.addScrollingListener(scrollListener);

		btnDecimal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Swaps the middle wheel back to decimal labels and recalculates. The index is
				// kept, so "1/2" at index 5 becomes 0.5.
				minsAdapter = new ArrayWheelAdapter<String>(
						PlanDetailsActivityAmit.this, decimalArrayString);
				minsAdapter.setItemResource(R.layout.wheel_text_item);
				minsAdapter.setItemTextResource(R.id.text);
				mins.setViewAdapter(minsAdapter);
				deciFragFalge = false;
				setValue(hours.getCurrentItem(), mins.getCurrentItem(),
						ampm.getCurrentItem());

			}
		});
		btnFraction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag is set before setValue so the same index is read from fractionlArrya;
				// for example, index 2 becomes 0.250, shown as "1/4".
				deciFragFalge = true;
				minsAdapter = new ArrayWheelAdapter<String>(
						PlanDetailsActivityAmit.this, fractionlArryaString);
				minsAdapter.setItemResource(R.layout.wheel_text_item);
				minsAdapter.setItemTextResource(R.id.text);
				mins.setViewAdapter(minsAdapter);
				setValue(hours.getCurrentItem(), mins.getCurrentItem(),
						ampm.getCurrentItem());

			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dispatch by mode. Add mode opens the log or plan dialog according to separate,
				// and opens no dialog for any other section. Edit mode opens the edit dialog, and
				// plan mode opens the plan-item dialog.
				if (from == SplashActivity.MY_LOG_ADD_FOOD) {
					if (separate == SplashActivity.CALL_LOG_SECTION) {
						addFoodToLogDialog();
					} else if (separate == SplashActivity.CALL_PLAN_SECTION) {
						addFoodToPlanDialog();
					}
				} else if (from == SplashActivity.MY_LOG_EDIT_FOOD) {
					editFoodLogDialog();

				} else {
					planLogDialog();
				}

			}
		});
		// The Food Id label shows the bean's id when mfoodBean is set (add mode), otherwise the
		// FDID preference.
		String fdId = pref.getString("FDID", "");
		if (mfoodBean != null) {
			txtFdId.setText("Food Id : " + mfoodBean.getFoodID());
		} else {
			if (fdId != null) {
				txtFdId.setText("Food Id : " + fdId);
			}
		}
	}

	/**
	 * Shows a message whose OK button also closes the activity; setValue uses it when the food has
	 * no units.
	 */
	private void alertWithOk(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage(text);
		builder.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.create().show();
	}

	/**
	 * The second item's label and action follow favCount: 0 saves the food to favorites, 1 removes
	 * it.
	 */
	private void addFoodToPlanDialog() {
		final String[] items = { "Add to Plan", favCountString };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Action");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					AddFoodToPlan();

				} else if (item == 1) {
					if (favCount == 0) {
						AddTofavorites();
					} else if (favCount == 1) {
						deleteFromFav();
					}
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sends the chosen amount as a new planned meal item for mealId and mealCode. The item goes as
	 * a one-object JSON array in strJSON, next to UserID and AuthKey from the "pref" preferences.
	 * ServingSize is formatted with two decimals in Locale.US, so 1.5 becomes "1.50" with a point.
	 * The request uses the "exchangeInsert" tag, the same one insertFood uses.
	 */
	private void AddFoodToPlan() {
		SharedPreferences pref = getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		JSONObject insideObj = null;
		try {
			insideObj = new JSONObject();
			List<NameValuePair> mealItemParams = new ArrayList<NameValuePair>();
			mealItemParams.add(new BasicNameValuePair("MealID", mealId));
			mealItemParams.add(new BasicNameValuePair("MealCode", mealCode));
			mealItemParams.add(new BasicNameValuePair("FoodID", mfoodBean
					.getFoodKey()));
			mealItemParams.add(new BasicNameValuePair("MeasureID",
					mesureId));
			mealItemParams.add(new BasicNameValuePair("ServingSize",String.format(Locale.US,"%.2f",totalServingAmount)));
			try {
				for (NameValuePair allItem : mealItemParams) {
					insideObj.put(allItem.getName(), allItem.getValue());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		List<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();
		PropertyInfo propInfo = new PropertyInfo();
		propInfo.setName("UserID");
		propInfo.setValue(pref.getString("UserID", ""));
		propInfo.setType(String.class);
		propertyList.add(propInfo);

		PropertyInfo propAuthKey = new PropertyInfo();
		propAuthKey.setName("AuthKey");
		propAuthKey.setValue(pref.getString("Token", ""));
		propAuthKey.setType(String.class);
		propertyList.add(propAuthKey);

		JSONArray jsonArray = new JSONArray();
		jsonArray.put(insideObj);

		PropertyInfo pinfo = new PropertyInfo();
		pinfo.setName("strJSON");
		pinfo.setValue(jsonArray.toString());
		pinfo.setType(String.class);
		propertyList.add(pinfo);

		new SOAPcallrequest(context, "Please wait...", "exchangeInsert",
				propertyList, "InsertUserPlannedMealItems");
	}

	/**
	 * Plan-item actions: log the food, toggle favorite, exchange it, save the wheel amount, or
	 * remove it from the plan.
	 */
	private void planLogDialog() {
		final String[] items = { "Add to Log", favCountString, "Exchange Food",
				"Save Changes", "Remove from Plan" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Action");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					AddFoodToLog();

				} else if (item == 1) {
					if (favCount == 0) {
						AddTofavorites();
					} else if (favCount == 1) {
						deleteFromFav();
					}
				} else if (item == 2) {
					// FoodExchangeActivity receives the current food, category, measure and gram
					// weight. Its result returns to onActivityResult under request code 125.
					Intent i = new Intent(PlanDetailsActivityAmit.this,
							FoodExchangeActivity.class);
					i.putExtra("FoodPk", foodId);
					i.putExtra("CategoryID", categoryId);
					i.putExtra("mesureId", mesureId);
					i.putExtra("gramweight", gramWeight);
					startActivityForResult(i, 125);
					IS_NEW_ACTIVITY = true;

				} else if (item == 3) {
					saveChanges();

				} else if (item == 4) {
					removePlan();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void addFoodToLogDialog() {
		final String[] items = { "Add to Log", favCountString };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Action");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					AddFoodToLog();

				} else if (item == 1) {
					if (favCount == 0) {
						AddTofavorites();
					} else if (favCount == 1) {
						deleteFromFav();
					}
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Writes the food into the local log for the day of timeMyLog and closes with RESULT_OK. It
	 * first needs a meal id: the MealID of the last row getMealQueary returns between 00:00:00 and
	 * 23:59:59 of that day. If that gives 0 (no row, or an error), it takes the last MealID from
	 * getMinMealQueary and derives a new id below.
	 */
	private void AddFoodToLog() {
		Databasehelper db = ((MyApplication) getApplication())
				.getDBHelperObject();
		
		String endDateString = "";
		String startDateString = "";
		try {
		Calendar startDate = Calendar.getInstance();
		startDate.setTimeInMillis(timeMyLog);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		startDateString = sdf.format(startDate.getTime())+" 00:00:00"; 

		endDateString = sdf.format(startDate.getTime())+" 23:59:59";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		int mealIdMax = 0;

		try {
			Cursor c = db.getMealQueary(startDateString, endDateString);
			if (c != null) {
				if (c.getCount() != 0) {
					if (c.moveToFirst()) {
						do {
							
								mealIdMax = Integer.parseInt(c.getString(c
										.getColumnIndex("MealID")));
							
						} while (c.moveToNext());
					}
				}
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
			mealIdMax = 0;
		}

		if (mealIdMax == 0) {
			try {
				Cursor c = null;
				c = db.getMinMealQueary();
				if (c != null) {
					if (c.getCount() != 0) {
						if (c.moveToFirst()) {
							do {

								try {
									mealIdMax = Integer.parseInt(c.getString(c
											.getColumnIndex("MealID")));
									
								} catch (Exception e) {
									e.printStackTrace();
									mealIdMax = 0;
								}

							} while (c.moveToNext());
						}
					}
				}
				c.close();
				// Trace for a MealID m of 1 or more: mealIdMax becomes m-1, and the loop runs m
				// times until max reaches -1, so the id is -1. For m of 0 or below the id is m-1;
				// for example, 0 gives -1 and -3 gives -4.
				if (--mealIdMax >= 0) {
					int max = mealIdMax;
					int min = 0;
					while (min <= mealIdMax && max >= 0) {
						min++;
						max--;

					}
					mealIdMax = max;
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// MealTime is the full timestamp of the log date. LogTime below uses the current time
		// instead.
		String MealTime = "";
		try {
			Calendar cal  = Calendar.getInstance();
			cal.setTimeInMillis(timeMyLog);
			SimpleDateFormat format_mealTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			MealTime = format_mealTime.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			// The meal row is inserted before its item, both with mealIdMax. Each failure is only
			// logged, and the activity finishes either way.
			db.insertIntoFoodLog(mealIdMax, MealTime);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "insert food log   " + e);
		}

		try {

			String LogTime = "";
			try {
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat format_mealTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				LogTime = format_mealTime.format(cal.getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("plan_change","plan detail meal code"+mealCode);
			db.insertIntoFoodLogItems(mealIdMax, foodId, mealCode, mesureId,
					totalServingAmount, LogTime);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error", "insert food log   " + e);
		}
		IS_NEW_ACTIVITY = true;
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Rewrites the existing log entry for foodId in mealId with the wheel's measure and amount,
	 * and stamps it with the current time. It closes with RESULT_OK even if the update threw.
	 */
	private void updateFoodLog() {
		try {
			Databasehelper db = ((MyApplication) getApplication())
					.getDBHelperObject();
			String LogTime = "";
			try {
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat format_mealTime = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				LogTime = format_mealTime.format(cal.getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			db.updateFoodLog(foodId, mesureId, totalServingAmount, LogTime, mealCode, mealId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		IS_NEW_ACTIVITY = true;
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Removes the favorite locally, then sets the state and label to "not favorite" even if that
	 * failed. It then sends DeleteFavoriteFood with the user's id, token and foodId.
	 */
	private void deleteFromFav() {
		try {
			Databasehelper db = ((MyApplication) getApplication())
					.getDBHelperObject();
			db.deleteFromFav(foodId);

		} catch (Exception e) {
			e.printStackTrace();

		}
		favCount = 0;
		favCountString = "Save as Favorites";

		SharedPreferences preferences = PlanDetailsActivityAmit.this
				.getSharedPreferences("pref", MODE_PRIVATE);

		List<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();
		PropertyInfo prodUserId = new PropertyInfo();
		prodUserId.setName("UserID");
		prodUserId.setValue(preferences.getString("UserID", ""));
		prodUserId.setType(String.class);
		propertyList.add(prodUserId);

		PropertyInfo prodAccessToken = new PropertyInfo();
		prodAccessToken.setName("AuthKey");
		prodAccessToken.setValue(preferences.getString("Token", ""));
		prodAccessToken.setType(String.class);
		propertyList.add(prodAccessToken);

		PropertyInfo prodFoodId = new PropertyInfo();
		prodFoodId.setName("FoodID");
		prodFoodId.setValue(foodId);
		prodFoodId.setType(String.class);
		propertyList.add(prodFoodId);

		new SOAPcallrequest(context, "delete from favotites...", "DeleteFavoriteFood",
				propertyList, "DeleteFavoriteFood");

	}

	/**
	 * foodId must be an integer string. Only ids above 0 are deleted, first through the server
	 * request and then locally. With an id of 0 or less nothing happens and the screen stays open.
	 */
	private void RemoveFromLog() {
		if (Integer.parseInt(foodId)>0) {
			callWebserviceDeleteFromLog();
			DeleteFromLog();
			
		}
		
		
	}

	private void DeleteFromLog() {
		try {
			Databasehelper db = ((MyApplication) getApplication())
					.getDBHelperObject();
			db.deleteFromLog(foodId, mealId, mealCode);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void callWebserviceDeleteFromLog() {
		SharedPreferences preferences = PlanDetailsActivityAmit.this
				.getSharedPreferences("pref", MODE_PRIVATE);

		List<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();
		PropertyInfo prodUserId = new PropertyInfo();
		prodUserId.setName("UserID");
		prodUserId.setValue(preferences.getString("UserID", ""));
		prodUserId.setType(String.class);
		propertyList.add(prodUserId);

		PropertyInfo prodAccessToken = new PropertyInfo();
		prodAccessToken.setName("AuthKey");
		prodAccessToken.setValue(preferences.getString("Token", ""));
		prodAccessToken.setType(String.class);
		propertyList.add(prodAccessToken);

		PropertyInfo prodFoodId = new PropertyInfo();
		prodFoodId.setName("FoodID");
		prodFoodId.setValue(foodId);
		prodFoodId.setType(String.class);
		propertyList.add(prodFoodId);

		PropertyInfo prodMealId = new PropertyInfo();
		prodMealId.setName("MealID");
		prodMealId.setValue(mealId);
		prodMealId.setType(String.class);
		propertyList.add(prodMealId);

		PropertyInfo prodMealCode = new PropertyInfo();
		prodMealCode.setName("MealCode");
		prodMealCode.setValue(mealCode);
		prodMealCode.setType(String.class);
		propertyList.add(prodMealCode);

		new SOAPcallrequest(context, "delete from Log...", "DeleteMealItem",
				propertyList, "DeleteMealItem");

	}

	/**
	 * Adds foodId with the current measure to local favorites under a newly derived id, then
	 * changes the state so the next dialog offers removal. Nothing is sent to the server here.
	 */
	private void AddTofavorites() {

		int favMaxId = 0;

		try {
			Databasehelper db = ((MyApplication) getApplication())
					.getDBHelperObject();
			Cursor c = db.getMiFavFoodID();

			if (c != null) {
				if (c.getCount() != 0) {
					if (c.moveToFirst()) {
						do {
							favMaxId = c.getInt(c
									.getColumnIndex("Favorite_FoodID"));
						} while (c.moveToNext());
					}
				}
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int favId = 0;
		// Let F be the Favorite_FoodID of the last row from getMiFavFoodID (0 if none). For F of 1
		// or more the loop runs F times and leaves favId at -1. For F of 0 or less favId is F-1,
		// so 0 gives -1 and -2 gives -3.
		if (--favMaxId >= 0) {
			int max = favMaxId;
			int min = 0;
			while (min <= favMaxId && max >= 0) {
				min++;
				max--;

			}
			favId = max;
		} else {
			favId = favMaxId;

		}
		// The favorite is dated with the log date, not with the current time.
		String fdvDate = "";
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(timeMyLog);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			fdvDate = sdf.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Databasehelper db = ((MyApplication) getApplication())
					.getDBHelperObject();
			db.insertIntoFavFood(favId, foodId, fdvDate, mesureId);

		} catch (Exception e) {
			e.printStackTrace();

		}
		favCount = 1;
		favCountString = "Remove from Favorites";

		
	}

	/**
	 * Edit-mode actions: save the new amount, toggle favorite, or remove the entry from the log.
	 */
	private void editFoodLogDialog() {
		final String[] items = { "Save Changes", favCountString,
				"Remove from Log" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Action");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					updateFoodLog();

				} else if (item == 1) {
					if (favCount == 0) {
						AddTofavorites();
					} else if (favCount == 1) {
						deleteFromFav();
					}
				} else if (item == 2) {
					RemoveFromLog();

				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Loads everything the wheels need, so it must run before any wheel setup. In add mode the
	 * food comes from the MyFoodBean extra, in edit mode from MyLogBean, and otherwise from a plan
	 * row in the local database. In every mode, the units of foodId are then read into
	 * columThreeList and thirdColumArray.
	 */
	private void setDataWheel() {

		try {
			// If the extras bundle is missing, the exception is only printed, and from and
			// timeMyLog keep their defaults of 0.
			from = getIntent().getExtras().getInt("FROM");
			timeMyLog = getIntent().getLongExtra("MyDateMilies", 0);
			Log.e("Commit", "Time in milies  " + timeMyLog);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (from == SplashActivity.MY_LOG_ADD_FOOD) {
			separate = getIntent().getIntExtra("SEPARATE", 0);
			mealId = getIntent().getStringExtra("PlanMealID");
			Log.d("plan_change","seperate "+separate+"  mealid "+mealId);
			mfoodBean = new AllFoodsBean();
			try {
				mfoodBean = (AllFoodsBean) getIntent().getSerializableExtra(
						"MyFoodBean");
				mesureId = mfoodBean.getMeasureID();
				// A zero serving size becomes 1. Any parse failure skips the rest of this block
				// and leaves the later nutrient fields at their previous values.
				servingSize = ((Double.parseDouble(mfoodBean.getServingSize()) == 0) ? 1
						: Double.parseDouble(mfoodBean.getServingSize()));
				foodCalories = Double.parseDouble(mfoodBean.getCalories());
				foodProtein = Double.parseDouble(mfoodBean.getProtein());
				foodCarbs = Double.parseDouble(mfoodBean.getCarbohydrates());
				foodFat = Double.parseDouble(mfoodBean.getFat());
				name = mfoodBean.getFoodName();
				foodId = mfoodBean.getFoodKey();

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (from == SplashActivity.MY_LOG_EDIT_FOOD) {
			mLogListBean = new LogListBean();
			try {
				mLogListBean = (LogListBean) getIntent().getSerializableExtra(
						"MyLogBean");
				NumberOfServings = mLogListBean.getNumberOfServings();
				mesureId = mLogListBean.getMeasureID();
				Log.e("log_tag", "NumberOfServings : " + NumberOfServings
						+ "  servingSize: " + servingSize);
				mealId = mLogListBean.getMealID();
				// The MealCode read in onCreate is replaced by the log entry's own code.
				mealCode = mLogListBean.getMealCode() + "";
				servingSize = mLogListBean.getServingSize();
				foodCalories = mLogListBean.getCalories();
				foodProtein = mLogListBean.getProtein();
				foodCarbs = mLogListBean.getCarbohydrates();
				foodFat = mLogListBean.getFat();
				name = mLogListBean.getName();
				foodId = mLogListBean.getFoodKey();
			} catch (Exception e) {
				Log.e("Error", "Intent pass error   " + e);
				e.printStackTrace();
			}
		} else {
			addTitle.setText("Plan Item Detail");
			// FoodPk holds five comma-separated fields: food id, measure id, meal id, meal code
			// and amount. For example, "12,3,45,2,1.5" gives foodId 12, mesureId 3, mealId 45,
			// mealCode 2 and 1.5 servings.
			foodPk = getIntent().getExtras().getString("FoodPk");
			String[] fdPkIdentifire = foodPk.split(",");
			foodId = fdPkIdentifire[0];
			mesureId = fdPkIdentifire[1];
			mealId = fdPkIdentifire[2];
			mealCode = fdPkIdentifire[3];
			NumberOfServings = Double.parseDouble(fdPkIdentifire[4]);
			db.openDataBase();
			// If several rows come back, the values of the last row remain.
			Cursor cur = db.getPlanListData(foodId, mesureId);
			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							servingSize = cur.getDouble(cur
									.getColumnIndex("ServingSize"));
							foodCalories = cur.getDouble(cur
									.getColumnIndex("Calories"));
							foodProtein = cur.getDouble(cur
									.getColumnIndex("Protein"));
							foodCarbs = cur.getDouble(cur
									.getColumnIndex("Carbohydrates"));
							foodFat = cur.getDouble(cur.getColumnIndex("Fat"));
							name = cur.getString(cur.getColumnIndex("Name"));
							foodKey = cur.getInt(cur.getColumnIndex("FoodPK"));
							Log.e("log_tag", "FoodPK: inside picker " + foodKey);
							categoryId = cur.getInt(cur
									.getColumnIndex("CategoryID"));
							gramWeight = cur.getDouble(cur
									.getColumnIndex("GramWeight"));

						} while (cur.moveToNext());
					}
				}
			}
			cur.close();

		}

		db.openDataBase();

		// getWellColoum's columns are read by position: 0 is the measure id, 1 the description, 2
		// the gram weight, 3 the favorite count.
		Cursor cur = db.getWellColoum(foodId);
		columThreeList = new ArrayList<ColumThree>();
		if (cur != null) {
			if (cur.getCount() != 0) {
				if (cur.moveToFirst()) {
					do {
						ColumThree mcolumThree = new ColumThree();
						mcolumThree.setMesureId(cur.getInt(0));
						mcolumThree.setDescription(cur.getString(1));
						mcolumThree.setGramWeight(cur.getDouble(2));
						mcolumThree.setFavCount(cur.getInt(3));
						// favCount ends up as column 3 of the last row, including rows dropped
						// below as duplicates.
						favCount = (cur.getInt(3));
						Log.e("Commit", "favCount : " + favCount);
						boolean flag = false;
						// Keeps only the first unit of each description, compared without case, so
						// "Cup" after "cup" is dropped.
						for (int i = 0; i < columThreeList.size(); i++) {
							if (columThreeList.get(i).getDescription()
									.equalsIgnoreCase(cur.getString(1))) {
								flag = true;
								break;
							}

						}
						if (!flag) {
							columThreeList.add(mcolumThree);
						}

					} while (cur.moveToNext());
				}
			}
		}
		cur.close();

		if (favCount == 0) {
			favCountString = "Save as Favorites";
		} else {
			favCountString = "Remove from Favorites";
		}

		// When neither the intent nor the plan key gave a measure, the first unit is the default.
		if (mesureId == null && columThreeList.size() != 0) {
			try {
				mesureId = columThreeList.get(0).getMesureId() + "";
			} catch (Exception e) {
				Log.e("log_tag", e.toString());
			}
		}

		txtname.setText(name);

		// Built from columThreeList after duplicates are removed, so both share indexes. An empty
		// list gives an empty wheel, and setValue then shows the alert.
		thirdColumArray = new String[columThreeList.size()];
		for (int i = 0; i < columThreeList.size(); i++) {
			thirdColumArray[i] = columThreeList.get(i).getDescription();
		}

	}

	/**
	 * Updates entered food amount
	 */
	protected void setValue(int hindex, int mIndex, int index) {
		// Sets mesureId, columThreeSelected and totalServingAmount for the action methods, and
		// fills the nutrient labels. Each nutrient scales with amount × unit gram weight / 100 /
		// servingSize. With 200 calories, a 50 g unit, servingSize 1 and wheels at 1 and 0.5,
		// calories = 200 × 1.5 × 50 / 100 / 1 = 150.00.
		if (columThreeList.size() != 0) {
			try {
				mesureId = columThreeList.get(index).getMesureId() + "";

				sectionOne = hindex;
				if (deciFragFalge) {
					sectionTwo = fractionlArrya[mIndex];
				} else {
					sectionTwo = decimalArrya[mIndex];
				}
				columThreeSelected = index;
				sectionThree = columThreeList.get(index).getGramWeight();
				totalServingAmount = sectionOne + sectionTwo;
				double dConsumpedFood = totalServingAmount; 
				Log.e("Commit", "totalServingAmount  : " + totalServingAmount);
				// A zero serving size counts as 1 so the divisions below stay finite.
				if (servingSize == 0) {
					servingSize = 1;
				}
				flt_totalCalories = foodCalories
						* (dConsumpedFood * sectionThree / 100.0 / servingSize);
				txtCalaries.setText(String.format(Locale.US,"%.2f",flt_totalCalories)); 
				double ftQty = foodFat * (sectionThree / 100.0) / servingSize * dConsumpedFood;
				double ftCarbs = foodCarbs * (sectionThree / 100.0) / servingSize * dConsumpedFood;
				double ftProtein = foodProtein * (sectionThree / 100.0) / servingSize * dConsumpedFood;
				txtFat.setText("Fat (g)  " + String.format(Locale.US,"%.2f",ftQty));
				txtCasrbs.setText("Carbs (g)  " + String.format(Locale.US,"%.2f",ftCarbs)); 
				txtProtin.setText("Protein (g)  " + String.format(Locale.US,"%.2f",ftProtein)); 
			} catch (Exception e) {
				// An out-of-range index or a missing value ends the update here, and the labels
				// keep their previous text.
				Log.e("log_tag", e.toString());
			}

		} else {
			// The food has no units, so the alert closes the activity.
			alertWithOk("No data found for this item");
		}

	}

	/**
	 * Adds an empty changing listener to the wheel
	 */
	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});
	}
	
	public void getAddPalnResponse(String response) {
		Log.e("result", response);

	}

	public void DeleteFavoriteFoodResponce(String result) {
		Log.e("log_tag", result);
		

	}

	/**
	 * Handles the DeleteMealItem reply by marking the result OK and closing the screen.
	 */
	public void DeleteMealItemResponce(String result) {
		Log.e("log_tag", result);
		IS_NEW_ACTIVITY = true;
		setResult(RESULT_OK);
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	
	}

	@Override
	protected void onPause() {
		IS_NEW_ACTIVITY = true;
		super.onPause();
	}

	// Save Changes
	
	private void saveChanges() {
		// This local mesureId shadows the field and comes from the unit last chosen in setValue.
		// The updated item goes as a one-object JSON array in strJSON, with UserID and AuthKey.
		// ServingSize uses Double's default text, so 1.5 is sent as "1.5".
		int mesureId = columThreeList.get(columThreeSelected).getMesureId();
		SharedPreferences pref = getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		
		JSONObject insideObj = null;
		try {
			insideObj = new JSONObject();
			List<NameValuePair> mealItemParams = new ArrayList<NameValuePair>();
			mealItemParams.add(new BasicNameValuePair("MealID", mealId));
			mealItemParams.add(new BasicNameValuePair("MealCode", mealCode));
			mealItemParams.add(new BasicNameValuePair("FoodID", foodId));
			mealItemParams.add(new BasicNameValuePair("MeasureID", mesureId +""));
			mealItemParams.add(new BasicNameValuePair("ServingSize", totalServingAmount+""));
			try {
				for (NameValuePair allItem : mealItemParams) {
					insideObj.put(allItem.getName(), allItem.getValue());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		

		JSONArray jsonArray = new JSONArray();
		jsonArray.put(insideObj);
		
		List<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();
		PropertyInfo propInfo = new PropertyInfo();
		propInfo.setName("UserID");
		propInfo.setValue(pref.getString("UserID", ""));
		propInfo.setType(String.class);
		propertyList.add(propInfo);

		PropertyInfo propAuthKey = new PropertyInfo();
		propAuthKey.setName("AuthKey");
		propAuthKey.setValue(pref.getString("Token", ""));
		propAuthKey.setType(String.class);
		propertyList.add(propAuthKey);

	
		PropertyInfo pinfo = new PropertyInfo();
		pinfo.setName("strJSON");
		pinfo.setValue(jsonArray.toString());
		pinfo.setType(String.class);
		propertyList.add(pinfo);
		new SOAPcallrequest(context, "Please wait...", "saveChanges",
				propertyList, "UpdateUserPlannedMealItems");
		
	}

	/**
	 * Only logs the reply and sets PlanActivity.exchangeFlage; the screen stays open.
	 */
	public void saveChangesMealItemResponce(String result) {
		Log.e("log_tag", "Result : " + result);
		PlanActivity.exchangeFlage = true;
	
	}
	// delete Plan
	private void removePlan() {
		// Sends the planned item's MealID, MealCode and FoodID, without measure or amount, as a
		// one-object JSON array for DeleteUserPlannedMealItems.
		SharedPreferences pref = getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		
		JSONObject insideObj = null;
		try {
			insideObj = new JSONObject();
			List<NameValuePair> mealItemParams = new ArrayList<NameValuePair>();
			mealItemParams.add(new BasicNameValuePair("MealID", mealId));
			mealItemParams.add(new BasicNameValuePair("MealCode", mealCode));
			mealItemParams.add(new BasicNameValuePair("FoodID", foodId));
		
			try {
				for (NameValuePair allItem : mealItemParams) {
					insideObj.put(allItem.getName(), allItem.getValue());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		

		JSONArray jsonArray = new JSONArray();
		jsonArray.put(insideObj);
		
		List<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();
		PropertyInfo propInfo = new PropertyInfo();
		propInfo.setName("UserID");
		propInfo.setValue(pref.getString("UserID", ""));
		propInfo.setType(String.class);
		propertyList.add(propInfo);

		PropertyInfo propAuthKey = new PropertyInfo();
		propAuthKey.setName("AuthKey");
		propAuthKey.setValue(pref.getString("Token", ""));
		propAuthKey.setType(String.class);
		propertyList.add(propAuthKey);

	
		PropertyInfo pinfo = new PropertyInfo();
		pinfo.setName("strJSON");
		pinfo.setValue(jsonArray.toString());
		pinfo.setType(String.class);
		propertyList.add(pinfo);
		new SOAPcallrequest(context, "Please wait...", "removePlan",
				propertyList, "DeleteUserPlannedMealItems");
	}
	/**
	 * Sets PlanActivity.exchangeFlage and IS_NEW_ACTIVITY, then closes without setting a result.
	 */
	public void removePlanMealItemResponce(String result) {
		Log.e("log_tag", "Result : " + result);
		PlanActivity.exchangeFlage = true;
		IS_NEW_ACTIVITY = true;
		finish();
	
	}

	// Result After Exchange Food

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only a successful return from the exchange screen started with code 125.
		if (requestCode == 125 && resultCode == RESULT_OK) {
			try {
				serving = NumberOfServings;
				if (servingSize == 0) {
					servingSize = 1;
				}
				double calories = serving * (foodCalories*gramWeight/servingSize);

				mfoodBean = (AllFoodsBean) data.getSerializableExtra("data");
				double dblCalories = Double.parseDouble(mfoodBean.getCalories());
				double dblGramWeight = (Double.parseDouble(mfoodBean
						.getGramWeight())) / 100;
				double dblServingSize = Double.parseDouble(mfoodBean
						.getServingSize());
				if (dblServingSize == 0) {
					dblServingSize = 1;
				}
				double dblNumberOfServings = 0.0;
				double dblNewCalories = 0.0;
				double RemainderRoundIt = 0.0;
				double dblNetNumberOfServings = 0.0;
				double dblCaloriesPerServing = 0.0;
				dblNewCalories = dblGramWeight * dblCalories / dblServingSize;
				dblNumberOfServings = calories / dblNewCalories;
				dblNetNumberOfServings = Double.parseDouble(mfoodBean.getGramWeight());
				dblCaloriesPerServing = dblCalories / dblServingSize;
				RemainderRoundIt = (Math.round(dblNumberOfServings));

				// New amount = current calories × 100 / (new food's calories per serving × its
				// gram weight). For example, 150 shown calories and a new food with 100 calories,
				// serving size 1 and gram weight 50 give 150 × 100 / (100 × 50) = 3.0 servings.
				double dblNewFoodNumberOfServings = (flt_totalCalories*100) / (dblCaloriesPerServing*dblNetNumberOfServings);
				Log.e("log_tag", "dblNewFoodNumberOfServings:" + dblNewFoodNumberOfServings);
				Log.e("log_tag", "servings size:" + NumberOfServings
						*(foodCalories/ Double.parseDouble(mfoodBean.getCalories())));
				totalServingAmount = dblNewFoodNumberOfServings;
				// Rounds to halves. A fraction in (0, 0.25) rounds down, one in [0.25, 0.75)
				// becomes .5, and 0.75 or more rounds up: 2.3 gives 2.5, 2.8 gives 3.0, and 0.1
				// gives 0, which the next check raises to 0.5. A whole number such as 3.0 is kept.
				double fractionalPart = dblNewFoodNumberOfServings - (int) dblNewFoodNumberOfServings;
				if (0.00 < fractionalPart && fractionalPart < 0.25) {
					totalServingAmount = (int) dblNewFoodNumberOfServings;
				} else if (0.25 <= fractionalPart && fractionalPart < 0.75) {
					totalServingAmount = (int) dblNewFoodNumberOfServings + 0.5;
				} else if (fractionalPart >= 0.75) {
					totalServingAmount = (int) dblNewFoodNumberOfServings + 1;
				}
				if (totalServingAmount == 0) {
					totalServingAmount = 0.5 ;
				}
				// Sends the new food; the old one is removed only after the server reply, in
				// getExchangeInsertResponse.
				insertFood();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	
	/**
	 * Builds the same request as AddFoodToPlan, but with the exchanged food's key and measure from
	 * mfoodBean and the rounded amount.
	 */
	private void insertFood() {
		SharedPreferences pref = getSharedPreferences("pref",
				Context.MODE_PRIVATE);

		JSONObject insideObj = null;
		try {
			insideObj = new JSONObject();
			List<NameValuePair> mealItemParams = new ArrayList<NameValuePair>();
			mealItemParams.add(new BasicNameValuePair("MealID", mealId));
			mealItemParams.add(new BasicNameValuePair("MealCode", mealCode));
			mealItemParams.add(new BasicNameValuePair("FoodID", mfoodBean
					.getFoodKey()));
			mealItemParams.add(new BasicNameValuePair("MeasureID",
					mfoodBean.getMeasureID()));
			mealItemParams.add(new BasicNameValuePair("ServingSize",String.format(Locale.US,"%.2f",totalServingAmount)));
			try {
				for (NameValuePair allItem : mealItemParams) {
					insideObj.put(allItem.getName(), allItem.getValue());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		List<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();
		PropertyInfo propInfo = new PropertyInfo();
		propInfo.setName("UserID");
		propInfo.setValue(pref.getString("UserID", ""));
		propInfo.setType(String.class);
		propertyList.add(propInfo);

		PropertyInfo propAuthKey = new PropertyInfo();
		propAuthKey.setName("AuthKey");
		propAuthKey.setValue(pref.getString("Token", ""));
		propAuthKey.setType(String.class);
		propertyList.add(propAuthKey);

		JSONArray jsonArray = new JSONArray();
		jsonArray.put(insideObj);

		PropertyInfo pinfo = new PropertyInfo();
		pinfo.setName("strJSON");
		pinfo.setValue(jsonArray.toString());
		pinfo.setType(String.class);
		propertyList.add(pinfo);
		new SOAPcallrequest(context, "Please wait...", "exchangeInsert",
				propertyList, "InsertUserPlannedMealItems");
	}
	/**
	 * Reads Status from the first object of the JSON array reply. "Exists" (in any case) means the
	 * meal already holds the new food: the user is told, and the screen closes with nothing
	 * deleted. Any other status closes the screen directly in the plan section; otherwise
	 * deleteFood removes the old food. A reply that cannot be parsed is only printed.
	 */
	public void getExchangeInsertResponse(String result) {
		try {
			Log.d("log_tag", "" + result);
			JSONArray array = new JSONArray(result);
			JSONObject object2 = array.getJSONObject(0);
			String status = object2.getString("Status");
			if (status.equalsIgnoreCase("Exists"))
			{
				Toast.makeText(PlanDetailsActivityAmit.this, "You could not be exchanged because the meal already has the new food in it", Toast.LENGTH_LONG).show();
				PlanActivity.exchangeFlage=true;
				IS_NEW_ACTIVITY = true;
				setResult(RESULT_OK);
				finish();
			}else
			{
				if (separate==SplashActivity.CALL_PLAN_SECTION) {
					PlanActivity.exchangeFlage=true;
					IS_NEW_ACTIVITY = true;
					setResult(RESULT_OK);
					finish();
				}else {
					deleteFood();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes the original food (foodId, not the exchanged one) from mealId and mealCode, which
	 * completes the exchange.
	 */
	private void deleteFood() {
		SharedPreferences pref = getSharedPreferences("pref",
				Context.MODE_PRIVATE);

		
		JSONObject insideObj = null;
		try {
			insideObj = new JSONObject();
			List<NameValuePair> mealItemParams = new ArrayList<NameValuePair>();
			mealItemParams.add(new BasicNameValuePair("MealID", mealId));
			mealItemParams.add(new BasicNameValuePair("MealCode", mealCode));
			mealItemParams.add(new BasicNameValuePair("FoodID", foodId));
			
			try {
				for (NameValuePair allItem : mealItemParams) {
					insideObj.put(allItem.getName(), allItem.getValue());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		List<PropertyInfo> propertyList = new ArrayList<PropertyInfo>();
		PropertyInfo propInfo = new PropertyInfo();
		propInfo.setName("UserID");
		propInfo.setValue(pref.getString("UserID", ""));
		propInfo.setType(String.class);
		propertyList.add(propInfo);

		PropertyInfo propAuthKey = new PropertyInfo();
		propAuthKey.setName("AuthKey");
		propAuthKey.setValue(pref.getString("Token", ""));
		propAuthKey.setType(String.class);
		propertyList.add(propAuthKey);

		JSONArray jsonArray = new JSONArray();
		jsonArray.put(insideObj);

		PropertyInfo pinfo = new PropertyInfo();
		pinfo.setName("strJSON");
		pinfo.setValue(jsonArray.toString());
		pinfo.setType(String.class);
		propertyList.add(pinfo);
		new SOAPcallrequest(context, "Please wait...", "exchangeDelete",
				propertyList, "DeleteUserPlannedMealItems");
	}
	/**
	 * Last step of an exchange: sets PlanActivity.exchangeFlage and IS_NEW_ACTIVITY, then closes
	 * without setting a result.
	 */
	public void getExchangeDeleteResponse(String result) {
		PlanActivity.exchangeFlage=true;
		IS_NEW_ACTIVITY = true;
		finish();
		
	}

	
}
