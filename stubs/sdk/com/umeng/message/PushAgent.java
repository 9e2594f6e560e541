package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the push service's agent: the app announces its start here, and this stand-in
 * registers with no push server.
 */
public class PushAgent {

	private static PushAgent agent;

	public static PushAgent getInstance(Context context) {
		if (agent == null) {
			agent = new PushAgent();
		}
		return agent;
	}

	public void onAppStart() {
	}
}
