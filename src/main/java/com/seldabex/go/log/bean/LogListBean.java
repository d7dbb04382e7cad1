package com.seldabex.go.log.bean;

import java.io.Serializable;

public class LogListBean implements Serializable{
	
	private double Calories,Carbohydrates,Fat,Protein,GramWeight,ServingSize;
	private String Name;
	private String MealID, MealDate, Food_Log_Items, FoodID, MeasureID, FoodKey,FoodURL,RecipeID,categoryID;
	private int MealCode;
	private double NumberOfServings;

	public String getCategoryID() {
		return categoryID;
	}
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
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
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public double getFat() {
		return Fat;
	}
	public void setFat(double fat) {
		Fat = fat;
	}
	public String getMealID() {
		return MealID;
	}
	public void setMealID(String mealID) {
		MealID = mealID;
	}
	public String getMealDate() {
		return MealDate;
	}
	public void setMealDate(String mealDate) {
		MealDate = mealDate;
	}
	public String getFood_Log_Items() {
		return Food_Log_Items;
	}
	public void setFood_Log_Items(String food_Log_Items) {
		Food_Log_Items = food_Log_Items;
	}
	public int getMealCode() {
		return MealCode;
	}
	public void setMealCode(int mealCode) {
		MealCode = mealCode;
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
	public double getNumberOfServings() {
		return NumberOfServings;
	}
	public void setNumberOfServings(double numberOfServings) {
		NumberOfServings = numberOfServings;
	}
	public String getFoodKey() {
		return FoodKey;
	}
	public void setFoodKey(String foodKey) {
		FoodKey = foodKey;
	}
	public double getCalories() {
		return Calories;
	}
	public void setCalories(double calories) {
		Calories = calories;
	}
	public double getCarbohydrates() {
		return Carbohydrates;
	}
	public void setCarbohydrates(double carbohydrates) {
		Carbohydrates = carbohydrates;
	}
	public double getProtein() {
		return Protein;
	}
	public void setProtein(double protein) {
		Protein = protein;
	}
	public double getGramWeight() {
		return GramWeight;
	}
	public void setGramWeight(double gramWeight) {
		GramWeight = gramWeight;
	}
	public double getServingSize() {
		return ServingSize;
	}
	public void setServingSize(double servingSize) {
		ServingSize = servingSize;
	}
}
