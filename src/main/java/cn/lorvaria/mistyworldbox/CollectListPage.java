/*
 * Lists the favourites stored by CollectDao, each row showing the title over the pubdate, and
 * opens NewsDetailActivity for a tapped row. The list is read again in onResume, so a favourite
 * removed on the detail page is gone when the user comes back.
 */
package cn.lorvaria.mistyworldbox;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.lorvaria.mistyworldbox.data.CollectData;
import cn.lorvaria.mistyworldbox.sqlite.CollectDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The favourite articles, read again each time the page comes to the front.
 */
public class CollectListPage extends BaseActivity {

	private ListView listView;
	private TextView empty;
	/**
	 * Replaced on every onResume together with the adapter, so the click handler's position always
	 * indexes the same list the rows were built from.
	 */
	private List<CollectData> list = new ArrayList<CollectData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist);
		listView = (ListView) findViewById(R.id.list);
		empty = (TextView) findViewById(R.id.empty);
		empty.setText("暂无收藏");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CollectData data = list.get(position);
				NewsDetailActivity.start(CollectListPage.this, data.getAid(), data.getTitle(), data.getLitpic());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		list = CollectDao.getInstance(this).getCollectList();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (CollectData data : list) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", data.getTitle());
			row.put("pubdate", data.getPubdate());
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "pubdate" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		// The empty notice shows only when no favourite is stored, for example right after the
		// last one was removed.
		empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
