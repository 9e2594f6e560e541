/*
 * Checks that the answer list filters by the keyword typed into the search field and shows all
 * five entries again after cancel. Also checks that the about screen shows the version line and
 * that its button copies the account to the clipboard and shows a toast.
 */
package cn.lorvaria.mistyworldbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.mistyworldbox.data.AnswerData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AnswerAboutTest extends AppTestBase {

	@Test
	public void answersFilterByKeywordAndClearBringsAllBack() {
		MainPage main = startMain();
		main.findViewById(R.id.guide_answer).performClick();
		AnswerActivity answers = next(main, AnswerActivity.class);
		ListView list = answers.findViewById(R.id.lv_answer);
		assertEquals(5, list.getAdapter().getCount());
		((EditText) answers.findViewById(R.id.searched)).setText("灯塔");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("击败迷雾中的暗影生物会掉落灯油。", ((AnswerData) list.getAdapter().getItem(0)).getAnswer());
		// The cancle button clears the keyword and brings back the full list.
		answers.findViewById(R.id.cancle).performClick();
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void aboutShowsVersionAndCopiesAccount() {
		MainPage main = startMain();
		main.findViewById(R.id.btn_mode).performClick();
		// The about entry lives in the btn_mode popup.
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_about).performClick();
		AboutActivity about = next(main, AboutActivity.class);
		assertEquals("迷雾世界盒子 版本：1.0", ((TextView) about.findViewById(R.id.about_us_dotaartifact_tv)).getText().toString());
		about.findViewById(R.id.btn_pref).performClick();
		ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("example_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
	}
}
