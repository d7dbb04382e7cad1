/*
 * Holds a food, a measure and a serving count as mutable strings behind plain getters and setters.
 */
package com.seldabex.go.downsync.bean;

public class FavoriteMealItemBean {
	String FoodID;
	String MeasureID;
	/**
	 * The serving count stays as text, so callers must parse any number themselves.
	 */
	String NumberOfServings;
	
	
	public String getFoodID() {
		return FoodID;
	}
	public void setFoodID(String foodID) {
		FoodID = foodID;
	}
	public String getMeasureID() {
		return MeasureID;
	}
	public void setMeasureID(String measureID) {
		MeasureID = measureID;
	}
	public String getNumberOfServings() {
		return NumberOfServings;
	}
	public void setNumberOfServings(String numberOfServings) {
		NumberOfServings = numberOfServings;
	}
	
	
}
