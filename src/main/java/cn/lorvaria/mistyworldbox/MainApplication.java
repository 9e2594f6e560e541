/*
 * Builds the shared Volley queue when the process starts, before any activity runs, so screens add
 * to MainApplication.queue without a null check.
 */
package cn.lorvaria.mistyworldbox;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue that every screen sends its requests through.
 */
public class MainApplication extends Application {

	public static RequestQueue queue;

	@Override
	public void onCreate() {
		super.onCreate();
		queue = Volley.newRequestQueue(this);
	}
}
