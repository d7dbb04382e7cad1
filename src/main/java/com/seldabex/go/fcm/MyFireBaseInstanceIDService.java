/*
 * Receives Firebase Cloud Messaging callbacks. When a new registration token arrives, onNewToken
 * logs it, saves it in the private "pref" shared preferences under the key "RegId", and then hands
 * it to sendRegistrationToServer. Incoming messages reach onMessageReceived.
 */
package com.seldabex.go.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFireBaseIIDService";

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        Log.d(TAG,"Refreshed token: " + s);

        //Store token to preference
        storeTokenInPreference(s);

        sendRegistrationToServer(s);
    }

    private void storeTokenInPreference(String s) {

        // commit writes synchronously on the calling thread and returns a success flag that is
        // ignored here. Each new token overwrites the previous "RegId" value.
        SharedPreferences  pref = getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("RegId", s);
        editor.commit();
    }

    private void sendRegistrationToServer(String s) {
            //Implement this method to send token to Server
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

    }
}
