/*
 * Shows the shared plain layout with the title 发现 and an empty-state text; nothing is loaded.
 */
package com.quaravel.haitao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravel.haitao.R;

/**
 * 发现: a plain titled page.
 */
public class DiscoverFragment extends BaseFragment {

	public DiscoverFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.fragment_plain, container, false);
		((TextView) view.findViewById(R.id.plain_title_tv)).setText("发现");
		((TextView) view.findViewById(R.id.plain_empty_tv)).setText("暂无内容");
		return view;
	}
}
