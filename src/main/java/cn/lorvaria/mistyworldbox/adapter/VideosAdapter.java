/*
 * Fills a grid with articles, reusing grid_item views, and loads each litpic through
 * NetAddress.loadImage. The grid itself is passed in so a late image can be matched to a view by
 * tag.
 */
package cn.lorvaria.mistyworldbox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.mistyworldbox.R;
import cn.lorvaria.mistyworldbox.data.NewsRaiders;
import cn.lorvaria.mistyworldbox.util.NetAddress;

import com.android.volley.Response;

import java.util.List;

/**
 * A grid item for each article: its litpic and title. An image that arrives later is set on the
 * view that the grid holds for its address now, as a recycled view may show another article.
 */
public class VideosAdapter extends BaseAdapter {

	private final Context context;
	private final List<NewsRaiders> list;
	private final GridView gridView;

	public VideosAdapter(Context context, List<NewsRaiders> list, GridView gridView) {
		this.context = context;
		this.list = list;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.grid_item, null);
		}
		NewsRaiders news = list.get(position);
		final String url = news.getLitpic();
		((TextView) convertView.findViewById(R.id.item_title)).setText(news.getTitle());
		ImageView image = (ImageView) convertView.findViewById(R.id.item_img);
		// Clear the recycled view's old picture so it does not linger until the new image arrives.
		image.setImageBitmap(null);
		// The tag is the litpic address; the callback looks the view up by it, so a view since
		// reused for another article no longer matches and is skipped.
		image.setTag(url);
		NetAddress.loadImage(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				ImageView target = (ImageView) gridView.findViewWithTag(url);
				// Null when no view carries this address any more, for example after it was reused
				// or scrolled away.
				if (target != null) {
					target.setImageBitmap(bitmap);
				}
			}
		});
		return convertView;
	}
}
