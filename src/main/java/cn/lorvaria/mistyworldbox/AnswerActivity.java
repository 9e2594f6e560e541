/*
 * Lists answer entries loaded from SqliteDao and filters them by search text. The list starts as
 * the full result of getAnswerDatas, and the adapter is built on that same list object. Each
 * search clears and refills this list in place and then notifies the adapter. A search runs on
 * every text change and again when the search button is pressed, and both trim the text first. The
 * clear icon empties the field, which fires the text watcher. The activity registers with
 * AppManager and reports page views to two analytics services.
 */
package cn.lorvaria.mistyworldbox;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.lorvaria.mistyworldbox.adapter.AnswerAdapter;
import cn.lorvaria.mistyworldbox.data.AnswerData;
import cn.lorvaria.mistyworldbox.sqlite.SqliteDao;
import cn.lorvaria.mistyworldbox.util.AppManager;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 解答攻略
 */
public class AnswerActivity extends Activity {

	private ImageView btn_back;
	private ImageView iv_cancle;
	private Button btn_search;
	private EditText edt_search;
	private ListView lv_answer;
	private AnswerAdapter adapter;
	/**
	 * The initial empty list is replaced in initView by the DAO result, so that result must
	 * support clear and addAll, or later searches throw.
	 */
	private List<AnswerData> list = new ArrayList<AnswerData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_activity);
		initView();
		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		iv_cancle = (ImageView) findViewById(R.id.cancle);
		edt_search = (EditText) findViewById(R.id.searched);
		btn_search = (Button) findViewById(R.id.btn_search);
		lv_answer = (ListView) findViewById(R.id.lv_answer);
		// Loaded before the adapter is built so the adapter starts with the full set.
		list = SqliteDao.getInstance(this).getAnswerDatas();
		adapter = new AnswerAdapter(this, list);
		lv_answer.setAdapter(adapter);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			// Runs on typing and also on programmatic setText, so the clear icon and the results
			// stay in step with the field.
			@Override
			public void afterTextChanged(Editable arg0) {
				// The clear icon shows only while there is text to clear.
				if (!arg0.toString().trim().equals("")) {
					iv_cancle.setVisibility(View.VISIBLE);
				} else {
					iv_cancle.setVisibility(View.GONE);
				}
				// Refilled in place rather than reassigned, because the adapter was built with
				// this exact object.
				list.clear();
				list.addAll(SqliteDao.getInstance(AnswerActivity.this)
						.queryAnswerDatas(arg0.toString().trim()));
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
		iv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Setting empty text triggers afterTextChanged, which hides this icon and reruns
				// the query with an empty string.
				edt_search.setText("");
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Repeats the watcher's trimmed query, so pressing the button reloads results for
				// the current text.
				String str = edt_search.getText().toString().trim();
				list.clear();
				list.addAll(SqliteDao.getInstance(AnswerActivity.this)
						.queryAnswerDatas(str));
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	// 统计代码
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Must match the name used in onPageEnd so the analytics page session pairs up.
		MobclickAgent.onPageStart("AnswerActivity");
		MobclickAgent.onResume(this);
	}

	// 统计代码
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("AnswerActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Counterpart of addActivity in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
}
