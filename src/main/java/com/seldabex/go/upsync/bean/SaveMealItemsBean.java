/*
 * Declares a type with no fields or methods, so an instance carries no data.
 */
package com.seldabex.go.upsync.bean;

public class SaveMealItemsBean {
}
