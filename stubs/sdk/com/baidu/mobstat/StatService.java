package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's page statistics: the app reports page visits here, and this
 * stand-in records nothing.
 */
public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
