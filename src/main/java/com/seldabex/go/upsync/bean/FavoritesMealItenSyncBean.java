/*
 * Carries five string fields named for two meal ids, a food, a measure and a serving size, with
 * one plain getter and setter each. Even the ids and the serving size stay text, so nothing is
 * parsed or checked, and unset fields read null.
 */
package com.seldabex.go.upsync.bean;

public class FavoritesMealItenSyncBean {
	String MealID;
	String GoMealID;
	String FoodID;
	String MeasureID;
	String ServingSize;

	public String getMealID() {
		return MealID;
	}
	public void setMealID(String mealID) {
		MealID = mealID;
	}
	public String getGoMealID() {
		return GoMealID;
	}
	public void setGoMealID(String goMealID) {
		GoMealID = goMealID;
	}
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
	public String getServingSize() {
		return ServingSize;
	}
	public void setServingSize(String servingSize) {
		ServingSize = servingSize;
	}
}
