package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's agent: the app reports pages and sessions here, and this
 * stand-in records nothing.
 */
public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
