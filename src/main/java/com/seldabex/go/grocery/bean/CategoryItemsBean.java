/*
 * Serializable record of one food entry in a category: ids, image URL, recipe id, category name,
 * servings, description and food name, all as Strings, plus a check flag.
 */
package com.seldabex.go.grocery.bean;

import java.io.Serializable;

public class CategoryItemsBean implements Serializable {
	/**
	 * No value is validated or converted. Each getter returns exactly what its setter stored, and
	 * is null until that setter runs.
	 */
	private String CategoryID, FoodURL, RecipeID,CategoryName, NumberOfServings, Description, FoodName;
	/**
	 * Defaults to false and changes only through setCheck.
	 */
	private boolean check;

	public String getCategoryID() {
		return CategoryID;
	}

	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
	}

	public String getFoodURL() {
		return FoodURL;
	}

	public void setFoodURL(String foodURL) {
		FoodURL = foodURL;
	}

	public String getRecipeID() {
		return RecipeID;
	}

	public void setRecipeID(String recipeID) {
		RecipeID = recipeID;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public String getNumberOfServings() {
		return NumberOfServings;
	}

	public void setNumberOfServings(String numberOfServings) {
		NumberOfServings = numberOfServings;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getFoodName() {
		return FoodName;
	}

	public void setFoodName(String foodName) {
		FoodName = foodName;
	}

}
