package com.seldabex.go.gcm;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.seldabex.go.Constant;
import com.seldabex.go.MailActivity;
import com.seldabex.go.R;
import com.seldabex.go.UpdateMessageCounter;

import java.util.List;

public class GcmIntentService extends IntentService {
	public static int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder builder;
	private static final String TAG = "GCMIntentService";

	private SharedPreferences pref;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	SharedPreferences preferences;
	int counter;

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(TAG, "Received message");

		Bundle extras = intent.getExtras();
		Log.e("bundle", extras + "");
		String msg = "";
		try {

			msg= extras.getString("message");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isActivityRunning()) {
			Log.e("log_tag", "Activity is running");

			Intent mailIntent = new Intent(this, MailActivity.class);
			mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(mailIntent);

		} else {
			Log.e("log_tag", "Activity is not");

            if(isMainActivityNewRunning()){
                new UpdateMessageCounter(this);
            }

            generateNotification(this, msg);

		}

		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	public boolean isActivityRunning() {

		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> activitys = activityManager.getRunningTasks(Integer.MAX_VALUE);
		boolean isActivityFound = false;

		for (int i = 0; i < 1 && i < activitys.size(); i++) {
			if (activitys.get(i).topActivity.toString().equalsIgnoreCase("ComponentInfo{"+Constant.PKG_NAME+"/com.seldabex.go.MailActivity}")) {
				isActivityFound = true;
			}
		}
		return isActivityFound;

	}

    public boolean isMainActivityNewRunning() {

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> activitys = activityManager.getRunningTasks(Integer.MAX_VALUE);
        boolean isActivityFound = false;

        for (int i = 0; i < 1 && i < activitys.size(); i++) {
            if (activitys.get(i).topActivity.toString().equalsIgnoreCase("ComponentInfo{"+Constant.PKG_NAME+"/com.seldabex.go.MainActivityNews}")) {
                isActivityFound = true;
            }
        }
        return isActivityFound;

    }

	private void generateNotification(Context context, String message) {

		preferences = context.getSharedPreferences("msgcounter", Context.MODE_PRIVATE);
		if (preferences.contains("counter")) {
			counter = preferences.getInt("counter", 0);
			counter = counter + 1;
		} else {
			counter = 1;
		}
		preferences.edit().putInt("counter", counter).commit();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.ic_launcher;

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setContentTitle(context.getResources().getString(R.string.app_name));
		builder.setContentText(message);
		builder.setSmallIcon(icon);
		builder.setTicker(message);

		PendingIntent notificationPendingIntent = null;

		SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);

		try {

			if (sp.getString("UserID", null) != null) {
				Intent notificationIntent = new Intent(context, MailActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			}
			builder.setAutoCancel(true);
			builder.setContentIntent(notificationPendingIntent);
			builder.setDefaults(Notification.DEFAULT_ALL);

			notificationManager.notify((int) System.currentTimeMillis(), builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
