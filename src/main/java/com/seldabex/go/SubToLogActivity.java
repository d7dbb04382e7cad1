/*
 * Offers the food sources for adding to a meal log entry. It reads the meal code, title, log date,
 * plan meal id and section flag from its intent and forwards them to the chosen source screen.
 * When that screen returns RESULT_OK, this one finishes with RESULT_OK too, passing the success
 * further back. Its content is inflated into the inherited containerLayout, and it sets the
 * inherited tab images and IS_NEW_ACTIVITY flag.
 */
package com.seldabex.go;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SubToLogActivity extends ContainerActivity {

	private Context context;

	private Button buttonBack;

	private TextView textViewAllFoods, textViewMyFoods, textViewFavFoods,
	textViewProgramFoods, textViewFavMeals, textViewCustomFood;

	/**
	 * These defaults are replaced in initControls, and getStringExtra returns null for an absent
	 * extra, so a missing MealCode or PlanMealID becomes null, not "0".
	 */
	private String mealCode = "0", title = "", PlanMealID = "0";

	long timeMyLog = 0;

	/**
	 * Compared with SplashActivity.CALL_LOG_SECTION and CALL_PLAN_SECTION to highlight the
	 * matching tab; any other value, including the default 0, highlights neither.
	 */
	private int separate = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout goes into the inherited containerLayout instead of replacing the whole
		// content view.
		getLayoutInflater().inflate(R.layout.activity_sub_to_log, containerLayout);

		context = this;

		initControls();
	}

	/** Initialize xml controls and set click listeners on them **/
	private void initControls() {
		mealCode = getIntent().getStringExtra("MealCode");
		title = getIntent().getStringExtra("Title");
		timeMyLog = getIntent().getLongExtra("MyDateMilies", 0);
		PlanMealID = getIntent().getStringExtra("PlanMealID");
		separate = getIntent().getIntExtra("SEPARATE", 0);

		if(separate == SplashActivity.CALL_LOG_SECTION)
			imageViewLog.setImageResource(R.drawable.tab_my_log_act);
		else if(separate == SplashActivity.CALL_PLAN_SECTION)
			imageViewPlan.setImageResource(R.drawable.tab_my_plan_act);

		((TextView)findViewById(R.id.textViewSubToLogTitle)).setText("Add to " + title);

		buttonBack           = (Button)findViewById(R.id.buttonSubToLogBack);
		textViewAllFoods     = (TextView)findViewById(R.id.textViewSubToLogAllFoods);
		textViewMyFoods      = (TextView)findViewById(R.id.textViewSubToLogMyFoods);
		textViewFavFoods     = (TextView)findViewById(R.id.textViewSubToLogFavFoods);
		textViewProgramFoods = (TextView)findViewById(R.id.textViewSubToLogProgramFoods);
		textViewFavMeals     = (TextView)findViewById(R.id.textViewSubToLogFavMeals);
		textViewCustomFood   = (TextView)findViewById(R.id.textViewSubToLogCustomFood);

		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is set on every exit or launch from this screen, back included.
				IS_NEW_ACTIVITY = true;
				finish();
			}
		});

		textViewAllFoods.setOnClickListener(clickListener);
		textViewMyFoods.setOnClickListener(clickListener);
		textViewFavFoods.setOnClickListener(clickListener);
		textViewProgramFoods.setOnClickListener(clickListener);
		textViewFavMeals.setOnClickListener(clickListener);
		textViewCustomFood.setOnClickListener(clickListener);
	}

	/**
	 * The listener is built before onCreate runs, but it reads the fields only when clicked, by
	 * which time initControls has filled them.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent in;
			if(v == textViewFavMeals) {
				in = new Intent(context, FavMealActivity.class);
			} else if(v == textViewCustomFood) {
				in = new Intent(context, AddCustomFoodActivity.class);
				// The custom food screen gets a task mode but no Title or Identify.
				in.putExtra("task_mode", "Add Food To Log");
				in.putExtra("PlanMealID", PlanMealID);
			} else {
				in = new Intent(context, AllFoodActivity.class);
				// The tapped view's own text becomes the next screen's title.
				in.putExtra("Title", ((TextView)v).getText().toString());
				// Codes: all foods 1, my foods 2, fav foods 3, and anything else, which here is
				// only the program foods view, 4.
				in.putExtra("Identify", v == textViewAllFoods ? 1 : v == textViewMyFoods ? 2 : v == textViewFavFoods ? 3 : 4);
				in.putExtra("PlanMealID", PlanMealID);
			}
			// These three extras go to every target, including FavMealActivity, which gets no
			// PlanMealID.
			in.putExtra("MealCode", mealCode);
			in.putExtra("MyDateMilies", timeMyLog);
			in.putExtra("SEPARATE", separate);
			// Request code 206 is matched in onActivityResult below.
			startActivityForResult(in, 206);
			IS_NEW_ACTIVITY = true;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return closes this screen; a cancelled one leaves the user here to
		// pick another source.
		if (requestCode == 206 && resultCode == RESULT_OK) {
			IS_NEW_ACTIVITY = true;
			setResult(RESULT_OK);
			finish();
		}
	}

}
