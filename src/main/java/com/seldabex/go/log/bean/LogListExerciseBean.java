/*
 * Serializable row of an exercise log: log id, exercise id, minutes, log date and activity name as
 * Strings, plus the exercise's calories per hour as a double.
 */
package com.seldabex.go.log.bean;

import java.io.Serializable;

public class LogListExerciseBean implements Serializable {

	/**
	 * Exercise_Time_Minutes is text, so any calculation with CaloriesPerHour has to parse it
	 * first. For example, "30" minutes at 400 per hour gives 30 / 60 × 400 = 200.
	 */
	private String Exercise_Log_ID, ExerciseID, Exercise_Time_Minutes,
			Log_Date, ActivityName;
	/**
	 * The only numeric field; it reads 0.0 until set, while the String fields read null.
	 */
	private double CaloriesPerHour;

	public String getExercise_Log_ID() {
		return Exercise_Log_ID;
	}

	public void setExercise_Log_ID(String exercise_Log_ID) {
		Exercise_Log_ID = exercise_Log_ID;
	}

	public String getExerciseID() {
		return ExerciseID;
	}

	public void setExerciseID(String exerciseID) {
		ExerciseID = exerciseID;
	}

	public String getExercise_Time_Minutes() {
		return Exercise_Time_Minutes;
	}

	public void setExercise_Time_Minutes(String exercise_Time_Minutes) {
		Exercise_Time_Minutes = exercise_Time_Minutes;
	}

	public String getLog_Date() {
		return Log_Date;
	}

	public void setLog_Date(String log_Date) {
		Log_Date = log_Date;
	}

	public String getActivityName() {
		return ActivityName;
	}

	public void setActivityName(String activityName) {
		ActivityName = activityName;
	}

	public double getCaloriesPerHour() {
		return CaloriesPerHour;
	}

	public void setCaloriesPerHour(double caloriesPerHour) {
		CaloriesPerHour = caloriesPerHour;
	}


}
