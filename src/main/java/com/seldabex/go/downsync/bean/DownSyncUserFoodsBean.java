/*
 * Holds one food record as a mutable bean: identifiers, a name, nutrient amounts, serving and
 * measure data, barcode and lookup keys, and a recipe link, each behind a plain getter and setter.
 * Nearly every value, numeric ones included, is stored as a String, so parsing is left to callers;
 * getServingSize is the exception and parses its own field. LogDataMealBean holds lists of these
 * beans as per-food details. No setter checks its input and no constructor is declared, so every
 * String starts as null and the one boolean starts false until set.
 */
package com.seldabex.go.downsync.bean;

public class DownSyncUserFoodsBean {
	/**
	 * Numeric amounts are kept as text exactly as received, so "12.5" stays a String, and an empty
	 * or non-numeric value is stored without complaint.
	 */
	private String FoodID;
	private String CategoryID;
	private String CompanyID;
	private String UserID;
	private String Name;
	private String Calories;
	private String Fat;
	private String Sodium;
	private String Carbohydrates;
	private String SaturatedFat;
	private String Cholesterol;
	private String Protein;
	private String Fiber;
	private String Sugars;
	private String Pot;
	private String A;
	private String Thi;
	private String Rib;
	private String Nia;
	private String B6;
	private String B12;
	private String Fol;
	private String C;
	private String Calc;
	private String Iron;
	private String Mag;
	private String Zn;
	private String ServingSize;
	private String FoodTags;
	private String Frequency;
	private String Alcohol;
	private String Folate;
	private String Transfat;
	private String E;
	private String D;
	private String ParentGroupID;
	/**
	 * Identifiers are Strings too, so comparing them between beans needs equals rather than ==.
	 */
	private String MeasureID;
	private String GramWeight;
	private String UPCA;
	private String FactualID;
	private String FoodKey;
	/**
	 * The only non-String field; as a primitive boolean it reads false until setScannedFood is
	 * called, where the other fields would read null.
	 */
	private boolean ScannedFood;
	private String FoodURL;
	private String RecipeID;
	
	// Recipe ID
	public String getRecipeID() {
		return RecipeID;
	}
	public void setRecipeID(String recipeID) {
		this.RecipeID = recipeID;
	}
	
	
	// Food URL
	public String getFoodURL() {
		return FoodURL;
	}
	public void setFoodURL(String foodURL) {
		this.FoodURL = foodURL;
	}
	
	// Scanned Food
	public boolean isScannedFood() {
		return ScannedFood;
	}
	public void setScannedFood(boolean scannedFood) {
		this.ScannedFood = scannedFood;
	}
	
	// Measure Description 
	private String MeasureDescription;
	public String getMeasureDescription() {
		return MeasureDescription;
	}
	public void setMeasureDescription(String measureDescription) {
		this.MeasureDescription = measureDescription;
	}
	
	// UPCA
	public String getUPCA() {
		return UPCA;
	}
	public void setUPCA(String upca) {
		this.UPCA=upca;
	}

	
	// Factual ID
	public String getFactualID() {
		return FactualID;
	}
	public void setFactualID(String factualID) {
		this.FactualID = factualID;
	}
	
	// Food Key
	public String getFoodKey() {
		return FoodKey;
	}
	public void setFoodKey(String foodKey) {
		this.FoodKey = foodKey;
	}
	
	// Food ID
	public String getFoodID() {
		return FoodID;
	}
	public void setFoodID(String foodID) {
		this.FoodID = foodID;
	}
	
	// Category ID
	public String getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(String categoryID) {
		this.CategoryID = categoryID;
	}
	
	// Company ID
	public String getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(String companyID) {
		this.CompanyID = companyID;
	}
	
