/*
 * Holds one workout plan record as plain fields with a getter and setter each: sixteen ints and
 * fifteen strings. Nothing is validated or derived. Every setter stores its argument as given and
 * every getter returns the field, so an unset int reads 0 and an unset string reads null.
 */
package com.seldabex.go.log.bean;

public class UserWorkoutplanBean {
	/**
	 * Fields are package-private, so classes in this package can read and write them without the
	 * accessors.
	 */
	int WorkoutUserDateID;
	int WorkoutTemplateId;
	int WorkoutMethodID;
	int UserID;
	int CategoryID;
	int ProcessID;
	int TagsId;
	int WorkoutID;
	int WorkoutUserID;
	/**
	 * WorkoutMethodID1 is a field separate from WorkoutMethodID with its own accessors; setting
	 * one leaves the other unchanged.
	 */
	int WorkoutMethodID1;
	int WorkoutMethodValueID;
	int P1Number;
	/**
	 * The P2 and P3 ids, values and names are independent fields; nothing here keeps them
	 * consistent with each other.
	 */
	int TableP2ID;
	int P2Value;
	int TableP3ID;
	int P3Value;
	/**
	 * MON_YEAR and WorkoutDate stay raw strings; no format is checked or parsed.
	 */
	String MON_YEAR;
	String WorkoutDate;
	String TemplateName;
	String ExerciseName;
	String Workout;
	String ExerciseNotes;
	String VideoURL;
	String UserName;
	String CategoryName;
	String Tags;
	String SessionNotes;
	String Status;
	String Comments;
	String TableP2Name;
	String TableP3Name;

	public int getWorkoutUserDateID() {
		return WorkoutUserDateID;
	}
	public void setWorkoutUserDateID(int workoutUserDateID) {
		WorkoutUserDateID = workoutUserDateID;
	}
	public int getWorkoutTemplateId() {
		return WorkoutTemplateId;
	}
	public void setWorkoutTemplateId(int workoutTemplateId) {
		WorkoutTemplateId = workoutTemplateId;
	}
	public int getWorkoutMethodID() {
		return WorkoutMethodID;
	}
	public void setWorkoutMethodID(int workoutMethodID) {
		WorkoutMethodID = workoutMethodID;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public int getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(int categoryID) {
		CategoryID = categoryID;
	}
	public int getProcessID() {
		return ProcessID;
	}
	public void setProcessID(int processID) {
		ProcessID = processID;
	}
	/**
	 * TagsId and the Tags string are separate fields; setting one does not update the other.
	 */
	public int getTagsId() {
		return TagsId;
	}
	public void setTagsId(int tagsId) {
		TagsId = tagsId;
	}
	public int getWorkoutID() {
		return WorkoutID;
	}
	public void setWorkoutID(int workoutID) {
		WorkoutID = workoutID;
	}
	public int getWorkoutUserID() {
		return WorkoutUserID;
	}
	public void setWorkoutUserID(int workoutUserID) {
		WorkoutUserID = workoutUserID;
	}
	public int getWorkoutMethodID1() {
		return WorkoutMethodID1;
	}
	public void setWorkoutMethodID1(int workoutMethodID1) {
		WorkoutMethodID1 = workoutMethodID1;
	}
	public int getWorkoutMethodValueID() {
		return WorkoutMethodValueID;
	}
	public void setWorkoutMethodValueID(int workoutMethodValueID) {
		WorkoutMethodValueID = workoutMethodValueID;
	}
	public int getP1Number() {
		return P1Number;
	}
	public void setP1Number(int p1Number) {
		P1Number = p1Number;
	}
	public int getTableP2ID() {
		return TableP2ID;
	}
	public void setTableP2ID(int tableP2ID) {
		TableP2ID = tableP2ID;
	}
	public int getP2Value() {
		return P2Value;
	}
	public void setP2Value(int p2Value) {
		P2Value = p2Value;
	}
	public int getTableP3ID() {
		return TableP3ID;
	}
	public void setTableP3ID(int tableP3ID) {
		TableP3ID = tableP3ID;
	}
	public int getP3Value() {
		return P3Value;
	}
	public void setP3Value(int p3Value) {
		P3Value = p3Value;
	}
	/**
	 * Accessor names follow the field's spelling, so callers use getMON_YEAR and setMON_YEAR.
	 */
	public String getMON_YEAR() {
		return MON_YEAR;
	}
	public void setMON_YEAR(String mON_YEAR) {
		MON_YEAR = mON_YEAR;
	}
	public String getWorkoutDate() {
		return WorkoutDate;
	}
	public void setWorkoutDate(String workoutDate) {
		WorkoutDate = workoutDate;
	}
	public String getTemplateName() {
		return TemplateName;
	}
	public void setTemplateName(String templateName) {
		TemplateName = templateName;
	}
	public String getExerciseName() {
		return ExerciseName;
	}
	public void setExerciseName(String exerciseName) {
		ExerciseName = exerciseName;
	}
	public String getWorkout() {
		return Workout;
	}
	public void setWorkout(String workout) {
		Workout = workout;
	}
	public String getExerciseNotes() {
		return ExerciseNotes;
	}
	public void setExerciseNotes(String exerciseNotes) {
		ExerciseNotes = exerciseNotes;
	}
	public String getVideoURL() {
		return VideoURL;
	}
	public void setVideoURL(String videoURL) {
		VideoURL = videoURL;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getTags() {
		return Tags;
	}
	public void setTags(String tags) {
		Tags = tags;
	}
	public String getSessionNotes() {
		return SessionNotes;
	}
	public void setSessionNotes(String sessionNotes) {
		SessionNotes = sessionNotes;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getComments() {
		return Comments;
	}
	public void setComments(String comments) {
		Comments = comments;
	}
	public String getTableP2Name() {
		return TableP2Name;
	}
	public void setTableP2Name(String tableP2Name) {
		TableP2Name = tableP2Name;
	}
	public String getTableP3Name() {
		return TableP3Name;
	}
	public void setTableP3Name(String tableP3Name) {
		TableP3Name = tableP3Name;
	}
}
