/*
 * One tab page: builds a two-column GridView in code, requests the first 20 articles of the typeid
 * in its arguments, and binds them with VideosAdapter. The request goes out every time
 * onCreateView runs. The list is final and refilled in place, so the click handler and the adapter
 * read the same object.
 */
package cn.lorvaria.mistyworldbox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.lorvaria.mistyworldbox.MainApplication;
import cn.lorvaria.mistyworldbox.NewsDetailActivity;
import cn.lorvaria.mistyworldbox.adapter.VideosAdapter;
import cn.lorvaria.mistyworldbox.data.NewsRaiders;
import cn.lorvaria.mistyworldbox.interfac.BaseFragmentInteface;
import cn.lorvaria.mistyworldbox.util.NetAddress;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A VideosPage tab: the grid of the articles of its typeid.
 */
public class VideoTabFragment extends Fragment implements BaseFragmentInteface {

	private GridView gridView;
	private final List<NewsRaiders> list = new ArrayList<NewsRaiders>();

	/**
	 * Keeping typeid in the arguments Bundle lets it survive the system recreating the fragment.
	 */
	public static VideoTabFragment newInstance(int typeid) {
		VideoTabFragment fragment = new VideoTabFragment();
		Bundle args = new Bundle();
		args.putInt("typeid", typeid);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		gridView = new GridView(getActivity());
		gridView.setNumColumns(2);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewsRaiders news = list.get(position);
				NewsDetailActivity.start(getActivity(), news.getAid(), news.getTitle(), news.getLitpic());
			}
		});
		MainApplication.queue.add(new JsonObjectRequest(setDataurl(), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Clear first so a repeated load does not append the same articles twice.
						list.clear();
						list.addAll(NetAddress.getTujianData(response));
						setAdapter();
					}
				}, null));
		return gridView;
	}

	@Override
	public String setDataurl() {
		// With typeid 7 this appends &page=1&pageSize=20&typeid=7 to LISTS.
		return NetAddress.LISTS + "&page=1&pageSize=20&typeid=" + getArguments().getInt("typeid");
	}

	@Override
	public void setAdapter() {
		gridView.setAdapter(new VideosAdapter(getActivity(), list, gridView));
	}
}
