/*
 * Shows each AnswerData as a two-line row, the question above its answer.
 */
package cn.lorvaria.mistyworldbox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.lorvaria.mistyworldbox.data.AnswerData;

import java.util.List;

/**
 * A row for each question, with its answer below it.
 */
public class AnswerAdapter extends ArrayAdapter<AnswerData> {

	public AnswerAdapter(Context context, List<AnswerData> list) {
		// Passing text1 lets ArrayAdapter inflate and recycle the row and fill text1 with
		// toString, which getView then overwrites.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		AnswerData data = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(data.getQuestion());
		((TextView) view.findViewById(android.R.id.text2)).setText(data.getAnswer());
		return view;
	}
}
