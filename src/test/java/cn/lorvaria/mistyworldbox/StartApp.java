/*
 * Starts the app's launcher activity under Robolectric and waits through idleUntil until the
 * tuijian_pager banner has children. It then prints the app's name and the launched class, and
 * walks the decor view through print. Finally it samples the banner's content descriptions over
 * five rounds of simulated time.
 */
package cn.lorvaria.mistyworldbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): does the host's part. With the API stand-in running, it launches the app's
 * launcher activity under Robolectric, waits for the banner and prints what the screen shows.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent's component, so the test follows the manifest's
		// launcher; asSubclass throws ClassCastException if that class is not an Activity.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(type, launch).setup().get();
		ViewGroup banner = main.findViewById(R.id.tuijian_pager);
		idleUntil(() -> banner.getChildCount() > 0);
		System.out.println("\n" + app.getString(R.string.app_name) + " started: " + type.getSimpleName());
		print(main.getWindow().getDecorView());
		// Insertion order is kept, and titles seen in several rounds are listed once.
		Set<CharSequence> titles = new LinkedHashSet<>();
		// Each round samples before idling 5 seconds, so five rounds read the banner across 25
		// seconds of looper time.
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < banner.getChildCount(); j++) {
				titles.add(banner.getChildAt(j).getContentDescription());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		}
		System.out.println("banner: " + String.join(" | ", titles));
	}

	/** Each shown view with an id of the app, with its text. */
	private static void print(View view) {
		// isShown is false if any ancestor is hidden, so the whole subtree is skipped.
		if (!view.isShown()) {
			return;
		}
		// The top byte 0x7f marks ids of the app's own package, which leaves out framework ids.
		if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
			String line = "  " + view.getResources().getResourceEntryName(view.getId());
			// EditText extends TextView, so it must be tested first to print its hint instead of
			// its text.
			if (view instanceof EditText) {
				line += ": [" + ((EditText) view).getHint() + "]";
			} else if (view instanceof TextView) {
				line += ": " + ((TextView) view).getText();
			}
			System.out.println(line);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
