/*
 * List adapter that shows each item of a caller-owned list as a search_activity_item row with its
 * picture and name. A row offered back by the list view is reused, and every call refills both the
 * picture and the name.
 */
package com.quaravel.haitao.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.juba.activity.ActivityListItem;
import com.quaravel.haitao.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 搜索结果列表: picture and name of each activity in the caller's list.
 */
public class SearchActivityAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list itself, not a copy; after changing it, the caller must notify the adapter
	 * for the list view to update.
	 */
	private List<ActivityListItem> mData;
	private int mDeviceHeight;
	private int mDeviceWidth;

	public SearchActivityAdapter(Context context, List<ActivityListItem> data, int deviceHeight, int deviceWidth) {
		this.mContext = context;
		this.mData = data;
		this.mDeviceHeight = deviceHeight;
		this.mDeviceWidth = deviceWidth;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row already has this layout; only a new row is inflated, without attaching it
		// to parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_activity_item, parent, false);
		}
		ActivityListItem item = mData.get(position);
		// The new image request takes over the view, replacing whatever picture a reused row was
		// showing.
		ImageLoaderUtils.getinstance(mContext).getImage((ImageView) convertView.findViewById(R.id.search_item_img), item.getCpic());
		((TextView) convertView.findViewById(R.id.search_item_name_tv)).setText(item.getF_name());
		return convertView;
	}
}
