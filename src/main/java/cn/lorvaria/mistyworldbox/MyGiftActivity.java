/*
 * Asks the API for the gifts of the user id saved at sign-in and lists each gift's name over its
 * code, reusing the videolist layout. The request goes out once in onCreate; its answer fills the
 * list, and a failed request only shows a toast.
 */
package cn.lorvaria.mistyworldbox;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.lorvaria.mistyworldbox.util.NetAddress;
import cn.lorvaria.mistyworldbox.util.ToastUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's gifts from the API: each gift's name and code.
 */
public class MyGiftActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist);
		final ListView listView = (ListView) findViewById(R.id.list);
		final TextView empty = (TextView) findViewById(R.id.empty);
		empty.setText("暂无礼包");
		// LoginActivity never saves -1, so with no signed-in user the default -1 ends up in the
		// request address.
		int uid = getSharedPreferences("dragonvalleybox", MODE_PRIVATE).getInt("uid", -1);
		MainApplication.queue.add(new JsonObjectRequest(NetAddress.MYGIFT + uid, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						JSONArray data = response.optJSONArray("data");
						List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
						// A missing data array counts as empty: the loop does not run and the
						// empty notice shows.
						for (int i = 0; data != null && i < data.length(); i++) {
							Map<String, String> row = new HashMap<String, String>();
							row.put("name", data.optJSONObject(i).optString("name"));
							// The second line of each row puts a fixed label in front of the code
							// itself.
							row.put("code", "兑换码：" + data.optJSONObject(i).optString("code"));
							rows.add(row);
						}
						listView.setAdapter(new SimpleAdapter(MyGiftActivity.this, rows,
								android.R.layout.simple_list_item_2, new String[] { "name", "code" },
								new int[] { android.R.id.text1, android.R.id.text2 }));
						// Visible only when the answer held no gifts.
						empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.show(MyGiftActivity.this, "网络连接失败，请检查网络是否正常");
					}
				}));
	}
}
