package com.seldabex.go.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/*
 * Receives the push message and hands it to GcmIntentService, keeping the device awake meanwhile.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The explicit component sends the intent only to this app's GcmIntentService.
		ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		// The wake lock taken here is held until the service calls completeWakefulIntent.
		startWakefulService(context, intent.setComponent(comp));
		setResultCode(Activity.RESULT_OK);
	}
}
