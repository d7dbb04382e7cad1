/*
 * Lets the user pick a food from one of four database-backed lists, chosen by the "Identify" extra
 * and optionally filtered by a search keyword, then opens a detail screen for the tapped item.
 * onCreate reads the launch extras into fields, then initControls wires the header, the search bar
 * and the list to mFoodsBeansArray, which the adapter displays. getDataForListView refills that
 * same list in place from a cursor and tells the adapter to redraw, so the adapter must keep
 * reading the same list object. Tapping an item forwards the bean with the meal code, date,
 * section and plan meal ID; a RESULT_OK from that screen makes this one return RESULT_OK and
 * close.
 */
package com.seldabex.go;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldabex.go.log.bean.AllFoodsBean;
import com.seldabex.go.util.AllFoodAdapter;
import com.seldabex.go.util.Databasehelper;

import java.util.ArrayList;
import java.util.List;

public class AllFoodActivity extends ContainerActivity {

	/**
	 * Shared with the adapter from its construction onward; it is only cleared and refilled, never
	 * replaced, so assigning a new list here would leave the adapter showing a stale one.
	 */
	private List<AllFoodsBean> mFoodsBeansArray = new ArrayList<AllFoodsBean>();

	private Context context;
	private AllFoodAdapter adapter;
	private ListView listViewExercise;
	private Button buttonBack, buttonSearch, buttonSearchIcon;
	private TextView textViewNoResult,titleExc;
	private EditText editTextSearch;
	private RelativeLayout headerLayout;
	private LinearLayout searchLayout;
	/**
	 * Selects which query getDataForListView runs (1 to 4); it becomes 1 when the Identify extra
	 * is absent, which also opens the search bar at start.
	 */
	private int identifire = 0;
	private String titleName = "";
	String mealCode = "";
	long timeMyLog = 0;
	int separate = 0;
	
	/**
	 * Overwritten by the intent extra, which yields null if the launcher did not supply it; the
	 * value is passed on unchanged to the detail screen.
	 */
	private String PlanMealID = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getLayoutInflater().inflate(R.layout.activity_exercise, containerLayout);

		context = this;
		// Missing extras fall back to their defaults: SEPARATE and MyDateMilies to 0, Identify to
		// 1, while the string extras come back null.
		try {
			separate = getIntent().getIntExtra("SEPARATE", 0);
			titleName = getIntent().getStringExtra("Title");
			identifire = getIntent().getIntExtra("Identify", 1);
			mealCode   = getIntent().getStringExtra("MealCode");
			timeMyLog  = getIntent().getLongExtra("MyDateMilies", 0);
			
			PlanMealID = getIntent().getStringExtra("PlanMealID");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		initControls();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the list is reloaded with no filter after the
		// detail screen closes; on first launch this repeats the load already done in
		// initControls.
		getDataForListView("");
	}

