/*
 * Checks name and password, posts them as JSON to the login address, and on an answer with a uid
 * saves uid, name and the auto-login choice in shared prefs. It then tells other screens by local
 * broadcast and closes; MyGiftActivity reads the saved uid from the same prefs file. An answer
 * without a uid shows its msg and keeps the screen open.
 */
package cn.lorvaria.mistyworldbox.usemanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.lorvaria.mistyworldbox.BaseActivity;
import cn.lorvaria.mistyworldbox.MainApplication;
import cn.lorvaria.mistyworldbox.R;
import cn.lorvaria.mistyworldbox.util.NetAddress;
import cn.lorvaria.mistyworldbox.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Signs in with name and password; a signed-in user is kept in the prefs "dragonvalleybox" and
 * announced by the local broadcast "cn.lorvaria.LOGIN".
 */
public class LoginActivity extends BaseActivity {

	private EditText et_name;
	private EditText et_pwd;
	private CheckBox cb_auto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		et_name = (EditText) findViewById(R.id.et_name);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		cb_auto = (CheckBox) findViewById(R.id.cb_auto);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		String name = et_name.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		// Both fields are trimmed first, so one of only spaces counts as empty and nothing is
		// sent.
		if (name.equals("") || pwd.equals("")) {
			ToastUtils.show(this, "用户名和密码不能为空");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("pwd", pwd);
		// The body is a JSON object with the keys name and pwd, built from the map.
		MainApplication.queue.add(new JsonObjectRequest(Request.Method.POST, NetAddress.LOGIN,
				new JSONObject(params), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The default -1 stands for no usable uid: a missing or non-numeric uid
						// means the sign-in failed.
						int uid = response.optInt("uid", -1);
						if (uid == -1) {
							ToastUtils.show(LoginActivity.this, response.optString("msg"));
							return;
						}
						// commit writes synchronously, so the prefs are saved before the broadcast
						// is sent.
						getSharedPreferences("dragonvalleybox", MODE_PRIVATE).edit()
								.putInt("uid", uid)
								.putString("name", response.optString("name"))
								.putBoolean("isAutoLogin", cb_auto.isChecked())
								.commit();
						LocalBroadcastManager.getInstance(LoginActivity.this)
								.sendBroadcast(new Intent("cn.lorvaria.LOGIN"));
						ToastUtils.show(LoginActivity.this, "登录成功");
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.show(LoginActivity.this, "网络连接失败，请检查网络是否正常");
					}
				}));
	}
}
