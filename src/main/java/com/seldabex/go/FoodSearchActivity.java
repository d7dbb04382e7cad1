/*
 * Shows the user's custom foods from the local database in a list, with a header search button
 * that swaps the title bar for a keyword field. initControls wires the views and listeners and
 * then does the first load. Every load goes through getDataForListView, which refills
 * mFoodsBeansArray in place, the same list the adapter reads, and then notifies the adapter.
 * Tapping a row opens AddCustomFoodActivity in "View" mode with request code 125. An OK reply
 * reloads the list with an empty keyword and passes RESULT_OK on to this activity's own caller.
 */
package com.seldabex.go;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class FoodSearchActivity extends ContainerActivity implements
		View.OnClickListener {

	private Context context;
	private Button buttonBack, buttonSearch, buttonSearchIcon;
	private TextView textViewNoResult, titleExc;
	private RelativeLayout headerLayout;
	private LinearLayout searchLayout;
	private EditText editTextSearch;
	private ListView listViewFood;
	private AllFoodAdapter allFoodAdapter;

	/**
	 * Taken from the application object in initControls; it must be set before the first
	 * getDataForListView call, which reads it.
	 */
	Databasehelper db;

	// Array of all food
	private List<AllFoodsBean> mFoodsBeansArray = new ArrayList<AllFoodsBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content goes into containerLayout from ContainerActivity; it reuses the exercise
		// layout, so ids such as listViewExercise and titleExc come from that layout.
		getLayoutInflater().inflate(R.layout.activity_exercise, containerLayout);
		imageViewSetting.setImageResource(R.drawable.tab_settings_act);
		// Must be set before initControls, which casts it to Activity to reach the application and
		// hands it to the adapter.
		context = this;
		initControls();
	}

	private void initControls() {

		titleExc = (TextView) findViewById(R.id.titleExc);
		titleExc.setText("My Custom Foods");

		MyApplication application = (MyApplication) ((Activity) context)
				.getApplication();
		db = application.getDBHelperObject();

		buttonBack = (Button) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		textViewNoResult = (TextView) findViewById(R.id.textViewNoResult);
		// Stays hidden until a load ends with no rows.
		textViewNoResult.setVisibility(View.GONE);

		headerLayout = (RelativeLayout) findViewById(R.id.header);
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		buttonSearchIcon = (Button) findViewById(R.id.buttonSearchIcon);
		editTextSearch = (EditText) findViewById(R.id.editTextSearch);
		searchLayout.setVisibility(View.GONE);

		buttonSearch = (Button) findViewById(R.id.buttonSearch);
		buttonSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// isShown is false while searchLayout is GONE, so the first tap swaps in the
				// search bar and forces the keyboard open, and the next tap swaps back and hides
				// it. Unlike the cancel icon, this path does not reload the list.
				if (!searchLayout.isShown()) {
					headerLayout.setVisibility(View.GONE);
					searchLayout.setVisibility(View.VISIBLE);
					editTextSearch.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInputFromWindow(
							editTextSearch.getApplicationWindowToken(),
							InputMethodManager.SHOW_FORCED, 0);
				} else {
					headerLayout.setVisibility(View.VISIBLE);
					searchLayout.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(),
							0);
				}
			}

		});

		// list food
		listViewFood = (ListView) findViewById(R.id.listViewExercise);
		listViewFood.setCacheColorHint(0);
		// The adapter holds this same list instance, so getDataForListView must clear and refill
		// it rather than assign a new list.
		allFoodAdapter = new AllFoodAdapter(context, mFoodsBeansArray);
		listViewFood.setAdapter(allFoodAdapter);
		listViewFood.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// open the selected custom food for viewing
				Intent mIntent = new Intent(context,
						AddCustomFoodActivity.class);
				mIntent.putExtra("task_mode", "View");
				// position indexes mFoodsBeansArray directly, which holds because the adapter
				// shows that list in the same order.
				mIntent.putExtra("FoodKey",
						mFoodsBeansArray.get(position).getFoodKey());
				// Request code 125 is the one onActivityResult checks before reloading.
				startActivityForResult(mIntent, 125);

				ContainerActivity.IS_NEW_ACTIVITY = true;
			}
		});
		getDataForListView("");

		// Search - cancel
		buttonSearchIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
				searchLayout.setVisibility(View.GONE);
				headerLayout.setVisibility(View.VISIBLE);
				// Cancelling hides the bar and reloads with an empty keyword, which discards the
				// rows from any earlier search.
				getDataForListView("");
			}
		});

		// Func. When user wants to serch food, type the word in edit text and
		// tap return
		editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Runs for any editor action. Text that is empty or only whitespace shows a toast
				// instead of searching. Returning true in both branches stops the default editor
				// action.
				if (editTextSearch.getText().toString().trim().length() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(),
							0);
					getDataForListView(editTextSearch.getText().toString()
							.trim());
				} else {
					Toast.makeText(context, "Please Enter search keyword",
							Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});

	}

	/**
	 * Clears the list first, then adds one AllFoodsBean per cursor row in cursor order, reading
	 * every column by name as a string. If an exception occurs, the rows read so far stay in the
	 * list, and the label toggle and adapter notify after the catch still run.
	 */
	private void getDataForListView(String name) {
		try {
			// Clear array
			mFoodsBeansArray.clear();
			Cursor getMyFood = db.GetMyFood(name);

			// A zero-row cursor leaves the list empty from the clear above, so the no-result label
			// is shown.
			if (getMyFood.getCount() == 0) {

			} else {

				if (getMyFood.moveToFirst()) {
					do {

						AllFoodsBean mAllFoodsBean = new AllFoodsBean();

						mAllFoodsBean.setServingSize(getMyFood
								.getString(getMyFood
										.getColumnIndex("ServingSize")));
						mAllFoodsBean.setFoodID(getMyFood.getString(getMyFood
								.getColumnIndex("FoodID")));
						mAllFoodsBean.setFoodName(getMyFood.getString(getMyFood
								.getColumnIndex("Name")));
						mAllFoodsBean.setCalories(getMyFood.getString(getMyFood
								.getColumnIndex("Calories")));
						mAllFoodsBean.setFat(getMyFood.getString(getMyFood
								.getColumnIndex("Fat")));
						mAllFoodsBean.setCarbohydrates(getMyFood
								.getString(getMyFood.getColumnIndex("Carbohydrates")));
						mAllFoodsBean.setProtein(getMyFood.getString(getMyFood
								.getColumnIndex("Protein")));
						mAllFoodsBean.setFoodKey(getMyFood.getString(getMyFood
								.getColumnIndex("FoodKey")));
						mAllFoodsBean.setUserID(getMyFood.getString(getMyFood
								.getColumnIndex("UserID")));
						mAllFoodsBean.setFoodPK(getMyFood.getString(getMyFood
								.getColumnIndex("FoodPK")));

						// put bean in array
						mFoodsBeansArray.add(mAllFoodsBean);

					} while (getMyFood.moveToNext());
				}

			}
			getMyFood.close();
		} catch (Exception e) {
			Log.e("Error", "DataGetting Error" + e);
			e.printStackTrace();
		}

		// This runs after success and after a caught failure, so the label always matches what the
		// adapter will show.
		if (mFoodsBeansArray.size() > 0) {
			textViewNoResult.setVisibility(View.GONE);
		} else {
			textViewNoResult.setVisibility(View.VISIBLE);
		}
		allFoodAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A cancelled or other result leaves the list as it is.
		if (requestCode == 125 && resultCode == RESULT_OK) {
			try {
				// Passes RESULT_OK on so this activity's caller also sees that something changed.
				setResult(RESULT_OK);
				getDataForListView("");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonBack)) {
			IS_NEW_ACTIVITY = true;
			finish();
		}
	}

}
