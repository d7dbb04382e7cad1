/*
 * Builds one planned-meal item from a JSON object and exposes its fields through plain getters and
 * setters. The constructor reads only MealCode, FoodID, MeasureID and NumberOfServings.
 * CategoryID, RecipeID and FoodURL stay null until their setters are called.
 */
package com.seldabex.go.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划饮食模板项目
 */
public class MealItemsBean implements Serializable 
{

	private static final long serialVersionUID = 1L;
	private String CategoryID;
	private String RecipeID;
	private int MealCode;
	private String FoodID;
	private String MeasureID;
	private String NumberOfServings;
	private String FoodURL;
	
	public MealItemsBean(JSONObject mObj) throws JSONException 
	{

		// isNull is true for a missing key or a JSON null, so either case gives MealCode 7 and
		// empty strings for the three fields below. A MealCode that is present but not numeric
		// makes getInt throw JSONException out of the constructor.
		this.MealCode = mObj.isNull("MealCode")?7:mObj.getInt("MealCode");
		this.FoodID = mObj.isNull("FoodID")?"":mObj.getString("FoodID");
		this.MeasureID = mObj.isNull("MeasureID")?"":mObj.getString("MeasureID");
		this.NumberOfServings = mObj.isNull("NumberOfServings")?"":mObj.getString("NumberOfServings");
	}
	public String getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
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
	public String getNumberOfServings() {
		return NumberOfServings;
	}
	public void setNumberOfServings(String numberOfServings) {
		NumberOfServings = numberOfServings;
	}
}
