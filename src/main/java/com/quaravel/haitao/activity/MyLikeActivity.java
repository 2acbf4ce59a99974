/*
 * Lists the user's collected activities page by page in a DragListView with pull-to-refresh and
 * load-more. Every request goes through requestMyActivity with the action name
 * "requestMyActivity", the UserInfo uid, type 2 and mPage. initData loads page 1, onRefresh resets
 * mPage to 1, and onLoadMore advances it. handleActionSuccess appends each page to mDataList,
 * which the adapter shares, and handleActionFinish ends whichever list gesture is pending. A row
 * tap opens either the verification-code screen or the activity details, both keyed by that row's
 * activity_id.
 */
package com.quaravel.haitao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.adapter.MyActivityListAdapter;
import com.quaravel.haitao.customview.DragListView;
import com.quaravel.haitao.models.MyActivity;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.haitao.ui.juba.activity.activity.ActivityInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏里面的活动
 * 
 */
public class MyLikeActivity extends BaseActivity implements View.OnClickListener,
		MyActivityListAdapter.OnViewClickListener,DragListView.onRefreshAndLoadMoreListener {
	private RequestPersonalInformationPorvider mPorvider;
	
	/**
	 * The uid is static so other classes can read it through getCheckuid after initData sets it.
	 * It keeps the last value set by any instance.
	 */
	private static String checkuid;	
	private TextView mTitle;
	private ImageView mReturn_iv;
	private DragListView mListView;
	private MyActivityListAdapter mAdapter;
	private List<MyActivity> mDataList;
	
	/**
	 * A one-based page index. It is 1 for the first load and for each refresh, and load-more
	 * increments it before requesting, so after two load-mores page 3 is requested.
	 */
	private int mPage = 1;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.dynamic_activity);
		setTitleBar(R.layout.titlebar_discover);
		mTitle = (TextView) findViewById(com.quaravel.haitao.R.id.discover_title_tv);
		mTitle.setText(this.getResources().getText(R.string.mycollect));
		mReturn_iv = (ImageView) findViewById(com.quaravel.haitao.R.id.left_iv);
		mReturn_iv.setVisibility(View.VISIBLE);
		mListView = (DragListView) findViewById(com.quaravel.haitao.R.id.lv_dynamic);
		
		mPorvider = new RequestPersonalInformationPorvider(this, this);
		mDataList = new ArrayList<MyActivity>();

	}

	@Override
	public void initData() throws Exception {
		setCheckuid(UserInfo.getInstance().getUid());
		showLoadingDialog();
		mPorvider.requestMyActivity("requestMyActivity", UserInfo.getInstance()
				.getUid(), 2, mPage);
	}
	
	public void setCheckuid(String checkuid) {
		MyLikeActivity.checkuid = checkuid;
	}

	public static String getCheckuid() {
		return MyLikeActivity.checkuid;
	}
	
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		dismissDialog();
		// This is an unchecked cast: the reply for this action is taken to be a List<MyActivity>.
		List<MyActivity> list = (List<MyActivity>) object;
		// A null or empty page shows the empty-content text and stops load-more, even when earlier
		// pages are already listed; on a refresh (page 1) it also drops the old entries.
		if (list != null && list.size() > 0) {
			findViewById(R.id.no_content_tv).setVisibility(View.GONE);
			// a refresh reloads the first page, so drop the old entries
			if (mPage == 1) {
				mDataList.clear();
			}
			mDataList.addAll(list);
			// The adapter is created once, on the first non-empty page, and is handed mDataList
			// itself, so later pages only need notifyDataSetChanged.
			if(mAdapter == null){
				mAdapter = new MyActivityListAdapter(this, deviceWidth);
				mAdapter.setData(mDataList, 2);
				mListView.setAdapter(mAdapter);
				mAdapter.setonViewClickListener(this,2);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		} else {
			if (mPage == 1 && mAdapter != null) {
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
			}
			findViewById(R.id.no_content_tv).setVisibility(View.VISIBLE);
			mListView.noMore();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Both calls are made because this runs alike for the initial load, a refresh and a
		// load-more.
		mListView.completeLoadMore();
		mListView.completeRefresh();
	}
	
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {

		mReturn_iv.setOnClickListener(this);
		mListView.setRefreshableAndLoadMoreable(true,true);
		mListView.setOnRefreshAndLoadMoreListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.quaravel.haitao.R.id.left_iv:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view, int position, int flag) {
		// 生成二维码
		Intent intent = new Intent(this,MyVerificationCodeActivity.class);
		// position indexes mDataList directly, which lines up with the rows because the adapter
		// was given that same list.
		intent.putExtra("activity_id", mDataList.get(position).getActivity_id());
		startActivity(intent);
	}
	
	@Override
	public void onClickwithType(View view, int position, int flag) {
		MyActivity myActivity = mDataList.get(position);
		Intent intent = new Intent(this, ActivityInfoActivity.class);
		intent.putExtra("activity_id", myActivity.getActivity_id());
		intent.putExtra("type_id", myActivity.getType_id());
		// This forwards the uid extra this activity was started with, not the UserInfo uid used
		// for the requests.
		intent.putExtra("uid", getIntent().getStringExtra("uid"));
		startActivity(intent);
	}


	@Override
	public void onRefresh() {
		mPage = 1;
		mPorvider.requestMyActivity("requestMyActivity", UserInfo.getInstance().getUid(), 2, mPage);
	}
	
	@Override
	public void onLoadMore() {
		mPage++;
		mPorvider.requestMyActivity("requestMyActivity", UserInfo.getInstance().getUid(), 2, mPage);
	}

}
