/*
 * Holds six String values: exercise name, category name, template id, a checkbox value, template
 * name, and a workout-user-date id. It can only be built through its six-argument constructor,
 * because declaring that constructor removes Java's default no-argument one.
 */
package com.seldabex.go.log.bean;

public class MymovesBean {
	
	/**
	 * listCheckbox keeps its state as a String rather than a boolean, so reading it as checked or
	 * unchecked depends on the text callers store.
	 */
	String ExerciseName,CategoryName,TemplateID,listCheckbox,Templatename,WorkoutUserDateID;

	public String getWorkoutUserDateID() {
		return WorkoutUserDateID;
	}

	public void setWorkoutUserDateID(String workoutUserDateID) {
		WorkoutUserDateID = workoutUserDateID;
	}

	public String getExerciseName() {
		return ExerciseName;
	}

	public void setExerciseName(String exerciseName) {
		ExerciseName = exerciseName;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public String getTemplateID() {
		return TemplateID;
	}

	public void setTemplateID(String templateID) {
		TemplateID = templateID;
	}

	public String getListCheckbox() {
		return listCheckbox;
	}

	public void setListCheckbox(String listCheckbox) {
		this.listCheckbox = listCheckbox;
	}

	public String getTemplatename() {
		return Templatename;
	}

	public void setTemplatename(String templatename) {
		Templatename = templatename;
	}

	/**
	 * Arguments are stored as given, with no null or empty checks. All six parameters are Strings,
	 * so passing them in the wrong order still compiles and silently fills the wrong fields.
	 */
	public MymovesBean(String exerciseName, String categoryName, String templateID, String listCheckbox, String templatename, String workoutUserDateID) {
		super();
		ExerciseName = exerciseName;
		CategoryName = categoryName;
		TemplateID = templateID;
		this.listCheckbox = listCheckbox;
		Templatename = templatename;
		WorkoutUserDateID = workoutUserDateID;

	}
	
	

}
