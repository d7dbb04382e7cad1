/*
 * Sends one SOAP 1.1 request to a fixed .asmx web service and hands the text reply back to the
 * screen that asked for it. Creating a SOAPcallrequest stores the method name, its parameters, a
 * progress message and an identifier, then starts GolferApiTask at once. The constructor must
 * therefore be called where an AsyncTask may be started, normally the UI thread. The task shows a
 * blocking progress dialog and runs the call on a background thread. Back on the UI thread, it
 * passes the reply to a callback chosen by both the identifier and the activity class of the
 * context. Any failure reaches the callback as the string "Error".
 */
package com.seldabex.go.apicall;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.seldabex.go.AddCustomFoodActivity;
import com.seldabex.go.ContainerActivity;
import com.seldabex.go.FoodExchangeActivity;
import com.seldabex.go.GroceryListActivity;
import com.seldabex.go.LoginActivity;
import com.seldabex.go.MailActivity;
import com.seldabex.go.MainActivityNews;
import com.seldabex.go.MealTypeActivity;
import com.seldabex.go.PlanActivity;
import com.seldabex.go.PlanDetailsActivityAmit;
import com.seldabex.go.PlanListActivity;
import com.seldabex.go.R;
import com.seldabex.go.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SOAPcallrequest {
  
  private String NAMESPACE = "http://webservice.mealplanner.example/";   // your NameSpace
  private String URL = "https://webservice.mealplanner.example/DMGoWS.asmx"; // webservice URL
  /**
   * The constructor replaces this with the namespace plus the method name, so each call carries
   * its own method's SOAPAction.
   */
  private String SOAP_ACTION = "http://webservice.mealplanner.example/Authenticate";  //SOAP Action of your Method
  private String METHOD_NAME = "Authenticate";  //Provide Your Web Method Name 
  
  private Context mContext;
  private String processMessage,identifire=null;
  
  /**
   * The constructor keeps the caller's list itself, not a copy, so entries changed before
   * doInBackground runs are sent as changed; parameters go out in list order.
   */
  List<PropertyInfo> mPropertyInfosList = new ArrayList<PropertyInfo>();
  
  /**
   * identifire picks the callback in onPostExecute and processMessage becomes the dialog text; the
   * call is already started when the constructor returns, so callers need no separate execute
   * step.
   */
  public SOAPcallrequest(Context mContext, String processMessage, String identifire, List<PropertyInfo> mPropertyInfosList, String METHOD_NAME  ) {
    this.mPropertyInfosList = mPropertyInfosList;
    this.mContext = mContext;
    this.processMessage = processMessage;
    this.identifire = identifire;
    // For example, METHOD_NAME "Authenticate" gives a SOAPAction of the namespace with
    // "Authenticate" appended.
    this.SOAP_ACTION = NAMESPACE + METHOD_NAME;  
    this.METHOD_NAME = METHOD_NAME;
    new GolferApiTask().execute();  
  }

  /**
   * A non-static inner task, so it reads the outer object's fields directly; each constructor call
   * creates and runs exactly one of these.
   */
  public class GolferApiTask extends AsyncTask<Void, Void, String> {
    
    private ProgressDialog progressDialog;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = ProgressDialog.show(mContext, mContext.getResources().getString(R.string.app_name), processMessage);
      // Not cancelable, so Back cannot close it; it stays until onPostExecute dismisses it.
      progressDialog.setCancelable(false);
    }

    @Override
    protected String doInBackground(Void... params) {
      try {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        for (int i = 0; i < mPropertyInfosList.size(); i++) {
          request.addProperty(mPropertyInfosList.get(i));
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Encodes the request in the form .NET web services expect, which matches the .asmx
        // endpoint.
        envelope.dotNet = true; 
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.call(SOAP_ACTION, envelope);
        // The cast expects a simple-typed return; a complex reply throws ClassCastException, which
        // the catch turns into "Error" like any network or SOAP fault.
        SoapPrimitive response = (SoapPrimitive) envelope.getResponse(); 
        return response.toString();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      return "Error";
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
      String responseText = result;
      // Dismissed before any callback runs, so the dialog closes even when no callback below
      // matches.
      if (progressDialog != null)
          progressDialog.dismiss();
      
      // This check sits outside the class chain below: for this identifier the context is cast to
      // ContainerActivity, and the chain is still evaluated afterwards.
      if (identifire.equals("IsMyMovesEnabledForUser")) {
           ((ContainerActivity)mContext).IsMyMovesEnabledForUserResult(responseText);
         }
         // Each branch matches the context's class first and then the identifier; a pair that
         // matches nothing leaves the reply unused without any error. For example, "login" sent
         // from a PlanActivity reaches no callback.
         if (mContext instanceof LoginActivity) {
    if (identifire.equals("login")) {
             ((LoginActivity)mContext).getLoginResponce(responseText);
           }
         }else if (mContext instanceof PlanActivity) {
            if (identifire.equals("Plan")) {
              ((PlanActivity)mContext).getPlanNameResponce(responseText);
            }
          }else if (mContext instanceof SettingActivity) {
            // Five DownSync identifiers each have their own handler, and "SyncFoods" is routed to
            // the same handler as "DownSyncFavMealItems".
            if (identifire.equals("DownSync")) {
              ((SettingActivity)mContext).getSettingResponce(responseText);
            }else if (identifire.equals("DownSyncExercise")) {
              ((SettingActivity)mContext).getExerciseLogResponce(responseText);
            }else if (identifire.equals("DownSyncFavMeals")) {
              ((SettingActivity)mContext).getFavMealsLogResponce(responseText);
            }else if (identifire.equals("DownSyncFavFoods")) {
              ((SettingActivity)mContext).getFavFoodsResponce(responseText);
            }else if (identifire.equals("DownSyncFavMealItems")) {
              ((SettingActivity)mContext).getFavMealItemsResponce(responseText);
            }else if (identifire.equals("SyncFoods")) {
              ((SettingActivity)mContext).getFavMealItemsResponce(responseText);
            }
          }else if (mContext instanceof MailActivity) {
            if (identifire.equals("sendMessage")) {
               ((MailActivity)mContext).sendMessageResult(responseText);
             }else if(identifire.equals("getMessage")){
               ((MailActivity)mContext).getMessageResult(responseText);
             }
          }else if (mContext instanceof PlanDetailsActivityAmit) {
             if (identifire.equals("DeleteFavoriteFood")) {
               ((PlanDetailsActivityAmit)mContext).DeleteFavoriteFoodResponce(responseText);
             }else if (identifire.equals("DeleteMealItem")) {
               ((PlanDetailsActivityAmit)mContext).DeleteMealItemResponce(responseText);
             }else if (identifire.equals("saveChanges")) {
               ((PlanDetailsActivityAmit)mContext).saveChangesMealItemResponce(responseText);
             }else if (identifire.equals("removePlan")) {
               ((PlanDetailsActivityAmit)mContext).removePlanMealItemResponce(responseText);
             }else if (identifire.equals("exchangeInsert")) {
               ((PlanDetailsActivityAmit)mContext).getExchangeInsertResponse(responseText);
             }else if (identifire.equals("exchangeDelete")) {
               ((PlanDetailsActivityAmit)mContext).getExchangeDeleteResponse(responseText);
             }
         	} else if (mContext instanceof MainActivityNews) {
  		        if (identifire.equals("SyncUser")) {
  		         	((MainActivityNews)mContext).SyncUserResponce(responseText);
  		            }
  		        }
      	else if (mContext instanceof PlanListActivity) {
  		        // This activity handles two calls: "PlanList" goes to the plan-name handler and
  		        // "MissingFood" to the food handler.
  		        if (identifire.equals("PlanList")) {
  		         	((PlanListActivity)mContext).getPlanNameResponce(responseText);
  		            }else if (identifire.equals("MissingFood")) {
  				         	((PlanListActivity)mContext).getGetFoodResponce(responseText);
  				            }
  		        }else if (mContext instanceof AddCustomFoodActivity) {
  		   	        if (identifire.equals("Add_SaveFood")) {
  		   	        	((AddCustomFoodActivity)mContext).getSaveFoodResponce(responseText);
  		   	        }
  		        }
      	else if (mContext instanceof GroceryListActivity) {
  		   	        if (identifire.equals("GetGroceryList")) {
  		   	         ((GroceryListActivity)mContext).getGetGroceryListResponce(responseText);
  		   	   }
  		        	}else if (mContext instanceof FoodExchangeActivity) {
  		   	      if (identifire.equals("getExchangeItemsForFood")) {
  		   	       (( FoodExchangeActivity)mContext).getExchangeItemsForFoodResponce(responseText);
  		   	   }
  		        }else if (mContext instanceof MealTypeActivity) {
  		   	        // The reply is passed on as raw text; any parsing happens in the activity's
  		   	        // handler.
  		   	        if (identifire.equals("GetMealTypeOptions")) {
  		   	         ((MealTypeActivity)mContext).getMealTypeIdsList(responseText);
  		   	            }
  		        }
    }
  }
}
