/*
 * Inflates the guide layout and routes its three entries through one onClick to VideosPage, to
 * VideoGridPage with a fixed typeid, or to AnswerActivity.
 */
package cn.lorvaria.mistyworldbox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lorvaria.mistyworldbox.AnswerActivity;
import cn.lorvaria.mistyworldbox.R;
import cn.lorvaria.mistyworldbox.VideoGridPage;
import cn.lorvaria.mistyworldbox.VideosPage;

/**
 * The guide page: entries to the videos, the article grid and the answers.
 */
public class GudegFragmentone extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gudeg_one, container, false);
		view.findViewById(R.id.guide_videos).setOnClickListener(this);
		view.findViewById(R.id.guide_grid).setOnClickListener(this);
		view.findViewById(R.id.guide_answer).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Any click other than the first two ids opens AnswerActivity, so a further view
		// registered here would land there too.
		if (v.getId() == R.id.guide_videos) {
			intent = new Intent(getActivity(), VideosPage.class);
		} else if (v.getId() == R.id.guide_grid) {
			intent = new Intent(getActivity(), VideoGridPage.class);
			// The grid page is always opened for this one fixed typeid.
			intent.putExtra("typeid", 22837);
		} else {
			intent = new Intent(getActivity(), AnswerActivity.class);
		}
		startActivity(intent);
	}
}
