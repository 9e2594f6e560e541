package com.alibaba.sdk.android.feedback.impl;

/**
 * Stand-in for the feedback service: the service's own feedback screen is not part of this
 * build, so opening it does nothing.
 */
public class FeedbackAPI {

	public static void openFeedbackActivity() {
	}
}
