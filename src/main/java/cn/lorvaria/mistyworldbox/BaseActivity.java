package cn.lorvaria.mistyworldbox;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.lorvaria.mistyworldbox.util.AppManager;

/**
 * The screens' FragmentActivity, kept on the AppManager stack while it lives.
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
