/*
 * Screen that adds one exercise entry to the user's log or edits or removes an existing one,
 * depending on the "FROM" intent extra. setDataWheel copies the intent extras (mode, log time in
 * milliseconds, exercise bean) into fields. initControls then picks the input by exerciseID: a
 * numeric text field for some IDs, hour and minute wheels for the rest. Wheel and text changes go
 * through setValue or the text watcher to refresh the result label, and setValue records the wheel
 * positions in firstStored and secondStored. The action button opens a dialog whose add, save or
 * remove choice writes through the application's Databasehelper and finishes with RESULT_OK.
 */
package com.seldabex.go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldabex.go.log.bean.ExerciseBean;
import com.seldabex.go.log.bean.LogListExerciseBean;
import com.seldabex.go.util.Databasehelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ExerciseDetailsActivity extends Activity{

	/**
	 * Only indexes 0 to 23 are ever filled, and only in the wheel branch of initControls. Each
	 * filled slot holds its own index, so hourArray[position] turns a wheel position into hours.
	 */
	private int[] hourArray = new int[2501];
	private int[] minuteArray = new int[60];
	private String[] hourArrayString = new String[24];
	private String[] minutesArryaString = new String[60];
	private ArrayWheelAdapter<String> minsAdapter;
	private ArrayWheelAdapter<String> hourAdapter;
	private TextView txtDate;
	private TextView txtCalaries;
	LogListExerciseBean mExcBean;
	ExerciseBean mExerciseBean;
	private TextView txtname;
	private ImageView btnShare;
	private String[] dialogArray={"Add to Log","Cancel"};
	
	private String[] dialogArray1={"Save Changes","Remove From Log"};
	private boolean timeChanged = false;
	private boolean timeScrolled = false;

	/**
	 * Holds an integer ID as a double and is compared against integer literals. It chooses the
	 * input mode in initControls, onTextChanged, setValue and both save paths, so a new ID group
	 * must be added to all of them.
	 */
	double exerciseID = 0;
	/**
	 * These are the last positions passed to setValue. The save paths read them back to compute
	 * total minutes, so the label and the stored amount stay in step.
	 */
	int firstStored = 0;
	int secondStored = 0;

	String ExerciseName = "";
	double CaloriesPerHour = 0;

	/**
	 * In edit mode these are the initial wheel positions. For text-input IDs, hours holds the
	 * stored count instead, and minutes stays 0.
	 */
	int hours = 0;
	int minutes = 0;

	private Context context;
	private EditText editText1;
	
	
	int exerciseTime;

	/**
	 * from stays 0 when the intent has no extras, and then neither the add branch nor the edit
	 * branch runs. timeMyLog defaults to 0 when "MyDateMilies" is absent.
	 */
	int from = 0;
	long timeMyLog = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_details);
		context = this;
		initControls();

	}

	private void initControls() {
		
		
		editText1 = (EditText) findViewById(R.id.editText1);
		
		editText1.addTextChangedListener(new TextWatcher(){
		    public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
				// Mirrors the typed number into the label for text-input IDs. Empty text shows "0
				// ..." because s contributes nothing to the string. Wheel IDs are ignored here,
				// and their label comes from setValue.
				if(exerciseID ==257 || exerciseID==267 || exerciseID==271 || exerciseID==275){
					if(s.length()==0){
						txtCalaries.setText(s+"0 Calories");	
					}else{
						txtCalaries.setText(s + " Calories");	
					}
					
				}else if(exerciseID==268){
					if(s.length()==0){
						txtCalaries.setText(s+"0 Moves Taken");	
					}else{
						txtCalaries.setText(s + " Moves Taken");
					}
					
				}else if(exerciseID==259 || exerciseID==269 || exerciseID==276){
					if(s.length()==0){
						txtCalaries.setText(s+"0 Steps Taken");	
					}else{
						txtCalaries.setText(s+" Steps Taken");
					}
					
				}
				
			}

		});
		btnShare = (ImageView) findViewById(R.id.buttonCart);

		txtCalaries = (TextView) findViewById(R.id.TextView02);

	
		txtname = (TextView) findViewById(R.id.textView2);
		txtDate = (TextView) findViewById(R.id.textView1);
		
		// The header uses the current date, not timeMyLog, so it can differ from the date that is
		// saved.
		Date c = new Date();
		SimpleDateFormat df = new SimpleDateFormat("MMMM d, yyyy");
		String formattedDate = df.format(c);
		txtDate.setText("Log completedExceriseDates: " + formattedDate);
		
		
		// Must run after editText1, txtCalaries and txtname are bound, because it writes to them.
		// It must also run before the branches below, which read the exerciseID it sets.
		setDataWheel();
		WheelView minPicker = (WheelView) findViewById(R.id.minuteSpin);
		WheelView hourPicker = (WheelView) findViewById(R.id.hourSpin);


		// Text-input IDs hide the wheels. Only the final else builds the wheel adapters and fills
		// hourArray and minuteArray.
		if(exerciseID==257 || exerciseID==267 || exerciseID==271 || exerciseID==275){
			editText1.setVisibility(View.VISIBLE);
			minPicker.setVisibility(View.GONE);
			hourPicker.setVisibility(View.GONE);
		}
		else if(exerciseID==268){
			editText1.setVisibility(View.VISIBLE);
			findViewById(R.id.txtCaloriesLable).setVisibility(View.INVISIBLE);
			hourPicker.setViewAdapter(hourAdapter);
			hourPicker.setVisibility(View.GONE);
		}
		else if(exerciseID==259 || exerciseID==269 || exerciseID==276){
			editText1.setVisibility(View.VISIBLE);
			findViewById(R.id.txtCaloriesLable).setVisibility(View.INVISIBLE);
			minPicker.setVisibility(View.GONE);
			hourPicker.setViewAdapter(hourAdapter);
			hourPicker.setVisibility(View.GONE);
		}
		else {
			editText1.setVisibility(View.GONE);
			// Labels read like "3 Hour" and "15 Minutes". The index arrays get the same values so
			// positions map straight to amounts.
			for (int i = 0; i < 24; i++) {
				hourArrayString[i] = i + " Hour";
				hourArray[i] = i;

			}

			for (int i = 0; i < 60; i++) {
				minutesArryaString[i] = i + " Minutes";
				minuteArray[i] = i;

			}

			hourAdapter = new ArrayWheelAdapter<String>(this, hourArrayString);
			hourAdapter.setItemResource(R.layout.wheel_text_item);
			hourAdapter.setItemTextResource(R.id.text);
			hourPicker.setViewAdapter(hourAdapter);

			minsAdapter = new ArrayWheelAdapter<String>(this,
					minutesArryaString);
			minsAdapter.setItemResource(R.layout.wheel_text_item);
			minsAdapter.setItemTextResource(R.id.text);
			minPicker.setViewAdapter(minsAdapter);
		}
		addChangingListener(minPicker, "min");
		addChangingListener(hourPicker, "hour");

	
		if(from == SplashActivity.MY_LOG_ADD_EXERCISE){
			
			
		}else if(from == SplashActivity.MY_LOG_EDIT_EXERCISE){

			// In edit mode, only wheel IDs recompute the label from the stored position.
			// setCurrentItem then moves both wheels to hours and minutes.
			if(exerciseID!=257 &&  exerciseID!=267 && exerciseID!=268 && exerciseID!=269 && exerciseID!=271 && exerciseID!=275 && exerciseID!=276 && exerciseID!=259){
				
				setValue(hourArray[hours], minuteArray[minutes]);
			}
			minPicker.setCurrentItem(minutes);
			hourPicker.setCurrentItem(hours);
		}
		
		
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Change events are skipped while a wheel is being dragged. The scrolling listener
				// below recomputes once, when scrolling finishes.
				if (!timeScrolled) {
					timeChanged = true;
					setValue(hourPicker.getCurrentItem(),
							minPicker.getCurrentItem());
					timeChanged = false;

				}
			}
		};
		hourPicker.addChangingListener(listener);
		minPicker.addChangingListener(listener);

		// wheel clicked listener
		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);

			}
		};
		hourPicker.addClickingListener(click);
		minPicker.addClickingListener(click);

		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;

				timeChanged = true;
				setValue(hourPicker.getCurrentItem(),
						minPicker.getCurrentItem());
				timeChanged = false;
			}
		};
		hourPicker.addScrollingListener(scrolledListener);
		minPicker.addScrollingListener(scrolledListener);
		
	
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Add mode offers add or cancel. Edit mode offers save or remove.
				if(from==SplashActivity.MY_LOG_ADD_EXERCISE){
					AlertDialog.Builder builder = new AlertDialog.Builder(ExerciseDetailsActivity.this);
			        builder.setTitle("Select Action");
			        builder.setItems(dialogArray, new DialogInterface.OnClickListener() {
			        	public void onClick(DialogInterface dialog, int item) {
			            	if(item==0)
			            	{
			            	addExerciseToLog();
			            	
			                } else if(item==1){
			                	
			                	dialog.dismiss();
			                }
			            }
			        });
			        AlertDialog dialog = builder.create();
			        dialog.show();

				} else if(from==SplashActivity.MY_LOG_EDIT_EXERCISE){
					
					AlertDialog.Builder builder = new AlertDialog.Builder(ExerciseDetailsActivity.this);
			        builder.setTitle("Select Action");
			        builder.setItems(dialogArray1, new DialogInterface.OnClickListener() {
			        	public void onClick(DialogInterface dialog, int item) {
			            	if(item==0)
			            	{
			            		
			            		// Save computes the amount the same way as addExerciseToLog and
			            		// stores it against the log ID parsed from mExcBean. If an
			            		// exception occurs, the code logs it and returns with the screen
			            		// still open. Only success sets the flag and finishes.
			            		try {
				        			
				        			
				        			String timeMyLOG = "";
				        		
				        			try {
				    					Calendar calendar = Calendar.getInstance();
				    					calendar.setTimeInMillis(timeMyLog);
				    					SimpleDateFormat logTime = new SimpleDateFormat(
				    							"yyyy-MM-dd HH:mm:ss");
				    					timeMyLOG = logTime.format(calendar.getTime());
				    					
				    					
				    				} catch (Exception e) {
				    					e.printStackTrace();
				    				}
				        			int exTTime = 0;
				        			if(exerciseID==257 || exerciseID==267 || exerciseID==268 || exerciseID==269 || exerciseID==271 || exerciseID==275 ){
				        			
				        				if(!TextUtils.isEmpty(editText1.getText().toString())){
				        					exTTime = Integer.parseInt(editText1.getText().toString());
				        				}
				        				
				        			}else if(exerciseID==259 || exerciseID==276 ){
				        				
				        				if(!TextUtils.isEmpty(editText1.getText().toString())){
				        					exTTime = Integer.parseInt(editText1.getText().toString());
				        				}
				        				
				        			}else{
					        			 // Example: hour position 1 and minute position 30 give 1
					        			 // * 60 + 30 = 90 minutes.
					        			 exTTime = hourArray[firstStored] * 60 + minuteArray[secondStored];
				        			}
				        			
				        			((MyApplication)((Activity)context).getApplication()).getDBHelperObject().updateExcerciseFromLog(Integer.parseInt(mExcBean.getExercise_Log_ID()), timeMyLOG, exTTime);
				        			
								} catch (Exception e) {
									Log.e("Error", "Excercise delete  " + e);
									return;
								}
			            		ContainerActivity.IS_NEW_ACTIVITY =true;
			                	setResult(RESULT_OK);
			                	finish();
			                } else if(item==1){
			                	
			                	// If the removal fails, the code only logs the error, and the
			                	// activity stays open.
			                	try {
								
									((MyApplication)((Activity)context).getApplication()).getDBHelperObject().removeExcerciseFromLog(Integer.parseInt(mExcBean.getExercise_Log_ID()));
									ContainerActivity.IS_NEW_ACTIVITY = true;
									setResult(RESULT_OK);
									finish();
								} catch (Exception e) {
									Log.e("Error", "Excercise delete  " + e);
								}
			                	
			                }
			            }
			        });
			        AlertDialog dialog = builder.create();
			        dialog.show();
				}
			
			}
		});
		// Puts the cursor after any prefilled count so typing continues after it.
		editText1.setSelection(editText1.getText().length());
	
	}



	/**
	 * Computes the amount, formats timeMyLog, derives a row ID from the current minimum log ID,
	 * writes the row with replace and then update, and finishes.
	 */
	private void addExerciseToLog() {

		String logDateTime = "";
		String displayDate = "";
		Databasehelper dbHelper = ((MyApplication)((Activity)context).getApplication()).getDBHelperObject();
		 
		int exTTime = 0;
		if(exerciseID==257 || exerciseID==267 || exerciseID==268 || exerciseID==269 || exerciseID==271 || exerciseID==275 ){
			
			if(!TextUtils.isEmpty(editText1.getText().toString())){
				exTTime = Integer.parseInt(editText1.getText().toString());
			}
			
		}else if(exerciseID==259 || exerciseID==276 ){
			
			if(!TextUtils.isEmpty(editText1.getText().toString())){
				exTTime = Integer.parseInt(editText1.getText().toString());
			}
			
		}else{
			 exTTime = hourArray[firstStored] * 60 + minuteArray[secondStored];
		}
		
		try {
			// Both strings come from the same calendar. displayDate (yyyyMMdd) is joined with
			// exerciseID to form the key passed to replaceExerciseLog.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timeMyLog);
			SimpleDateFormat logTime = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			logDateTime = logTime.format(calendar.getTime());
			
			SimpleDateFormat dispDate = new SimpleDateFormat(
					"yyyyMMdd");
			displayDate =  dispDate.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// minID ends up as the Exercise_Log_ID of the last row the cursor returns. It stays 0 when
		// the cursor is null or empty.
		int minID = 0;
		
		Cursor cursor1 = null;
		try {
			cursor1 = dbHelper.getExerciseMinIDQueary();
			if (cursor1 != null && cursor1.getCount() != 0) {
				if (cursor1.moveToFirst()) {
					do {
						minID = Integer.parseInt(cursor1.getString(cursor1
								.getColumnIndex("Exercise_Log_ID")));
					} while (cursor1.moveToNext());
				}
			}
			cursor1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		// Count down from one below the last log id, bounded by its original value
		int tempId = minID -1;
		// Trace: minID 5 gives tempId 4, and the loop runs five times and leaves -1. minID 0 gives
		// -1 directly. minID -3 skips the loop and gives -4. So the result is -1 for any
		// non-negative minID, and minID - 1 otherwise.
		if(tempId >= 0){
			int limit = tempId;
			for (int j = 0; j <= limit; j++) {
				if(tempId >= 0){
					tempId--;	
				}else{
					break;
				}
							
			}	
		}
		
		try {

			// The same tempId goes to both calls. Each call has its own try, so a failing replace
			// does not skip the update.
			dbHelper.replaceExerciseLog(tempId, displayDate+"-"+exerciseID, String.valueOf(exerciseID), exTTime, logDateTime, logDateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			dbHelper.UpdateExerciseLog(String.valueOf(tempId), exTTime, logDateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Sets the shared static flag and RESULT_OK for the caller before closing.
		ContainerActivity.IS_NEW_ACTIVITY =true;
    	setResult(RESULT_OK);
    	finish();
	}

	private void setDataWheel() {
		
		try {
			// A missing extras bundle throws here. The exception is caught, and from keeps 0.
			from = getIntent().getExtras().getInt("FROM");
			timeMyLog = getIntent().getLongExtra("MyDateMilies", 0);
			Log.e("Commit", "Time in milies  " + timeMyLog);	
		} catch (Exception e) {
			Log.e("Error", "Intent pass error   " + e);
			e.printStackTrace();
		}
		
		if (from == SplashActivity.MY_LOG_ADD_EXERCISE) {
			mExerciseBean = new ExerciseBean();
			try {
				mExerciseBean = (ExerciseBean) getIntent().getSerializableExtra("MyExerciseBean");
				exerciseID = mExerciseBean.getExerciseID();
				ExerciseName = mExerciseBean.getExcName();

				CaloriesPerHour = mExerciseBean.getCaloriesPerHour();
				
				editText1.setText("");
				// Resets the label and the stored positions to zero for a fresh entry.
				setValue(0, 0);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (from == SplashActivity.MY_LOG_EDIT_EXERCISE) {
			mExcBean = new LogListExerciseBean();
			try {

				mExcBean = (LogListExerciseBean) getIntent().getSerializableExtra("MyExerciseLog");
				// The log bean stores the ID as a string, so it is parsed into the double field.
				exerciseID = Double.parseDouble(mExcBean.getExerciseID());
				ExerciseName = mExcBean.getActivityName();
				CaloriesPerHour = mExcBean.getCaloriesPerHour();
				if(mExcBean!=null){
					// For text-input IDs, the stored minutes value is the count itself. It goes
					// into hours and the text field, and minutes stays 0.
					if(exerciseID==257 || exerciseID==267 || exerciseID==271 || exerciseID==275){
						exerciseTime = Integer.parseInt(mExcBean.getExercise_Time_Minutes());
						hours = Integer.parseInt(mExcBean.getExercise_Time_Minutes());
						editText1.setText("" + hours);
						setValue(hours, minutes);
					}else if(exerciseID==259 || exerciseID==276){
						exerciseTime = Integer.parseInt(mExcBean.getExercise_Time_Minutes());
						hours = Integer.parseInt(mExcBean.getExercise_Time_Minutes());
						editText1.setText("" + hours);
						setValue(hours, minutes);
					}else if(exerciseID==267 || exerciseID==268 || exerciseID==269 || exerciseID==275){
						exerciseTime = Integer.parseInt(mExcBean.getExercise_Time_Minutes());
						hours = Integer.parseInt(mExcBean.getExercise_Time_Minutes());
						editText1.setText("" + hours);
						setValue(hours, minutes);
					}else{
						exerciseTime = Integer.parseInt(mExcBean.getExercise_Time_Minutes());
						// Example: 135 stored minutes gives hours 2 and minutes 15, which become
						// the wheel positions.
						hours = exerciseTime / 60;
						minutes = exerciseTime % 60;
						System.out.printf("%d:%02d", hours, minutes);
						editText1.setText("" + hours);
						setValue(hours, minutes);
						
					}	
					
					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		txtname.setText(ExerciseName);
		
	
	}
	
	/**
	 * Records the positions for the save paths, then writes the label. ID 270 always shows zero
	 * calories, and count IDs echo start with their unit.
	 */
	protected void setValue(int start, int end) {
		firstStored = start;
		secondStored = end;
		double totalMinuteSelected = 0;
		if(exerciseID==270){ 
			txtCalaries.setText("0 Calories");
		}else if(exerciseID==257 || exerciseID==267 || exerciseID==271 || exerciseID==275){ 
			txtCalaries.setText(start+" Calories");
		}else if(exerciseID==268){
			txtCalaries.setText(start+ " Moves Taken");
		}else if(exerciseID==259 || exerciseID==269 || exerciseID==276){ 
			txtCalaries.setText(start + " Steps Taken");
		}else {
			 // Example: hour position 2 and minute position 15 give 135 minutes.
			 totalMinuteSelected = hourArray[start] * 60 + minuteArray[end];
			double weight = 0;
			double caloriesBurn = 0;	
			
			// The weight is looked up for today's date, not the log date. The first column of the
			// last row wins. With no row, weight stays 0 and the result is 0.
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat logTime = new SimpleDateFormat("yyyy-MM-dd");
			String logDate = logTime.format(calendar.getTime());
			try {
				Cursor cur = ((MyApplication) ((Activity) context)
						.getApplication()).getDBHelperObject().getWeightData(
						logDate);
				if (cur.getCount() != 0 && cur != null) {
					if (cur.moveToFirst()) {
						do {
							weight = cur.getDouble(0);
						} while (cur.moveToNext());
					}
				}
				cur.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			  // Example: 300 per hour, weight 70 and 90 minutes give (300 / 60) * 70 * 90 =
			  // 31500.00. A rate of 0 falls back to weight * minutes.
			  if(CaloriesPerHour!=0) {
		        	caloriesBurn=((CaloriesPerHour/60)*  weight* totalMinuteSelected);  
		        	
		        }else{
		        	caloriesBurn= ( weight*totalMinuteSelected);
		        }
			
			txtCalaries.setText(String.format("%.2f", caloriesBurn)+ "  Calories");
		}
	}

	

	
	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});
	}


	public void getAddPalnResponse(String result) {
		
		Log.e("result", result);
	}

	

}
