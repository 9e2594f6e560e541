/*
 * Advances the pager by reposting one Runnable on a Handler. Start and stop remove any pending
 * post first, so at most one is queued. Touch handling pauses the cycle when a finger goes down,
 * and resumes it on release or cancel only if it was running before the press.
 */
package cn.lorvaria.mistyworldbox.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that moves to the next page on every interval; with setStopScrollWhenTouch it
 * stops while a finger is down and goes on when it is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 5000;
	private boolean isAutoScroll;
	private boolean isStopByTouch;
	private boolean stopScrollWhenTouch = true;
	/**
	 * Bound to the looper of the thread that builds the view. scrollTask reposts itself, so it
	 * keeps running until stopAutoScroll removes it.
	 */
	private final Handler handler = new Handler();
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// Wraps to page 0 after the last: with 5 pages, item 4 goes to (4+1)%5 = 0. With no
			// adapter or fewer than two pages, only the timer goes on.
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing first keeps repeated starts from stacking several runnables, which would scroll
		// more often than once per interval.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
				// Records that the touch, not a caller, stopped scrolling, so lifting the finger
				// resumes only a cycle that was running.
				isStopByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
					&& isStopByTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
