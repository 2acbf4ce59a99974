/*
 * Builds the personal page: the signed-in name and avatar taken from UserInfo, a reminder dot
 * driven through the ShowMyHomeMyFriendRemind callback, and rows that each start another activity.
 * The user is redrawn on every resume and whenever the page becomes visible, so changes made on
 * other screens show on return. The fragment registers itself in onCreate, before its views exist,
 * which is why iShow and the visibility hook check their views for null.
 */
package com.quaravel.haitao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.MyIdentityInformationActivity;
import com.quaravel.haitao.activity.MyLikeActivity;
import com.quaravel.haitao.activity.MyOrderActivity;
import com.quaravel.haitao.core.MyInterfaceManager;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.ui.manage.activity.MyManageActivity;
import com.quaravel.haitao.utils.ImageLoaderUtils;
import com.quaravel.haitao.utils.ShowMyHomeMyFriendRemind;

/**
 * 我的: name, avatar and the rows that open the "my" screens.
 */
public class MyHomeFragment extends BaseFragment implements ShowMyHomeMyFriendRemind, View.OnClickListener {

	private ImageView mAvatarIv;
	private TextView mNameTv;
	private ImageView mFriendDot;

	public MyHomeFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands this fragment to MyInterfaceManager as the receiver of iShow calls; this runs
		// before onCreateView, so iShow has to cope with views that are not built yet.
		MyInterfaceManager.setShow(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_home, container, false);
		mAvatarIv = (ImageView) view.findViewById(R.id.my_home_avatar_iv);
		mNameTv = (TextView) view.findViewById(R.id.my_home_name_tv);
		mFriendDot = (ImageView) view.findViewById(R.id.my_home_friend_dot);
		view.findViewById(R.id.my_home_order_tv).setOnClickListener(this);
		view.findViewById(R.id.my_home_like_tv).setOnClickListener(this);
		view.findViewById(R.id.my_home_identity_tv).setOnClickListener(this);
		view.findViewById(R.id.my_home_address_tv).setOnClickListener(this);
		view.findViewById(R.id.my_home_idcard_tv).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can run before onCreateView, while mNameTv is still null; onResume
		// always comes after the view exists.
		if (isVisibleToUser && mNameTv != null) {
			showUser();
		}
	}

	/**
	 * Reads the UserInfo singleton on every call, so a saveUser or restData made elsewhere shows
	 * on the next resume; a signed-out user has empty name and avatar strings rather than null.
	 */
	private void showUser() {
		UserInfo userInfo = UserInfo.getInstance();
		mNameTv.setText(userInfo.getUname());
		ImageLoaderUtils.getinstance(getActivity()).getImage(mAvatarIv, userInfo.getAvatar());
	}

	@Override
	public void iShow(boolean show) {
		// Ignored until the view exists, so a call made before onCreateView leaves the dot as the
		// layout defines it.
		if (mFriendDot != null) {
			mFriendDot.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Unknown ids return early, which also keeps intent definitely assigned before
		// startActivity.
		switch (v.getId()) {
		case R.id.my_home_order_tv:
			intent = new Intent(getActivity(), MyOrderActivity.class);
			break;
		case R.id.my_home_like_tv:
			intent = new Intent(getActivity(), MyLikeActivity.class);
			break;
		case R.id.my_home_identity_tv:
			intent = new Intent(getActivity(), MyIdentityInformationActivity.class);
			break;
		case R.id.my_home_address_tv:
			intent = new Intent(getActivity(), MyManageActivity.class);
			// Both of these rows open MyManageActivity, and the intent type is all that
			// distinguishes the two launches.
			intent.setType("address");
			break;
		case R.id.my_home_idcard_tv:
			intent = new Intent(getActivity(), MyManageActivity.class);
			intent.setType("chooseIdcard");
			break;
		default:
			return;
		}
		startActivity(intent);
	}
}
