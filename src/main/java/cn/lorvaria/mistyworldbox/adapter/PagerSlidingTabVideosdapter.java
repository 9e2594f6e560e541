/*
 * Feeds a tab pager: the titles array gives both the tab labels and the page count, and each page
 * is a new VideoTabFragment for the typeid at the same index.
 */
package cn.lorvaria.mistyworldbox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.mistyworldbox.fragment.VideoTabFragment;
import cn.lorvaria.mistyworldbox.interfac.AdapterInteface;

/**
 * VideosPage's four tabs, each the grid of one typeid's articles.
 */
public class PagerSlidingTabVideosdapter extends FragmentPagerAdapter implements AdapterInteface {

	private static final String[] TITLES = { "新手入门", "副本攻略", "职业解说", "精彩集锦" };
	/**
	 * Must match TITLES in length and order, since index i pairs TITLES[i] with TYPEIDS[i].
	 */
	private static final int[] TYPEIDS = { 30614, 30616, 30618, 30620 };

	public PagerSlidingTabVideosdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public String[] settitle() {
		return TITLES;
	}

	@Override
	public Fragment setShuju(int posi) {
		return VideoTabFragment.newInstance(TYPEIDS[posi]);
	}

	@Override
	public Fragment getItem(int position) {
		// A fresh fragment per call; the base adapter keeps and reuses it afterwards.
		return setShuju(position);
	}

	@Override
	public int getCount() {
		return settitle().length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return settitle()[position];
	}
}