	// User ID
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		this.UserID = userID;
	}
	
	// Name
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	
	// Calories
	public String getCalories() {
		return Calories;
	}
	public void setCalories(String calories) {
		this.Calories = calories;
	}
	
	// Fat
	public String getFat() {
		return Fat;
	}
	public void setFat(String fat) {
		this.Fat = fat;
	}
	
	
	// Sodium
	public String getSodium() {
		return Sodium;
	}
	public void setSodium(String sodium) {
		this.Sodium = sodium;
	}
	
	// Carbohydrates
	public String getCarbohydrates() {
		return Carbohydrates;
	}
	public void setCarbohydrates(String carbohydrates) {
		this.Carbohydrates = carbohydrates;
	}
	
	// SaturatedFat
	public String getSaturatedFat() {
		return SaturatedFat;
	}
	public void setSaturatedFat(String saturatedFat) {
		this.SaturatedFat = saturatedFat;
	}
	
	// Cholesterol 
	public String getCholesterol() {
		return Cholesterol;
	}
	public void setCholesterol(String cholesterol) {
		this.Cholesterol = cholesterol;
	}
	
	// Protein
	public String getProtein() {
		return Protein;
	}
	public void setProtein(String protein) {
		this.Protein = protein;
	}
	
	// Fiber
	public String getFiber() {
		return Fiber;
	}
	public void setFiber(String fiber) {
		this.Fiber = fiber;
	}
	
	// Sugars 
	public String getSugars() {
		return Sugars;
	}
	public void setSugars(String sugars) {
		this.Sugars = sugars;
	}
	
	// Pot
	public String getPot() {
		return Pot;
	}
	public void setPot(String pot) {
		this.Pot = pot;
	}
	
	// Vitamin A
	public String getA() {
		return A;
	}
	public void setA(String vitaminA) {
		this.A = vitaminA;
	}
	
	// Thi
	public String getThi() {
		return Thi;
	}
	public void setThi(String thi) {
		this.Thi = thi;
	}
	
	// Rib
	public String getRib() {
		return Rib;
	}
	public void setRib(String rib) {
		this.Rib = rib;
	}
	
	// Nia
	public String getNia() {
		return Nia;
	}
	public void setNia(String nia) {
		this.Nia = nia;
	}
	
	// B6
	public String getB6() {
		return B6;
	}
	public void setB6(String b6) {
		this.B6 = b6;
	}
	
	// B12
	public String getB12() {
		return B12;
	}
	public void setB12(String b12) {
		this.B12 = b12;
	}
	
	// Fol
	public String getFol() {
		return Fol;
	}
	public void setFol(String fol) {
		this.Fol = fol;
	}
	
	// Vitamin C
	public String getC() {
		return C;
	}
	public void setC(String vitaminC) {
		this.C = vitaminC;
	}
	

	// Calc
	public String getCalc() {
		return Calc;
	}
	public void setCalc(String calc) {
		this.Calc = calc;
	}

	// Iron
	public String getIron() {
		return Iron;
	}
	public void setIron(String iron) {
		this.Iron = iron;
	}
	
	// Mag
	public String getMag() {
		return Mag;
	}
	public void setMag(String mag) {
		this.Mag = mag;
	}
	
	// Zn
	public String getZn() {
		return Zn;
	}
	public void setZn(String zn) {
		this.Zn = zn;
	}
	
	// Serving Size
	public String getServingSize() {
		// Normalises a non-positive serving size to "1" on read. Trace: "0" or "-2.5" gives "1";
		// "2" and null are returned as they are. Text that Double.parseDouble cannot read, an
		// empty string included, throws NumberFormatException here rather than in setServingSize.
		if(ServingSize != null)
		{
			// A positive value keeps its original text, so "2.50" comes back as "2.50", not
			// reformatted.
			if(Double.parseDouble(ServingSize) <= 0)
			{
				// This writes the field itself, so the replacement persists and later reads return
				// "1" even though no setter was called.
				this.ServingSize = "1";	
			}
		}
		
		return ServingSize;
	}
	/**
	 * Accepts any text, including zero or negative amounts; the check only happens when
	 * getServingSize reads it.
	 */
	public void setServingSize(String servingSize) {
		this.ServingSize = servingSize;
	}
	
	// Food Tags
	public String getFoodTags() {
		return FoodTags;
	}
	public void setFoodTags(String foodTags) {
		this.FoodTags = foodTags;
	}
	
	// Frequency
	public String getFrequency() {
		return Frequency;
	}
	public void setFrequency(String frequency) {
		this.Frequency = frequency;
	}
	
	// Alcohol
	public String getAlcohol() {
		return Alcohol;
	}
	public void setAlcohol(String alcohol) {
		this.Alcohol = alcohol;
	}
	
	// Folate
	public String getFolate() {
		return Folate;
	}
	public void setFolate(String folate) {
		this.Folate = folate;
	}
	
	// Transfat
	public String getTransfat() {
		return Transfat;
	}
	public void setTransfat(String transfat) {
		this.Transfat = transfat;
	}
	
	// Vitamin E
	public String getE() {
		return E;
	}
	public void setE(String vitaminE) {
		this.E = vitaminE;
	}
	
	//Vitamin D
	public String getD() {
		return D;
	}
	public void setD(String vitaminD) {
		this.D = vitaminD;
	}
	
	// Parent Group ID
	public String getParentGroupID() {
		return ParentGroupID;
	}
	public void setParentGroupID(String parentGroupID) {
		this.ParentGroupID = parentGroupID;
	}
	
	// Measure ID
	public String getMeasureID() {
		return MeasureID;
	}
	public void setMeasureID(String measureID) {
		this.MeasureID = measureID;
	}
	
	// Gram Weight
	public String getGramWeight() {
		return GramWeight;
	}
	public void setGramWeight(String gramWeight) {
		this.GramWeight = gramWeight;
	}
}
