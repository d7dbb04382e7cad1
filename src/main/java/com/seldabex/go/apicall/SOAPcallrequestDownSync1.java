/*
 * A SOAP call task used by the login, plan and product-dialog screens; it starts itself from the
 * constructor, shows no progress dialog and logs each reply. The request is built from the stored
 * method name and parameters and sent on a background thread. Its text reply, or "Error" after any
 * exception, is handed on the UI thread to a callback picked by the context's class and the
 * identifier.
 */
package com.seldabex.go.apicall;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.seldabex.go.LoginActivity;
import com.seldabex.go.PlanActivity;
import com.seldabex.go.ProductDialogActivity;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

  public class SOAPcallrequestDownSync1 extends AsyncTask<Void, Void, String> {
   
   private String NAMESPACE = "http://webservice.mealplanner.example/";   // your NameSpace
   private String URL = "https://webservice.mealplanner.example/DMGoWS.asmx"; // webservice URL
   private String SOAP_ACTION = "http://webservice.mealplanner.example/Authenticate";  //SOAP Action of your Method
   private String METHOD_NAME = "Authenticate";  //Provide Your Web Method Name 
   
   private Context mContext;
   private String processMessage,identifire=null;
   
   /**
    * Holds the caller's list itself, not a copy; its entries are added to the request in list
    * order.
    */
   List<PropertyInfo> mPropertyInfosList = new ArrayList<PropertyInfo>();
   
   public SOAPcallrequestDownSync1(Context mContext, String processMessage, String identifire, List<PropertyInfo> mPropertyInfosList, String METHOD_NAME  ) {
     this.mPropertyInfosList = mPropertyInfosList;
     this.mContext = mContext;
     this.processMessage = processMessage;
     this.identifire = identifire;
     // The SOAPAction becomes the namespace with the method name appended, for example the
     // namespace followed by "Authenticate".
     this.SOAP_ACTION = NAMESPACE + METHOD_NAME;  
     this.METHOD_NAME = METHOD_NAME;
   	 // execute() runs here, so the constructor must be called on a thread that may start an
   	 // AsyncTask; the two log lines below run after the task is queued, and their output may
   	 // interleave with the task's own log.
   	 execute();
   	 Log.i("log_tag", mPropertyInfosList.toArray().toString());
     Log.i("log_tag", mPropertyInfosList.toString());
   }

   @Override
   protected void onPreExecute() {
     super.onPreExecute();
   }

   @Override
   protected String doInBackground(Void... params) {
   try {
      
    // network base code  
	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); 
    
	for (int i = 0; i < mPropertyInfosList.size(); i++) {
      request.addProperty(mPropertyInfosList.get(i));
    }
    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      envelope.dotNet = true; 
      envelope.setOutputSoapObject(request);
     HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
      androidHttpTransport.call(SOAP_ACTION, envelope);
      SoapPrimitive response = (SoapPrimitive) envelope.getResponse(); 
      // Logs the identifier and the full reply text at error level for every successful call.
      Log.e("log_tag", identifire+" : "+response.toString());
      return response.toString();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Reached only after an exception, including a reply that is not a SoapPrimitive; callbacks
    // receive this literal text.
    return "Error";
   }

   @Override
   protected void onPostExecute(String result) {
    super.onPostExecute(result);
    String responseText = result;
      	  
         // LoginActivity and ProductDialogActivity accept the same five DownSync identifiers,
         // while PlanActivity accepts only "Plan". Any other pair is dropped without a callback,
         // for example "Plan" sent from LoginActivity.
         if (mContext instanceof LoginActivity) {
       if (identifire.equals("DownSync")) {
             ((LoginActivity)mContext).getSettingResponce(responseText);
    	     }else if (identifire.equals("DownSyncFavFoods")) {
        	     ((LoginActivity)mContext).getFavFoodsResponce(responseText);
           }else if (identifire.equals("DownSyncFavMeals")) {
        	    ((LoginActivity)mContext).getFavMealsLogResponce(responseText);
           }else if (identifire.equals("DownSyncExercise")) {
        	    ((LoginActivity)mContext).getExerciseLogResponce(responseText);
           }else if (identifire.equals("DownSyncFavMealItems")) {
          	    ((LoginActivity)mContext).getFavMealItemsResponce(responseText);
           }
         }else if (mContext instanceof PlanActivity) {
            if (identifire.equals("Plan")) {
              ((PlanActivity)mContext).getPlanNameResponce(responseText);
          }
         }else if (mContext instanceof ProductDialogActivity) {
	        if (identifire.equals("DownSync")) {
	          ((ProductDialogActivity)mContext).getSettingResponce(responseText);
	        }else if (identifire.equals("DownSyncFavFoods")) {
	          ((ProductDialogActivity)mContext).getFavFoodsResponce(responseText);
	        }else if (identifire.equals("DownSyncFavMeals")) {
	          ((ProductDialogActivity)mContext).getFavMealsLogResponce(responseText);
	        }else if (identifire.equals("DownSyncExercise")) {
	          ((ProductDialogActivity)mContext).getExerciseLogResponce(responseText);
	        }else if (identifire.equals("DownSyncFavMealItems")) {
	          ((ProductDialogActivity)mContext).getFavMealItemsResponce(responseText);
	        }
	      }
}
}