	/** Initialize xml controls and set click listeners on them **/
	private void initControls() {
		// Highlights the tab for the section this screen was opened from; any other SEPARATE value
		// leaves both tab images unchanged.
		if(separate == SplashActivity.CALL_LOG_SECTION)
			imageViewLog.setImageResource(R.drawable.tab_my_log_act);
		else if(separate == SplashActivity.CALL_PLAN_SECTION)
			imageViewPlan.setImageResource(R.drawable.tab_my_plan_act);

		buttonBack = (Button)findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IS_NEW_ACTIVITY = true;
				finish();
			}
		});

		textViewNoResult = (TextView)findViewById(R.id.textViewNoResult);
		textViewNoResult.setVisibility(View.GONE);

		headerLayout = (RelativeLayout) findViewById(R.id.header);
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		buttonSearchIcon = (Button)findViewById(R.id.buttonSearchIcon);
		editTextSearch = (EditText)findViewById(R.id.editTextSearch);

		searchLayout.setVisibility(View.GONE);

		// For the all-foods list the search bar replaces the header immediately and the soft
		// keyboard is forced open.
		if(identifire == 1) {
			headerLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);

			editTextSearch.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}

		buttonSearch = (Button)findViewById(R.id.buttonSearch);

		buttonSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between header and search bar, using the search bar's current visibility
				// as the state; hiding it also closes the keyboard.
				if(searchLayout.isShown()) {
					headerLayout.setVisibility(View.VISIBLE);
					searchLayout.setVisibility(View.GONE);
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
				} else {
					headerLayout.setVisibility(View.GONE);
					searchLayout.setVisibility(View.VISIBLE);

					editTextSearch.requestFocus();
					((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(editTextSearch.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0); 
				}
			}
		});

		titleExc = (TextView)findViewById(R.id.titleExc);
		titleExc.setText(""+titleName);	
		
		listViewExercise = (ListView)findViewById(R.id.listViewExercise);
		listViewExercise.setCacheColorHint(0);
		adapter			 = new AllFoodAdapter(this,mFoodsBeansArray);
		listViewExercise.setAdapter(adapter);
		listViewExercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent goDetailActivity = new Intent(context, PlanDetailsActivityAmit.class);
				// The position indexes mFoodsBeansArray directly because the adapter is built on
				// that same list, so the bean passed is the row that was tapped.
				goDetailActivity.putExtra("MyFoodBean", mFoodsBeansArray.get(position));
				goDetailActivity.putExtra("MealCode", mealCode);
				Log.d("plan_change","mealcode"+mealCode +"seperate"+separate);
				goDetailActivity.putExtra("MyDateMilies", timeMyLog);
				goDetailActivity.putExtra("FROM", SplashActivity.MY_LOG_ADD_FOOD);    
				goDetailActivity.putExtra("SEPARATE", separate);
				goDetailActivity.putExtra("PlanMealID", PlanMealID);
				
				// The request code 206 is not checked in onActivityResult; any RESULT_OK from the
				// launched screen closes this one.
				startActivityForResult(goDetailActivity,206);
				IS_NEW_ACTIVITY = true;
			}
		});

		getDataForListView("");

		// Clears the filter by reloading the full list with an empty search string, then swaps the
		// search bar back for the header.
		buttonSearchIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDataForListView("");
				searchLayout.setVisibility(View.GONE);

				headerLayout.setVisibility(View.VISIBLE);
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
			}
		});

		// A title of "All Foods" in any letter case also opens the search bar, but unlike
		// identifier 1 it does not force the keyboard open.
		if(titleName.equalsIgnoreCase("All Foods")){
			headerLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);

			editTextSearch.requestFocus();
		}

		editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {

				// Blank or whitespace-only input shows a toast and runs no query; returning true
				// in either case consumes the editor action.
				if(editTextSearch.getText().toString().trim().length() > 0) {
					hideKeyboard();
					getDataForListView(editTextSearch.getText().toString().trim());
				} else {
					Toast.makeText(context, "Please Enter search keyword", Toast.LENGTH_SHORT).show();
				}

				return true;
			}
		});
	}

	/** Get foods details from database and list them in listview **/
	private void getDataForListView(String searchedString){
		try {
			// Cleared first, so a failed or empty query leaves an empty list and the no-result
			// text appears.
			mFoodsBeansArray.clear();

			Cursor cursor = null;			

			AllFoodsBean mFoodsBean ;

			Databasehelper mDatabasehelper = ((MyApplication)getApplication()).getDBHelperObject();

			SharedPreferences preferences = getSharedPreferences("pref",Context.MODE_PRIVATE);

			if(identifire == 1) {								// All foods identifier
				cursor = mDatabasehelper.getAllFoodData(searchedString);

			} else if(identifire == 2) {						// my foods identifier 
				cursor = mDatabasehelper.getMyFoodData(searchedString);

			} else if(identifire == 3) {						// my fav foods identifier 
				cursor = mDatabasehelper.getMyFavFoodData(searchedString);

			} else if(identifire == 4) {
				// The program food query is scoped by the CompanyID stored in the "pref"
				// preferences, or by the default string when none is saved.
				cursor = mDatabasehelper.getProgramFoodData(searchedString, preferences.getString("CompanyID", "-200"));
			}
			
			if(cursor.getCount()!=0){
				if (cursor.moveToFirst()) {
					do {
						// Each row maps named columns into a new bean; getColumnIndex returns -1
						// for a column the query did not select, so each query above must return
						// all ten columns or the read throws and the catch below stops the load.
						mFoodsBean = new AllFoodsBean();
						
						mFoodsBean.setServingSize(cursor.getString(cursor.getColumnIndex("ServingSize")));
						mFoodsBean.setFoodID(cursor.getString(cursor.getColumnIndex("FoodID")));
						mFoodsBean.setFoodName(cursor.getString(cursor.getColumnIndex("Name")));
						mFoodsBean.setCalories(cursor.getString(cursor.getColumnIndex("Calories")));
						mFoodsBean.setFat(cursor.getString(cursor.getColumnIndex("Fat")));
						mFoodsBean.setCarbohydrates(cursor.getString(cursor.getColumnIndex("Carbohydrates")));
						mFoodsBean.setProtein(cursor.getString(cursor.getColumnIndex("Protein")));
						mFoodsBean.setFoodKey(cursor.getString(cursor.getColumnIndex("FoodKey")));
						mFoodsBean.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
						mFoodsBean.setFoodPK(cursor.getString(cursor.getColumnIndex("FoodPK")));

						mFoodsBeansArray.add(mFoodsBean);
						
					} while (cursor.moveToNext());
				}
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("Error","DataGetting Error"+e);
			e.printStackTrace();
		}

		// Decided after the try block, so the no-result text reflects the list even when loading
		// threw part way through.
		if(mFoodsBeansArray.size()>0) textViewNoResult.setVisibility(View.GONE);
		else textViewNoResult.setVisibility(View.VISIBLE);

		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any successful result ends this picker too, passing RESULT_OK back to the screen that
		// opened it, so both screens close together.
		if (resultCode == RESULT_OK) {
			try {
				IS_NEW_ACTIVITY = true;
				setResult(RESULT_OK);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
