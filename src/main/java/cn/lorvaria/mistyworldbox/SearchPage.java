/*
 * Runs a keyword search in one category and shows the hits in a grid of VideosAdapter items,
 * opening NewsDetailActivity for a tapped item. The extra "type" names the query parameter and
 * "typeid" gives its value. Each search replaces list and the adapter together, so click positions
 * stay in step with the grid.
 */
package cn.lorvaria.mistyworldbox;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import cn.lorvaria.mistyworldbox.adapter.VideosAdapter;
import cn.lorvaria.mistyworldbox.data.NewsRaiders;
import cn.lorvaria.mistyworldbox.util.NetAddress;
import cn.lorvaria.mistyworldbox.util.ToastUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Searches the articles of the extra "typeid", sent to the API under the name in the extra
 * "type", for titles that hold the keyword.
 */
public class SearchPage extends BaseActivity {

	private EditText et_search;
	private GridView gridView;
	private View noResult;
	private List<NewsRaiders> list = new ArrayList<NewsRaiders>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_grid_list);
		et_search = (EditText) findViewById(R.id.searched);
		gridView = (GridView) findViewById(R.id.grid_tongyong);
		noResult = findViewById(R.id.tongyong_none_result_layout);
		// The shared grid layout carries a loading hint that this page hides at once.
		findViewById(R.id.loading_tishi).setVisibility(View.GONE);
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewsRaiders news = list.get(position);
				NewsDetailActivity.start(SearchPage.this, news.getAid(), news.getTitle(), news.getLitpic());
			}
		});
	}

	private void search() {
		String keyword = et_search.getText().toString().trim();
		// Input of only spaces trims to nothing and is refused with a toast before any request is
		// sent.
		if (keyword.equals("")) {
			ToastUtils.show(this, "请输入搜索关键字");
			return;
		}
		// Only the first page of 20 is asked for; with type "typeid", typeid 5 and keyword "boss"
		// this appends &page=1&pageSize=20&typeid=5&keyword=boss. Uri.encode escapes spaces and
		// non-ASCII so the keyword stays one parameter.
		String url = NetAddress.LISTS + "&page=1&pageSize=20&" + getIntent().getStringExtra("type") + "="
				+ getIntent().getIntExtra("typeid", 0) + "&keyword=" + Uri.encode(keyword);
		MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				list = NetAddress.getTujianData(response);
				gridView.setAdapter(new VideosAdapter(SearchPage.this, list, gridView));
				noResult.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed search keeps the previous adapter but shows the no-result view.
				noResult.setVisibility(View.VISIBLE);
			}
		}));
	}
}
