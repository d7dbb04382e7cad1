/*
 * Sends a SOAP 1.1 request to a fixed service, naming the operation after the method name given to
 * the constructor and adding each supplied PropertyInfo as a parameter. Building the object starts
 * the background task at once. The task returns the response text, or "Error" on any failure.
 * onPostExecute then routes that string to the calling activity, chosen by the context's runtime
 * class and the identifier string.
 */
package com.seldabex.go.apicall;

import android.content.Context;
import android.os.AsyncTask;

import com.seldabex.go.FoodExchangeActivity;
import com.seldabex.go.LoginActivity;
import com.seldabex.go.MainActivityNews;
import com.seldabex.go.PlanActivity;
import com.seldabex.go.SettingActivity;
import com.seldabex.go.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SOAPcallrequestUpsync {

	private String NAMESPACE = "http://soap.mealplan.example/";
	private String URL = "https://soap.mealplan.example/Service.asmx";

	private String SOAP_ACTION = "http://soap.mealplan.example/Authenticate";
	private String METHOD_NAME = "Authenticate";

	private Context mContext;
	private String processMessage;
	private String identifire = null;

	List<PropertyInfo> mPropertyInfosList = new ArrayList<PropertyInfo>();

	public SOAPcallrequestUpsync(Context mContext, String processmessage,
			String identifire, List<PropertyInfo> mPropertyInfosList,
			String methodName) {
		this.mPropertyInfosList = mPropertyInfosList;
		this.mContext = mContext;
		this.processMessage = processmessage;
		this.identifire = identifire;
		// The action is the namespace string with methodName appended, so "SaveMeal" gives the
		// namespace followed by "SaveMeal", matching the operation name used for the request body.
		SOAP_ACTION = "http://soap.mealplan.example/" + methodName;
		METHOD_NAME = methodName;

		// All fields are assigned before this line because the task reads them from its background
		// thread, and AsyncTask requires execute to be called on the UI thread.
		new GolferApiTask().execute();

	}

	public class GolferApiTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				// Properties are added in list order, so the parameter order in the message
				// follows the caller's list, and an empty list sends the operation with no
				// parameters.
				SoapObject soapObj = new SoapObject(NAMESPACE, METHOD_NAME);
				for (int i = 0; i < mPropertyInfosList.size(); i++) {
					soapObj.addProperty(mPropertyInfosList.get(i));

				}

				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Setting dotNet makes ksoap2 serialize parameters in the form ASMX (.NET)
				// services expect.
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(soapObj);

				HttpTransportSE transport = new HttpTransportSE(URL);

				// This is a blocking HTTP call; transport errors, SOAP faults and parse failures
				// all fall into the catch below.
				transport.call(SOAP_ACTION, soapEnvelope);

				// The cast accepts only a simple-value result, so a complex response object throws
				// ClassCastException, which the catch turns into "Error".
				SoapPrimitive sa = (SoapPrimitive) soapEnvelope.getResponse();

				return sa.toString();

			} catch (Exception e) {
				e.printStackTrace();
				// Callbacks get this literal on any failure and must tell it apart from a real
				// response string.
				return "Error";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// This test runs for every caller, ahead of and separate from the class-based chain
			// below.
			if (identifire.equals("ExchangeMissingFood")) {
				((FoodExchangeActivity) mContext).getGetFoodResponce(result);
			}

			// Dispatch picks the activity class first, then the identifier. An identifier not
			// listed for that class is dropped without a callback: a SettingActivity sending
			// "SendDeviceToken" gets nothing, because only MainActivityNews handles it.
			if (mContext instanceof LoginActivity) {
				if (identifire.equals("login")) {
					((LoginActivity) mContext).getLoginResponce(result);
				}
			} else if (mContext instanceof PlanActivity) {
				if (identifire.equals("Plan")) {
					((PlanActivity) mContext).getPlanNameResponce(result);
				} else if (identifire.equals("MissingFood")) {
					((PlanActivity) mContext).getGetFoodResponce(result);
				}
			} else if (mContext instanceof SettingActivity) {
				if (identifire.equals("SaveMealItems")) {
					((SettingActivity) mContext)
							.getSaveMealItemsResponce(result);
				} else if (identifire.equals("SaveExerciseLogs")) {
					((SettingActivity) mContext)
							.getSaveExerciseLogsResponce(result);
				} else if (identifire.equals("SaveWeightLogs")) {
					((SettingActivity) mContext)
							.getSaveWeightLogsResponce(result);
				} else if (identifire.equals("SaveFavoriteFood")) {
					((SettingActivity) mContext)
							.getSaveFavoriteFoodResponce(result);
				} else if (identifire.equals("SaveFavoriteMeal")) {
					((SettingActivity) mContext)
							.getSaveFavoriteMealResponce(result);
				} else if (identifire.equals("SaveFood")) {
					((SettingActivity) mContext).getSaveFoodResponce(result);
				} else if (identifire.equals("SaveFavoriteMealItem")) {
					((SettingActivity) mContext)
							.getSaveFavoriteMealItemResponce(result);
				} else if (identifire.equals("SaveMeal")) {
					((SettingActivity) mContext).getSaveMealResponce(result);
				} else if (identifire.equals("login")) {
					((SettingActivity) mContext).getLoginResponce(result);
				}

			} else if (mContext instanceof MainActivityNews) {
				// MainActivityNews accepts the same save identifiers as SettingActivity, plus
				// "SendDeviceToken".
				if (identifire.equals("SendDeviceToken")) {
					((MainActivityNews) mContext)
							.getSendDeviceTokenResponce(result);
				} else if (identifire.equals("SaveMealItems")) {
					((MainActivityNews) mContext)
							.getSaveMealItemsResponce(result);
				} else if (identifire.equals("SaveExerciseLogs")) {
					((MainActivityNews) mContext)
							.getSaveExerciseLogsResponce(result);
				} else if (identifire.equals("SaveWeightLogs")) {
					((MainActivityNews) mContext)
							.getSaveWeightLogsResponce(result);
				} else if (identifire.equals("SaveFavoriteFood")) {
					((MainActivityNews) mContext)
							.getSaveFavoriteFoodResponce(result);
				} else if (identifire.equals("SaveFavoriteMeal")) {
					((MainActivityNews) mContext)
							.getSaveFavoriteMealResponce(result);
				} else if (identifire.equals("SaveFood")) {
					((MainActivityNews) mContext).getSaveFoodResponce(result);
				} else if (identifire.equals("SaveFavoriteMealItem")) {
					((MainActivityNews) mContext)
							.getSaveFavoriteMealItemResponce(result);
				} else if (identifire.equals("SaveMeal")) {
					((MainActivityNews) mContext).getSaveMealResponce(result);
				} else if (identifire.equals("login")) {
					((MainActivityNews) mContext).getLoginResponce(result);
				}

			} else if (mContext instanceof SplashActivity) {
				// SplashActivity receives only the "Authenticate" result.
				if (identifire.equals("Authenticate")) {
					((SplashActivity) mContext)
							.getAuthenticateResponce(result);
				}
			}

		}

	}

}
