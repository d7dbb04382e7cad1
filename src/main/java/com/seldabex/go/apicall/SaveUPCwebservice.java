/*
 * Posts form-encoded name/value pairs to a fixed PHP endpoint using Apache HttpClient. It then
 * passes the response body, status code and reason phrase to AddCustomFoodActivity. The
 * constructor starts the task immediately. resCode and resText are set on the background thread
 * and read in onPostExecute once doInBackground has returned.
 */
package com.seldabex.go.apicall;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.seldabex.go.AddCustomFoodActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class SaveUPCwebservice {

	private String url = "http://mobile.mealplan.example/webservice/save_scanned_food_ws.php";
	
	private Context mContext;
	private List<NameValuePair> nameValuePairs = null;
	private String identifire = null;

	public SaveUPCwebservice(Context mContext, String identifire,
			List<NameValuePair> nameValuePairs) {


		this.mContext = mContext;
		this.nameValuePairs = nameValuePairs;
		this.identifire = identifire;
		
		new AyncApiTask().execute();
	}

	/**
	 * Fields carry the HTTP status from the background phase to onPostExecute.
	 */
	public class AyncApiTask extends AsyncTask<Void, Void, String> {
		private HttpResponse response = null;
		private HttpClient client = null;
		private HttpPost post = null;
		private int resCode;
		private String resText;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			client = new DefaultHttpClient();
			post = new HttpPost(url);

			try {
				// Pairs are encoded as application/x-www-form-urlencoded in UTF-8.
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));
				response = client.execute(post);

				// Non-2xx statuses do not throw, so a 404 still reads and returns its body with
				// resCode 404.
				resCode = response.getStatusLine().getStatusCode();// e.g. =404
				resText = response.getStatusLine().getReasonPhrase();
				Log.e("status line", response.getStatusLine().toString() + "");
				Log.e("responce code",
						response.getStatusLine().getStatusCode() + "");
				Log.e("responce text",
						response.getStatusLine().getReasonPhrase() + "");

				// Lines are concatenated without separators, so a body "a\nb" comes back as "ab".
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));

				StringBuilder sb = new StringBuilder();
				String line = "";

				while ((line = in.readLine()) != null) {
					sb.append(line);
				}

				Log.e("resp", sb.toString() + "");
				return sb.toString();

			} catch (Exception e) {
				Log.e("Task Error", e + "");
				e.printStackTrace();
				// If execute itself throws, resCode keeps its default 0 and resText stays null,
				// and both are passed along with "error".
				return "error";
			} finally {
				// Runs on success and failure alike, after the body has been fully read, releasing
				// the client's connections.
				client.getConnectionManager().shutdown();
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mContext instanceof AddCustomFoodActivity) {
				// Both identifiers lead to the same callback with the same three values.
				if (identifire.equals("SaveUPC")) {
					((AddCustomFoodActivity) mContext).getSaveUPCResponce(
							result, resCode, resText);
				} else if (identifire.equals("SaveUPC_food")) {
					((AddCustomFoodActivity) mContext).getSaveUPCResponce(
							result, resCode, resText);
				}
			}

		}
	}

}
