package com.seldabex.go.log.bean;

public class FavMealItemShowBean {
	private String Favorite_Meal_Items_ID,FoodKey,FoodID,MeasureID,Servings,Name;

	public String getFavorite_Meal_Items_ID() {
		return Favorite_Meal_Items_ID;
	}

	public void setFavorite_Meal_Items_ID(String favorite_Meal_Items_ID) {
		Favorite_Meal_Items_ID = favorite_Meal_Items_ID;
	}

	public String getFoodKey() {
		return FoodKey;
	}

	public void setFoodKey(String foodKey) {
		FoodKey = foodKey;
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

	public String getServings() {
		return Servings;
	}

	public void setServings(String servings) {
		Servings = servings;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
	
}
