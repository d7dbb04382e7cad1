/*
 * Plain holder for four values (an int mesureId, an int favCount, a String description and a
 * double gramWeight), each read and replaced only through its own getter and setter, with no
 * checks.
 */
package com.seldabex.go.bean;

public class ColumThree 
{
	private int	mesureId;

	private int	favCount;

	private String	description;

	private double	gramWeight;

	public int getMesureId() {
		return mesureId;
	}

	public int getFavCount() {
		return favCount;
	}

	public String getDescription() {
		return description;
	}

	public double getGramWeight() {
		return gramWeight;
	}

	public void setMesureId(int mesureId) {
		this.mesureId = mesureId;
	}

	public void setFavCount(int favCount) {
		this.favCount = favCount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGramWeight(double gramWeight) {
		this.gramWeight = gramWeight;
	}

}
