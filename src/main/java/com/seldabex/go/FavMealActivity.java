/*
 * Shows the saved favorite meals in a list and lets the user copy one into the food log or delete
 * it. onCreate inflates the layout into the inherited container, and initControls reads the intent
 * extras, hides the search controls, wires the back button and item clicks, then fills
 * mFBeansArray through getFavoritesMeal before attaching FavMealAdapter. mFBeansArray is shared by
 * the loader, the dialog and the adapter, all of which index it by list position. Choosing an
 * entry opens onShowDialog, which either logs every item of that meal through AddToLogFavMeal and
 * closes the screen, or removes the favorite and reloads the list.
 */
package com.seldabex.go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seldabex.go.log.bean.FavMealItemShowBean;
import com.seldabex.go.log.bean.FavMealsShowBean;
import com.seldabex.go.util.Databasehelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FavMealActivity extends ContainerActivity {
	/**
	 * Favorites with their items, rebuilt by getFavoritesMeal; the dialog and adapter index it by
	 * list position, so it must match what the ListView shows.
	 */
	private List<FavMealsShowBean> mFBeansArray = new ArrayList<FavMealsShowBean>();
	private ListView listViewExercise;
	private FavMealAdapter adapter;
	private TextView titleExc, textViewNoResult;
	private LinearLayout searchLayout;
	private Button buttonBack, buttonSearch;
	/**
	 * Meal code from the MealCode extra, parsed to an int for every logged item; it must hold a
	 * numeric string or Integer.parseInt throws.
	 */
	private String mealCodePass = "";
	private Context context;
	/**
	 * Log date in epoch milliseconds from MyDateMilies; 0 when the extra is absent, which formats
	 * as the epoch instant in the device time zone.
	 */
	long timeMyLog = 0;
	/**
	 * Which section opened this screen, compared with SplashActivity's section constants to pick
	 * the highlighted tab.
	 */
	int separate = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		inflater.inflate(R.layout.activity_exercise, containerLayout);
		this.context = FavMealActivity.this;

		initControls();

	}

	private void initControls() {
		try {
			// getIntExtra and getLongExtra fall back to 0 when an extra is missing, while
			// getStringExtra returns null, replacing the empty default of mealCodePass.
			separate = getIntent().getIntExtra("SEPARATE", 0);
			mealCodePass = getIntent().getStringExtra("MealCode");
			timeMyLog=getIntent().getLongExtra("MyDateMilies", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the log and plan sections highlight a tab; any other value leaves both images
		// unchanged.
		if (separate == SplashActivity.CALL_LOG_SECTION) {
			imageViewLog.setImageResource(R.drawable.tab_my_log_act);

		} else if (separate == SplashActivity.CALL_PLAN_SECTION) {
			imageViewPlan.setImageResource(R.drawable.tab_my_plan_act);
		}
		textViewNoResult = (TextView) findViewById(R.id.textViewNoResult);
		textViewNoResult.setVisibility(View.GONE);

		buttonBack = (Button) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				IS_NEW_ACTIVITY = true;
				finish();

			}
		});

		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		searchLayout.setVisibility(View.GONE);

		buttonSearch = (Button) findViewById(R.id.buttonSearch);
		buttonSearch.setVisibility(View.GONE);

		titleExc = (TextView) findViewById(R.id.titleExc);
		titleExc.setText("Favorites Meal");

		listViewExercise = (ListView) findViewById(R.id.listViewExercise);
		listViewExercise.setCacheColorHint(0);

		// Created before getFavoritesMeal runs, because that method ends with
		// adapter.notifyDataSetChanged() outside its try block and would throw on a null adapter.
		adapter = new FavMealAdapter();

		listViewExercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The click position indexes mFBeansArray directly, which holds because the
				// adapter renders that list in order.
				onShowDialog(position);

			}
		});

		getFavoritesMeal();

		listViewExercise.setAdapter(adapter);

	}

	public void onShowDialog(final int pos) {
		final CharSequence[] items = { "Add To Log",
				"Remove Favorite Meal" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.select_action))
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// which is the index into items: 0 logs the whole meal, 1 deletes the
						// favorite.
						if (which == 0) {

							System.out.println("Add to fav");
							AddToLogFavMeal(mFBeansArray.get(pos));

						}else if (which == 1) {
							((MyApplication) ((Activity) context)
									.getApplication()).getDBHelperObject()
									.removeFavoriteMealToLog(
											mFBeansArray.get(pos)
													.getMealFavoriteID());
							// Reloads from the database so the deleted favorite disappears; the
							// list is not edited in place.
							getFavoritesMeal();
						}
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * For each item it parses measure, servings and food key, finds the day's meal ID or derives a
	 * new one, inserts a food log row at the chosen date and a food log item row stamped with the
	 * current time. Parse failures are not caught, so a non-numeric stored value stops the loop
	 * with an exception.
	 */
	private void AddToLogFavMeal(FavMealsShowBean favMealsShowBean) {

		Databasehelper mDbobject = ((MyApplication) ((Activity) context)
				.getApplication()).getDBHelperObject();

		for (int i = 0; i < favMealsShowBean.getmFavMealItemArray().size(); i++) {

			int item_unit = Integer.parseInt((favMealsShowBean
					.getmFavMealItemArray().get(i).getMeasureID()));
			double item_valued = Double.parseDouble((favMealsShowBean
					.getmFavMealItemArray().get(i).getServings()));

			int foodkey = Integer.parseInt((favMealsShowBean
					.getmFavMealItemArray().get(i).getFoodKey()));

			int mealCodeNo = Integer.parseInt(mealCodePass);

			// start is the log day as yyyy-MM-dd plus 00:00:00 and end the same day plus 23:59:59,
			// in the device time zone, so the query spans the whole calendar day.
			String start = "", end = "";
			try {
				Calendar calendarMy = Calendar.getInstance();
				calendarMy.setTimeInMillis(timeMyLog);
				SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
				start = sdfDate.format(calendarMy.getTime());
				start = start + " " + "00:00:00";
				end = sdfDate.format(calendarMy.getTime());
				end = end + " " + "23:59:59";
			} catch (Exception e) {
				e.printStackTrace();
			}
			int mealId = 0;
			try {
				Cursor cursor1 = mDbobject.getMealQueary(start, end);

				if (cursor1.getCount() != 0) {
					if (cursor1.moveToFirst()) {
						// Each row overwrites mealId, so the last row wins; no rows or a query
						// error leave 0, which triggers deriving a new ID.
						do {
							mealId = Integer.parseInt(cursor1.getString(cursor1
									.getColumnIndex("MealID")));
						} while (cursor1.moveToNext());
					}
				}
				cursor1.close();
			} catch (Exception e) {
				e.printStackTrace();
				mealId = 0;
			}

			// No meal logged on this day yet: derive a new negative meal ID
			if (mealId == 0) {

				try {

					Cursor cursor1 = mDbobject.getMinMealQueary();

					if (cursor1.getCount() != 0) {
						if (cursor1.moveToFirst()) {
							do {

								mealId = cursor1.getInt(cursor1
										.getColumnIndex("MealID"));
							} while (cursor1.moveToNext());
						}
					}
					cursor1.close();
					// One below the smallest MealID found: a minimum of -3 gives -4, and an empty
					// result gives 0 - 1 = -1.
					mealId = mealId - 1;
					// For a non-negative value the loop runs mealId+1 steps until down reaches -1,
					// so the ID becomes -1: mealId 3 steps down through 2, 1, 0, -1.
					if (mealId >= 0) {
						int up = 0;
						int down = mealId;
						while ((up <= mealId) && (down >= 0)) {
							up++;
							down--;

						}
						mealId = down;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Calendar calender = Calendar.getInstance();
			SimpleDateFormat simpleDateFormate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			String date_string = "";
			try {
				// Full timestamp of the log date for the food log row; the item row below uses the
				// current time instead.
				calender.setTimeInMillis(timeMyLog);
				date_string = simpleDateFormate.format(calender.getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Insert failures are only logged, so the item insert still runs with the same
				// mealId.
				mDbobject.insertIntoFoodLog(mealId, date_string);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Error", "insert food log   " + e);
			}

			try {
				Log.e("debug_log","insert food log bean values mealID "+mealId+" foodID "+foodkey+" mealCode "+ mealCodeNo +" num_measureID "+item_unit+" servingAmount "+item_valued+" date_string "+date_string);

				mDbobject.insertIntoFoodLogItems(mealId, String
						.valueOf(foodkey), String.valueOf(mealCodeNo),
						String.valueOf(item_unit), item_valued, simpleDateFormate.format(Calendar.getInstance().getTime()));
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Error", "insert food log   " + e);
			}
			// These run on every pass; finish() only schedules the close, so the loop still logs
			// the remaining items.
			IS_NEW_ACTIVITY = true;
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Runs one query for the favorites and a second query per favorite for its items, then
	 * notifies the adapter. If an item query fails, the favorite is still added with its item
	 * array unset; an outer failure leaves the list partly filled.
	 */
	private void getFavoritesMeal() {

		// Cleared first so a reload after deletion does not duplicate entries.
		mFBeansArray.clear();

		Databasehelper mDbobject = ((MyApplication) ((Activity) context)
				.getApplication()).getDBHelperObject();

		try {
			Cursor cursor = mDbobject.getFavMealData();
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					do {
						FavMealsShowBean favMealBean = new FavMealsShowBean();

						favMealBean.setMealFavoriteID(cursor.getString(cursor
								.getColumnIndex("Favorite_MealID")));

						favMealBean.setMealFavoriteName(cursor.getString(cursor
								.getColumnIndex("Favorite_Meal_Name")));

						try {

							List<FavMealItemShowBean> favMealItemsArray = new ArrayList<FavMealItemShowBean>();
							Cursor cursor1 = mDbobject
									.getFavMealItemsData(cursor.getString(cursor
											.getColumnIndex("Favorite_MealID")));
							if (cursor1.getCount() != 0) {
								if (cursor1.moveToFirst()) {
									do {
										FavMealItemShowBean mBean = new FavMealItemShowBean();

										mBean.setFavorite_Meal_Items_ID(cursor1
												.getString(cursor1
														.getColumnIndex("Favorite_Meal_Items_ID")));

										mBean.setFoodKey(cursor1.getString(cursor1
												.getColumnIndex("FoodKey")));

										mBean.setFoodID(cursor1.getString(cursor1
												.getColumnIndex("FoodID")));

										mBean.setMeasureID(cursor1
												.getString(cursor1
														.getColumnIndex("MeasureID")));

										mBean.setServings(cursor1
												.getString(cursor1
														.getColumnIndex("Servings")));

										mBean.setName(cursor1.getString(cursor1
												.getColumnIndex("Name")));

										favMealItemsArray.add(mBean);

									} while (cursor1.moveToNext());
								}
							}
							cursor1.close();
							favMealBean.setmFavMealItemArray(favMealItemsArray);
						} catch (Exception e) {

							Log.e("Error", "DataGetting Error" + e);
							e.printStackTrace();
						}

						mFBeansArray.add(favMealBean);

					} while (cursor.moveToNext());
				}
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("Error", "DataGetting Error" + e);
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	public class FavMealAdapter extends BaseAdapter {
		/**
		 * Reassigned on every getView call, so it carries no state between rows.
		 */
		ViewHolder holder;

		public int getCount() {
			return mFBeansArray.size();
		}

		/**
		 * Returns null and 0; the click handler reads mFBeansArray by position instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			FavMealsShowBean favMealBean;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled rows reuse their tagged ViewHolder instead of searching the view tree
			// again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.exercise_stub, null);
				holder = new ViewHolder();

				holder.textViewExcName = (TextView) convertView
						.findViewById(R.id.textViewExcName);
				holder.textViewExcSubName = (TextView) convertView
						.findViewById(R.id.textViewExcSubName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			favMealBean = mFBeansArray.get(position);

			holder.textViewExcName.setText(favMealBean.getMealFavoriteName());

			try {
				// Builds one line per item prefixed with a plus sign: items Rice and Egg give
				// "+Rice\n+Egg\n". If the item array is unset the exception skips setText, so a
				// recycled row keeps its previous text.
				String description = "";
				if (mFBeansArray.get(position).getmFavMealItemArray().size() > 0) {
					for (int i = 0; i < mFBeansArray.get(position)
							.getmFavMealItemArray().size(); i++) {
						description += "+"
								+ mFBeansArray.get(position)
										.getmFavMealItemArray().get(i).getName()
								+ "" + "\n";
					}

				}

				holder.textViewExcSubName.setText(description);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		private class ViewHolder {
			TextView textViewExcName, textViewExcSubName;
		}
	}
}
