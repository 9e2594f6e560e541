/*
 * Exercises the account and saved-data screens through the app's activities, with network answers
 * from the ApiServer that the base class starts. The login, gift and favourite flows start from
 * MainPage's popup menu and check the preferences and lists that result. The last two tests call
 * CollectDao and AddDataDao directly and check that no write transaction is left open on the
 * shared database.
 */
package cn.lorvaria.mistyworldbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.lorvaria.mistyworldbox.data.AdverData;
import cn.lorvaria.mistyworldbox.data.CollectData;
import cn.lorvaria.mistyworldbox.sqlite.AddDataDao;
import cn.lorvaria.mistyworldbox.sqlite.CollectDBHelper;
import cn.lorvaria.mistyworldbox.sqlite.CollectDao;
import cn.lorvaria.mistyworldbox.usemanager.LoginActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	/**
	 * Clicks btn_mode to open the popup and returns the view with that id from the latest popup
	 * window, so each call opens it anew.
	 */
	private static View popupEntry(MainPage main, int id) {
		main.findViewById(R.id.btn_mode).performClick();
		return shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/**
	 * Types the name and password, then presses login; any server answer arrives asynchronously,
	 * so callers idle for it.
	 */
	private static void fill(LoginActivity login, String name, String pwd) {
		((EditText) login.findViewById(R.id.et_name)).setText(name);
		((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
	}

	/**
	 * The adapter's rows are maps, and this reads one column as text.
	 */
	private static String row(ListView list, int position, String key) {
		return ((Map<?, ?>) list.getAdapter().getItem(position)).get(key).toString();
	}

	@Test
	public void giftsLoggedOutLeadToLoginWhichSignsIn() throws Exception {
		MainPage main = startMain();
		popupEntry(main, R.id.pop_mygift).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		// Ticking auto-login before signing in is what the isAutoLogin assertion below checks.
		login.findViewById(R.id.cb_auto).performClick();
		fill(login, "lorvaria", "123456");
		// The login screen finishes itself once the answer is handled, so after this wait the
		// preferences are written.
		idleUntil(login::isFinishing);
		assertEquals(7, prefs().getInt("uid", -1));
		assertEquals("lorvaria", prefs().getString("name", null));
		assertTrue(prefs().getBoolean("isAutoLogin", false));
		// Runs what the finished login posted to MainPage before the popup is read again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, popupEntry(main, R.id.pop_logon).getVisibility());
	}

	@Test
	public void loginRefusedOrEmptyStoresNothing() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty name is refused with a toast right away, with no idling.
		fill(login, "", "123456");
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		fill(login, "lorvaria", "wrong");
		// A wrong password is refused only after the answer comes, hence the idling.
		idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal stores a uid or closes the screen.
		assertFalse(prefs().contains("uid"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void giftsListTheStoredUsersGifts() throws Exception {
		// A stored uid with auto-login makes the gift entry go straight to MyGiftActivity instead
		// of the login screen.
		prefs().edit().putInt("uid", 7).putBoolean("isAutoLogin", true).commit();
		MainPage main = startMain();
		popupEntry(main, R.id.pop_mygift).performClick();
		ListView gifts = next(main, MyGiftActivity.class).findViewById(R.id.list);
		idleUntil(() -> gifts.getAdapter() != null);
		assertEquals(2, gifts.getAdapter().getCount());
		assertEquals("新手礼包", row(gifts, 0, "name"));
		// Another uid whose gift list comes back empty, which shows the empty view.
		prefs().edit().putInt("uid", 8).commit();
		MyGiftActivity none = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		idleUntil(() -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void favouritesListCollectDaoRows() {
		MainPage main = startMain();
		popupEntry(main, R.id.pop_collect).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		CollectListPage page = Robolectric.buildActivity(CollectListPage.class, open).setup().get();
		// On a fresh database the list is empty and its empty view shows.
		assertEquals(View.VISIBLE, page.findViewById(R.id.empty).getVisibility());
		CollectDao dao = CollectDao.getInstance(page);
		// The second save of aid 2 fails and must leave no transaction open.
		for (int aid : new int[] { 1, 2, 2 }) {
			CollectData data = new CollectData();
			data.setAid(aid);
			data.setTitle("收藏" + aid);
			dao.saveCollectData(data);
		}
		// Deleting aid 1 leaves only aid 2.
		dao.delete(1);
		// A transaction still open after the duplicate save would show here.
		assertFalse(CollectDBHelper.getInstance().getWritableDatabase().inTransaction());
		// A new activity, built with the same intent, reads the rows written after the first one
		// was set up.
		page = Robolectric.buildActivity(CollectListPage.class, open).setup().get();
		ListView list = page.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("收藏2", row(list, 0, "title"));
		shadowOf(list).performItemClick(0);
		// Clicking a row opens the detail screen with that row's aid.
		assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra("aid", 0));
	}

	@Test
	public void adverDataSavedFoundByLitpicAndDeleted() {
		AddDataDao dao = AddDataDao.getInstance(RuntimeEnvironment.getApplication());
		AdverData data = new AdverData();
		data.setAid(5);
		data.setLitpic("http://api.example/img/banner.png");
		data.setName("冬季活动");
		dao.saveAdverData(data, 1);
		// Saving the same row twice must leave no transaction open.
		dao.saveAdverData(data, 1);
		assertFalse(CollectDBHelper.getInstance().getWritableDatabase().inTransaction());
		// getCollectList looks rows up by litpic, not by aid.
		assertEquals("冬季活动", dao.getCollectList("http://api.example/img/banner.png").get(0).getName());
		// delete takes the aid.
		dao.delete(5);
		assertTrue(dao.getCollectList("http://api.example/img/banner.png").isEmpty());
	}
}
