/*
 * Holds one favourite meal's id and name together with the list of FavMealItemShowBean items shown
 * under it. Unlike the beans around it, it does not implement Serializable.
 */
package com.seldabex.go.log.bean;

import java.util.ArrayList;
import java.util.List;

public class FavMealsShowBean {

	String MealFavoriteID,MealFavoriteName;
	
	public List<FavMealItemShowBean> getmFavMealItemArray() {
		return mFavMealItemArray;
	}

	public void setmFavMealItemArray(List<FavMealItemShowBean> mFavMealItemArray) {
		this.mFavMealItemArray = mFavMealItemArray;
	}
	/**
	 * Starts as an empty ArrayList, so the getter is usable before any setter call. Callers share
	 * this list rather than a copy.
	 */
	List<FavMealItemShowBean> mFavMealItemArray = new ArrayList<FavMealItemShowBean>();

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
