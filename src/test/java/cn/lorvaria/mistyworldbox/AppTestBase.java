/*
 * Each test gets a new ApiServer before it runs; afterwards the shared Volley queue is cancelled
 * and stopped before the server goes down. The helpers start MainPage, follow the intent an
 * activity fired into the activity it names, read the app's preferences file, and poll the main
 * looper while Volley's background threads work.
 */
package cn.lorvaria.mistyworldbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import gamesite.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs each test with the API stand-in started, and lets the main looper run while Volley's
 * threads answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
	}

	/** Drops what the app still has in flight, so that no answer reaches a later test's screens. */
	@After
	public void stopServer() {
		// The predicate matches every request.
		MainApplication.queue.cancelAll(request -> true);
		MainApplication.queue.stop();
		server.stop();
	}

	/**
	 * Polls up to 500 times, 20 ms apart, so it waits about ten seconds before failing; each round
	 * first runs the main looper so posted callbacks are delivered.
	 */
	protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("the screen did not get there in time");
	}

	/** Starts the activity that the given one asked for last, which must be of the given type. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static MainPage startMain() {
		return Robolectric.buildActivity(MainPage.class).setup().get();
	}

	protected static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("dragonvalleybox", 0);
	}
}
