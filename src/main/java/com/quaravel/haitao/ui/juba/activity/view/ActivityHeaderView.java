/*
 * A vertical LinearLayout that inflates juba_activity_header_view into itself and owns an
 * ActivityRequest. Of that request's callbacks only fillNewHeaderView does anything: it passes the
 * column and hot lists to fillHeader, which rebuilds both containers from scratch. The constructor
 * fires the first header request with the saved channel_id, or "0" when none is stored. Later
 * loads go through the request returned by getmActivityRequest, and each reply replaces what the
 * previous one drew.
 */
package com.quaravel.haitao.ui.juba.activity.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.data.juba.activity.ActivityRequest;
import com.quaravel.haitao.models.juba.activity.ActivityHeaderDatas;
import com.quaravel.haitao.models.juba.activity.ActivityListItem;
import com.quaravel.haitao.models.juba.activity.ActivitySpecialColumn;
import com.quaravel.haitao.models.juba.activity.ConditionType;
import com.quaravel.haitao.ui.juba.activity.activity.SearchActivityByTypeId;
import com.quaravel.haitao.ui.juba.activity.adapter.ActivityListViewAdapter;
import com.quaravel.haitao.utils.ImageLoaderUtils;
import com.quaravel.haitao.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚吧头视图: one picture per special column and one entry per hot item. A hot item opens the
 * activities of its type. The view is clickable, so taps on it never reach the list's item click.
 */
public class ActivityHeaderView extends LinearLayout {

	private Context mContext;
	private int mDeviceWidth;
	private int mDeviceHeight;
	/* kept, not used */
	private ActivityListViewAdapter mAdapter;
	private ActivityRequest mActivityRequest;
	private LinearLayout mColumnLl;
	private LinearLayout mHotLl;

	public ActivityHeaderView(Context context, int deviceWidth, int deviceHeight, ActivityListViewAdapter adapter) {
		super(context);
		this.mContext = context;
		this.mDeviceWidth = deviceWidth;
		this.mDeviceHeight = deviceHeight;
		this.mAdapter = adapter;
		setOrientation(VERTICAL);
		setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.juba_activity_header_view, this, true);
		mColumnLl = (LinearLayout) findViewById(R.id.header_column_ll);
		mHotLl = (LinearLayout) findViewById(R.id.header_hot_ll);

		mActivityRequest = new ActivityRequest(context);
		// Every other callback is left empty, so list, sort, collect and loading events from this
		// request change nothing in this view.
		mActivityRequest.setFilllistView(new ActivityRequest.fillListView() {
			@Override
			public void mFilllistViewBytypeId(List<ActivityListItem> list) {}
			@Override
			public void fillListViewBody(List<ActivityListItem> list) {}
			@Override
			public void finishLoad() {}
			@Override
			public void afterRefreshOrLoadmore() {}
			@Override
			public void fillViewPager(List<ActivitySpecialColumn.Column> list) {}
			@Override
			public void fillNewHeaderView(ArrayList<ActivityHeaderDatas.NewSpecialColumn> newColumns, ArrayList<ActivityHeaderDatas.SessionAndHot> sessionAndHot) {
				fillHeader(newColumns, sessionAndHot);
			}
			@Override
			public void fillSort(List<ConditionType> list) {}
			@Override
			public void refreshHeaderView() {}
			@Override
			public void deleteCollect() {}
			@Override
			public void collect() {}
			@Override
			public void fillImageView(String background_img) {}
			@Override
			public void dismissLoading() {}
		});
		// ActivityView asks for the header only on refresh or a city change, so the first load
		// starts here.
		mActivityRequest.getViewPagerDatas("getNewHeadViewDatas", PreferenceHelper.getString("channel_id", "0"), "");
	}

	/**
	 * Returns the view's own request, so its owner can start later header loads that come back
	 * through fillHeader.
	 */
	public ActivityRequest getmActivityRequest() {
		return mActivityRequest;
	}

	private void fillHeader(List<ActivityHeaderDatas.NewSpecialColumn> columns, List<ActivityHeaderDatas.SessionAndHot> hots) {
		// Clearing first makes each reply replace the columns instead of adding to them.
		mColumnLl.removeAllViews();
		for (ActivityHeaderDatas.NewSpecialColumn column : columns) {
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setBackgroundResource(R.color.juba_img_bg);
			// Full width, with the height a third of the device width; a 1080 px wide screen gives
			// columns 360 px tall.
			mColumnLl.addView(iv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mDeviceWidth / 3));
			ImageLoaderUtils.getinstance(mContext).getImage(iv, column.getImg());
		}
		mHotLl.removeAllViews();
		// hot is final so the click listener can read its type id and title.
		for (final ActivityHeaderDatas.SessionAndHot hot : hots) {
			TextView tv = new TextView(mContext);
			tv.setText(hot.getTitle());
			tv.setTextColor(getResources().getColor(R.color.juba_text_main));
			tv.setBackgroundResource(R.drawable.juba_hot_item_bg);
			// Spacing scales with the screen. At 1080 px, pad is 27, so the text gets 54 px at the
			// sides and 27 px top and bottom, and each entry gets 27 px margins left, top and
			// bottom, with none on the right.
			int pad = mDeviceWidth / 40;
			tv.setPadding(pad * 2, pad, pad * 2, pad);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SearchActivityByTypeId.class);
					// The type id and title travel as the typeId and searchText extras to
					// SearchActivityByTypeId.
					intent.putExtra("typeId", hot.getType_id());
					intent.putExtra("searchText", hot.getTitle());
					// Started from mContext, the context passed to the constructor.
					mContext.startActivity(intent);
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(pad, pad, 0, pad);
			mHotLl.addView(tv, lp);
		}
	}
}
