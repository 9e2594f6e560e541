/*
 * Builds the request addresses of the article, login and gift endpoints from one host, and turns
 * the data array of a list answer into article objects. Both list readers walk that array with opt
 * calls and share fill for the aid, title and litpic fields. loadImage hands a picture request to
 * the application's shared Volley queue, so the decoded bitmap comes back on the listener later.
 */
package cn.lorvaria.mistyworldbox.util;

import android.graphics.Bitmap;

import cn.lorvaria.mistyworldbox.MainApplication;
import cn.lorvaria.mistyworldbox.data.HeaderData;
import cn.lorvaria.mistyworldbox.data.NewsRaiders;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The API's addresses, and the articles of its list answers.
 */
public class NetAddress {

	public static final String HOST = "http://api.example/index.php";
	public static final String LISTS = HOST + "?m=Article&a=lists";
	/**
	 * SHOW and MYGIFT end in an open parameter, so callers append the article id or user id
	 * directly.
	 */
	public static final String SHOW = HOST + "?m=Article&a=show&aid=";
	public static final String LOGIN = HOST + "?m=User&a=login";
	public static final String MYGIFT = HOST + "?m=Gift&a=mygift&uid=";

	/**
	 * The banner's articles of a list answer.
	 */
	public static List<HeaderData> getHeaderData(JSONObject response) {
		List<HeaderData> list = new ArrayList<HeaderData>();
		JSONArray data = response.optJSONArray("data");
		// The null check sits in the loop condition, so an answer without a data array yields an
		// empty list instead of an exception.
		for (int i = 0; data != null && i < data.length(); i++) {
			HeaderData header = new HeaderData();
			// fill takes a NewsRaiders, so this call needs HeaderData to be one; the same header
			// object comes back and the return value is ignored.
			fill(header, data.optJSONObject(i));
			list.add(header);
		}
		return list;
	}

	/**
	 * The articles of a list answer.
	 */
	public static List<NewsRaiders> getTujianData(JSONObject response) {
		List<NewsRaiders> list = new ArrayList<NewsRaiders>();
		JSONArray data = response.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			list.add(fill(new NewsRaiders(), data.optJSONObject(i)));
		}
		return list;
	}

	/**
	 * Missing keys fall back to the opt defaults, 0 for aid, instead of throwing.
	 */
	private static NewsRaiders fill(NewsRaiders news, JSONObject item) {
		news.setAid(item.optInt("aid"));
		news.setTitle(item.optString("title"));
		news.setLitpic(item.optString("litpic"));
		return news;
	}

	/**
	 * Fetches a picture through the app's queue; a failed one is left out.
	 */
	public static void loadImage(String url, Response.Listener<Bitmap> listener) {
		// Width and height 0 ask for the picture at its decoded size; RGB_565 uses two bytes a
		// pixel; the null error listener is why a failure reaches no caller.
		MainApplication.queue.add(new ImageRequest(url, listener, 0, 0,
				Bitmap.Config.RGB_565, null));
	}
}
