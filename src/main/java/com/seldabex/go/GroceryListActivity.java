/*
 * Builds a grocery list, grouped by category, for the meals chosen on the plan screen.
 * initControls reads the "PlanIds" extra. When it is empty, the screen renders whatever
 * CategoryItemsBeanArray already holds; otherwise it builds a GetGroceryList SOAP request with the
 * user id, the token and the chosen meals' ids as JSON. getGetGroceryListResponce parses a JSON
 * reply into CategoryItemsBeanArray, fills in category, recipe and URL data from the local
 * database, sorts by category and calls setListData, which inflates one section per distinct
 * category into middlelay. Rows may link to a recipe PDF or a food URL, can be checked, and are
 * deleted on a confirmed long press by rebuilding every section.
 */
package com.seldabex.go;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldabex.go.apicall.SOAPcallrequest;
import com.seldabex.go.grocery.bean.CategoryItemsBean;
import com.seldabex.go.util.Databasehelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class GroceryListActivity extends ContainerActivity {

	// Variable
	private Context context;
	/**
	 * Formats servings with at least one integer digit and one decimal, for example 2 gives "2.0"
	 * and 1.5 gives "1.5".
	 */
	NumberFormat formatter = new DecimalFormat("#0.0");
	private ActionMode mActionMode;
	SharedPreferences pref;
	/**
	 * Running row counter that setListData hands to addItem as pos and then increments. Only the
	 * delete handler resets it, just before a full rebuild.
	 */
	private int index;
	private int position = 0;
	/**
	 * Static, so its contents outlive this activity instance; the empty-PlanIds path renders it
	 * exactly as it was left.
	 */
	public static List<CategoryItemsBean> CategoryItemsBeanArray = new ArrayList<CategoryItemsBean>();
	Button buttonEdit;
	private ViewGroup middlelay;
	/**
	 * Holds positions into PlanActivity.mUserPlannedMealBeansList, not meal ids; the intent extra
	 * replaces this initial list.
	 */
	List<Integer> selectedPlanIds = new ArrayList<Integer>();
	/**
	 * Scratch list of category names, one per item with repeats, rebuilt on every setListData
	 * call.
	 */
	List<String> catNameArray = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.activity_plan_grocery_list,
				containerLayout);
		imageViewPlan.setImageResource(R.drawable.tab_my_plan_act);

		context = this;
		pref = getSharedPreferences("pref", Context.MODE_PRIVATE);

		initControls();
	}

	private void initControls() {

		buttonEdit = (Button) findViewById(R.id.buttonEdit);

		buttonEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Each category section built by setListData is added here as a child.
		middlelay = (ViewGroup) findViewById(R.id.container);

		// call to service to get grocery list
		try {
			selectedPlanIds = getIntent().getIntegerArrayListExtra("PlanIds");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (selectedPlanIds.isEmpty()) {
			// When no saving any plan and any custom plan
			setListData();
		} else {
			SharedPreferences pref = getSharedPreferences("pref",
					Context.MODE_PRIVATE);

			// calling Service call
			final String methodName = "GetGroceryList";
			List<PropertyInfo> propertyArray = new ArrayList<PropertyInfo>();

			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("UserID");
			// If a stored key is missing, an empty string is sent for it.
			propertyInfo.setValue(pref.getString("UserID", ""));
			propertyInfo.setType(String.class);
			propertyArray.add(propertyInfo);

			PropertyInfo propertyInfo4 = new PropertyInfo();
			propertyInfo4.setName("AuthKey");
			propertyInfo4.setValue(pref.getString("Token", ""));
			propertyInfo4.setType(String.class);
			propertyArray.add(propertyInfo4);

			JSONArray mJsonArray = new JSONArray();
			// Each selected position is looked up in PlanActivity.mUserPlannedMealBeansList; for
			// example, positions [0, 2] send the MealIDs of the first and third planned meals as
			// [{"MealID":…},{"MealID":…}].
			for (int i = 0; i < selectedPlanIds.size(); i++) {
				try {
					JSONObject mJsonObject = new JSONObject();
					mJsonObject
							.put("MealID",
									PlanActivity.mUserPlannedMealBeansList.get(
											selectedPlanIds.get(i))
											.getMealID());
					mJsonArray.put(mJsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		    PropertyInfo propertyInfo3 = new PropertyInfo();
		    propertyInfo3.setName("strJSON");
		    propertyInfo3.setValue(mJsonArray.toString());
		    propertyInfo3.setType(String.class);
		    propertyArray.add(propertyInfo3);
			
		    PropertyInfo propertyInfo5 = new PropertyInfo();
		    propertyInfo5.setName("Planned");
		    propertyInfo5.setValue("false");
		    propertyInfo5.setType(String.class);
		    propertyArray.add(propertyInfo5);
						
			SOAPcallrequest sOAPcallrequest = new SOAPcallrequest(context,
					"getting grocerylist.", methodName, propertyArray,
					"GetGroceryList");
		}
	}

	// Response of Grocery list
	public void getGetGroceryListResponce(String resultText) {

		// A new list replaces the shared one before parsing, so earlier items are discarded even
		// if the parse then fails.
		CategoryItemsBeanArray = new ArrayList<CategoryItemsBean>();

		Log.e("log_tag", "getGroceryList  " + resultText);

		// Parse the json data
		try {
			// Expects an array of objects, each with CategoryName and a CategoryItems array whose
			// entries hold NumberOfServings, Description and FoodName. A missing key throws
			// JSONException, which ends the parse, skips the sort and setListData, and leaves only
			// the items added so far.
			JSONArray mJsonArray = new JSONArray(resultText);

			for (int i = 0; i < mJsonArray.length(); i++) {
				JSONObject singleObj = mJsonArray.getJSONObject(i);
				JSONArray CategoryItemsArray = singleObj
						.getJSONArray("CategoryItems");
				String CategoryName = singleObj.getString("CategoryName");

				Databasehelper dbHandler = (((MyApplication) getApplication())
						.getDBHelperObject());

				for (int j = 0; j < CategoryItemsArray.length(); j++) {

					JSONObject singleObj2 = CategoryItemsArray.getJSONObject(j);
					CategoryItemsBean mCategoryItemsBean = new CategoryItemsBean();
					mCategoryItemsBean.setNumberOfServings(singleObj2
							.getString("NumberOfServings"));
					mCategoryItemsBean.setDescription(singleObj2
							.getString("Description"));
					mCategoryItemsBean.setFoodName(singleObj2
							.getString("FoodName"));

					// get category, recipe and URL from local db Databasehelper
					try {

						// Looked up by food name. If several rows match, each pass overwrites the
						// fields, so the last row wins; with no match, the fields stay unset.
						Cursor getCategoryAndFoodID = dbHandler
								.getGroceryFoodData(mCategoryItemsBean
										.getFoodName());

						if (getCategoryAndFoodID.getCount() == 0) {

						} else {

							if (getCategoryAndFoodID.moveToFirst()) {
								do {

									mCategoryItemsBean
											.setCategoryID(getCategoryAndFoodID
													.getString(getCategoryAndFoodID
															.getColumnIndex("CategoryID")));
									mCategoryItemsBean
											.setRecipeID(getCategoryAndFoodID
													.getString(getCategoryAndFoodID
															.getColumnIndex("RecipeID")));
									mCategoryItemsBean
											.setFoodURL(getCategoryAndFoodID
													.getString(getCategoryAndFoodID
															.getColumnIndex("FoodURL")));

								} while (getCategoryAndFoodID.moveToNext());
							}
						}
						getCategoryAndFoodID.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Every parsed item starts unchecked, whatever state an earlier list held.
					mCategoryItemsBean.setCheck(false);
					mCategoryItemsBean.setCategoryName(CategoryName);

					CategoryItemsBeanArray.add(mCategoryItemsBean);
				}
			}
			// String.compareTo is case-sensitive. Collections.sort is stable, so items in one
			// category keep the order the server sent them in.
			Collections.sort(CategoryItemsBeanArray,
					new Comparator<CategoryItemsBean>() {
						@Override
						public int compare(CategoryItemsBean lhs,
								CategoryItemsBean rhs) {
							return lhs.getCategoryName().compareTo(
									rhs.getCategoryName());
						}
					});

			// setListData appends sections to middlelay without clearing it first.
			setListData();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Set the data of the grocery list
	private void setListData() {

		// Distinct names come from a HashSet and are then sorted. Each name gets a header and
		// then, in array order, every item whose category matches it ignoring case. Example: items
		// in [Dairy, Dairy, Produce] give a Dairy section with pos 0 and 1 and a Produce section
		// with pos 2.
		catNameArray.clear();
		for (int i = 0; i < CategoryItemsBeanArray.size(); i++) {
			catNameArray.add(CategoryItemsBeanArray.get(i).getCategoryName());
		}

		Set<String> set = new HashSet<String>(catNameArray);
		List<String> categoryNameArray = new ArrayList<String>(set);
		// HashSet iteration order is unspecified, so the sort gives the sections a fixed
		// alphabetical order.
		Collections.sort(categoryNameArray);

		for (String catName : categoryNameArray) {

			ViewGroup newView = (ViewGroup) LayoutInflater.from(this).inflate(
					R.layout.custom_plan_child_item, middlelay, false);

			addHeader(newView, catName);

			for (int k = 0; k < CategoryItemsBeanArray.size(); k++) {
				if (catName.equalsIgnoreCase(CategoryItemsBeanArray.get(k)
						.getCategoryName())) {
					// pos equals the bean's index in CategoryItemsBeanArray when the array is
					// already ordered by category, as getGetGroceryListResponce leaves it; the
					// delete handler relies on this.
					addItem(newView, index, CategoryItemsBeanArray.get(k));
					index++;
				}
			}
			middlelay.addView(newView);
		}
	}

	/**
	 * add group
	 */
	private void addHeader(ViewGroup newView, String catName) {

		ViewGroup header = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.plan_group_listitem, newView, false);
		TextView txtPlanName = ((TextView) header.findViewById(R.id.textView1));
		txtPlanName.setText(catName + "");
		txtPlanName.setTextColor(getResources().getColor(
				android.R.color.white));
		TextView txtNumbers = ((TextView) header
				.findViewById(R.id.textViewSecond));
		// Category headers show only the name; the second text field is hidden.
		txtNumbers.setVisibility(View.GONE);
		newView.addView(header);
	}

	/**
	 * add single row
	 * 
	 * @param viewGroup
	 */
	private void addItem(final ViewGroup viewGroup, final int pos,
			final CategoryItemsBean mBean) {
		Log.i("log_tag", "Position inside addItem :" + pos);

		ViewGroup newChild = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.plan_child_listitem_grocery, viewGroup, false);

		TextView txtPlanName = (TextView) newChild.findViewById(R.id.textView1);

		// Reads from the "prefname" file, not "pref"; its "name" value is the base that recipe PDF
		// links are built on.
		SharedPreferences appPref = context.getSharedPreferences("prefname",
				Context.MODE_PRIVATE);

		String name = appPref.getString("name", "");

		String urlString = "";
		String linkCheck = "true";

		if (mBean != null) {
			if (mBean.getCategoryID() != null) {
				// Category "66" rows link to a recipe PDF. With name "base" and recipe id "12",
				// the URL is "base/PDFviewer.aspx?ReportName=CustomRecipe&ID=12". An empty name,
				// or a recipe id that is null, "null", empty or "0", leaves the row as plain text.
				if (mBean.getCategoryID().equals("66")) {

					String recipeId = mBean.getRecipeID();

					if (name.equals(null) || name.isEmpty()
							|| recipeId == null || recipeId.equals("null") || recipeId.isEmpty()
							|| recipeId.equals("0")) {
						linkCheck = "false";
					} else {
						urlString = name
								+ "/PDFviewer.aspx?ReportName=CustomRecipe&ID="
								+ recipeId;
					}
				} else {
					// Other categories use the stored food URL; a null value or exactly "www"
					// disables the link.
					urlString = mBean.getFoodURL();
					if (urlString == null || urlString.equals("www")) {
						linkCheck = "false";
					}
				}
			} else {
				// No category id, for example when the database lookup found no row, means no
				// link.
				linkCheck = "false";
			}
		} else {
			linkCheck = "false";
		}

		final String finalUrl = urlString;

		if (linkCheck.equals("false")) {
			txtPlanName.setText(mBean.getFoodName());
		} else {
			SpannableString ss = new SpannableString(mBean.getFoodName());
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {

					// PDF links are opened with the application/pdf type so a PDF handler is
					// chosen; any other URL uses a plain ACTION_VIEW.
					if (finalUrl.contains("PDFviewer")) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW);
						browserIntent.setDataAndType(Uri.parse(finalUrl),
								"application/pdf");
						context.startActivity(browserIntent);

					} else {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(finalUrl));
						context.startActivity(i);
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(true);
				}
			};

			txtPlanName = (TextView) newChild.findViewById(R.id.textView1);
			ss.setSpan(clickableSpan, 0, mBean.getFoodName().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtPlanName.setText(ss);
			// Without LinkMovementMethod the ClickableSpan gets no taps; the transparent highlight
			// removes the tap flash.
			txtPlanName.setMovementMethod(LinkMovementMethod.getInstance());
			txtPlanName.setHighlightColor(Color.TRANSPARENT);
		}

		TextView txtNumbers = ((TextView) newChild
				.findViewById(R.id.textViewSecond));

		// For example, servings "2" with description "cup" shows "2.0 - cup". A value that is not
		// numeric throws NumberFormatException here.
		txtNumbers.setText(formatter.format(Double.parseDouble(mBean
				.getNumberOfServings())) + " - " + mBean.getDescription());

		final ImageView imageViewCheck = (ImageView) newChild
				.findViewById(R.id.imageViewCheck);

		RelativeLayout parentLay = (RelativeLayout) newChild
				.findViewById(R.id.rawLay);

		// The icon starts from the bean's flag, which survives rebuilds because the beans
		// themselves are kept.
		if (mBean.isCheck()) {
			imageViewCheck.setBackgroundResource(R.drawable.checkmark_on);
		} else {
			imageViewCheck.setBackgroundResource(R.drawable.checkmark_off);
		}

		imageViewCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Unchecking only changes the icon. Checking also finds the icon's parent among
				// the section's children and moves it to the end, below the header and any
				// unchecked rows.
				if (mBean.isCheck()) {
					mBean.setCheck(false);
					v.setBackgroundResource(R.drawable.checkmark_off);
				} else {
					mBean.setCheck(true);
					for (int i = 0; i < viewGroup.getChildCount(); i++) {

						ViewGroup planitem = (ViewGroup) v.getParent();
						if (planitem == viewGroup.getChildAt(i)) {

							viewGroup.removeViewAt(i);
							viewGroup.addView(planitem,
									viewGroup.getChildCount());
							v.setBackgroundResource(R.drawable.checkmark_on);
						}
					}
				}
			}
		});
		// Same toggle as the icon listener, but v is the row container here, so the icon is found
		// by id.
		parentLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mBean.isCheck()) {
					mBean.setCheck(false);
					v.findViewById(R.id.imageViewCheck).setBackgroundResource(
							R.drawable.checkmark_off);
				} else {
					mBean.setCheck(true);

					for (int i = 0; i < viewGroup.getChildCount(); i++) {

						ViewGroup planitem = (ViewGroup) v.findViewById(
								R.id.imageViewCheck).getParent();
						if (planitem == viewGroup.getChildAt(i)) {

							viewGroup.removeViewAt(i);
							viewGroup.addView(planitem,
									viewGroup.getChildCount());
							v.findViewById(R.id.imageViewCheck)
									.setBackgroundResource(
											R.drawable.checkmark_on);
						}
					}
				}
			}
		});

		parentLay.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(context);

				alert.setTitle("SeldaBex Go");
				alert.setMessage("Are you sure to delete this food?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// Resets the counter, removes every section, drops the
										// bean at pos from the shared array and rebuilds, so the
										// remaining rows get new positions.
										index = 0;
										middlelay.removeAllViews();
										CategoryItemsBeanArray.remove(pos);
										setListData();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});

				AlertDialog alertDialog = alert.create();
				alertDialog.show();

				return true;
			}
		});

		// Add row
		viewGroup.addView(newChild);
	}

	/**
	 * Contextual action-mode callback: creating the mode loads the contextual menu and resets the
	 * count, the title shows the count, and the delete item resets the count, sets IS_NEW_ACTIVITY
	 * and closes the mode.
	 */
	class ActionBarCallBack implements ActionMode.Callback {

		private int selectedCount = 0;

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			selectedCount = 0;
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.contextual_menu, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			mode.setTitle(selectedCount + " selected");
			// Returning false tells the framework the menu itself was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

			int id = item.getItemId();
			if (id == R.id.item_delete) {
				selectedCount = 0;
				IS_NEW_ACTIVITY = true;
				mode.finish();
			}
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {

		}
	}
}
