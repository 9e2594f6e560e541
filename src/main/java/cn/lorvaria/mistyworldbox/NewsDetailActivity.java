/*
 * Shows one article: the title from the extras at once, then the title and HTML body fetched by
 * aid. The fetched JSON is kept in article, which the favourite and videos buttons both read
 * later, so a press before the answer arrives saves empty fields or an empty video list. Whether
 * the article is a favourite lives in CollectDao, and showCollect sets the button text from it
 * after every change.
 */
package cn.lorvaria.mistyworldbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.lorvaria.mistyworldbox.data.CollectData;
import cn.lorvaria.mistyworldbox.sqlite.CollectDao;
import cn.lorvaria.mistyworldbox.util.NetAddress;
import cn.lorvaria.mistyworldbox.util.ToastUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An article (extras aid, title, litpic): its title and body from the API, a favourite button and
 * the list of its videos.
 */
public class NewsDetailActivity extends BaseActivity {

	/**
	 * Static and shared: the videos button clears and refills it just before starting
	 * VidoListActivity, so it holds the videos of the last article whose button was pressed.
	 */
	public static List<String> videoList = new ArrayList<String>();
	private int aid;
	/**
	 * Starts empty, so optString gives empty strings and optJSONArray gives null until the answer
	 * arrives.
	 */
	private JSONObject article = new JSONObject();
	private TextView tv_title;
	private TextView tv_body;
	private Button btn_collect;

	/**
	 * The lists and the banner open articles through this; aid is the key for both the request and
	 * the favourite lookup.
	 */
	public static void start(Context context, int aid, String title, String litpic) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("aid", aid);
		intent.putExtra("title", title);
		intent.putExtra("litpic", litpic);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		aid = getIntent().getIntExtra("aid", 0);
		tv_title = (TextView) findViewById(R.id.detail_title);
		tv_body = (TextView) findViewById(R.id.detail_body);
		btn_collect = (Button) findViewById(R.id.btn_collect);
		tv_title.setText(getIntent().getStringExtra("title"));
		showCollect();
		btn_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect();
			}
		});
		findViewById(R.id.btn_videos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				videoList.clear();
				JSONArray videos = article.optJSONArray("videos");
				for (int i = 0; videos != null && i < videos.length(); i++) {
					videoList.add(videos.optString(i));
				}
				startActivity(new Intent(NewsDetailActivity.this, VidoListActivity.class));
			}
		});
		MainApplication.queue.add(new JsonObjectRequest(NetAddress.SHOW + aid, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Keep the whole answer so collect() and the videos button can read its
						// fields later.
						article = response;
						tv_title.setText(article.optString("title"));
						tv_body.setText(Html.fromHtml(article.optString("body")));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.show(NewsDetailActivity.this, "网络连接失败，请检查网络是否正常");
					}
				}));
	}

	/**
	 * Saves the article as a favourite, or deletes it when it is one already.
	 */
	private void collect() {
		CollectDao dao = CollectDao.getInstance(this);
		// An empty query result means this aid is not a favourite yet.
		if (dao.queryCollectData(aid).isEmpty()) {
			CollectData data = new CollectData();
			data.setAid(aid);
			// Title and litpic come from the extras, the other fields from the fetched article,
			// which may still be empty.
			data.setTitle(getIntent().getStringExtra("title"));
			data.setLitpic(getIntent().getStringExtra("litpic"));
			data.setShortTitle(article.optString("shorttitle"));
			data.setDesc(article.optString("description"));
			data.setPubdate(article.optString("pubdate"));
			data.setArcurl(article.optString("arcurl"));
			dao.saveCollectData(data);
			ToastUtils.show(this, "收藏成功");
		} else {
			dao.delete(aid);
			ToastUtils.show(this, "已取消收藏");
		}
		showCollect();
	}

	private void showCollect() {
		btn_collect.setText(CollectDao.getInstance(this).queryCollectData(aid).isEmpty() ? "收藏" : "取消收藏");
	}
}
