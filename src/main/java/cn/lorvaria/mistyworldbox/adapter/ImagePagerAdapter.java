/*
 * Supplies banner pages to a ViewPager: each page is an ImageView built on demand that loads the
 * article's litpic and opens NewsDetailActivity on tap. With setInfiniteLoop(true) the count
 * becomes Integer.MAX_VALUE and positions wrap by modulo, so swiping never reaches an end.
 */
package cn.lorvaria.mistyworldbox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lorvaria.mistyworldbox.NewsDetailActivity;
import cn.lorvaria.mistyworldbox.data.HeaderData;
import cn.lorvaria.mistyworldbox.util.NetAddress;

import com.android.volley.Response;

import java.util.List;

/**
 * The banner's pages: each shows an article's litpic, and a tap opens the article. In an infinite
 * loop the pages repeat the list without end.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final Context context;
	private final List<HeaderData> list;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<HeaderData> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Modulo maps any pager position onto the list: with 3 headers, position 7 shows header 1.
		final HeaderData header = list.get(position % list.size());
		final ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setContentDescription(header.getTitle());
		NetAddress.loadImage(header.getLitpic(), new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsDetailActivity.start(context, header.getAid(), header.getTitle(), header.getLitpic());
			}
		});
		// The pager needs the page added here and the same view returned as its key, which
		// isViewFromObject compares by identity.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Drops a page the pager no longer keeps; instantiateItem builds a new one if it comes
		// back.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
