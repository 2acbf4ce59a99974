/*
 * Builds the home page once and keeps it: the inflated root holds a city label above a container
 * that gets an ActivityView, and later onCreateView calls return that same root. Tapping the label
 * opens SelectCityActivity, and onResume rereads the saved city name, so a choice made there shows
 * on return.
 */
package com.quaravel.haitao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.ui.juba.activity.activity.SelectCityActivity;
import com.quaravel.haitao.ui.juba.activity.view.ActivityView;
import com.quaravel.haitao.utils.PreferenceHelper;

/**
 * 首页: the activity list under a city bar.
 */
public class JubaFragment extends BaseFragment {

	private View mRootView;
	private TextView mCityTv;
	private ActivityView mActivityView;

	public JubaFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is kept across view recreation so the same ActivityView is shown again; a kept
		// root still attached to its old parent is detached first, since a view can have only one
		// parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_juba, container, false);
			mCityTv = (TextView) mRootView.findViewById(R.id.juba_city_tv);
			FrameLayout juba_container = (FrameLayout) mRootView.findViewById(R.id.juba_container);
			// The context must be the MainActivity itself: ActivityView casts it.
			mActivityView = new ActivityView(getActivity(), BaseActivity.deviceWidth, BaseActivity.deviceHeight);
			juba_container.addView(mActivityView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mCityTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), SelectCityActivity.class));
				}
			});
		} else if (mRootView.getParent() != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Falls back to 全部 when no city_name is saved.
		mCityTv.setText(PreferenceHelper.getString("city_name", "全部"));
	}
}
