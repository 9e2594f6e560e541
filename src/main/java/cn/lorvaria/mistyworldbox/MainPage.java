/*
 * Home screen activity. It builds a top-right popup menu with share, gifts, collection, feedback,
 * update, about and logout entries, a search entry, a guide pager and an auto-scrolling header
 * slideshow filled from a Volley JSON request. Login state is shared through the "dragonvalleybox"
 * preferences, where a "uid" of -1 means nobody is logged in. That value, the logout entry and a
 * local login broadcast decide whether the logout entry and its divider are shown. onCreate must
 * create the popup and preferences before initView, initListener, initGuide and initAllItems,
 * because the later steps use those objects.
 */
package cn.lorvaria.mistyworldbox;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lorvaria.mistyworldbox.adapter.ImagePagerAdapter;
import cn.lorvaria.mistyworldbox.adapter.MyFragmentPagerAdapter;
import cn.lorvaria.mistyworldbox.data.HeaderData;
import cn.lorvaria.mistyworldbox.fragment.GudegFragmentone;
import cn.lorvaria.mistyworldbox.usemanager.LoginActivity;
import cn.lorvaria.mistyworldbox.util.MessageHandler;
import cn.lorvaria.mistyworldbox.util.NetAddress;
import cn.lorvaria.mistyworldbox.util.ToastUtils;
import cn.lorvaria.mistyworldbox.util.UpdateManager;
import cn.lorvaria.mistyworldbox.view.AutoScrollViewPager;
import cn.lorvaria.mistyworldbox.view.BadgeView;
import cn.lorvaria.mistyworldbox.view.JazzyViewPager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import cn.trinea.android.common.util.ListUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.baidu.mobstat.StatService;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity also publishes itself through the static gamemainpage field. It keeps one popup,
 * one request queue and the latest badge for its whole life.
 */
