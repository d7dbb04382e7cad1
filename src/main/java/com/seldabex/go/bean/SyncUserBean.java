/*
 * Carries a set of user body and goal settings, all as String properties with plain getters and
 * setters and no parsing, checks or defaults, so unset fields are null. Eleven of its fields share
 * name and type with ProfilePassBean, such as Weight, Height, BMR and GoalRate. WeightGoal, Goals,
 * GoalStartDate and ProteinRequirements have no same-named field there, and the shown code copies
 * nothing between the two classes. It is Serializable with no declared serialVersionUID, so
 * changing its fields changes the computed id.
 */
package com.seldabex.go.bean;

import java.io.Serializable;

public class SyncUserBean implements Serializable 
{

	private String Weight;
	/**
	 * Named WeightGoal here but GoalWeight and WeightGoals in ProfilePassBean, so code that moves
	 * values between the two beans must map these names by hand.
	 */
	private String WeightGoal;
	private String Height;
	private String Goals;
	private String BirthDate;
	private String Profession;
	private String BodyType;
	private String GoalStartDate;
	private String ProteinRequirements;
	private String Gender;
	private String Lactation;
	private String GoalRate;
	private String BMR;
	private String GeneralUnits;
	private String EnergyUnit;
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getWeightGoal() {
		return WeightGoal;
	}
	public void setWeightGoal(String weightGoal) {
		WeightGoal = weightGoal;
	}
	public String getHeight() {
		return Height;
	}
	public void setHeight(String height) {
		Height = height;
	}
	public String getGoals() {
		return Goals;
	}
	public void setGoals(String goals) {
		Goals = goals;
	}
	public String getBirthDate() {
		return BirthDate;
	}
	public void setBirthDate(String birthDate) {
		BirthDate = birthDate;
	}
	public String getProfession() {
		return Profession;
	}
	public void setProfession(String profession) {
		Profession = profession;
	}
	public String getBodyType() {
		return BodyType;
	}
	public void setBodyType(String bodyType) {
		BodyType = bodyType;
	}
	public String getGoalStartDate() {
		return GoalStartDate;
	}
	public void setGoalStartDate(String goalStartDate) {
		GoalStartDate = goalStartDate;
	}
	public String getProteinRequirements() {
		return ProteinRequirements;
	}
	public void setProteinRequirements(String proteinRequirements) {
		ProteinRequirements = proteinRequirements;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getLactation() {
		return Lactation;
	}
	public void setLactation(String lactation) {
		Lactation = lactation;
	}
	public String getGoalRate() {
		return GoalRate;
	}
	public void setGoalRate(String goalRate) {
		GoalRate = goalRate;
	}
	public String getBMR() {
		return BMR;
	}
	public void setBMR(String bMR) {
		BMR = bMR;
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
}
