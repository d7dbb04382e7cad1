/*
 * Shows a meal picker for one day and forwards the day, plan meal ID and section flag from its
 * launching intent to SubToLogActivity, along with a meal code and title. The layout sits inside
 * the container from ContainerActivity, whose tab icons are highlighted by the section flag. A
 * sub-screen returning RESULT_OK makes this screen also finish with RESULT_OK, so the result
 * passes back to its caller.
 */
package com.seldabex.go;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AddToLogActivity extends ContainerActivity {

	private Context context;

	private ImageView buttonMyLog;

	private TextView textViewBreakFast, textViewSnack1, textViewLunch, textViewSnack2, 
	textViewDinner, textViewSnack3;

	long timeMyLog = 0;

	private int separate = 0;
	
	private String PlanMealID = "0";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// containerLayout comes from the parent class, so super.onCreate must run first.
		getLayoutInflater().inflate(R.layout.activity_add_to_log, containerLayout);

		context = this;

		initControls();
	}

	/** Initialize xml controls and set click listeners on them **/
	private void initControls() {

		try {
			// The extras are read before the listeners are set up because the listeners forward
			// them; a missing day or section falls back to 0.
			timeMyLog = getIntent().getLongExtra("MyDateMilies", 0);

			separate = getIntent().getIntExtra("SEPARATE",0);
			
			PlanMealID = getIntent().getStringExtra("PlanMealID");
			
			Log.e("Commit", "Time in milies  "+timeMyLog);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any other section value leaves both tab icons as they are.
		if(separate == SplashActivity.CALL_LOG_SECTION)
			imageViewLog.setImageResource(R.drawable.tab_my_log_act);
		else if(separate == SplashActivity.CALL_PLAN_SECTION)
			imageViewPlan.setImageResource(R.drawable.tab_my_plan_act);

		buttonMyLog = (ImageView)findViewById(R.id.buttonMyLog);

		textViewBreakFast = (TextView)findViewById(R.id.textViewBreakFast);
		textViewSnack1    = (TextView)findViewById(R.id.textViewSnack1);
		textViewLunch     = (TextView)findViewById(R.id.textViewLunch);
		textViewSnack2    = (TextView)findViewById(R.id.textViewSnack2);
		textViewDinner    = (TextView)findViewById(R.id.textViewDinner);
		textViewSnack3    = (TextView)findViewById(R.id.textViewSnack3);

		buttonMyLog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Leaving through this button reports RESULT_OK, just as a completed sub-screen
				// does.
				IS_NEW_ACTIVITY = true;
				setResult(RESULT_OK);
				finish();

			}
		});

		textViewBreakFast.setOnClickListener(mealClickListener);
		textViewSnack1.setOnClickListener(mealClickListener);
		textViewLunch.setOnClickListener(mealClickListener);
		textViewSnack2.setOnClickListener(mealClickListener);
		textViewDinner.setOnClickListener(mealClickListener);
		textViewSnack3.setOnClickListener(mealClickListener);
	}

	/**
	 * Matches the tapped TextView by reference and gives codes 0 to 5 in screen order; for
	 * example, Lunch gives "2" with the title "Lunch", and an unmatched view keeps code "0" with
	 * an empty title.
	 */
	View.OnClickListener mealClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String mealCode = "0";
			String mealName = "";

			if(v == textViewBreakFast) {
				mealCode = "0";
				mealName = "Breakfast";
			} else if(v == textViewSnack1) {
				mealCode = "1";
				mealName = "Snack 1";
			} else if(v == textViewLunch) {
				mealCode = "2";
				mealName = "Lunch";
			} else if(v == textViewSnack2) {
				mealCode = "3";
				mealName = "Snack 2";
			} else if(v == textViewDinner) {
				mealCode = "4";
				mealName = "Dinner";
			} else if(v == textViewSnack3) {
				mealCode = "5";
				mealName = "Snack 3";
			}

			Intent goToSubToLogActivity = new Intent(context, SubToLogActivity.class);
			goToSubToLogActivity.putExtra("MealCode", ""+mealCode);
			goToSubToLogActivity.putExtra("Title", mealName);
			goToSubToLogActivity.putExtra("MyDateMilies", timeMyLog);
			goToSubToLogActivity.putExtra("PlanMealID", PlanMealID);
			goToSubToLogActivity.putExtra("SEPARATE", separate);
			// This must match the request code checked in onActivityResult.
			startActivityForResult(goToSubToLogActivity, 206);   
			IS_NEW_ACTIVITY = true;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result keeps this screen open so the user can pick another meal.
		if (requestCode == 206) {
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

}
