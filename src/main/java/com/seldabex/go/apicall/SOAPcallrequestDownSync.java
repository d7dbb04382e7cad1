/*
 * Runs one SOAP call for the data-sync screens as an AsyncTask, which the caller must start with
 * execute() because the constructor does not. It shows no dialog and raises its thread priority.
 * For the "SyncFoodsNew" identifier it may pass a food batch to DownSyncExtras on the background
 * thread before reporting. onPostExecute then routes the reply to SettingActivity or
 * MainActivityNews by identifier. For food syncing it either asks the activity to continue with
 * syncFoodLog or clears Constant.isSyncRunning to end the sync.
 */
package com.seldabex.go.apicall;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.seldabex.go.Constant;
import com.seldabex.go.DownSyncExtras;
import com.seldabex.go.MainActivityNews;
import com.seldabex.go.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SOAPcallrequestDownSync extends AsyncTask<Void, Void, String> {
 
 private String NAMESPACE = "http://webservice.mealplanner.example/";   // your NameSpace
 private String URL = "https://webservice.mealplanner.example/DMGoWS.asmx"; // webservice URL
 private String SOAP_ACTION = "http://webservice.mealplanner.example/Authenticate";  //SOAP Action of your Method
 private String METHOD_NAME = "Authenticate";  //Provide Your Web Method Name 
 
 private Context mContext;
 private String processMessage,identifire=null;
 
 List<PropertyInfo> mPropertyInfosList = new ArrayList<PropertyInfo>();
 
 /**
  * Leaves the context null and keeps the default Authenticate method; with a null context,
  * onPostExecute matches no branch and does nothing.
  */
 public SOAPcallrequestDownSync() {
     
 }
 
 public SOAPcallrequestDownSync(Context mContext, String processMessage, String identifire, List<PropertyInfo> mPropertyInfosList, String METHOD_NAME  ) {
   this.mPropertyInfosList = mPropertyInfosList;
   this.mContext = mContext;
   this.processMessage = processMessage;
   this.identifire = identifire;
   this.SOAP_ACTION = NAMESPACE + METHOD_NAME;  
   this.METHOD_NAME = METHOD_NAME;
   // Logs the parameters on the calling thread, before the task is executed.
   Log.i("log_tag", mPropertyInfosList.toString());
 }

 @Override
 protected void onPreExecute() {
   super.onPreExecute();
   // Requests a garbage collection on the UI thread just before the network work begins.
   System.gc();
 }

 @Override
 protected String doInBackground( Void...params) {
  // Returned as a marker when the foods were handed to DownSyncExtras, so onPostExecute keeps syncing
  String str = "TotalCount";
 try {
	  
	    // Raises both the Java priority and the Linux nice value (-20 is the most favoured) of the
	    // worker thread that runs this call.
	    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
	    // network base code  		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
        android.os.Process.setThreadPriority(-20);
        
        
      for (int i = 0; i < mPropertyInfosList.size(); i++) {
        request.addProperty(mPropertyInfosList.get(i));
      }
      
      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      envelope.dotNet = true; 
      envelope.setOutputSoapObject(request);
      HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
      androidHttpTransport.call(SOAP_ACTION, envelope);
      SoapPrimitive response = (SoapPrimitive) envelope.getResponse(); 
      
      String responseText = response.toString();
      // Example: identifire "SyncFoodsNew" with a reply containing "TotalCount" hands the reply to
      // DownSyncExtras.syncFoods here, off the UI thread, and returns "TotalCount". Any other
      // identifier or reply is returned unchanged.
      if(responseText.contains("TotalCount") && identifire.equals("SyncFoodsNew")) {
    	      new DownSyncExtras(mContext).syncFoods(responseText);
      } else {
    	  str = responseText;
      }
      
    return str;
    
  }
  catch (Exception e) {
    e.printStackTrace();
  }

  // Any exception, including a reply that fails the SoapPrimitive cast, yields "Error"; for
  // SyncFoodsNew that text lacks the marker and so ends the sync.
  return "Error";
 }

 @Override
 protected void onPostExecute(String result) {
   super.onPostExecute(result);
   String responseText = result;

         if (mContext instanceof SettingActivity) {
           if (identifire.equals("DownSync")) {
             ((SettingActivity)mContext).getSettingResponce(responseText);
           }else if (identifire.equals("DownSyncFavFoods")) {
        	     ((SettingActivity)mContext).getFavFoodsResponce(responseText);
           }else if (identifire.equals("DownSyncFavMeals")) {
        	     ((SettingActivity)mContext).getFavMealsLogResponce(responseText);
           }else if (identifire.equals("DownSyncExercise")) {
        	     ((SettingActivity)mContext).getExerciseLogResponce(responseText);
           }else if (identifire.equals("DownSyncFavMealItems")) {
        	     ((SettingActivity)mContext).getFavMealItemsResponce(responseText);
           }else if (identifire.equals("SyncFoodsNew")) {
        	   // Any text without the marker, "Error" included, ends the food sync by clearing the
        	   // shared flag and hiding the bar; the marker instead asks the activity for the next
        	   // step.
        	   if(!responseText.contains("TotalCount")) {
        	          Constant.isSyncRunning = false;
        	          ((SettingActivity)mContext).hideProgressBar();
        	   } else {
        		      ( ( SettingActivity)mContext).syncFoodLog();
        	   }       		   
           }else if (identifire.equals("SyncFoods")) {
        	     ((SettingActivity)mContext).getSyncFoodsResponce(responseText);
        	 }
        	 
         }else if (mContext instanceof MainActivityNews) {
    	    if (identifire.equals("DownSync")) {
    		     ((MainActivityNews)mContext).getSettingResponce(responseText);
    	     }else if (identifire.equals("DownSyncFavFoods")) {
    		     ((MainActivityNews)mContext).getFavFoodsResponce(responseText);
    	    }else if (identifire.equals("DownSyncFavMeals")) {
    		    ((MainActivityNews)mContext).getFavMealsLogResponce(responseText);
    	    }else if (identifire.equals("DownSyncExercise")) {
    		    ((MainActivityNews)mContext).getExerciseLogResponce(responseText);
    	    }else if (identifire.equals("DownSyncFavMealItems")) {
    		    ((MainActivityNews)mContext).getFavMealItemsResponce(responseText);
    	   }else if (identifire.equals("SyncFoodsNew")) {
    		    // Same rule as the SettingActivity branch, except that this branch only clears the
    		    // flag and hides no progress bar.
    		    if(!responseText.contains("TotalCount")) {
    		    	  Constant.isSyncRunning = false;
    		    } else {
    		    	   ((MainActivityNews)mContext).syncFoodLog();
    		    }       		   
    	  }
	 	  				 
   }
 }
}
