// Stand-in for jPCT-AE's Logger (the engine is not served by any registry): writes to Android's log.
package com.threed.jpct;

import android.util.Log;

public class Logger {
	private static final String TAG = "jPCT-AE";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void log(Throwable t, int type) {
		Log.e(TAG, String.valueOf(t), t);
	}
}
