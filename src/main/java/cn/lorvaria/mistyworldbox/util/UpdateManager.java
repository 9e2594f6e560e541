/*
 * Checks for an app update by fetching a JSON answer through the application's shared Volley queue
 * and comparing its versionCode with the installed package's. The singleton holds no state, so
 * every check is independent. The callbacks run later and reuse the context captured here for the
 * dialog, the toasts and the download intent.
 */
package cn.lorvaria.mistyworldbox.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.lorvaria.mistyworldbox.MainApplication;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Asks the update address for the newest version and offers it when it is newer than this app.
 */
public class UpdateManager {

	/**
	 * Created on the first getUpdateManager call and kept for the process.
	 */
	private static UpdateManager updateManager;

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * A newer versionCode opens a dialog with the update log whose confirm button opens the
	 * download address. The newest version and a failed request are told only with showMessages.
	 */
	public void checkAppUpdate(final Context context, final boolean showMessages, String url) {
		MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {
				// Stays 0 if the package lookup fails, so any positive versionCode in the answer
				// then counts as newer.
				int versionCode = 0;
				try {
					versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					LogUtil.error(e);
				}
				// Strictly greater: an answer of 2 against an installed 1 opens the dialog, while
				// 1 against 1 goes to the toast branch. A missing key reads as 0.
				if (response.optInt("versionCode") > versionCode) {
					new AlertDialog.Builder(context)
							.setTitle("发现新版本 " + response.optString("versionName"))
							.setMessage(response.optString("updateLog"))
							.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The download address is read from the captured response only
									// when the button is pressed, and it is opened with whatever
									// handles ACTION_VIEW for it.
									context.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse(response.optString("downloadUrl"))));
								}
							})
							.setNegativeButton("以后再说", null)
							.show();
				} else if (showMessages) {
					ToastUtils.show(context, "当前已是最新版本");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (showMessages) {
					ToastUtils.show(context, "检查更新失败，请检查网络");
				}
			}
		}));
	}
}
