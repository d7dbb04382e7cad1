/*
 * Groups one planned meal template: its id, name and type id, lists of MealItemsBean entries and
 * MealNoteBean notes, and a selection flag. The setters keep the list references they are given
 * without copying them, so later changes to a list passed in show through the getters.
 */
package com.seldabex.go.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户计划饮食模板
 */
public class UserPlannedMealBean implements Serializable 
{
	private static final long serialVersionUID = 1L;
	private List<MealItemsBean> mealIremArray;
	private String MealID;
	private String MealName;
	private String MealTypeID;
	/**
	 * Reached through getMealNoteArray and setMealNoteArray rather than accessors named after the
	 * field.
	 */
	private List<MealNoteBean> MealNote;
	
	/**
	 * False for a new instance until setCheckFalg is called.
	 */
	private boolean checkFalg;
	
	public List<MealNoteBean> getMealNoteArray() {
		return MealNote;
	}

	public void setMealNoteArray(List<MealNoteBean> mealNoteArray) {
		this.MealNote = mealNoteArray;
	}

	public boolean isCheckFalg() {
		return checkFalg;
	}

	public void setCheckFalg(boolean checkFalg) {
		this.checkFalg = checkFalg;
	}

	public List<MealItemsBean> getMealIremArray() {
		return mealIremArray;
	}

	public void setMealIremArray(List<MealItemsBean> mealIremArray) {
		this.mealIremArray = mealIremArray;
	}

	public String getMealID() {
		return MealID;
	}

	public void setMealID(String mealID) {
		MealID = mealID;
	}

	public String getMealName() {
		return MealName;
	}

	public void setMealName(String mealName) {
		MealName = mealName;
	}

	public String getMealTypeID() {
		return MealTypeID;
	}

	public void setMealTypeID(String mealTypeID) {
		MealTypeID = mealTypeID;
	}
	
	
}
