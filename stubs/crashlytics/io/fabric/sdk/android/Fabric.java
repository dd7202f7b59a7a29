/*
 * Stand-in for the crash-reporting service (Fabric / Crashlytics), which cannot be had. It only
 * takes the call the app makes at start-up and sends nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Start-up entry point of the crash-reporting service. Here it starts nothing: reports are only
 * written to the local log by Crashlytics.logException.
 */
public class Fabric {

	public static void with(Context context, Object... kits) {
	}
}
