/*
 * Receives Firebase Cloud Messaging messages by overriding onMessageReceived from its parent
 * service and calling the parent first. A data payload is only logged, and a notification payload
 * is shown as a system notification whose tap target depends on a stored user ID.
 */
package com.seldabex.go;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.seldabex.go.fcm.MyFireBaseInstanceIDService;

public class FCMIntentService extends MyFireBaseInstanceIDService {

    private static final String TAG = "MyFireBaseMsgService";
 

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Data-only messages reach here without creating any notification.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            handleNow();
        }

        if (remoteMessage.getNotification() != null) {
            generateNotification(getApplicationContext(), remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param context context used to build the notification
     * @param message FCM message body.
     */
    private static void generateNotification(Context context, String message) {

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = R.drawable.ic_launcher;


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
        		context);

        mBuilder.setContentTitle(context.getResources().getString(
                R.string.app_name));
        mBuilder.setContentText(message);
        mBuilder.setSmallIcon(icon);
        mBuilder.setTicker(message);

        SharedPreferences settings = context.getSharedPreferences(
                "pref", MODE_PRIVATE);

        PendingIntent pendingIntent = null;

        try {
            String userId;

            // The "UserID" value in the "pref" preferences decides the tap action. Without it, the
            // content intent stays null, so tapping only dismisses the notification.
            userId = settings.getString("UserID", null);


            if (userId != null) {
                Intent intent = new Intent(context, MailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            mBuilder.setAutoCancel(true);

            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            // Using the current time as the ID gives each message its own notification instead of
            // replacing the previous one.
            int uniqueInt = (int) System.currentTimeMillis();
            notificationManager.notify(uniqueInt, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
