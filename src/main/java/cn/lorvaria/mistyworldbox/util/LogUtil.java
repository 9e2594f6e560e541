/*
 * Logs an exception at error level under one app-wide tag, with its stack trace.
 */
package cn.lorvaria.mistyworldbox.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "mistyworldbox";

	public static void error(Exception e) {
		Log.e(TAG, e.toString(), e);
	}
}
