/*
 * Describes one food entry within a meal: meal ID and code, the food and measure IDs, a serving
 * count, and a list of DownSyncUserFoodsBean details; LogDataBean holds lists of these.
 */
package com.seldabex.go.downsync.bean;

import java.io.Serializable;
import java.util.List;

public class LogDataMealBean implements Serializable{
	
	private String MealID;
	private String MealCode;
	private String FoodID;
	private String MeasureID;
	/**
	 * Kept as text, so callers must parse it; nothing here rejects zero or non-numeric counts.
	 */
	private String NumberOfServings;
	private List<DownSyncUserFoodsBean> FoodDetailsArray;
	
	public String getMealID() {
		return MealID;
	}
	public void setMealID(String mealID) {
		this.MealID = mealID;
	}
	public String getMealCode() {
		return MealCode;
	}
	public void setMealCode(String mealCode) {
		this.MealCode = mealCode;
	}
	public String getFoodID() {
		return FoodID;
	}
	public void setFoodID(String foodID) {
		this.FoodID = foodID;
	}
	public String getMeasureID() {
		return MeasureID;
	}
	public void setMeasureID(String measureID) {
		this.MeasureID = measureID;
	}
	public String getNumberOfServings() {
		return NumberOfServings;
	}
	public void setNumberOfServings(String numberOfServings) {
		this.NumberOfServings = numberOfServings;
	}
	/**
	 * Returns the stored list itself, so edits made through the result change this bean.
	 */
	public List<DownSyncUserFoodsBean> getFoodDetailsArray() {
		return FoodDetailsArray;
	}
	public void setFoodDetailsArray(List<DownSyncUserFoodsBean> foodDetailsArray) {
		this.FoodDetailsArray = foodDetailsArray;
	}
	
	
}
