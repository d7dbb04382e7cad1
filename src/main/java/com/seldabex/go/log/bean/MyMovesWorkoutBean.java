/*
 * Workout record whose fields fall into three groups, each filled by its own constructor: a
 * workout (id, category id, tag id, name, link, notes), a body-part category (id and name), and a
 * tag (tag id, category id, tag text). Fields outside the chosen group keep Java defaults, 0 for
 * ints and null for Strings, until a setter changes them. Every field has a getter and a setter,
 * and the class is not Serializable.
 */
package com.seldabex.go.log.bean;

public class MyMovesWorkoutBean {

	int WorkoutID, WorkoutCategoryID,WorkoutTagsID,WorkoutCategoryID_bodypart,WorkoutTagsID_tags,WorkoutCategoryID_tags;
	
	String WorkoutName,Link,Notes,WorkoutCategoryName,Tags;
	
	/**
	 * Workout constructor. The _bodypart and _tags ids, WorkoutCategoryName and Tags stay unset.
	 */
	public MyMovesWorkoutBean(int workoutID, int workoutCategoryID,
			int workoutTagsID, String workoutName, String link, String notes) {
		super();
		WorkoutID = workoutID;
		WorkoutCategoryID = workoutCategoryID;
		WorkoutTagsID = workoutTagsID;
		WorkoutName = workoutName;
		Link = link;
		Notes = notes;
	}

	/**
	 * Body-part constructor. The id goes into WorkoutCategoryID_bodypart, not WorkoutCategoryID,
	 * so getWorkoutCategoryID returns 0 on such an object.
	 */
	public MyMovesWorkoutBean(int workoutCategoryID_bodypart,
			String workoutCategoryName) {
		super();
		WorkoutCategoryID_bodypart = workoutCategoryID_bodypart;
		WorkoutCategoryName = workoutCategoryName;
	}

	/**
	 * Tag constructor. The category id goes into WorkoutCategoryID_tags, separate from
	 * WorkoutCategoryID. Its parameter types (int, int, String) differ from the body-part
	 * constructor's (int, String), which is how Java chooses between the two.
	 */
	public MyMovesWorkoutBean(int workoutTagsID_tag, int workCategoryID, String tags) {
		super();
		WorkoutTagsID_tags = workoutTagsID_tag;
		WorkoutCategoryID_tags = workCategoryID;
		Tags = tags;
	}

	public int getWorkoutID() {
		return WorkoutID;
	}

	public void setWorkoutID(int workoutID) {
		WorkoutID = workoutID;
	}

	public int getWorkoutCategoryID() {
		return WorkoutCategoryID;
	}

	public void setWorkoutCategoryID(int workoutCategoryID) {
		WorkoutCategoryID = workoutCategoryID;
	}

	public int getWorkoutTagsID() {
		return WorkoutTagsID;
	}

	public void setWorkoutTagsID(int workoutTagsID) {
		WorkoutTagsID = workoutTagsID;
	}

	public String getWorkoutName() {
		return WorkoutName;
	}

	public void setWorkoutName(String workoutName) {
		WorkoutName = workoutName;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public String getNotes() {
		return Notes;
	}

	public void setNotes(String notes) {
		Notes = notes;
	}

	public int getWorkoutCategoryID_bodypart() {
		return WorkoutCategoryID_bodypart;
	}

	public void setWorkoutCategoryID_bodypart(int workoutCategoryID_bodypart) {
		WorkoutCategoryID_bodypart = workoutCategoryID_bodypart;
	}

	public String getWorkoutCategoryName() {
		return WorkoutCategoryName;
	}

	public void setWorkoutCategoryName(String workoutCategoryName) {
		WorkoutCategoryName = workoutCategoryName;
	}


	public int getWorkoutTagsID_tags() {
		return WorkoutTagsID_tags;
	}

	public void setWorkoutTagsID_tags(int workoutTagsID_tags) {
		WorkoutTagsID_tags = workoutTagsID_tags;
	}

	public int getWorkoutCategoryID_tags() {
		return WorkoutCategoryID_tags;
	}

	public void setWorkoutCategoryID_tags(int workoutCategoryID_tags) {
		WorkoutCategoryID_tags = workoutCategoryID_tags;
	}

	public String getTags() {
		return Tags;
	}

	public void setTags(String tags) {
		Tags = tags;
	}
	
	

}
