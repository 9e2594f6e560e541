/*
 * Every screen activity extends this. onCreate pushes it on the AppManager stack and onDestroy
 * hands it back, so the stack holds only the live screens. The back button is wired in
 * onContentChanged, which setContentView triggers, so it is found in whatever layout the subclass
 * sets.
 */
package cn.lorvaria.mistyworldbox;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.lorvaria.mistyworldbox.util.AppManager;

/**
 * The screens' FragmentActivity, kept on the AppManager stack while it lives; a btn_back in its
 * layout closes it.
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View back = findViewById(R.id.btn_back);
		// A layout without btn_back gives null here and simply gets no listener.
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
