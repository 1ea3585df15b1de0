// Stand-in for the analytics SDK's page tracker (com.c.a.g): only logs the page and the event.
package com.c.a;

import android.content.Context;
import android.util.Log;

public class g {
	private static final String TAG = "Analytics";

	// Called from onPause.
	public static void a(Context context) {
		Log.i(TAG, "pause " + context.getClass().getName());
	}

	// Called from onResume.
	public static void b(Context context) {
		Log.i(TAG, "resume " + context.getClass().getName());
	}
}
