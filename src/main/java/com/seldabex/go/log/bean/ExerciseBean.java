/*
 * Serializable record of one exercise: a numeric id, the calories it burns per hour, and its name.
 */
package com.seldabex.go.log.bean;

import java.io.Serializable;

public class ExerciseBean implements Serializable{
	/**
	 * The id is a double rather than an integer type, so comparing ids means comparing
	 * floating-point values.
	 */
	double exerciseID, caloriesPerHour;

	String excName;

	public double getExerciseID() {
		return exerciseID;
	}

	public void setExerciseID(double exerciseID) {
		this.exerciseID = exerciseID;
	}

	public double getCaloriesPerHour() {
		return caloriesPerHour;
	}

	public void setCaloriesPerHour(double caloriesPerHour) {
		this.caloriesPerHour = caloriesPerHour;
	}

	public String getExcName() {
		return excName;
	}

	public void setExcName(String excName) {
		this.excName = excName;
	}

}
