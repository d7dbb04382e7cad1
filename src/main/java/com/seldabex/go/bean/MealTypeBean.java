/*
 * Holds a meal type's id, category id and description as Strings with plain accessors. The fields
 * are package-private, and unlike the other meal beans the class is not Serializable.
 */
package com.seldabex.go.bean;

/**
 * 计划饮食模板类型
 */
public class MealTypeBean 
{

	String MealTypeID;
	String CategoryID;
	String Description;
	public String getMealTypeID() {
		return MealTypeID;
	}
	public void setMealTypeID(String mealTypeID) {
		MealTypeID = mealTypeID;
	}
	public String getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
}
