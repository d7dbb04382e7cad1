/*
 * Holds a user's profile and goal settings: host and company identifiers, body measurements,
 * dates, ratios, gender, a lactation flag, goal rate, BMR and unit choices. Every value except
 * Lactation is a String, so measurements, ratios and dates arrive as text and any parsing or unit
 * conversion is left to callers. Setters store what they are given without checks, and no
 * constructor is declared, so the Strings start as null and Lactation starts false. The class
 * implements Serializable, so instances can go through standard Java serialization.
 */
package com.seldabex.go.downsync.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
	private String HostName;
	private String CompanyID;
	private String Weight;
	private String WeightGoal;
	private String Height;
	private String Goals;
	private String BirthDate;
	private String Profession;
	private String BodyType;
	/**
	 * Dates are plain text in whatever format was set; nothing here parses or validates them.
	 */
	private String GoalStartDate;
	private String ProteinRequirements;
	/**
	 * The three ratio fields are independent Strings; nothing here checks that they parse or add
	 * up to any total.
	 */
	private String ProteinRatio;
	private String CarbRatio;
	private String FatRatio;
	private String Gender;
	/**
	 * A primitive boolean, so it reads false when never set; its getter is isLactation, following
	 * the boolean getter naming rather than get.
	 */
	private boolean Lactation;
	private String GoalRate;
	private String BMR;
	/**
	 * GeneralUnits and EnergyUnit are stored as given; changing them converts no other value in
	 * this class.
	 */
	private String GeneralUnits;
	private String EnergyUnit;
	
	// Host name
	public String getHostName() {
		return HostName;
	}
	public void setHostName(String hostName) {
		this.HostName = hostName;
	}
		
	public String getCompanyID() {
		return CompanyID;
	}
	
	public void setCompanyID(String companyID) {
		this.CompanyID = companyID;
	}
	
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		this.Weight = weight;
	}
	
	public String getWeightGoal() {
		return WeightGoal;
	}
	public void setWeightGoal(String weightGoal) {
		this.WeightGoal = weightGoal;
	}
	
	public String getHeight() {
		return Height;
	}
	
	public void setHeight(String height) {
		this.Height = height;
	}
	
	public String getGoals() {
		return Goals;
	}
	
	public void setGoals(String goals) {
		this.Goals = goals;
	}
	public String getBirthDate() {
		return BirthDate;
	}
	
	public void setBirthDate(String birthDate) {
		this.BirthDate = birthDate;
	}
	public String getProfession() {
		return Profession;
	}
	public void setProfession(String profession) {
		this.Profession = profession;
	}
	public String getBodyType() {
		return BodyType;
	}
	public void setBodyType(String bodyType) {
		this.BodyType = bodyType;
	}
	
	public String getGoalStartDate() {
		return GoalStartDate;
	}
	public void setGoalStartDate(String goalStartDate) {
		this.GoalStartDate = goalStartDate;
	}
	
	public String getProteinRequirements() {
		return ProteinRequirements;
	}
	
	public void setProteinRequirements(String proteinRequirements) {
		this.ProteinRequirements = proteinRequirements;
	}
	
	public String getProteinRatio() {
		return ProteinRatio;
	}
	
	public void setProteinRatio(String proteinRatio) {
		this.ProteinRatio = proteinRatio;
	}
	
	public String getCarbRatio() {
		return CarbRatio;
	}
	
	public void setCarbRatio(String carbRatio) {
		this.CarbRatio = carbRatio;
	}
	
	public String getFatRatio() {
		return FatRatio;
	}
	
	public void setFatRatio(String fatRatio) {
		this.FatRatio = fatRatio;
	}
	
	public String getGender() {
		return Gender;
	}
	
	public void setGender(String gender) {
		this.Gender = gender;
	}
	
	public boolean isLactation()
	{
		return Lactation;
	}
	
	public void setLactation(boolean lactation)
	{
		this.Lactation = lactation;
	}
	
	public String getGoalRate() {
		return GoalRate;
	}
	public void setGoalRate(String goalRate) {
		this.GoalRate = goalRate;
	}
	
	public String getBMR() {
		return BMR;
	}
	
	public void setBMR(String bmr) {
		this.BMR = bmr;
	}
	
	public String getGeneralUnits() {
		return GeneralUnits;
	}
	public void setGeneralUnits(String generalUnits) {
		this.GeneralUnits = generalUnits;
	}
	
	public String getEnergyUnit() {
		return EnergyUnit;
	}
	
	public void setEnergyUnit(String energyUnit) {
		this.EnergyUnit = energyUnit;
	}
}
