/*
 * Lists video addresses one per row, each shown as its own text in ArrayAdapter's
 * simple_list_item_1 row.
 */
package cn.lorvaria.mistyworldbox.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A row for each video address; getItem gives the address.
 */
public class VideoListAdapter extends ArrayAdapter<String> {

	public VideoListAdapter(Context context, List<String> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
