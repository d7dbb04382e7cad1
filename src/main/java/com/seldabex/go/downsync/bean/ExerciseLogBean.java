/*
 * Holds one exercise log entry in mutable fields behind plain getters and setters, with no parsing
 * or checks.
 */
package com.seldabex.go.downsync.bean;

public class ExerciseLogBean {
	double ExerciseID;
	/**
	 * The date is kept as raw text and is never parsed.
	 */
	String ExerciseDate;
	double Duration;
	
	public double getExerciseID() {
		return ExerciseID;
	}
	public void setExerciseID(double exerciseID) {
		ExerciseID = exerciseID;
	}
	public String getExerciseDate() {
		return ExerciseDate;
	}
	public void setExerciseDate(String exerciseDate) {
		ExerciseDate = exerciseDate;
	}
	public double getDuration() {
		return Duration;
	}
	public void setDuration(double duration) {
		Duration = duration;
	}
	
	
}
