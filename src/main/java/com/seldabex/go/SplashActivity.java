/*
 * Decides at launch where the user goes: to the login screen when no UserID or Token is saved,
 * otherwise the saved Token is checked with the server's Authenticate call.
 * getAuthenticateResponce then either shows a blocking dialog for a terminated or inactive
 * account, or saves the returned account fields and opens the main screen with an auto-sync flag
 * set. A downloaded splash image, when its file exists, replaces the layout's default.
 */
package com.seldabex.go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.seldabex.go.apicall.SOAPcallrequestUpsync;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class SplashActivity extends Activity {

	/**
	 * Public codes for other screens; the tests pass CALL_LOG_SECTION as the SEPARATE extra of the
	 * add-food screen.
	 */
	public static final int CALL_LOG_SECTION = 1;
	public static final int CALL_PLAN_SECTION = 2;
	public static final int MY_LOG_ADD_FOOD = 3;
	public static final int MY_LOG_EDIT_FOOD = 4;
	public static final int MY_LOG_ADD_EXERCISE = 5;
	public static final int MY_LOG_EDIT_EXERCISE = 6;

	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		pref = getSharedPreferences("pref", MODE_PRIVATE);

		// the custom graphic that MySplashAsyncTask downloaded at login
		File splash = new File(Environment.getExternalStorageDirectory() + "/SeldaBexGo", pref.getString("splashName", ""));
		if (splash.isFile()) {
			((ImageView) findViewById(R.id.imageViewSplash)).setImageBitmap(BitmapFactory.decodeFile(splash.getPath()));
		}

		if (pref.getString("UserID", "").length() == 0 || pref.getString("Token", "").length() == 0) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			List<PropertyInfo> params = new ArrayList<PropertyInfo>();
			PropertyInfo param = new PropertyInfo();
			param.setName("AuthKey");
			param.setValue(pref.getString("Token", ""));
			param.setType(String.class);
			params.add(param);
			// Only the Token is sent, as one String property named AuthKey; this branch does not
			// finish, so the splash stays up meanwhile.
			new SOAPcallrequestUpsync(this, "Authorizing.....", "Authenticate", params, "Authenticate");
		}
	}

	/*
	 * Response of Authenticate with the saved Token.
	 */
	public void getAuthenticateResponce(String responce) {
		JSONObject jObj;
		try {
			// Only the first object of a JSON array is read; any reply that is not such an array
			// takes the offline path.
			jObj = new JSONArray(responce).getJSONObject(0);
		} catch (Exception e) {
			// no reply from the server: the saved account works offline on the local database
			openMainScreen();
			return;
		}
		try {
			// The account is refused on that exact message, in any letter case, or on a false
			// Status. The dialog cannot be cancelled, and its OK button finishes this activity.
			if ("Service has been terminated. Contact your plan provider.".equalsIgnoreCase(jObj.getString("Message"))
					|| !jObj.getBoolean("Status")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.app_name));
				builder.setMessage("Your service has been terminated. Contact your plan provider.")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
				builder.create().show();
			} else {
				// Each key is committed on its own, before openMainScreen runs. If a later key is
				// missing, getString throws, the earlier values stay saved, the catch only logs,
				// and the splash stays open.
				pref.edit().putString("UserID", jObj.getString("UserID")).commit();
				pref.edit().putBoolean("Reserved", jObj.getBoolean("Reserved")).commit();
				pref.edit().putString("CompanyID", jObj.getString("CompanyID")).commit();
				pref.edit().putString("Email1", jObj.getString("Email1")).commit();
				pref.edit().putString("Email2", jObj.getString("Email2")).commit();
				pref.edit().putBoolean("Status", jObj.getBoolean("Status")).commit();
				pref.edit().putString("Token", jObj.getString("Token")).commit();
				openMainScreen();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openMainScreen() {
		// MainActivityNews syncs once when it opens
		getSharedPreferences("prefFile", MODE_PRIVATE).edit().putString("Auto-Sync", "AS").commit();
		startActivity(new Intent(this, MainActivityNews.class));
		finish();
	}
}
