/*
 * Stand-in for the crash-reporting service (Crashlytics), which cannot be had. Reported exceptions
 * are written to the local log (android.util.Log); nothing is sent anywhere.
 */
package com.crashlytics.android;

import android.util.Log;

/**
 * Crash-reporting kit handed to Fabric.with at start-up.
 */
public class Crashlytics {

	private static final String TAG = "Crashlytics";

	public Crashlytics() {
	}

	/**
	 * Writes the exception and its stack trace to the local log.
	 */
	public static void logException(Throwable throwable) {
		Log.e(TAG, "logException", throwable);
	}
}
