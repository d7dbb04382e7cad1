/*
 * Parses JSON arrays from sync responses and writes each element into the local database through
 * the application-wide helper. Each public method takes the raw response text, reads the fields of
 * every array element (usually into a bean) and hands them to the matching helper write method,
 * one call per element. Every method fetches the helper from the application of the constructor's
 * context and stores it in the shared db field before writing. Favorite meals are the only data
 * cleared and rewritten inside one transaction; the other methods write element by element. A
 * JSONException is logged and ends the current method without being rethrown.
 */
package com.seldabex.go;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.seldabex.go.downsync.bean.DownSyncUserFoodsBean;
import com.seldabex.go.downsync.bean.ExerciseLogBean;
import com.seldabex.go.downsync.bean.FavMealsBean;
import com.seldabex.go.downsync.bean.FavoriteMealItemBean;
import com.seldabex.go.util.Databasehelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownSyncExtras
{
	/**
	 * Set once by the constructor; every sync method casts it to Activity and its application to
	 * MyApplication, so passing any other Context fails with ClassCastException on the first sync
	 * call.
	 */
	private Context context = null;
	/**
	 * Overwritten at the start of each sync method with the application's helper, so it holds
	 * whichever helper the most recent call fetched.
	 */
	Databasehelper db;
	public DownSyncExtras(Context con)
	{
		context = con;
    }
	
	/**
	 * Replaces all locally stored favorite meals with the array in jsonResString, where each
	 * element needs the MealFavoriteID and MealFavoriteName keys.
	 */
	public void syncFavMeals(String jsonResString)
	{
  	     MyApplication appState = ((MyApplication)((Activity)context).getApplication());	 	
 		db = appState.getDBHelperObject();
 		// the helper's lock across the transaction, so that its other synchronized writes cannot wait on the connection it holds
      synchronized (db) {
      try
       {
  	     JSONArray favMeals=new JSONArray(jsonResString);  	
 		// The transaction starts before the table is cleared so the clear and every insert commit
 		// together; if an element is malformed, the rollback brings back the previous favorites
 		// instead of leaving the table empty or half filled.
 		db.getWritableDatabase().beginTransaction();
 		db.clearFavoritesMealTable();
         for(int i=0;i<favMeals.length();i++)
        {
           FavMealsBean objFavMealsBean = new FavMealsBean();
           JSONObject favMeal=favMeals.getJSONObject(i);
           objFavMealsBean.setMealFavoriteID(favMeal.getString("MealFavoriteID"));
           objFavMealsBean.setMealFavoriteName(favMeal.getString("MealFavoriteName"));
          
           
           
           db.downSyncFavoritesMeals(objFavMealsBean);
        }
         
         // Without this mark, endTransaction in the finally block rolls everything back, including
         // the clear.
         db.getWritableDatabase().setTransactionSuccessful();
         Log.e("Commit","Favorites Meals completed");
       }catch(JSONException e)	        {
    	   Log.e("Eror",  "FavMeal :"+e);
       }finally {
 		// The inTransaction guard is needed because a parse failure in new JSONArray throws before
 		// beginTransaction runs, and endTransaction without an open transaction is not allowed.
 		// Exceptions other than JSONException still pass through this block, so the transaction is
 		// ended and rolled back before they propagate.
 		if (db != null && db.getWritableDatabase().inTransaction())
 			db.getWritableDatabase().endTransaction();
       }
      }
	}
	
	/**
	 * Writes one exercise log entry per element; there is no transaction here, so entries handed
	 * to the helper before a malformed element are not undone by this method.
	 */
	public void syncExerciseLog(String jsonResString)
	{
		  	       
      try
       {
  	     JSONArray exerciseLogs=new JSONArray(jsonResString);  	
  	     MyApplication appState = ((MyApplication)((Activity)context).getApplication());	 	
 		 db = appState.getDBHelperObject();
         for(int i=0;i<exerciseLogs.length();i++)
        {
        	 ExerciseLogBean objExerciseLogBean = new ExerciseLogBean();
           JSONObject exerciseLog=exerciseLogs.getJSONObject(i);
           // getDouble also accepts numeric strings, so both 12 and "12" from the server give
           // 12.0; a missing key or non-numeric text throws and stops the loop.
           objExerciseLogBean.setExerciseID(exerciseLog.getDouble("ExerciseID"));
           objExerciseLogBean.setExerciseDate(exerciseLog.getString("ExerciseDate"));
           objExerciseLogBean.setDuration(exerciseLog.getDouble("Duration"));
           
           db.downSyncExerciseLog(objExerciseLogBean);
         }
         Log.e("Commit","Exercise Log completed");
       }catch(JSONException e)	        {
    	   Log.e("Eror",  "Exercise :"+e);
       }
	}
	
	/**
	 * Passes FoodId and MeasureID of each element straight to the helper as doubles, with no bean.
	 * As with the exercise log, no transaction spans the loop.
	 */
	public void syncFavFoods(String jsonResString)
	{
	       
      try
       {
  	     JSONArray favFoods=new JSONArray(jsonResString);  	
  	     MyApplication appState = ((MyApplication)((Activity)context).getApplication());	 	
 		 db = appState.getDBHelperObject();
         for(int i=0;i<favFoods.length();i++)
        {
        	 
           JSONObject favFood=favFoods.getJSONObject(i);
          
           db.downSyncFavoritesFoods(favFood.getDouble("FoodId"),favFood.getDouble("MeasureID"));
         }
         
         Log.e("Commit","Favorites Foods completed");
       }catch(JSONException e)	        {
    	   Log.e("Error",  "syncFavFoods :"+e);
       }
	}

	/**
	 * Stores the items of one favorite meal; every element is written with the same mealFavoriteID
	 * given by the caller, which is what ties the items to their meal.
	 */
	public void syncFavMealItems(String jsonResString, String mealFavoriteID)
	{
		  	       
      try
       {
    	 
  	     JSONArray mealItems=new JSONArray(jsonResString);  	
  	     MyApplication appState = ((MyApplication)((Activity)context).getApplication());	 	
 		 db = appState.getDBHelperObject();
        
         for(int i=0;i<mealItems.length();i++)
        {
        	 FavoriteMealItemBean objFavoriteMealItemBean = new FavoriteMealItemBean();
           JSONObject mealItem=mealItems.getJSONObject(i);
           // getString also converts numeric JSON values to text, so an ID sent as 42 is stored
           // through the bean as "42".
           objFavoriteMealItemBean.setFoodID(mealItem.getString("FoodID"));
           objFavoriteMealItemBean.setMeasureID(mealItem.getString("MeasureID"));
           objFavoriteMealItemBean.setNumberOfServings(mealItem.getString("NumberOfServings"));
           
           
           
           // Order matters only in that each item is written as soon as it is parsed, so a failure
           // at element 3 leaves elements 0 to 2 written.
           db.downSyncFavoritesMealItems(objFavoriteMealItemBean, mealFavoriteID);
        }
         
         Log.e("Commit","Favorites MealItem completed");
       }catch(JSONException e)	        {
    	   Log.e("Eror",  "FavFoods :"+e);
       }
	}
	
	/**
	 * Expects an array whose first element is an object holding an integer TotalCount and a Foods
	 * array, for example [{"TotalCount":250,"Foods":[...]}].
	 */
	public void syncFoods(String jsonResString)
	{
		// This is a substring test on the raw text, not a key lookup, so any occurrence of the
		// word lets parsing proceed; a response without it skips parsing entirely.
		if(jsonResString.contains("TotalCount"))
		{
			try
			{
			    JSONArray jsonArray = new JSONArray(jsonResString);
			   
			    // Only element 0 is read; any further elements of the outer array are ignored.
			    JSONObject result = jsonArray.getJSONObject(0);
			     
			    // Written to the static field before any food is stored, so callers can read the
			    // total even when a later food fails to parse.
			    Constant.RESPONSE_TOTAL_COUNT = result.getInt("TotalCount");
			    JSONArray foods = result.getJSONArray("Foods");
			    
			    MyApplication appState = ((MyApplication)((Activity)context).getApplication());	 	
		 		db = appState.getDBHelperObject();
		 		
		         // Each food must carry every key read below; one missing key throws and leaves
		         // the remaining foods unwritten, while earlier ones have already gone to
		         // AddOrUpdateFood.
		         for(int i=0;i<foods.length();i++)
		        {
		        	DownSyncUserFoodsBean objDownSyncUserFoodsBean = new DownSyncUserFoodsBean();
		           JSONObject jsonFoodObj = foods.getJSONObject(i);
		           objDownSyncUserFoodsBean.setFoodKey(jsonFoodObj.getString("FoodKey"));
		   		objDownSyncUserFoodsBean.setFoodID(jsonFoodObj.getString("FoodID"));
		   		objDownSyncUserFoodsBean.setCategoryID(jsonFoodObj.getString("CategoryID"));
		   		objDownSyncUserFoodsBean.setCompanyID(jsonFoodObj.getString("CompanyID"));
		   		objDownSyncUserFoodsBean.setUserID(jsonFoodObj.getString("UserID"));
		   		objDownSyncUserFoodsBean.setName(jsonFoodObj.getString("Name"));
		   		objDownSyncUserFoodsBean.setCalories(jsonFoodObj.getString("Calories"));
		   		objDownSyncUserFoodsBean.setFat(jsonFoodObj.getString("Fat"));
		   		objDownSyncUserFoodsBean.setSodium(jsonFoodObj.getString("Sodium"));
		   		objDownSyncUserFoodsBean.setCarbohydrates(jsonFoodObj.getString("Carbohydrates"));
		   		objDownSyncUserFoodsBean.setSaturatedFat(jsonFoodObj.getString("SaturatedFat"));
		   		objDownSyncUserFoodsBean.setCholesterol(jsonFoodObj.getString("Cholesterol"));
		   		objDownSyncUserFoodsBean.setProtein(jsonFoodObj.getString("Protein"));
		   		objDownSyncUserFoodsBean.setSugars(jsonFoodObj.getString("Sugars"));
		   		objDownSyncUserFoodsBean.setPot(jsonFoodObj.getString("Pot"));
		   		objDownSyncUserFoodsBean.setA(jsonFoodObj.getString("A"));
		   		objDownSyncUserFoodsBean.setThi(jsonFoodObj.getString("Thi"));
		   		objDownSyncUserFoodsBean.setRib(jsonFoodObj.getString("Rib"));
		   		objDownSyncUserFoodsBean.setNia(jsonFoodObj.getString("Nia"));
		   		objDownSyncUserFoodsBean.setB6(jsonFoodObj.getString("B6"));
		   		objDownSyncUserFoodsBean.setB12(jsonFoodObj.getString("B12"));
		   		objDownSyncUserFoodsBean.setFol(jsonFoodObj.getString("Fol"));
		   		objDownSyncUserFoodsBean.setC(jsonFoodObj.getString("C"));
		   		objDownSyncUserFoodsBean.setCalc(jsonFoodObj.getString("Calc"));
		   		objDownSyncUserFoodsBean.setIron(jsonFoodObj.getString("Iron"));
		   		objDownSyncUserFoodsBean.setMag(jsonFoodObj.getString("Mag"));
		   		objDownSyncUserFoodsBean.setZn(jsonFoodObj.getString("Zn"));
		   		objDownSyncUserFoodsBean.setServingSize(jsonFoodObj.getString("ServingSize"));
		   		objDownSyncUserFoodsBean.setFoodTags(jsonFoodObj.getString("FoodTags"));
		   		objDownSyncUserFoodsBean.setFrequency(jsonFoodObj.getString("Frequency"));
		   		objDownSyncUserFoodsBean.setAlcohol(jsonFoodObj.getString("Alcohol"));
		   		objDownSyncUserFoodsBean.setFolate(jsonFoodObj.getString("Folate"));
		   		objDownSyncUserFoodsBean.setTransfat(jsonFoodObj.getString("Transfat"));
		   		objDownSyncUserFoodsBean.setE(jsonFoodObj.getString("E"));
		   		objDownSyncUserFoodsBean.setD(jsonFoodObj.getString("D"));
		   		objDownSyncUserFoodsBean.setParentGroupID(jsonFoodObj.getString("ParentGroupID"));
		   		
		   		// This format uses the plural keys MeasureIDs, GramWeights and
		   		// MeasureDescriptions, each still read as a single string into the bean.
		   		objDownSyncUserFoodsBean.setMeasureID(jsonFoodObj.getString("MeasureIDs"));
		   		objDownSyncUserFoodsBean.setGramWeight(jsonFoodObj.getString("GramWeights"));
		   		objDownSyncUserFoodsBean.setMeasureDescription(jsonFoodObj.getString("MeasureDescriptions"));
		   		
		   		
		   		db.AddOrUpdateFood(objDownSyncUserFoodsBean);
		        }
				
			}
			catch (JSONException e) 
			{
				Log.e("Eror",  "Sync Food :"+e);
			}
		}
		else
		{
			// Reached when the text lacks TotalCount; nothing is parsed or written and
			// Constant.RESPONSE_TOTAL_COUNT keeps its previous value.
			Log.i("log_tag", "Sync Foods completed");
		}
	}
	
	/**
	 * Handles a flat array of food objects with no TotalCount wrapper, so the static count is not
	 * touched.
	 */
	public void syncFoodsOld(String jsonResString)
	{
		
		try
       {
  	     JSONArray foods=new JSONArray(jsonResString);  	
  	     MyApplication appState = ((MyApplication)((Activity)context).getApplication());	 	
 		 db = appState.getDBHelperObject();
 		 
         for(int i=0;i<foods.length();i++)
        {
        	 DownSyncUserFoodsBean objDownSyncUserFoodsBean = new DownSyncUserFoodsBean();
           JSONObject food=foods.getJSONObject(i);
           objDownSyncUserFoodsBean.setFoodKey(food.getString("FoodKey"));
   		objDownSyncUserFoodsBean.setFoodID(food.getString("FoodID"));
   		objDownSyncUserFoodsBean.setCategoryID(food.getString("CategoryID"));
   		objDownSyncUserFoodsBean.setCompanyID(food.getString("CompanyID"));
   		objDownSyncUserFoodsBean.setUserID(food.getString("UserID"));
   		objDownSyncUserFoodsBean.setName(food.getString("Name"));
   		objDownSyncUserFoodsBean.setCalories(food.getString("Calories"));
   		objDownSyncUserFoodsBean.setFat(food.getString("Fat"));
   		objDownSyncUserFoodsBean.setSodium(food.getString("Sodium"));
   		objDownSyncUserFoodsBean.setCarbohydrates(food.getString("Carbohydrates"));
   		objDownSyncUserFoodsBean.setSaturatedFat(food.getString("SaturatedFat"));
   		objDownSyncUserFoodsBean.setCholesterol(food.getString("Cholesterol"));
   		objDownSyncUserFoodsBean.setProtein(food.getString("Protein"));
   		objDownSyncUserFoodsBean.setSugars(food.getString("Sugars"));
   		objDownSyncUserFoodsBean.setPot(food.getString("Pot"));
   		objDownSyncUserFoodsBean.setA(food.getString("A"));
   		objDownSyncUserFoodsBean.setThi(food.getString("Thi"));
   		objDownSyncUserFoodsBean.setRib(food.getString("Rib"));
   		objDownSyncUserFoodsBean.setNia(food.getString("Nia"));
   		objDownSyncUserFoodsBean.setB6(food.getString("B6"));
   		objDownSyncUserFoodsBean.setB12(food.getString("B12"));
   		objDownSyncUserFoodsBean.setFol(food.getString("Fol"));
   		objDownSyncUserFoodsBean.setC(food.getString("C"));
   		objDownSyncUserFoodsBean.setCalc(food.getString("Calc"));
   		objDownSyncUserFoodsBean.setIron(food.getString("Iron"));
   		objDownSyncUserFoodsBean.setMag(food.getString("Mag"));
   		objDownSyncUserFoodsBean.setZn(food.getString("Zn"));
   		objDownSyncUserFoodsBean.setServingSize(food.getString("ServingSize"));
   		objDownSyncUserFoodsBean.setFoodTags(food.getString("FoodTags"));
   		objDownSyncUserFoodsBean.setFrequency(food.getString("Frequency"));
   		objDownSyncUserFoodsBean.setAlcohol(food.getString("Alcohol"));
   		objDownSyncUserFoodsBean.setFolate(food.getString("Folate"));
   		objDownSyncUserFoodsBean.setTransfat(food.getString("Transfat"));
   		objDownSyncUserFoodsBean.setE(food.getString("E"));
   		objDownSyncUserFoodsBean.setD(food.getString("D"));
   		objDownSyncUserFoodsBean.setParentGroupID(food.getString("ParentGroupID"));
   		// Unlike syncFoods, this format reads the singular keys MeasureID and GramWeight and sets
   		// no measure description on the bean.
   		objDownSyncUserFoodsBean.setMeasureID(food.getString("MeasureID"));
   		objDownSyncUserFoodsBean.setGramWeight(food.getString("GramWeight"));
           
           
           db.AddOrUpdateFood(objDownSyncUserFoodsBean);
        }
         
         Log.e("Commit","Sync Foods completed");
       }catch(JSONException e)	        {
    	   Log.e("Eror",  "Sync Food :"+e);
       }
	}
}
