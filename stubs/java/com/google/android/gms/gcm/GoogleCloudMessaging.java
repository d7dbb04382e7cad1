// Stand-in for play-services-gcm (com.google.android.gms.gcm.GoogleCloudMessaging): the app only fetches the
// instance; legacy GCM has no host here.
package com.google.android.gms.gcm;

import android.content.Context;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }
}
