/*
 * Inflates fragment_initiator and wires its publish button to start PublishActivity from the host
 * activity. The width given to the constructor is stored in deviceWidth.
 */
package com.quaravel.haitao.ui.Initiator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaravel.haitao.R;
import com.quaravel.haitao.fragment.BaseFragment;
import com.quaravel.haitao.ui.publish.PublishActivity;

/**
 * 发起 (channel version): one button that opens the publish screen.
 */
public class InitiatorFragment extends BaseFragment {

	private int deviceWidth;

	public InitiatorFragment(int deviceWidth) {
		this.deviceWidth = deviceWidth;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_initiator, container, false);
		view.findViewById(R.id.initiator_publish_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity() supplies the context, so this needs the fragment to be attached
				// when the button is clicked.
				startActivity(new Intent(getActivity(), PublishActivity.class));
			}
		});
		return view;
	}
}