public class MainPage extends FragmentActivity{
	//幻灯
	private List<HeaderData> headerList=new ArrayList<HeaderData>();
	private AutoScrollViewPager pager;//幻灯
	public Boolean beroken=false;
	public int offset=0;
	private RadioGroup mGroup;
	private ImageView btn_mode;//右上角弹出窗按钮
	private PopupWindow pop;//右上角弹窗
	private View window;//右上角弹窗
	private RelativeLayout btn_logon;//右上角弹窗-登录
	private ImageView iv_line;//右上角弹窗分割线
	String abs;//分享
	byte[] buf;//分享
	Bitmap wotimg;//分享
	boolean corrupt=false;//分享
	private ImageView messageBtn;//消息按钮
	public boolean interceptFlag = false;//幻灯
	/**
	 * The category id is sent to SearchPage as the "typeid" extra and is also used in the header
	 * list query, so changing it affects both.
	 */
	private int typeid=38325;
	private EditText et_search;//搜索框
	private Button btn_search;//搜索按钮
	private RequestQueue mQueue;//Volley队列
	private LocalBroadcastManager localBroadcastManager;//localBroadcast
	private String loginAction="cn.lorvaria.LOGIN";
	private JazzyViewPager guidepager;//引导模块
	private ImageView imgone;//指示器
	private ImageView imgtwo;//指示器
	private SharedPreferences preferences;//存储器
	private SharedPreferences.Editor editor;//存储器
	private Handler messageHandler;//消息机制
	/**
	 * Registered with the local broadcast manager in onCreate and unregistered in onDestroy.
	 */
	public static resultLoginReceive mLoginreceive;//登录广播
	private BadgeView badge;//消息红点
	/**
	 * Becomes true on the first Back press and is reset 2500 ms later; a second Back press inside
	 * that window ends the process.
	 */
	boolean is2CallBack=false;//退出系统
	public static int position=0;//首页ListView头部滚动
	public static boolean iscard=true;//专区修改进入方式
	public static int popflag=82;//列表弹窗监视
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance.
	 */
	public static MainPage gamemainpage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamemain);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();//友盟统计
		// The Volley listeners wrap their UI work in HandlerMission objects and send them to this
		// main-looper handler.
		messageHandler=new MessageHandler(Looper.getMainLooper());
		mQueue=MainApplication.queue;//队列
		gamemainpage=this;
		window = View.inflate(this, R.layout.popubwindow, null);//展示popwindow的布局
		btn_logon=(RelativeLayout) window.findViewById(R.id.pop_logon);
		iv_line=(ImageView) window.findViewById(R.id.iv_line);
		DisplayMetrics dm =getResources().getDisplayMetrics(); 
        // The popup is two fifths of the screen width, with integer arithmetic multiplying before
        // dividing: a 1080 px screen gives 1080*2/5 = 432 px.
        pop = new PopupWindow(window,(dm.widthPixels*2/5),
        		LayoutParams.WRAP_CONTENT,false);//popwindow(步骤1)
        // A background drawable is set so that on older platform versions touches outside the
        // popup and the Back key can dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());  
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        //自动登陆
        preferences = getSharedPreferences("dragonvalleybox",MODE_PRIVATE);
        editor = preferences.edit();
        //检查升级
        UpdateManager mUpdateManager = UpdateManager.getUpdateManager();
        mUpdateManager.checkAppUpdate(this, false,
				getString(R.string.updateurl));
        initView();//初始化控件
        initListener();//初始化点击事件
        initGuide();//初始化引导
        initAllItems();//初始化网络数据
        // The logout entry and divider are shown only when a uid other than -1 is stored at this
        // point.
        if(preferences.getInt("uid", -1)!=-1){
        	iv_line.setVisibility(View.VISIBLE);
        	btn_logon.setVisibility(View.VISIBLE);
        }else{
        	iv_line.setVisibility(View.GONE);
        	btn_logon.setVisibility(View.GONE);
        }
        // Without auto-login the stored uid is reset to -1, so later checks, such as the gift
        // entry, treat the user as logged out.
        if(!preferences.getBoolean("isAutoLogin", false)){
        	editor.putInt("uid", -1);
        	editor.commit();
        }
        // Any LOGIN broadcast received after this point shows the logout entry again.
        localBroadcastManager=LocalBroadcastManager.getInstance(this);
        mLoginreceive=new resultLoginReceive();
        IntentFilter filter=new IntentFilter();
        filter.addAction(loginAction);
        localBroadcastManager.registerReceiver(mLoginreceive, filter);
        
	}
	private void initView(){
		btn_mode=(ImageView) findViewById(R.id.btn_mode);	
		// The message button and the popup button are the same view, so the badge from setBade is
		// attached to the popup button.
		messageBtn=btn_mode;
		et_search=(EditText) findViewById(R.id.searched);
		pager=(AutoScrollViewPager) findViewById(R.id.tuijian_pager);
		mGroup=(RadioGroup) findViewById(R.id.radioGroup1);
		btn_search=(Button) findViewById(R.id.btn_search);
		// When the search box gains focus it opens SearchPage with the same extras as the search
		// button, so the box acts as a launcher rather than an input field.
		et_search.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
	    			   et_search.setFocusable(false);
	    		       et_search.setFocusableInTouchMode(true);
	    		       Intent i=new Intent(MainPage.this,SearchPage.class);
	    		       i.putExtra("typeid", typeid);
	    		       i.putExtra("type", "typeid");
	    		       startActivity(i);
	    		   }
			}
		});
		btn_search.setOnClickListener(new OnClickListener() {
 			@Override
			public void onClick(View v) {
 				Intent i=new Intent(MainPage.this,SearchPage.class);
		         i.putExtra("typeid", typeid);
		         i.putExtra("type", "typeid");
		        startActivity(i);
			}
		});
		guidepager=(JazzyViewPager) findViewById(R.id.guide_pager);
		imgone=(ImageView) findViewById(R.id.img_one);
		imgtwo=(ImageView) findViewById(R.id.img_two);
		// The slideshow height is half the screen width. DecimalFormat "0" rounds half to even, so
		// a width of 1081 gives 540.5, which formats as "540". The pattern has no grouping, which
		// lets parseInt read the result.
		DisplayMetrics dm =new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW=dm.widthPixels;//得到屏幕宽度
        DecimalFormat df =new DecimalFormat("0");//四舍五入
        int heights=Integer.parseInt(df.format(screenW*0.5));
        pager.getLayoutParams().height=heights;
	}
	private void initListener(){
		 //右上角弹窗设置
	      btn_mode.setOnClickListener(new OnClickListener() {
	      public void onClick(View v) {
		     if (pop.isShowing()) {
			    pop.dismiss();
		    	} else {
		    	pop.showAsDropDown(v,20,0);
	    		}
			if (badge != null && badge.isShown()) {
				badge.hide();
			}
		      }
		});
		// Shares a fixed plain-text recommendation through the system chooser; no app state is
		// read.
		window.findViewById(R.id.pop_share)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
						intent.putExtra(
								Intent.EXTRA_TEXT,
								"我在某游戏站（gamesite.example）发现了迷雾世界盒子，觉得很好，推荐一下！http://www.gamesite.example/games/mwsj/");
						startActivity(Intent.createChooser(intent, "迷雾世界盒子"));

					}

				});
	
		window.findViewById(R.id.pop_mygift)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// A uid of -1 sends the user to LoginActivity instead of the gift list.
						if(preferences.getInt("uid", -1)!=-1){
			            	 startActivity(new Intent(MainPage.this,MyGiftActivity.class));
			            }else{
			            	 startActivity(new Intent(MainPage.this,LoginActivity.class));
			            }
					}
				});

		window.findViewById(R.id.pop_collect)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(MainPage.this,
								CollectListPage.class);
						startActivity(i);
					}
				});

		window.findViewById(R.id.pop_feedback)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (badge != null && badge.isShown()) {
							badge.hide();
						}
						FeedbackAPI.openFeedbackActivity();
					}
				});
		window.findViewById(R.id.pop_update)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The popup is dismissed first. This check passes true where onCreate
						// passes false, which is the only difference between the two calls.
						pop.dismiss();
						UpdateManager mUpdateManager = UpdateManager
								.getUpdateManager();
						mUpdateManager.checkAppUpdate(MainPage.this, true,
								getString(R.string.updateurl));
					}
				});
		window.findViewById(R.id.pop_about)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(MainPage.this,
								AboutActivity.class));
					}
				});
		// Logout clears the uid and name in preferences with a synchronous commit, then hides the
		// entry and its divider. The LOGIN broadcast receiver is what shows them again.
		window.findViewById(R.id.pop_logon).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor.putInt("uid", -1);//提交个人信息
	            editor.putString("name", "");
	            editor.commit();
	            iv_line.setVisibility(View.GONE);
	            btn_logon.setVisibility(View.GONE);
	            Toast.makeText(MainPage.this, "您已退出登录", Toast.LENGTH_LONG).show();
	            pop.dismiss();
			}
		});
	}
	private void initGuide(){
		// The list holds a single fragment, so the guide pager has one page.
		ArrayList<Fragment> fragmentList=new ArrayList<Fragment>();
		GudegFragmentone fragmentone=new GudegFragmentone();
		fragmentList.add(fragmentone);
		//设置动画切换效果
		guidepager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
		MyFragmentPagerAdapter mypaperadapter=new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		guidepager.setAdapter(mypaperadapter);
		guidepager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				//PageIndicator
				if(arg0==0){
					imgone.setImageResource(R.drawable.page_indicator_unfocused);
				    imgtwo.setImageResource(R.drawable.page_indicator_focused);
				}else{
					imgone.setImageResource(R.drawable.page_indicator_focused);
				    imgtwo.setImageResource(R.drawable.page_indicator_unfocused);
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	// 获取网络图片
	private void initAllItems() {
		// The query asks for the first page with pageSize=5, which matches the five radio buttons,
		// radio0 to radio4, that initData's page listener checks.
		String url = "http://zhushouapi.gamesite.example/index.php?m=Article&a=lists&page=1&typeid=" + typeid + "&flag=f,p,l&pageSize=5";
		JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The list is replaced here. initData runs later from the handler, and
						// only when the list is non-empty, so a null or empty result leaves the
						// slideshow without an adapter.
						headerList = NetAddress.getHeaderData(response);
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								if (headerList != null
										&& headerList.size() > 0) {
									initData();
								}
							}
						};
						messageHandler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A failure reaches this listener only after the retries described below
						// are used up, and the toast is then shown through the handler.
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								ToastUtils.show(MainPage.this,"网络连接失败，请检查网络是否正常");
							}
						};
						messageHandler.sendMessage(msg);
					}
				}) {
			// One policy for the request's whole life, so that Volley counts its retries: up to 10,
			// 11 attempts in all. Volley reads each attempt's timeout from the request's own
			// default policy (2.5 s), not from this one, so a server that never answers gets the
			// error toast after about 11 × 2.5 s.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		// Caching is allowed, so a later identical GET can be served from Volley's cache.
		jrequest.setShouldCache(true);
		mQueue.add(jrequest);

	}

	private void initData() {
		pager.startAutoScroll();
		// With infinite looping, page positions run past the list size, which is why the listener
		// below reduces them modulo the list size.
		pager.setAdapter(new ImagePagerAdapter(MainPage.this,headerList).setInfiniteLoop(true));
		pager.setInterval(5000);
		pager.setStopScrollWhenTouch(true);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// The % operator binds tighter than +, so the value is a one-based slide index.
				// With five slides, position 7 gives 7%5+1 = 3, which checks radio2. An index
				// above 5 checks no button. Because initData only runs with a non-empty list, the
				// modulo never divides by zero.
				switch (position%ListUtils.getSize(headerList)+1) {   
				case 1:
					mGroup.check(R.id.radio0);
					break;
				case 2:
					mGroup.check(R.id.radio1);
					break;
				case 3:
					mGroup.check(R.id.radio2);
					break;
				case 4:
					mGroup.check(R.id.radio3);
					break;
				case 5:
					mGroup.check(R.id.radio4);
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	/**
	 * Reports whether the launcher's favorites provider holds an entry titled with the app name.
	 * The provider authority depends on whether the SDK is older than FROYO.
	 */
	public boolean IfaddShortCut() {
		boolean isInstallShortcut = false;
		final ContentResolver cr = getContentResolver();
		String AUTHORITY;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			AUTHORITY = "com.android.launcher.settings";
		} else {
			AUTHORITY = "com.android.launcher2.settings";
		}
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/favorites?notify=true");
		Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource"
		}, "title=?", new String[] { getString(R.string.app_name) }, null);
		// A null cursor or an empty result both give false. The cursor is closed whenever it
		// exists.
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		if (c != null) {
			c.close();
		}
		return isInstallShortcut;
	}
	protected void onResume() {
		/**
		 * 百度统计sdk接口调用
		 * 
		 */

		super.onResume();
		StatService.onResume(this);
		
		
	}

	@Override
	protected void onPause() {
		/**
		 * 百度统计sdk接口调用
		 * 
		 */

		super.onPause();
		StatService.onPause(this);
		
		
	}

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		localBroadcastManager.unregisterReceiver(mLoginreceive);
	}
	/**
	 * Any cn.lorvaria.LOGIN local broadcast shows the logout entry and its divider. The intent's
	 * contents are not read.
	 */
	class resultLoginReceive extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			iv_line.setVisibility(View.VISIBLE);
			btn_logon.setVisibility(View.VISIBLE);
			
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// First Back press: show the exit hint and arm the flag for 2500 ms instead of
			// leaving.
			if(!is2CallBack){
				is2CallBack=true;
				Toast.makeText(MainPage.this, getString(R.string.back_exit_tips), Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						is2CallBack=false;
					}
				}, 2500);
			}else{
				// Killing the process ends the app at once. Activities are not finished, and their
				// onPause and onDestroy callbacks are not run.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		// Back is reported as handled; every other key keeps its default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	 * 消息
	 * 
	 * @param num
	 */
	public void setBade(int num) {
		// Each call creates a new BadgeView on the message button showing num as text, so 3 shows
		// "3". The field keeps only the latest badge, which the popup and feedback handlers hide.
		badge = new BadgeView(MainPage.this, messageBtn);
		badge.setText(num + "");
		badge.setBadgePosition(BadgeView.POSITION_TOP_LEFT);
		badge.setBadgeBackgroundColor(Color.RED);
		badge.show();
	}
}
