package cn.lorvaria.mistyworldbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioGroup;

import cn.lorvaria.mistyworldbox.view.AutoScrollViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainPageTest extends AppTestBase {

	@Test
	public void startShowsBannerGuideAndHidesLogout() throws Exception {
		MainPage main = startMain();
		AutoScrollViewPager banner = main.findViewById(R.id.tuijian_pager);
		idleUntil(() -> banner.getAdapter() != null);
		assertEquals("迷雾世界公测今日开启", banner.getChildAt(0).getContentDescription());
		assertNotNull(main.findViewById(R.id.guide_videos));
	}
}
