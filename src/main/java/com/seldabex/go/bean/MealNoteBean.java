/*
 * Builds one meal note from a JSON object. MealCode falls back to 7 and MealNote to an empty
 * string when the key is missing or null, and getInt's JSONException on a non-numeric MealCode
 * propagates to the caller.
 */
package com.seldabex.go.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划饮食模板笔记
 */
public class MealNoteBean implements Serializable 
{

	private static final long serialVersionUID = 1L;
	private int MealCode;
	private String MealNote;
	public MealNoteBean(JSONObject mObj) throws JSONException 
	{
		this.MealCode = mObj.isNull("MealCode") ? 7 : mObj.getInt("MealCode");
		this.MealNote = mObj.isNull("MealNote")?"":mObj.getString("MealNote");
	}
	public int getMealCode() {
		return MealCode;
	}
	public void setMealCode(int mealCode) {
		MealCode = mealCode;
	}
	public String getMealNote() {
		return MealNote;
	}
	public void setMealNote(String mealNote) {
		MealNote = mealNote;
	}
}
