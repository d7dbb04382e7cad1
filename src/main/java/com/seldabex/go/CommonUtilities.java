package com.seldabex.go;

public final class CommonUtilities {

	static final String TAG = "GCMDemo";

	/** GCM sender id (project number). */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";


	public static final String EXTRA_MESSAGE = "message";

}
