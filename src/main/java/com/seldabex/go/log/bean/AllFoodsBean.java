/*
 * Serializable record of one food: ids, name, calories and macronutrients, serving size, gram
 * weight, measure, recipe, URL and category. Each field has a getter and a setter with no logic
 * between them.
 */
package com.seldabex.go.log.bean;

import java.io.Serializable;

public class AllFoodsBean implements Serializable {
	/**
	 * Every field, including the nutrient amounts and GramWeight, is a String that stays null
	 * until its setter runs. No arithmetic happens here, so any caller that totals or scales these
	 * values has to parse them and handle null or non-numeric text. Because every field is a
	 * String, the whole object can go through Java serialization.
	 */
	private String FoodID, calories, fat, carbohydrates, protein, foodKey,
			userID, FoodName, FoodPK, RecipeID, FoodURL, ServingSize, GramWeight, MeasureID,CategoryId;

	public String getMeasureID() {
		return MeasureID;
	}

	public void setMeasureID(String measureID) {
		MeasureID = measureID;
	}

	public String getGramWeight() {
		return GramWeight;
	}

	public void setGramWeight(String gramWeight) {
		GramWeight = gramWeight;
	}

	public String getServingSize() {
		return ServingSize;
	}

	public void setServingSize(String servingSize) {
		ServingSize = servingSize;
	}

	public String getFoodID() {
		return FoodID;
	}

	public void setFoodID(String foodID) {
		FoodID = foodID;
	}

	public String getFoodName() {
		return FoodName;
	}

	public void setFoodName(String foodName) {
		FoodName = foodName;
	}

	public String getCalories() {
		return calories;
	}

	public void setCalories(String calories) {
		this.calories = calories;
	}

	public String getFat() {
		return fat;
	}

	public void setFat(String fat) {
		this.fat = fat;
	}

	public String getCarbohydrates() {
		return carbohydrates;
	}

	public void setCarbohydrates(String carbohydrates) {
		this.carbohydrates = carbohydrates;
	}

	public String getProtein() {
		return protein;
	}

	public void setProtein(String protein) {
		this.protein = protein;
	}

	public String getFoodKey() {
		return foodKey;
	}

	public void setFoodKey(String foodKey) {
		this.foodKey = foodKey;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getFoodPK() {
		return FoodPK;
	}

	public void setFoodPK(String foodPK) {
		FoodPK = foodPK;
	}

	public String getRecipeID() {
		return RecipeID;
	}

	public void setRecipeID(String recipeID) {
		RecipeID = recipeID;
	}

	public String getFoodURL() {
		return FoodURL;
	}

	public void setFoodURL(String foodURL) {
		FoodURL = foodURL;
	}

	/**
	 * Note the lowercase "d" in CategoryId, unlike FoodID and the other id fields. Code that maps
	 * by name must use this exact spelling.
	 */
	public String getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}
	

}
