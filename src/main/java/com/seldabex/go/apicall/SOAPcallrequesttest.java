/*
 * Calls the fixed Authenticate SOAP operation with one parameter while a modal progress dialog is
 * showing, and passes the response to LoginActivity. The constructor stores its arguments and
 * starts the task. onPreExecute shows the dialog, doInBackground makes the call, and onPostExecute
 * closes the dialog and dispatches the result.
 */
package com.seldabex.go.apicall;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.seldabex.go.LoginActivity;
import com.seldabex.go.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SOAPcallrequesttest {

	private final String NAMESPACE = "http://soap.mealplan.example/";
	private final String URL = "https://soap.mealplan.example/Service.asmx";

	private final String SOAP_ACTION = "http://soap.mealplan.example/Authenticate";
	private final String METHOD_NAME = "Authenticate";

	private Context mContext;
	private String processMessage;
	private String identifire = null;
	PropertyInfo mPropertyInfo = new PropertyInfo();

	public SOAPcallrequesttest(Context mContext, String processmessage,
			String identifire, PropertyInfo mPropertyInfo) {
		this.mPropertyInfo = mPropertyInfo;
		this.mContext = mContext;
		this.processMessage = processmessage;
		this.identifire = identifire;

		new GolferApiTask().execute();

	}

	public class GolferApiTask extends AsyncTask<Void, Void, String> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog takes the app name as its title and processMessage as its body.
			progressDialog = ProgressDialog.show(mContext,
					mContext.getResources().getString(R.string.app_name),
					processMessage);
			// Because the dialog is not cancelable, the back button cannot close it, and only
			// onPostExecute dismisses it.
			progressDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				SoapObject soapObj = new SoapObject(NAMESPACE, METHOD_NAME);

				// Only this one property is sent, so the operation receives a single parameter.
				soapObj.addProperty(mPropertyInfo);

				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(soapObj);

				HttpTransportSE transport = new HttpTransportSE(URL);

				transport.call(SOAP_ACTION, soapEnvelope);

				SoapPrimitive sa = (SoapPrimitive) soapEnvelope.getResponse();

				// Logs the raw response at error level with a "---" suffix.
				Log.e("log_tag", sa + "---");

				return sa.toString();

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure yields the literal "Error" in place of the response.
				return "Error";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null)
				progressDialog.dismiss();
			// The dialog is dismissed for every caller, but only a LoginActivity using "login"
			// receives the result.
			if (mContext instanceof LoginActivity) {
				if (identifire.equals("login")) {
					((LoginActivity) mContext).getLoginResponce(result);
				}
			}

		}

	}

}
