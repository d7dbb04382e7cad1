/*
 * Holds a user's account, profile, goal and health answers as String properties, each with a
 * getter and setter that read or replace the field directly. Nothing in the class parses,
 * validates, converts or derives a value. Numeric items such as height, weight and BMR, and the
 * date items, keep whatever text the caller supplied, and a field that was never set stays null.
 * It implements Serializable with no declared serialVersionUID, so the JVM computes one from the
 * class shape. Adding, removing or renaming a field changes that id, and copies serialized earlier
 * then fail to load.
 */
package com.seldabex.go.bean;

import java.io.Serializable;

public class ProfilePassBean implements Serializable 
{
	/**
	 * Token, Username, Password and Hash are ordinary non-transient Strings, so they are returned
	 * by their getters and written into the serialized form exactly as stored.
	 */
	private String Token;
	private String Username;
	private String Password;
	private String Hash;
	private String FirstName;
	private String LastName;
	/**
	 * UserID is a String here, unlike the int ids in ColumThree and GraphBean, so two ids have to
	 * be compared with equals rather than ==.
	 */
	private String Email;
	private String UserID;
	/**
	 * The unit and date-format choices are only stored. This class never applies them to Height,
	 * Weight or BirthDate, which come back in whatever units or form they were set with.
	 */
	private String GeneralUnits;
	private String EnergyUnit;
	private String DateFormat;
	/**
	 * Kept as raw text. Unlike GraphBean.setLogtime, setting it applies no date pattern and
	 * derives no second field.
	 */
	private String BirthDate;
	private String Gender;
	private String Height;
	private String Weight;
	/**
	 * GoalWeight and WeightGoals are separate fields with separate accessors, so setting one
	 * leaves the other unchanged.
	 */
	private String GoalWeight;
	private String WeightGoals;
	private String ExpirationDate;
	private String Lactation;
	/**
	 * BMRCalcMethod, RMRValue and BMR are independent. Changing the method or the RMR value does
	 * not recompute BMR, so a caller has to keep them consistent itself.
	 */
	private String BMRCalcMethod;
	private String RMRValue;
	private String BMR;
	private String BodyType;
	/**
	 * Same String type as the MealTypeID in MealTypeBean and UserPlannedMealBean, so the values
	 * can be matched with equals. Nothing here checks that the id refers to an existing type.
	 */
	private String MealTypeID;
	private String Profession;
	/**
	 * Stored as a String rather than a boolean, so an unset value is null, not false, and callers
	 * must handle that case.
	 */
	private String HideTemplates;
	/**
	 * Current-condition answers. Each is independent of its Hist counterpart below, so setting
	 * Diabetes does not touch HistDiabetes, and the reverse holds too.
	 */
	private String HeartDisease;
	private String LiverDisease;
	private String PancreaticDisease;
	private String Anemia;
	private String KidneyDisease;
	private String Hypoglycemia;
	private String Diabetes;
	private String Hypertension;
	private String	HistHeartDisease;
	private String	HistBreastCancer;
	private String	HistCancerOther;
	private String	HistLiverDisease;
	private String	HistStroke;
	private String	HistOsteoporosis;
	private String	HistHypoglycemia;
	private String	HistDiabetes;
	private String	HistHypertension;
	
