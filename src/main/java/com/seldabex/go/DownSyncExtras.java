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
	private Context context = null;
	Databasehelper db;
	public DownSyncExtras(Context con)
	{
		context = con;
    }
	
	public void syncFavMeals(String jsonResString)
	{
		  	       
      try
       {
  	     JSONArray orders=new JSONArray(jsonResString);  	
  	     MyApplication appState = ((MyApplication)((Activity)context).getApplication());	 	
 		db = appState.getDBHelperObject();
 		db.getWritableDatabase().beginTransaction();
 		db.clearFavoritesMealTable();
         for(int i=0;i<orders.length();i++)
        {
           FavMealsBean objFavMealsBean = new FavMealsBean();
           JSONObject order=orders.getJSONObject(i);
           objFavMealsBean.setMealFavoriteID(order.getString("MealFavoriteID"));
           objFavMealsBean.setMealFavoriteName(order.getString("MealFavoriteName"));
          
           
           
           db.downSyncFavoritesMeals(objFavMealsBean);
        }
         
         db.getWritableDatabase().setTransactionSuccessful();
         Log.e("Commit","Favorites Meals completed");
       }catch(JSONException e)	        {
    	   Log.e("Eror",  "FavMeal :"+e);
       }finally {
 		if (db != null && db.getWritableDatabase().inTransaction())
 			db.getWritableDatabase().endTransaction();
       }
	}
	
	public void syncExerciseLog(String jsonResString)
	{
		  	       
      try
       {
  	     JSONArray orders=new JSONArray(jsonResString);  	
  	     MyApplication appState = ((MyApplication)((Activity)context).getApplication());	 	
 		 db = appState.getDBHelperObject();
         for(int i=0;i<orders.length();i++)
        {
        	 ExerciseLogBean objExerciseLogBean = new ExerciseLogBean();
           JSONObject order=orders.getJSONObject(i);
           objExerciseLogBean.setExerciseID(order.getDouble("ExerciseID"));
           objExerciseLogBean.setExerciseDate(order.getString("ExerciseDate"));
           objExerciseLogBean.setDuration(order.getDouble("Duration"));
           
           db.downSyncExerciseLog(objExerciseLogBean);
         }
         Log.e("Commit","Exercise Log completed");
       }catch(JSONException e)	        {
    	   Log.e("Eror",  "Exercise :"+e);
       }
	}
	
	public void syncFavFoods(String jsonResString)
	{
	       
      try
       {
  	     JSONArray orders=new JSONArray(jsonResString);  	
  	     MyApplication appState = ((MyApplication)((Activity)context).getApplication());	 	
 		 db = appState.getDBHelperObject();
         for(int i=0;i<orders.length();i++)
        {
        	 
           JSONObject order=orders.getJSONObject(i);
          
           db.downSyncFavoritesFoods(order.getDouble("FoodId"),order.getDouble("MeasureID"));
         }
         
         Log.e("Commit","Favorites Foods completed");
       }catch(JSONException e)	        {
    	   Log.e("Error",  "syncFavFoods :"+e);
       }
	}

	public void syncFavMealItems(String jsonResString, String mealFavoriteID)
	{
		  	       
      try
       {
    	 
  	     JSONArray orders=new JSONArray(jsonResString);  	
  	     MyApplication appState = ((MyApplication)((Activity)context).getApplication());	 	
 		 db = appState.getDBHelperObject();
        
         for(int i=0;i<orders.length();i++)
        {
        	 FavoriteMealItemBean objFavoriteMealItemBean = new FavoriteMealItemBean();
           JSONObject order=orders.getJSONObject(i);
           objFavoriteMealItemBean.setFoodID(order.getString("FoodID"));
           objFavoriteMealItemBean.setMeasureID(order.getString("MeasureID"));
           objFavoriteMealItemBean.setNumberOfServings(order.getString("NumberOfServings"));
           
           
           
           db.downSyncFavoritesMealItems(objFavoriteMealItemBean, mealFavoriteID);
        }
         
         Log.e("Commit","Favorites MealItem completed");
       }catch(JSONException e)	        {
    	   Log.e("Eror",  "FavFoods :"+e);
       }
	}
	
	public void syncFoods(String jsonResString)
	{
		if(jsonResString.contains("TotalCount"))
		{
			try
			{
			    JSONArray jsonArray = new JSONArray(jsonResString);
			   
			    JSONObject orders = jsonArray.getJSONObject(0);
			     
			    Constant.RESPONSE_TOTAL_COUNT = orders.getInt("TotalCount");
			    JSONArray foods = orders.getJSONArray("Foods");
			    
			    MyApplication appState = ((MyApplication)((Activity)context).getApplication());	 	
		 		db = appState.getDBHelperObject();
		 		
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
			Log.i("log_tag", "Sync Foods completed");
		}
	}
	
	public void syncFoodsOld(String jsonResString)
	{
		
		try
       {
  	     JSONArray orders=new JSONArray(jsonResString);  	
  	     MyApplication appState = ((MyApplication)((Activity)context).getApplication());	 	
 		 db = appState.getDBHelperObject();
 		 
         for(int i=0;i<orders.length();i++)
        {
        	 DownSyncUserFoodsBean objDownSyncUserFoodsBean = new DownSyncUserFoodsBean();
           JSONObject order=orders.getJSONObject(i);
           objDownSyncUserFoodsBean.setFoodKey(order.getString("FoodKey"));
   		objDownSyncUserFoodsBean.setFoodID(order.getString("FoodID"));
   		objDownSyncUserFoodsBean.setCategoryID(order.getString("CategoryID"));
   		objDownSyncUserFoodsBean.setCompanyID(order.getString("CompanyID"));
   		objDownSyncUserFoodsBean.setUserID(order.getString("UserID"));
   		objDownSyncUserFoodsBean.setName(order.getString("Name"));
   		objDownSyncUserFoodsBean.setCalories(order.getString("Calories"));
   		objDownSyncUserFoodsBean.setFat(order.getString("Fat"));
   		objDownSyncUserFoodsBean.setSodium(order.getString("Sodium"));
   		objDownSyncUserFoodsBean.setCarbohydrates(order.getString("Carbohydrates"));
   		objDownSyncUserFoodsBean.setSaturatedFat(order.getString("SaturatedFat"));
   		objDownSyncUserFoodsBean.setCholesterol(order.getString("Cholesterol"));
   		objDownSyncUserFoodsBean.setProtein(order.getString("Protein"));
   		objDownSyncUserFoodsBean.setSugars(order.getString("Sugars"));
   		objDownSyncUserFoodsBean.setPot(order.getString("Pot"));
   		objDownSyncUserFoodsBean.setA(order.getString("A"));
   		objDownSyncUserFoodsBean.setThi(order.getString("Thi"));
   		objDownSyncUserFoodsBean.setRib(order.getString("Rib"));
   		objDownSyncUserFoodsBean.setNia(order.getString("Nia"));
   		objDownSyncUserFoodsBean.setB6(order.getString("B6"));
   		objDownSyncUserFoodsBean.setB12(order.getString("B12"));
   		objDownSyncUserFoodsBean.setFol(order.getString("Fol"));
   		objDownSyncUserFoodsBean.setC(order.getString("C"));
   		objDownSyncUserFoodsBean.setCalc(order.getString("Calc"));
   		objDownSyncUserFoodsBean.setIron(order.getString("Iron"));
   		objDownSyncUserFoodsBean.setMag(order.getString("Mag"));
   		objDownSyncUserFoodsBean.setZn(order.getString("Zn"));
   		objDownSyncUserFoodsBean.setServingSize(order.getString("ServingSize"));
   		objDownSyncUserFoodsBean.setFoodTags(order.getString("FoodTags"));
   		objDownSyncUserFoodsBean.setFrequency(order.getString("Frequency"));
   		objDownSyncUserFoodsBean.setAlcohol(order.getString("Alcohol"));
   		objDownSyncUserFoodsBean.setFolate(order.getString("Folate"));
   		objDownSyncUserFoodsBean.setTransfat(order.getString("Transfat"));
   		objDownSyncUserFoodsBean.setE(order.getString("E"));
   		objDownSyncUserFoodsBean.setD(order.getString("D"));
   		objDownSyncUserFoodsBean.setParentGroupID(order.getString("ParentGroupID"));
   		objDownSyncUserFoodsBean.setMeasureID(order.getString("MeasureID"));
   		objDownSyncUserFoodsBean.setGramWeight(order.getString("GramWeight"));
           
           
           db.AddOrUpdateFood(objDownSyncUserFoodsBean);
        }
         
         Log.e("Commit","Sync Foods completed");
       }catch(JSONException e)	        {
    	   Log.e("Eror",  "Sync Food :"+e);
       }
	}
}
