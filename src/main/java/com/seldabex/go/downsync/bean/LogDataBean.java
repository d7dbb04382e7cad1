/*
 * Groups one meal's ID and date with its list of LogDataMealBean entries; the list getter and
 * setter pass the same List reference through, so changes made by either holder are shared.
 */
package com.seldabex.go.downsync.bean;

import java.io.Serializable;
import java.util.List;

public class LogDataBean implements Serializable{

	private String MealID;
	private String MealDate;
	private List<LogDataMealBean> FoodsArray;
	
	
	public String getMealID() {
		return MealID;
	}
	public void setMealID(String mealID) {
		this.MealID = mealID;
	}
	public String getMealDate() {
		return MealDate;
	}
	public void setMealDate(String mealDate) {
		this.MealDate = mealDate;
	}
	public List<LogDataMealBean> getFoodsArray() {
		return FoodsArray;
	}
	public void setFoodsArray(List<LogDataMealBean> foodsArray) {
		this.FoodsArray = foodsArray;
	}
			
}
