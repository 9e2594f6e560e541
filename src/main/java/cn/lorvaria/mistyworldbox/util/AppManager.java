/*
 * Keeps one lazily made process-wide stack of activities: BaseActivity pushes each in onCreate and
 * passes it to finishActivity in onDestroy.
 */
package cn.lorvaria.mistyworldbox.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the open activities.
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Duplicates are not checked; Stack.remove drops only the first match per call.
		activityStack.add(activity);
	}

	/**
	 * Takes the activity off the stack and finishes it, unless it is finishing already or is being
	 * made anew for a configuration change.
	 */
	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
			activity.finish();
		}
	}
}
