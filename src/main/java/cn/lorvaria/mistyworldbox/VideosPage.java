/*
 * Hosts a swipeable set of video-category fragments from PagerSlidingTabVideosdapter in a
 * JazzyViewPager, with a PagerSlidingTabStrip bound to it as the tab bar. onCreate must build the
 * adapter before initView sets it on the pager. initView must also run before setTabsValue, which
 * styles the strip and needs the display metrics that initView loads. The search field and button
 * open the search page with a typeid picked from the current tab.
 */
package cn.lorvaria.mistyworldbox;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.mistyworldbox.adapter.PagerSlidingTabVideosdapter;
import cn.lorvaria.mistyworldbox.view.JazzyViewPager;
import cn.lorvaria.mistyworldbox.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class VideosPage extends BaseActivity{
	
	private PagerSlidingTabVideosdapter adapter;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private TextView tv_title;
	private JazzyViewPager viewPaper;
	private Button btn_search;
	private EditText et_search;

    private ImageView ivBack;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_page);
		// Uses the support fragment manager, so the pages are fragments owned by this activity.
		adapter = new PagerSlidingTabVideosdapter(getSupportFragmentManager());
		
		initView();
		initClick();
		
		setTabsValue();
	}
	private void initView() {
		dm = getResources().getDisplayMetrics();
		viewPaper = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ivBack = (ImageView) findViewById(R.id.btn_back);
		viewPaper.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);

		viewPaper.setAdapter(adapter);

		// Bound only after the adapter has been set on the pager.
		tabs.setViewPager(viewPaper);

		// 默认加载第一页
		viewPaper.setCurrentItem(0);		
		// Keeps up to 9 pages on each side of the current one alive, so switching tabs does not
		// rebuild their fragments.
		viewPaper.setOffscreenPageLimit(9);
		
		//initialTextView
		btn_search=(Button) findViewById(R.id.btn_search);
		et_search=(EditText) findViewById(R.id.searched);
		
	}
	
	private void initClick() {
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// When the field gains focus, it gives up focus but stays focusable in touch mode,
				// so each tap opens the search page instead of taking text.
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
	}
	private void jumpSearchPage() {
		Intent intent = new Intent(VideosPage.this, SearchPage.class);
		int item = viewPaper.getCurrentItem();
		// Maps tabs 0 to 3 onto fixed typeids; any other tab index sends no typeid extra, only
		// type "typeid".
		switch (item) {
		case 0:
			intent.putExtra("typeid", 30614);
			break;
		case 1:
			intent.putExtra("typeid", 30616);
		    break;
		case 2:
			intent.putExtra("typeid", 30618);
		    break;
		case 3:
			intent.putExtra("typeid", 30620);
		    break;
	
			
		default:
			break;
		}
		intent.putExtra("type", "typeid");
		startActivity(intent);
		
	}
	private void setTabsValue() {

		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线的颜色
		tabs.setDividerColor(Color.TRANSPARENT);
		tabs.setTextColor(Color.BLACK);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 14 sp is turned into pixels with the screen metrics, e.g. 28 at a scaled density of 2.0.
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 14, dm));
		tabs.setIndicatorColor(Color.parseColor("#ffffaf00"));
		tabs.setSelectedTextColor(Color.parseColor("#ffffaf00"));
		// Replaces the 0 indicator height set above with 5, so the selected tab shows a bar in the
		// indicator colour.
		tabs.setIndicatorHeight(5);
		tabs.setTabBackground(0);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// The page name matches the one in onResume, so the analytics pair the two events.
		MobclickAgent.onPageEnd("TerraariaComPage");  
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("TerraariaComPage"); 
		MobclickAgent.onResume(this);
	}
	
}
