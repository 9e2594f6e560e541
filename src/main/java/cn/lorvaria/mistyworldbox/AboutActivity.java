/*
 * Shows an about screen that puts the installed version name into a label, closes on the back
 * icon, and copies a fixed account string to the clipboard when the button is pressed. The
 * clipboard API is chosen by platform version. The activity adds itself to AppManager in onCreate
 * and passes itself to AppManager.finishActivity in onDestroy. onResume and onPause report the
 * page to two analytics services, with start and end calls made in pairs.
 */
package cn.lorvaria.mistyworldbox;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.mistyworldbox.util.AppManager;
import cn.lorvaria.mistyworldbox.util.ToastUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 *         关于奇幻迷雾盒箱
 */
public class AboutActivity extends Activity {

	private ImageView btn_back;
	private TextView tv_version;
	private Button btn_pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		initView();
		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		tv_version = (TextView) findViewById(R.id.about_us_dotaartifact_tv);
		btn_pref = (Button) findViewById(R.id.btn_pref);
		PackageManager manager = this.getPackageManager();
		// Stays null if the package lookup fails, and string concatenation then shows the text
		// "null" after the label prefix instead of crashing.
		String version = null;
		try {
			// Flag 0 asks for no extra package details; only versionName is read from the result.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tv_version.setText(this.getString(R.string.phone_game_helper) + version);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both branches copy the same string, so the toast afterwards is correct on every platform
		// version.
		btn_pref.setOnClickListener(new View.OnClickListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				// android.content.ClipboardManager first appears in Honeycomb; older devices only
				// have the android.text version, fetched through the same service name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// 3.0以上
					ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					// 创建普通字符型ClipData
					ClipData mClipData = ClipData
							.newPlainText("cardNo", "example_account");
					// 将ClipData内容放到系统剪贴板里。
					cm.setPrimaryClip(mClipData);
				} else {// 3.0以下的版本
					android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboardManager.setText("example_account");
				}
				ToastUtils.show(AboutActivity.this, "已复制到剪贴板");
			}
		});
	}

	// 统计代码
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// The page name must match the one passed to onPageEnd in onPause, or the page session is
		// not paired.
		MobclickAgent.onPageStart("AboutUsActivity");
		MobclickAgent.onResume(this);
	}

	// 统计代码
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("AboutUsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Counterpart of the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
}
