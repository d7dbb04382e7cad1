/*
 * Serializable holder for a category name together with the list of CategoryItemsBean entries that
 * belong to it.
 */
package com.seldabex.go.grocery.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryBean implements Serializable{
	String CategoryName;

	/**
	 * Starts as an empty list, so the getter returns a usable list until a setter replaces it.
	 * Callers receive this same list object.
	 */
	private List<CategoryItemsBean> categoryItemList = new ArrayList<CategoryItemsBean>();

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public List<CategoryItemsBean> getCategoryItemList() {
		return categoryItemList;
	}

	public void setCategoryItemList(List<CategoryItemsBean> categoryItemList) {
		this.categoryItemList = categoryItemList;
	}

}
