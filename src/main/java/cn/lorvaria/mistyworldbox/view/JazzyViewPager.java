/*
 * After every scroll callback, each child page gets a transform computed from where it stands
 * relative to the current scroll. With no effect set, the loop does nothing and the pager behaves
 * like a plain ViewPager.
 */
package cn.lorvaria.mistyworldbox.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose pages move with a transition effect while it scrolls: ZoomIn shrinks the
 * pages as they leave the middle, Tablet turns them about their inner edge.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		ZoomIn, Tablet
	}

	private TransitionEffect effect;

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		for (int i = 0; effect != null && getWidth() > 0 && i < getChildCount(); i++) {
			View page = getChildAt(i);
			// How far the page stands from the middle, in pages: 0 in the middle, -1 or 1 beside it.
			float distance = Math.max(-1, Math.min(1, (page.getLeft() - getScrollX()) / (float) getWidth()));
			if (effect == TransitionEffect.ZoomIn) {
				// Distance 0 gives scale 1, ±1 gives 0.5, and halfway (0.5) gives 0.75.
				float scale = 1 - Math.abs(distance) / 2;
				page.setScaleX(scale);
				page.setScaleY(scale);
			} else {
				// Pivots on the edge facing the middle, so a page on the left turns about its
				// right edge; the angle is 30 degrees at ±1 and 15 halfway.
				page.setPivotX(distance < 0 ? page.getWidth() : 0);
				page.setPivotY(page.getHeight() / 2f);
				page.setRotationY(30 * distance);
			}
		}
	}
}
