/*
 * Shows how many chat messages are unread, as reported by EMChatManager, and tells an optional
 * ShowRemind listener whether any are unread. The count is read again each time the fragment
 * resumes or becomes visible, so the text stays current after the user switches pages.
 */
package com.quaravel.haitao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quaravel.haitao.R;
import com.quaravel.haitao.utils.ShowRemind;

/**
 * 消息: shows the unread count and reports unread state through show_message.
 */
public class MessageFragment extends BaseFragment {

	/**
	 * Optional, and set through setShoRemind; while it is null, refresh updates only the text.
	 */
	private ShowRemind showRemind;
	private TextView mCountTv;

	public MessageFragment() {
	}

	public void setShoRemind(ShowRemind showRemind) {
		this.showRemind = showRemind;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		mCountTv = (TextView) view.findViewById(R.id.message_count_tv);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onCreateView has set mCountTv, so refresh runs only once the
		// view exists.
		if (isVisibleToUser && mCountTv != null) {
			refresh();
		}
	}

	private void refresh() {
		// Nothing is cached, so the number always reflects the chat manager at the moment of the
		// call.
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		mCountTv.setText(count > 0 ? "未读消息 " + count + " 条" : "暂无消息");
		if (showRemind != null) {
			showRemind.show_message(count > 0);
		}
	}
}
