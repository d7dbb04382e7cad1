/*
 * Shows a list of foods that can stand in for a planned food, fetched over SOAP for that food and
 * the current meal type, and returns the one the user picks to the caller as an AllFoodsBean
 * result extra. onCreate reads the food key, measure id and gram weight from the launching intent,
 * then requests the exchange items. The response fills mFoodsBeansArray, and the data list maps
 * each visible row to an index in that array, so the search box can filter by name prefix without
 * touching the beans. On a row click, a food already in the local database is read and returned at
 * once; otherwise it is first fetched and stored, and threadPost, started from getGetFoodResponce,
 * chooses a measure by gram-weight nearness before returning it.
 */
package com.seldabex.go;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.seldabex.go.apicall.SOAPcallrequest;
import com.seldabex.go.apicall.SOAPcallrequestUpsync;
import com.seldabex.go.downsync.bean.DownSyncUserFoodsBean;
import com.seldabex.go.log.bean.AllFoodsBean;
import com.seldabex.go.util.Databasehelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Relies on inherited members containerLayout, imageViewPlan, IS_NEW_ACTIVITY and
 * isNetworkAvailable. Only buttonBack is wired to the onClick below; the other controls get their
 * own listeners.
 */
public class FoodExchangeActivity extends ContainerActivity implements
		OnClickListener {

	private ListView listViewFood;
	private Context context;
	private List<DownSyncUserFoodsBean> mFoodsBeansArray = new ArrayList<DownSyncUserFoodsBean>();
	private EditText editTextSearch;
	private AllFoodAdapter allFoodAdapter;
	private Button buttonSearchIcon, buttonSearch, buttonBack;
	private LinearLayout searchLayout;
	private RelativeLayout headerLayout;
	/**
	 * Indices into mFoodsBeansArray for the rows currently listed, in display order. The adapter,
	 * the click handler and the search filter all reach beans through it, so it must only hold
	 * valid indices of that array.
	 */
	public ArrayList<Integer> data = new ArrayList<Integer>();
	/**
	 * Sent as the FoodID parameter of the exchange request.
	 */
	private String foodkey;
	Databasehelper db;
	/**
	 * Built by a row click for a food not yet stored locally, and started only from
	 * getGetFoodResponce, so a click must assign it before that response is handled.
	 */
	Thread threadPost;
	/**
	 * Starts as the measure id passed in by the caller. Both row-click paths overwrite it with the
	 * measure chosen for the picked food, and the worker thread reads and writes it too.
	 */
	String mesureId = "";
	private int CategoryID;
	private TextView titleExc;

	private TextView textViewNoResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.activity_exercise, containerLayout);
		imageViewPlan.setImageResource(R.drawable.tab_my_plan_act);
		this.context = this;
		// getExtras() is dereferenced without a check, so the launching intent must carry extras.
		// A missing gramweight key gives 0.0 from getDouble, which later makes the worker thread
		// keep the first measure it finds.
		this.foodkey = getIntent().getExtras().getString("FoodPk");
		this.CategoryID = getIntent().getExtras().getInt("CategoryID");
		this.mesureId =getIntent().getExtras().getString("mesureId");
		this.exchangeGramWeight = getIntent().getExtras().getDouble("gramweight");
		this.data.clear();
		initControls();
		// Runs after initControls so that allFoodAdapter exists when the response handler calls
		// notifyDataSetChanged.
		callGetExchangeItemsForFood();

	}

	private void callGetExchangeItemsForFood() {

		if (isNetworkAvailable()) {
			SharedPreferences settings = getSharedPreferences("pref",
					Context.MODE_PRIVATE);

			List<PropertyInfo> params = new ArrayList<PropertyInfo>();
			PropertyInfo param = new PropertyInfo();
			param.setName("UserID");
			// Missing preferences are sent as empty strings rather than skipped.
			param.setValue(settings.getString("UserID", ""));
			param.setType(String.class);
			params.add(param);

			param = new PropertyInfo();
			param.setName("AuthKey");
			param.setValue(settings.getString("Token", ""));
			param.setType(String.class);
			params.add(param);

			param = new PropertyInfo();
			param.setName("FoodID");
			param.setValue("" + this.foodkey);
			param.setType(String.class);
			params.add(param);

			param = new PropertyInfo();
			param.setName("MealTypeID");
			// The meal type comes from the plan screen's static list at its static position, so
			// that list must be filled and the position in range when this runs.
			param.setValue(PlanActivity.mUserPlannedMealBeansList
					.get(PlanActivity.position).getMealTypeID());
			param.setType(String.class);
			params.add(param);

			// The user id and auth key are left out of the log
			Log.e("log_tag", "params:  " + params.subList(2, params.size()));

			// The request reference is discarded; only the work done by its constructor matters
			// here.
			@SuppressWarnings("unused")
			SOAPcallrequest request = new SOAPcallrequest(context,
					"Please wait...", "getExchangeItemsForFood", params,
					"GetExchangeItemsForFood");
		} else {
			Toast.makeText(context, getResources().getString(R.string.network_msg), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Gram weight of the food being exchanged, taken from the intent; the worker thread truncates
	 * it to whole grams.
	 */
	Double exchangeGramWeight;
	/**
	 * Expects a JSON object holding a Foods array; each element becomes a bean appended to
	 * mFoodsBeansArray. Every key is read with getString, so an element missing any key throws and
	 * ends the loop. Beans built before it stay, and the catch below only prints the error.
	 */
	public void getExchangeItemsForFoodResponce(String response) {
		Log.e("log_tag", "getExchangeItemsForFoodResponce:  " + response);
		try {
			JSONObject json = new JSONObject(response);
			JSONArray jsonarray = json.getJSONArray("Foods");
			if (jsonarray.length() > 0) {
				for (int i = 0; i < jsonarray.length(); i++) {

					JSONObject jsonObject = jsonarray.getJSONObject(i);
					DownSyncUserFoodsBean bean = new DownSyncUserFoodsBean();

					bean.setFoodKey(jsonObject.getString("FoodKey"));
					bean.setFoodID(jsonObject.getString("FoodID"));
					bean.setCategoryID(jsonObject.getString("CategoryID"));
					bean.setCompanyID(jsonObject.getString("CompanyID"));
					bean.setUserID(jsonObject.getString("UserID"));
					bean.setName(jsonObject.getString("Name"));
					bean.setCalories(jsonObject.getString("Calories"));
					bean.setFat(jsonObject.getString("Fat"));
					bean.setSodium(jsonObject.getString("Sodium"));
					bean.setCarbohydrates(jsonObject.getString("Carbohydrates"));
					bean.setSaturatedFat(jsonObject.getString("SaturatedFat"));
					bean.setCholesterol(jsonObject.getString("Cholesterol"));
					bean.setProtein(jsonObject.getString("Protein"));
					bean.setFiber(jsonObject.getString("Fiber"));
					bean.setSugars(jsonObject.getString("Sugars"));
					bean.setPot(jsonObject.getString("Pot"));
					bean.setA(jsonObject.getString("A"));
					bean.setThi(jsonObject.getString("Thi"));
					bean.setRib(jsonObject.getString("Rib"));
					bean.setNia(jsonObject.getString("Nia"));
					bean.setB6(jsonObject.getString("B6"));
					bean.setB12(jsonObject.getString("B12"));
					bean.setFol(jsonObject.getString("Fol"));
					bean.setC(jsonObject.getString("C"));
					bean.setCalc(jsonObject.getString("Calc"));
					bean.setIron(jsonObject.getString("Iron"));
					bean.setMag(jsonObject.getString("Mag"));
					bean.setZn(jsonObject.getString("Zn"));
					bean.setServingSize(jsonObject.getString("ServingSize"));
					bean.setFrequency(jsonObject.getString("Frequency"));
					bean.setFolate(jsonObject.getString("Folate"));
					bean.setTransfat(jsonObject.getString("Transfat"));
					bean.setE(jsonObject.getString("E"));
					bean.setD(jsonObject.getString("D"));

					this.mFoodsBeansArray.add(bean);

				}
			} else {
				Toast.makeText(context, "No Food Found!", Toast.LENGTH_LONG)
						.show();
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		// Runs even after a failure, listing whatever beans were added. data is appended to rather
		// than cleared, so this relies on it being empty beforehand, as onCreate leaves it.
		for (int i = 0; i < this.mFoodsBeansArray.size(); i++) {
			this.data.add(i);
		}
		allFoodAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends the user id, token and one food key through the upsync request. getGetFoodResponce is
	 * the method here that stores such a food and starts threadPost.
	 */
	private void getMissingFood(String foodKey) {
		if(foodKey.equals("372121")){
			Log.e("exchange", "exchange:  "+foodKey);
		}


		SharedPreferences settings = getSharedPreferences("pref",
				Context.MODE_PRIVATE);

		List<PropertyInfo> params = new ArrayList<PropertyInfo>();
		PropertyInfo param = new PropertyInfo();
		param.setName("UserID");
		param.setValue(settings.getString("UserID", ""));
		param.setType(String.class);
		params.add(param);

		param = new PropertyInfo();
		param.setName("AuthKey");
		param.setValue(settings.getString("Token", ""));
		param.setType(String.class);
		params.add(param);

		param = new PropertyInfo();
		param.setName("FoodKey");
		param.setValue(foodKey);
		param.setType(String.class);
		params.add(param);
		@SuppressWarnings("unused")
		SOAPcallrequestUpsync request = new SOAPcallrequestUpsync(
				FoodExchangeActivity.this, "Getting Foods....",
				"ExchangeMissingFood", params, "GetFoodNew");
	}

	/**
	 * Stores each object of the JSON array in the local missing-foods table through a new
	 * DownSyncHelper, then starts threadPost so it can read the new rows. A parse failure skips
	 * the start, so the activity stays open with no result set.
	 */
	public void getGetFoodResponce(String response) {
		Log.e("exchange", "exchange:  "+response);
		try {

			JSONArray jsonarray = new JSONArray(response);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonObject = jsonarray.getJSONObject(i);
				DownSyncHelper downSyncHelper = new DownSyncHelper(context);
				downSyncHelper.setMissingFoodsTable(context, jsonObject);
			}

			// isAlive keeps a running thread from being started twice. threadPost must already be
			// assigned, so this response only makes sense after a row click.
			if (!threadPost.isAlive())
				threadPost.start();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("CutPasteId")
	private void initControls() {
		textViewNoResult = (TextView) findViewById(R.id.textViewNoResult);
		textViewNoResult.setVisibility(View.GONE);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		titleExc=(TextView) findViewById(R.id.titleExc);
		titleExc.setText("Equivalent Foods");
		// The database helper is shared through the application object rather than created per
		// activity.
		db = ((MyApplication) ((Activity) context).getApplication())
				.getDBHelperObject();

		buttonBack = (Button) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		buttonSearchIcon = (Button) findViewById(R.id.buttonSearchIcon);
		editTextSearch = (EditText) findViewById(R.id.editTextSearch);

		// The search bar starts hidden. buttonSearch swaps it with the header and shows or hides
		// the keyboard to match.
		searchLayout.setVisibility(View.GONE);
		buttonSearch = (Button) findViewById(R.id.buttonSearch);
		buttonSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (searchLayout.isShown()) {
					headerLayout.setVisibility(View.VISIBLE);
					searchLayout.setVisibility(View.GONE);
					InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.hideSoftInputFromWindow(
							editTextSearch.getWindowToken(), 0);
				} else {
					headerLayout.setVisibility(View.GONE);
					searchLayout.setVisibility(View.VISIBLE);
					editTextSearch.requestFocus();
					InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.toggleSoftInputFromWindow(
							editTextSearch.getApplicationWindowToken(),
							InputMethodManager.SHOW_FORCED, 0);
				}
			}
		});

		editTextSearch.requestFocus();
		listViewFood = (ListView) findViewById(R.id.listViewExercise);
		listViewFood.setCacheColorHint(0);
		allFoodAdapter = new AllFoodAdapter();
	
		listViewFood.setAdapter(allFoodAdapter);
		listViewFood.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int pos, long id) {
				try {

					
					// pos is a list position, so it goes through data to reach the bean. With a
					// filter active, list position 0 may be bean 5.
					if (!db.hasFoodKey(mFoodsBeansArray.get(
							data.get(pos))
							.getFoodKey())) {
						getMissingFood(mFoodsBeansArray.get(
								data.get(pos))
								.getFoodKey());
						// The thread is only built here, not started. getGetFoodResponce starts it
						// once the food has been stored, so its database reads can see the new
						// rows.
						threadPost = new Thread(new Runnable() {

							public void run() {
								// Truncates rather than rounds, e.g. 85.7 g becomes 85.
								int gramWeight = (int)exchangeGramWeight.doubleValue();
								Cursor cursor = db.getMesureIDForExchnageFood(mFoodsBeansArray.get(
									data.get(pos))
									.getFoodKey());
								if (cursor.getCount() != 0) {
									boolean didIt = false;
									int foodLast=0;
									if (cursor.moveToFirst()) {
										// Pick the measure whose gram weight is closest to the original one
										do {
												String gr = cursor.getString(cursor
													.getColumnIndex("GramWeight"));

												// The first row's measure is always taken as a
												// fallback, so a measure is set even when gramWeight
												// is 0 or no later row comes closer.
												if (mesureId.equals("0") || !didIt) {
													mesureId = cursor.getString(cursor
															.getColumnIndex("MeasureID"));
													didIt = true;
												}

												// lastDiff is the distance from the target to the
												// best gram weight so far. foodLast starts at 0, so
												// a row must come closer than gramWeight itself to
												// be chosen. Example: target 100 with rows 30, 90
												// and 150 picks 30 (70 < 100), then 90 (10 < 70),
												// and skips 150 (50 > 10), ending on the 90 g
												// measure.
												if (gramWeight != 0) {
													// Integer.parseInt needs the GramWeight column to
													// hold whole-number text.
													int gramDiff = Integer.parseInt(gr) - gramWeight;
													if( gramDiff < 0) {
														gramDiff = gramDiff * -1;
													}

													int lastDiff;
													if( gramWeight-foodLast < 0 ) {
														lastDiff= (gramWeight-foodLast) *-1 ;
													}else{
														lastDiff= (gramWeight-foodLast);
													}
													// An exact gram match ends the scan at once.
													if( gramDiff == 0) {
														mesureId = cursor
																.getString(cursor
																		.getColumnIndex("MeasureID"));
														foodLast = Integer.parseInt(gr);
														break;
													}
													if( gramDiff < lastDiff) {
														mesureId = cursor
																.getString(cursor.getColumnIndex("MeasureID"));
														foodLast= Integer.parseInt(gr);
													} 
													
												}
											} while (cursor.moveToNext());
										}
									}
								cursor.close();
								
								Log.e("log_tag",
										"Params FID MID: "
												+ mFoodsBeansArray.get(
														data.get(pos))
														.getFoodKey() + "----"
												+ mesureId);
								AllFoodsBean foodBean = new AllFoodsBean();

								// Reads the stored food for the picked key at the measure chosen
								// above.
								Cursor foodCursor = db.GetMyFoodForExchange(
										mFoodsBeansArray.get(data.get(
												pos)).getFoodKey(),
										mesureId);
								if (foodCursor.getCount() != 0) {
									if (foodCursor.moveToFirst()) {
										// Every row overwrites the same bean, so with several rows
										// the last one's values are returned. With no rows, an
										// empty bean is returned.
										do {
											foodBean.setServingSize(foodCursor.getString((foodCursor
													.getColumnIndex("ServingSize"))));
											foodBean.setFoodID(foodCursor.getString((foodCursor
													.getColumnIndex("FoodID"))));

											foodBean.setFoodName(foodCursor.getString((foodCursor
													.getColumnIndex("Name"))));

											foodBean.setCalories(foodCursor.getString((foodCursor
													.getColumnIndex("Calories"))));

											foodBean.setFat(foodCursor.getString((foodCursor
													.getColumnIndex("Fat"))));

											foodBean.setCarbohydrates(foodCursor.getString((foodCursor
													.getColumnIndex("Carbohydrates"))));

											foodBean.setProtein(foodCursor.getString((foodCursor
													.getColumnIndex("Protein"))));

											foodBean.setFoodKey(foodCursor.getString((foodCursor
													.getColumnIndex("FoodKey"))));

											foodBean.setUserID(foodCursor.getString((foodCursor
													.getColumnIndex("UserID"))));

											foodBean.setFoodPK(foodCursor.getString((foodCursor
													.getColumnIndex("FoodPK"))));

											foodBean.setMeasureID(foodCursor.getString((foodCursor
													.getColumnIndex("MeasureID"))));

											foodBean.setGramWeight(foodCursor.getString((foodCursor
													.getColumnIndex("GramWeight"))));
										} while (foodCursor.moveToNext());
									}

								}
								foodCursor.close();
								Intent i = new Intent();
								i.putExtra("data", foodBean);
								// Runs on the worker thread. The caller receives foodBean under
								// the data extra.
								setResult(RESULT_OK, i);
								IS_NEW_ACTIVITY = true;
								FoodExchangeActivity.this.finish();
							}
						});

					} else {

						// The food is already stored, so its measure comes straight from
						// getMesureIDForExchnage, without the gram-weight matching the worker
						// thread does.
						mesureId = db.getMesureIDForExchnage(mFoodsBeansArray.get(data.get(
								pos)).getFoodKey());

						Log.e("log_tag",
								"Params FID MID: "
										+ mFoodsBeansArray.get(data.get(pos))
												.getFoodKey() + "----" + mesureId);
						AllFoodsBean foodBean = new AllFoodsBean();

						Cursor cursor = db.GetMyFoodForExchange(mFoodsBeansArray
								.get(data.get(pos)).getFoodKey(),
								mesureId);
						if (cursor.getCount() != 0) {
							if (cursor.moveToFirst()) {
								// As in the worker thread, the last row read decides the returned
								// bean.
								do {
									foodBean.setServingSize(cursor.getString((cursor
											.getColumnIndex("ServingSize"))));
									foodBean.setFoodID(cursor.getString((cursor
											.getColumnIndex("FoodID"))));

									foodBean.setFoodName(cursor.getString((cursor
											.getColumnIndex("Name"))));

									foodBean.setCalories(cursor.getString((cursor
											.getColumnIndex("Calories"))));

									foodBean.setFat(cursor.getString((cursor
											.getColumnIndex("Fat"))));

									foodBean.setCarbohydrates(cursor.getString((cursor
											.getColumnIndex("Carbohydrates"))));

									foodBean.setProtein(cursor.getString((cursor
											.getColumnIndex("Protein"))));

									foodBean.setFoodKey(cursor.getString((cursor
											.getColumnIndex("FoodKey"))));

									foodBean.setUserID(cursor.getString((cursor
											.getColumnIndex("UserID"))));

									foodBean.setFoodPK(cursor.getString((cursor
											.getColumnIndex("FoodPK"))));

									foodBean.setMeasureID(cursor.getString((cursor
											.getColumnIndex("MeasureID"))));

									foodBean.setGramWeight(cursor.getString((cursor
											.getColumnIndex("GramWeight"))));
								} while (cursor.moveToNext());
							}

						}
						cursor.close();
						Intent i = new Intent();
						i.putExtra("data", foodBean);
						setResult(RESULT_OK, i);
						IS_NEW_ACTIVITY = true;
						FoodExchangeActivity.this.finish();
					}
				} catch (Exception e) {
					// Any failure in either path, such as a bad index or a failed query, still
					// finishes the activity, but without setResult. The caller then gets the
					// default cancelled result and no data extra.
					IS_NEW_ACTIVITY = true;
					FoodExchangeActivity.this.finish();
					e.printStackTrace();
				}
			}
		});

		buttonSearchIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the search bar the same way buttonSearch does when the bar is shown,
				// leaving the current filter in place.
				searchLayout.setVisibility(View.GONE);
				headerLayout.setVisibility(View.VISIBLE);
				InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(
						editTextSearch.getWindowToken(), 0);
			}
		});

		editTextSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Hides the keyboard only for non-blank text. Returning true consumes every editor
				// action, so the default action never runs.
				if (editTextSearch.getText().toString().trim().length() > 0) {
					InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.hideSoftInputFromWindow(
							editTextSearch.getWindowToken(), 0);

				}
				return true;
			}
		});

		editTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Case-insensitive prefix match: typing "ap" keeps "Apple" but not "Grape". Names
				// shorter than the text are skipped so subSequence stays in range, and empty text
				// matches every name, which restores the full list.
				String filterText = s.toString();
				int len = s.length();
				// data is rebuilt from scratch on each keystroke, so earlier filters leave no
				// trace.
				data.clear();
				for (int i = 0; i < mFoodsBeansArray.size(); i++) {
					if (len <= mFoodsBeansArray.get(i).getName().length()) {
						if (filterText.equalsIgnoreCase((String) mFoodsBeansArray
								.get(i).getName().subSequence(0, len))) {
							data.add(i);
							
						}
					}

				}

				allFoodAdapter.notifyDataSetChanged();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Rows come from data, not mFoodsBeansArray, so the count follows the filter. getItem and
	 * getItemId return placeholders; the click handler reads beans itself.
	 */
	public class AllFoodAdapter extends BaseAdapter {
		ViewHolder holder;

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// New views get a holder stored as their tag; recycled views reuse it, so findViewById
			// runs once per row view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.food_stub, null);
				holder = new ViewHolder();
				holder.textViewFoodName = (TextView) convertView
						.findViewById(R.id.textViewFoodName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// position is mapped through data, the same way as in the click handler.
			holder.textViewFoodName.setText(mFoodsBeansArray.get(
					data.get(position)).getName());

			

			return convertView;
		}

		private class ViewHolder {

			TextView textViewFoodName;

		}

	}

	@Override
	public void onClick(View v) {
		// Leaves without calling setResult, so the caller gets the default cancelled result.
		if (v.equals(buttonBack)) {
			IS_NEW_ACTIVITY = true;
			FoodExchangeActivity.this.finish();
		}
	}

}
