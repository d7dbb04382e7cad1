/*
 * Calls one SOAP web method in the background and hands its reply to the activity that started it.
 * The constructor stores the method name, an identifier and the parameter list, then starts a
 * GolferApiTask right away. That task builds the request on a worker thread and returns the reply
 * text, or "Error" on any exception. On the main thread, the identifier then selects which
 * ContainerActivity callback receives that text.
 */
package com.seldabex.go.apicall;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.seldabex.go.ContainerActivity;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SOAPcallBackgroundUpsync {
    private String NAMESPACE = "http://ws.nutritrack.example/";
    private String URL = "https://ws.nutritrack.example/GoService.asmx";
    /**
     * Default values only: the constructor always replaces both the action and the method name.
     */
    private String SOAP_ACTION = "http://ws.nutritrack.example/Authenticate";
    private String METHOD_NAME = "Authenticate";

    private Context mContext;
    private String processMessage;
    /**
     * Chooses the callback in onPostExecute and tags log lines.
     */
    private String identifire = null;

    /**
     * The constructor stores the caller's list itself, not a copy, and the worker thread reads it
     * later.
     */
    List<PropertyInfo> mPropertyInfosList = new ArrayList<PropertyInfo>();

    public SOAPcallBackgroundUpsync(Context context, String msg, String identifire, List<PropertyInfo> mPropertyInfosList, String methodname) {
        this.mPropertyInfosList = mPropertyInfosList;
        this.mContext = context;
        this.processMessage = msg;
        this.identifire = identifire;
        // The action is the namespace prefix plus the method name, so "SaveMeal" becomes that
        // prefix followed by "SaveMeal".
        SOAP_ACTION = "http://ws.nutritrack.example/" + methodname;
        METHOD_NAME = methodname;

        // This comes after every field is set because the background work begins as soon as the
        // object is built, so each instance makes exactly one call.
        new GolferApiTask().execute();
    }
    public class GolferApiTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                // Parameters are added in list order, which sets their order in the request body.
                for (int i = 0; i < mPropertyInfosList.size(); i++) {
                    request.addProperty(mPropertyInfosList.get(i));
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Uses ksoap2's .NET-style serialization for the ASMX endpoint.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // The second argument is the timeout in milliseconds, here 60 seconds.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,60000);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // A reply that is not a primitive, such as a complex SoapObject, fails this cast
                // and falls to the catch below.
                SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
                String result = sa.toString();

                Log.e("log_tag", identifire + " : " + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error",identifire + " : " +  e+"");
                // Callbacks get this literal string for any failure: network, timeout, SOAP fault
                // or cast.
                return "Error";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // If the context is any other type, or the identifier matches none of the branches,
            // the result is dropped and no callback runs.
            if(mContext instanceof ContainerActivity){

                if(identifire.equals("SaveMealItems"))
                    ((ContainerActivity)mContext).getSaveMealItemsResponce(result);
                else if(identifire.equals("SaveExerciseLogs"))
                    ((ContainerActivity)mContext).getSaveExerciseLogsResponce(result);
                else if(identifire.equals("SaveWeightLogs"))
                    ((ContainerActivity)mContext).getSaveWeightLogsResponce(result);
                else if(identifire.equals("SaveFavoriteFood"))
                    ((ContainerActivity)mContext).getSaveFavoriteFoodResponce(result);
                else if(identifire.equals("SaveFavoriteMeal"))
                    ((ContainerActivity)mContext).getSaveFavoriteMealResponce(result);
                else if(identifire.equals("SaveFood"))
                    ((ContainerActivity)mContext).getSaveFoodResponce(result);
                else if(identifire.equals("SaveFavoriteMealItem"))
                    ((ContainerActivity)mContext).getSaveFavoriteMealItemResponce(result);
                else if(identifire.equals("SaveMeal"))
                    ((ContainerActivity)mContext).getSaveMealResponce(result);
                else if(identifire.equals("login"))
                    ((ContainerActivity)mContext).getLoginResponce(result);
                else if(identifire.equals("DownSync"))
                    ((ContainerActivity)mContext).getSettingResponce(result);
                else if(identifire.equals("DownSyncFavFoods"))
                    ((ContainerActivity)mContext).getFavFoodsResponce(result);
                else if(identifire.equals("DownSyncFavMeals"))
                    ((ContainerActivity)mContext).getFavMealsLogResponce(result);
                else if(identifire.equals("DownSyncExercise"))
                    ((ContainerActivity)mContext).getExerciseLogResponce(result);
                else if(identifire.equals("DownSyncFavMealItems"))
                    ((ContainerActivity)mContext).getFavMealItemsResponce(result);
            }
        }
    }


}
