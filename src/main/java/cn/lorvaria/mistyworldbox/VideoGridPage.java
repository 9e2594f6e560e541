/*
 * Shows a paged grid of articles for the typeid passed in the launching Intent. It loads page 1 on
 * create, and loads each later page when a scroll comes to rest with the last cell visible. Both
 * kinds of request go through the shared Volley queue. They hand their UI work to a main-looper
 * MessageHandler as a HandlerMission, which appends the parsed items to tongyongList and refreshes
 * the grid. The isStatus and next flags are shared by the scroll listener and the callbacks; they
 * keep at most one load-more request pending and stop paging once the server reports no next page.
 */
package cn.lorvaria.mistyworldbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lorvaria.mistyworldbox.adapter.VideosAdapter;
import cn.lorvaria.mistyworldbox.data.NewsRaiders;
import cn.lorvaria.mistyworldbox.util.MessageHandler;
import cn.lorvaria.mistyworldbox.util.NetAddress;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class VideoGridPage extends BaseActivity {

	/**
	 * Items from every page loaded so far, in arrival order; the adapter is built over this same
	 * list, so appending and notifying is enough to show a new page.
	 */
	private List<NewsRaiders> tongyongList;
	private RelativeLayout loadMoreView;
	private GridView gridView;
	private Handler messageHandler;
	private RequestQueue mQueue;
	/**
	 * Guard for load-more: false from the moment a page request is queued until its response or
	 * error returns, so repeated scroll events do not queue a second request.
	 */
	private boolean isStatus = true;
	private VideosAdapter tongyongAdapter;
	private RelativeLayout noResult;
	private View loadingTishi;
	private View view;
	private Button btn_search;
	private EditText et_search;
	private ImageView ivBack;
    /**
     * Server's "next" flag from the latest response; starts true so the first scroll may page, and
     * keeps its old value when a response has no boolean "next".
     */
    private boolean next=true;
	/**
	 * Last page requested; initData fetches page 1, so the first load-more asks for page 2.
	 */
	private int pageNo=1;
	/**
	 * Category id from the Intent extra "typeid", 0 when absent; it is put into every list URL.
	 */
	private int typeid=0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(VideoGridPage.this, R.layout.video_grid_list,null);
		setContentView(view);
		// UI changes from the request callbacks are posted through this handler, which is built on
		// the main looper.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		// Uses the application-wide Volley queue instead of making one per screen.
		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		typeid=getIntent().getIntExtra("typeid",0);
		// initView must run first, because initData and initClick use the views it looks up.
		initView();
		initData();
		initClick();

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when the last grid cell is visible at a scroll-state change and no
				// page request is pending; e.g. with 20 items loaded, last visible position 19
				// equals count - 1.
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& isStatus) {
					if (next) {
						isStatus = false;
						// Advanced before the request is queued, so after page 1 the URL carries
						// page=2, then page=3.
						++pageNo;

						String url = "http://api.example/index.php?m=Article&a=lists&pageSize=20&typeid="+typeid+"&page="
								+ pageNo;
						JsonObjectRequest jor = new JsonObjectRequest(url,
								null, new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(final JSONObject response) {

                                        try {
                                            // Read before posting, so exec sees the new value when
                                            // it decides whether to hide the loading footer.
                                            next = response.getBoolean("next");
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                        Message message = Message.obtain();
										message.obj = new MessageHandler.HandlerMission() {
											public void exec() {
													tongyongList.addAll(NetAddress.getTujianData(response));
                                                if (!next){
                                                    // No further pages: the footer is hidden, and the if
                                                    // (next) check in the scroll listener stops more
                                                    // requests.
                                                    loadMoreView.setVisibility(View.GONE);
                                                }

                                                tongyongAdapter.notifyDataSetChanged();
												// The next page may be asked for once this one is in.
												isStatus = true;
											}
										};
										messageHandler.sendMessage(message);
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
                                        // Reopens paging after a failure so a later scroll can try
                                        // again; errorLogView then shows the no-result layout.
                                        isStatus = true;
                                        errorLogView();
									}
								}) {
							// One policy for the request's whole life, so that Volley counts its
							// retries and a request is tried at most 11 times.
							RetryPolicy retryPolicy = new DefaultRetryPolicy(
									2000, 10, 1.0f);

							public RetryPolicy getRetryPolicy() {
								return retryPolicy;
							}
						};
						// Responses may be served from Volley's cache, which is keyed by the full
						// URL including its page number.
						jor.setShouldCache(true);
						mQueue.add(jor);

					}
				}

			}
		});
	}

	private void initView() {
		loadMoreView = (RelativeLayout) view.findViewById(R.id.layout_loading);
		gridView = (GridView) view.findViewById(R.id.grid_tongyong);
		noResult = (RelativeLayout) view
				.findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = view.findViewById(R.id.loading_tishi);
		// These three are looked up on the activity rather than on view; that works because view
		// is the content view.
		ivBack = (ImageView) findViewById(R.id.btn_back);
		btn_search=(Button) findViewById(R.id.btn_search);
		et_search=(EditText) findViewById(R.id.searched);
	}
	private void initClick() {
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// On gaining focus, the field is made non-focusable, which clears the focus, then
				// focusable in touch mode again, so a later touch reopens the search page instead
				// of editing text.
				if (arg1) {
					et_search.setFocusable(false);
					et_search.setFocusableInTouchMode(true);
					jumpSearchPage();
				}
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpSearchPage();

			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item at the tapped position is cast to NewsRaiders; its aid, title and
				// litpic go to the detail screen as extras.
				NewsRaiders raiders = (NewsRaiders) gridView.getItemAtPosition(arg2);
				Intent intent = new Intent(VideoGridPage.this,
						NewsDetailActivity.class);
				   intent.putExtra("aid", raiders.getAid());
			       intent.putExtra("title", raiders.getTitle());
			       intent.putExtra("litpic", raiders.getLitpic());		     
			    startActivity(intent);
			}
		});
	}
	private void jumpSearchPage() {
		Intent intent = new Intent(VideoGridPage.this, SearchPage.class);
		// Always sends the fixed typeid 22837 with type "typeid", whatever category this page
		// shows.
		intent.putExtra("typeid", 22837);
		intent.putExtra("type", "typeid");
		startActivity(intent);
		
	}
	public void initData() {
		// First page only; next, loadMoreView and the adapter are all set up from its response.
		String url = "http://api.example/index.php?m=Article&a=lists&pageSize=20&page=1&typeid="+typeid;
		JsonObjectRequest jor = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject response) {
                        try {
                            next = response.getBoolean("next");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							public void exec() {
                                    tongyongList.addAll(NetAddress.getTujianData(response));
								// The adapter is created here over the shared list, so the
								// load-more path can only notify it after this first response has
								// arrived.
								tongyongAdapter = new VideosAdapter(VideoGridPage.this,
										tongyongList, gridView);
								if (next){
									loadMoreView.setVisibility(View.VISIBLE);
								}
								
								// Empty first page: the grid gets no adapter and the no-result
								// layout is shown instead.
								if (!tongyongAdapter.isEmpty()) {
									gridView.setAdapter(tongyongAdapter);
									gridView.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
									noResult.setVisibility(View.GONE);
								} else {
									noResult.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
								}

							}
						};
						messageHandler.sendMessage(message);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						errorLogView();

					}
				}) {

			// Each try waits 2000 ms; with multiplier 1.0 the timeout does not grow across the up
			// to 10 retries.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};

		jor.setShouldCache(true);
		mQueue.add(jor);

	}

	/**
	 * Posted through the handler like the success paths: hides the loading hint and shows the
	 * no-result layout.
	 */
	public void errorLogView() {
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			public void exec() {
				loadingTishi.setVisibility(View.GONE);
				noResult.setVisibility(View.VISIBLE);
			}
		};
		messageHandler.sendMessage(message);

	}

	/**
	 * Page-end and page-start events use the same name, so the analytics pair them.
	 */
	public void onPause() {
		super.onPause();
		StatService.onPause(VideoGridPage.this);
		MobclickAgent.onPageEnd("KZFragment");
	};

	public void onResume() {
		super.onResume();
		StatService.onResume(VideoGridPage.this);
		MobclickAgent.onPageStart("KZFragment");
	};

}
