/*
 * Tests MainPage: the banner loaded from the list answer and its auto-scroll with the radio
 * indicator, the failure toast when the API is down or never answers, the guide entries, logout,
 * the update check, the popup badge, double back to exit, and the launcher-shortcut lookup.
 * Launcher is a minimal ContentProvider registered under a launcher authority, so IfaddShortCut's
 * query finds a row only for the chosen title.
 */
package cn.lorvaria.mistyworldbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.lorvaria.mistyworldbox.view.AutoScrollViewPager;

import com.android.volley.toolbox.Volley;

import java.net.SocketTimeoutException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class MainPageTest extends AppTestBase {

	/**
	 * Waits for the banner's adapter, which is set once the list answer arrives.
	 */
	private static AutoScrollViewPager loadedBanner(MainPage main) throws InterruptedException {
		AutoScrollViewPager banner = main.findViewById(R.id.tuijian_pager);
		idleUntil(() -> banner.getAdapter() != null);
		return banner;
	}

	/** Opens the popup with btn_mode and gives its view of the given id. */
	private static View popup(MainPage main, int id) {
		main.findViewById(R.id.btn_mode).performClick();
		return shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	@Test
	public void startShowsBannerGuideAndNoLogout() throws Exception {
		MainPage main = startMain();
		AutoScrollViewPager banner = loadedBanner(main);
		// Each page carries its article's title as content description.
		assertEquals("迷雾世界公测今日开启", banner.getChildAt(0).getContentDescription());
		assertTrue(main.findViewById(R.id.guide_videos).isShown());
		// With no stored user the logout entry stays hidden.
		assertEquals(View.GONE, popup(main, R.id.pop_logon).getVisibility());
	}

	@Test
	public void bannerScrollsByItselfAndRadioFollows() throws Exception {
		MainPage main = startMain();
		AutoScrollViewPager banner = loadedBanner(main);
		// Running the looper for 5 s fires the auto-scroll task once at its default interval,
		// moving from page 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, banner.getCurrentItem());
		// The checked radio button follows the page.
		assertEquals(R.id.radio1, ((RadioGroup) main.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		// Only the five flagged articles of the banner's typeid are pages: page 5 is the first again.
		banner.setCurrentItem(5);
		assertEquals(R.id.radio0, ((RadioGroup) main.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
	}

	@Test
	public void apiDownOrSilentShowsFailureToast() throws Exception {
		// With the server down the request fails, and MainPage shows its failure toast.
		server.stop();
		startMain();
		idleUntil(() -> "网络连接失败，请检查网络是否正常".equals(ShadowToast.getTextOfLatestToast()));
		// A server that never answers: each attempt times out until the retries run out.
		ShadowToast.reset();
		// The old queue is stopped before it is replaced, so its threads end.
		MainApplication.queue.stop();
		// A network stack that always throws SocketTimeoutException becomes the app's queue, so
		// every attempt times out.
		MainApplication.queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication(), (request, headers) -> {
			throw new SocketTimeoutException();
		});
		startMain();
		idleUntil(() -> "网络连接失败，请检查网络是否正常".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void guideEntriesOpenTheirScreens() {
		MainPage main = startMain();
		main.findViewById(R.id.guide_videos).performClick();
		assertEquals(VideosPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.guide_grid).performClick();
		Intent grid = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoGridPage.class.getName(), grid.getComponent().getClassName());
		// The grid entry opens VideoGridPage with typeid 22837.
		assertEquals(22837, grid.getIntExtra("typeid", 0));
		main.findViewById(R.id.guide_answer).performClick();
		assertEquals(AnswerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutClearsUserAndHidesEntry() {
		prefs().edit().putInt("uid", 7).putString("name", "lorvaria").putBoolean("isAutoLogin", true).commit();
		MainPage main = startMain();
		View logon = popup(main, R.id.pop_logon);
		assertEquals(View.VISIBLE, logon.getVisibility());
		logon.performClick();
		// getInt's default of 0 here shows the key was written as -1 rather than removed.
		assertEquals(-1, prefs().getInt("uid", 0));
		assertEquals("", prefs().getString("name", null));
		assertEquals(View.GONE, logon.getVisibility());
		assertEquals("您已退出登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateOffersNewerVersionElseSaysNewest() throws Exception {
		// The answer's versionCode 2 is newer than the installed one, so the update check at start
		// offers the dialog.
		server.versionCode = 2;
		MainPage main = startMain();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
		// The positive button opens the download address with ACTION_VIEW.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://api.example/download/mistyworldbox.apk", shadowOf(main).getNextStartedActivity().getDataString());
		// With versionCode 1, the manual check from the popup finds nothing newer and says so with
		// a toast.
		server.versionCode = 1;
		popup(main, R.id.pop_update).performClick();
		idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void badgeShowsCountUntilPopupOrFeedbackOpens() {
		MainPage main = startMain();
		// setBade wraps btn_mode in a frame through BadgeView, so the badge is the frame's second
		// child.
		main.setBade(3);
		TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.btn_mode).getParent()).getChildAt(1);
		assertEquals("3", badge.getText().toString());
		assertTrue(badge.isShown());
		// Opening the popup hides the badge.
		View feedback = popup(main, R.id.pop_feedback);
		assertFalse(badge.isShown());
		// Setting a count again gives a badge that opening feedback must hide.
		main.setBade(5);
		TextView second = (TextView) ((ViewGroup) main.findViewById(R.id.btn_mode).getParent()).getChildAt(1);
		feedback.performClick();
		assertFalse(second.isShown());
		popup(main, R.id.pop_share).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void backTwiceWithinTimeEndsProcessOtherKeysPassOn() {
		MainPage main = startMain();
		// Keys other than back return false, so the system still handles them.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.back_exit_tips), ShadowToast.getTextOfLatestToast());
		// Waiting 2.6 s lets the first press lapse, so the next press only shows the tip again;
		// the press right after it ends the process.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** A launcher's favourites: a row for each title it was given. */
	public static class Launcher extends ContentProvider {
		/**
		 * The title the provider answers to; the test sets it before each query.
		 */
		static String title;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only the first selection argument is compared, and it must equal title exactly to
			// produce a row.
			if (args[0].equals(title)) {
				cursor.addRow(new Object[] { title, 0 });
			}
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void shortcutFoundOnlyByAppName() {
		MainPage main = startMain();
		// Before any provider is registered, the lookup finds nothing.
		assertFalse(main.IfaddShortCut());
		// Registered under the authority that the shortcut lookup queries.
		Robolectric.setupContentProvider(Launcher.class, "com.android.launcher2.settings");
		Launcher.title = "别的应用";
		assertFalse(main.IfaddShortCut());
		Launcher.title = "迷雾世界盒子";
		assertTrue(main.IfaddShortCut());
	}
}
