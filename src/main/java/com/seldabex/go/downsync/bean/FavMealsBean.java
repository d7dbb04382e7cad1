/*
 * Holds a meal favorite's ID and name as mutable strings behind plain getters and setters.
 */
package com.seldabex.go.downsync.bean;

public class FavMealsBean {
	/**
	 * The ID is kept as unchecked text.
	 */
	String MealFavoriteID;
	String MealFavoriteName;
	
	public String getMealFavoriteID() {
		return MealFavoriteID;
	}
	public void setMealFavoriteID(String mealFavoriteID) {
		MealFavoriteID = mealFavoriteID;
	}
	public String getMealFavoriteName() {
		return MealFavoriteName;
	}
	public void setMealFavoriteName(String mealFavoriteName) {
		MealFavoriteName = mealFavoriteName;
	}
	
	
}
