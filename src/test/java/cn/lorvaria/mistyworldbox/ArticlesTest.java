/*
 * Drives the article screens: the paged grid, its search, the tabbed video pages, and the detail
 * screen with favourites and video playback. Each test reaches its screen from MainPage where it
 * can, waits on the main looper for the network answers, and reads results through the adapters'
 * NewsRaiders items.
 */
package cn.lorvaria.mistyworldbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.lorvaria.mistyworldbox.data.NewsRaiders;
import cn.lorvaria.mistyworldbox.sqlite.CollectDao;
import cn.lorvaria.mistyworldbox.view.JazzyViewPager;
import cn.lorvaria.mistyworldbox.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ArticlesTest extends AppTestBase {

	/**
	 * Returns an empty list while the grid has no adapter, so polling on its size works before
	 * data arrives.
	 */
	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			titles.add(((NewsRaiders) grid.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	private static VideoGridPage openGrid() {
		MainPage main = startMain();
		main.findViewById(R.id.guide_grid).performClick();
		return next(main, VideoGridPage.class);
	}

	@Test
	public void gridLoadsNextPageOfSameTypeidAtEnd() throws Exception {
		VideoGridPage page = openGrid();
		GridView grid = page.findViewById(R.id.grid_tongyong);
		// The first page holds 20 items, and the loading footer stays visible while more may come.
		idleUntil(() -> titles(grid).size() == 20);
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_loading).getVisibility());
		// Selecting position 19, the last item, and then going from touch scroll to idle stands
		// for a fling that stops at the end, which is what asks for the next page.
		grid.setSelection(19);
		idleUntil(() -> grid.getLastVisiblePosition() == 19);
		AbsListView.OnScrollListener scroll = shadowOf(grid).getOnScrollListener();
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// One page at a time, however many scroll events come before it is in.
		int[] asked = { 0 };
		// A predicate that always returns false cancels nothing; it only visits the queued
		// requests so the paged ones can be counted.
		MainApplication.queue.cancelAll(request -> {
			asked[0] += request.getUrl().contains("&page=") ? 1 : 0;
			return false;
		});
		assertEquals(1, asked[0]);
		// Only one more item arrives, so that answer is the last page and the loading footer goes
		// away.
		idleUntil(() -> titles(grid).size() == 21);
		// Every loaded title shares the prefix, so the next page kept the same typeid.
		assertTrue(titles(grid).stream().allMatch(t -> t.startsWith("图鉴：")));
		assertEquals(View.GONE, page.findViewById(R.id.layout_loading).getVisibility());
	}

	@Test
	public void gridOfEmptyTypeidShowsNoResult() throws Exception {
		// A typeid with no articles, so the answer is empty.
		Intent intent = new Intent().putExtra("typeid", 99999);
		VideoGridPage page = Robolectric.buildActivity(VideoGridPage.class, intent).setup().get();
		idleUntil(() -> page.findViewById(R.id.tongyong_none_result_layout).getVisibility() == View.VISIBLE);
		// When the empty result shows, the loading hint is hidden.
		assertEquals(View.GONE, page.findViewById(R.id.loading_tishi).getVisibility());
	}

	@Test
	public void searchListsMatchingTitlesAndSkipsEmptyKeyword() throws Exception {
		VideoGridPage grid = openGrid();
		grid.findViewById(R.id.btn_search).performClick();
		SearchPage search = next(grid, SearchPage.class);
		GridView results = search.findViewById(R.id.grid_tongyong);
		// Searching with an empty keyword only shows a toast, and the grid keeps no adapter.
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(results.getAdapter());
		((EditText) search.findViewById(R.id.searched)).setText("雾");
		search.findViewById(R.id.btn_search).performClick();
		idleUntil(() -> results.getAdapter() != null);
		// Results keep the answer's order, and every one contains the keyword.
		assertEquals(List.of("图鉴：雾行者", "图鉴：迷雾法师", "图鉴：雾角鹿", "图鉴：迷雾之王"), titles(results));
		shadowOf(results).performItemClick(1);
		// A clicked result passes its title to the next screen.
		assertEquals("图鉴：迷雾法师", shadowOf(search).getNextStartedActivity().getStringExtra("title"));
	}

	@Test
	public void videoTabsListTheirTypeidAndSearchCarriesIt() throws Exception {
		MainPage main = startMain();
		main.findViewById(R.id.guide_videos).performClick();
		VideosPage page = next(main, VideosPage.class);
		JazzyViewPager pager = page.findViewById(R.id.pager);
		ViewGroup tabs = (ViewGroup) ((PagerSlidingTabStrip) page.findViewById(R.id.tabs)).getChildAt(0);
		for (int i = 0; i < 4; i++) {
			// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>,
			// which finds the fragment of each tab here.
			Fragment tab = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			GridView grid = (GridView) ((ViewGroup) tab.getView()).getChildAt(0);
			idleUntil(() -> titles(grid).size() == 2);
			String title = ((TextView) tabs.getChildAt(i)).getText().toString();
			// The titles of each tab start with the tab's title, so each tab asked for its own
			// typeid.
			assertTrue(titles(grid).stream().allMatch(t -> t.startsWith(title)));
		}
		tabs.getChildAt(2).performClick();
		// Tapping a tab selects the same pager position.
		assertEquals(2, pager.getCurrentItem());
		page.findViewById(R.id.btn_search).performClick();
		// Search from the third tab carries that tab's typeid.
		assertEquals(30618, shadowOf(page).getNextStartedActivity().getIntExtra("typeid", 0));
	}

	@Test
	public void detailShowsBodyTogglesFavouriteAndPlaysVideo() throws Exception {
		VideoGridPage grid = openGrid();
		GridView items = grid.findViewById(R.id.grid_tongyong);
		idleUntil(() -> items.getAdapter() != null);
		shadowOf(items).performItemClick(0);
		NewsDetailActivity detail = next(grid, NewsDetailActivity.class);
		TextView body = detail.findViewById(R.id.detail_body);
		// The body is compared trimmed, since the rendered text may carry whitespace around it.
		idleUntil(() -> body.getText().toString().trim().equals("图鉴：暗影狼的详细内容。"));
		int aid = detail.getIntent().getIntExtra("aid", 0);
		// The collect button toggles: the first press saves the article and the second removes it.
		detail.findViewById(R.id.btn_collect).performClick();
		assertEquals("图鉴：暗影狼", CollectDao.getInstance(detail).queryCollectData(aid).get(0).getTitle());
		detail.findViewById(R.id.btn_collect).performClick();
		assertTrue(CollectDao.getInstance(detail).queryCollectData(aid).isEmpty());
		detail.findViewById(R.id.btn_videos).performClick();
		VidoListActivity videos = next(detail, VidoListActivity.class);
		shadowOf((ListView) videos.findViewById(R.id.list)).performItemClick(0);
		FullScreenVideo player = next(videos, FullScreenVideo.class);
		VideoView view = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		// The player gets the address of the first video in the list.
		assertEquals("http://api.example/video/1007-1.mp4", shadowOf(view).getVideoURIString());
	}
}