	/**
	 * GoalRate also exists in SyncUserBean with the same String type. Neither class copies it to
	 * the other.
	 */
	private String GoalRate;
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		Username = username;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		// Stores the argument as given. No hashing happens here, and no comparison with Hash.
		Password = password;
	}
	public String getHash() {
		return Hash;
	}
	public void setHash(String hash) {
		Hash = hash;
	}
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getGeneralUnits() {
		return GeneralUnits;
	}
	public void setGeneralUnits(String generalUnits) {
		GeneralUnits = generalUnits;
	}
	public String getEnergyUnit() {
		return EnergyUnit;
	}
	public void setEnergyUnit(String energyUnit) {
		EnergyUnit = energyUnit;
	}
	public String getDateFormat() {
		return DateFormat;
	}
	public void setDateFormat(String dateFormat) {
		DateFormat = dateFormat;
	}
	public String getBirthDate() {
		return BirthDate;
	}
	public void setBirthDate(String birthDate) {
		BirthDate = birthDate;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getHeight() {
		return Height;
	}
	public void setHeight(String height) {
		Height = height;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getLactation() {
		return Lactation;
	}
	public void setLactation(String lactation) {
		Lactation = lactation;
	}
	public String getBMRCalcMethod() {
		return BMRCalcMethod;
	}
	public void setBMRCalcMethod(String bMRCalcMethod) {
		BMRCalcMethod = bMRCalcMethod;
	}
	public String getRMRValue() {
		return RMRValue;
	}
	public void setRMRValue(String rMRValue) {
		RMRValue = rMRValue;
	}
	public String getBMR() {
		return BMR;
	}
	public void setBMR(String bMR) {
		BMR = bMR;
	}
	public String getBodyType() {
		return BodyType;
	}
	public void setBodyType(String bodyType) {
		BodyType = bodyType;
	}
	public String getProfession() {
		return Profession;
	}
	public void setProfession(String profession) {
		Profession = profession;
	}
	public String getWeightGoals() {
		return WeightGoals;
	}
	public void setWeightGoals(String weightGoals) {
		WeightGoals = weightGoals;
	}
	public String getGoalWeight() {
		return GoalWeight;
	}
	public void setGoalWeight(String goalWeight) {
		GoalWeight = goalWeight;
	}
	public String getGoalRate() {
		return GoalRate;
	}
	public void setGoalRate(String goalRate) {
		GoalRate = goalRate;
	}
	public String getExpirationDate() {
		return ExpirationDate;
	}
	public void setExpirationDate(String expirationDate) {
		ExpirationDate = expirationDate;
	}
	public String getMealTypeID() {
		return MealTypeID;
	}
	public void setMealTypeID(String mealTypeID) {
		MealTypeID = mealTypeID;
	}
	public String getHideTemplates() {
		return HideTemplates;
	}
	public void setHideTemplates(String hideTemplates) {
		HideTemplates = hideTemplates;
	}
	public String getHeartDisease() {
		return HeartDisease;
	}
	public void setHeartDisease(String heartDisease) {
		HeartDisease = heartDisease;
	}
	public String getLiverDisease() {
		return LiverDisease;
	}
	public void setLiverDisease(String liverDisease) {
		LiverDisease = liverDisease;
	}
	public String getPancreaticDisease() {
		return PancreaticDisease;
	}
	public void setPancreaticDisease(String pancreaticDisease) {
		PancreaticDisease = pancreaticDisease;
	}
	public String getAnemia() {
		return Anemia;
	}
	public void setAnemia(String anemia) {
		Anemia = anemia;
	}
	public String getKidneyDisease() {
		return KidneyDisease;
	}
	public void setKidneyDisease(String kidneyDisease) {
		KidneyDisease = kidneyDisease;
	}
	public String getHypoglycemia() {
		return Hypoglycemia;
	}
	public void setHypoglycemia(String hypoglycemia) {
		Hypoglycemia = hypoglycemia;
	}
	public String getDiabetes() {
		return Diabetes;
	}
	public void setDiabetes(String diabetes) {
		Diabetes = diabetes;
	}
	public String getHypertension() {
		return Hypertension;
	}
	public void setHypertension(String hypertension) {
		Hypertension = hypertension;
	}
	public String getHistHeartDisease() {
		return HistHeartDisease;
	}
	public void setHistHeartDisease(String histHeartDisease) {
		HistHeartDisease = histHeartDisease;
	}
	public String getHistBreastCancer() {
		return HistBreastCancer;
	}
	public void setHistBreastCancer(String histBreastCancer) {
		HistBreastCancer = histBreastCancer;
	}
	public String getHistCancerOther() {
		return HistCancerOther;
	}
	public void setHistCancerOther(String histCancerOther) {
		HistCancerOther = histCancerOther;
	}
	public String getHistLiverDisease() {
		return HistLiverDisease;
	}
	public void setHistLiverDisease(String histLiverDisease) {
		HistLiverDisease = histLiverDisease;
	}
	public String getHistStroke() {
		return HistStroke;
	}
	public void setHistStroke(String histStroke) {
		HistStroke = histStroke;
	}
	public String getHistOsteoporosis() {
		return HistOsteoporosis;
	}
	public void setHistOsteoporosis(String histOsteoporosis) {
		HistOsteoporosis = histOsteoporosis;
	}
	public String getHistHypoglycemia() {
		return HistHypoglycemia;
	}
	public void setHistHypoglycemia(String histHypoglycemia) {
		HistHypoglycemia = histHypoglycemia;
	}
	public String getHistDiabetes() {
		return HistDiabetes;
	}
	public void setHistDiabetes(String histDiabetes) {
		HistDiabetes = histDiabetes;
	}
	public String getHistHypertension() {
		return HistHypertension;
	}
	public void setHistHypertension(String histHypertension) {
		HistHypertension = histHypertension;
	}
}
