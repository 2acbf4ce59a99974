/*
 * Binds each MyActivity.ApplyUser in the caller's list to a like_person_item row, loading the
 * avatar through ImageLoaderUtils and setting the name; count and items read the list directly.
 */
package com.quaravel.haitao.ui.juba.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.MyActivity;
import com.quaravel.haitao.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 喜欢的人: avatar and name of each user in the caller's list.
 */
public class LikePersonAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyActivity.ApplyUser> mData;
	private int mDeviceWidth;
	private int mDeviceHeight;

	public LikePersonAdapter(Context context, List<MyActivity.ApplyUser> data, int deviceWidth, int deviceHeight) {
		this.mContext = context;
		this.mData = data;
		this.mDeviceWidth = deviceWidth;
		this.mDeviceHeight = deviceHeight;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled but kept without a holder, so both views are looked up by id on every
		// bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.like_person_item, parent, false);
		}
		MyActivity.ApplyUser user = mData.get(position);
		ImageLoaderUtils.getinstance(mContext).getImage((ImageView) convertView.findViewById(R.id.like_person_avatar_iv), user.getAvatar());
		((TextView) convertView.findViewById(R.id.like_person_name_tv)).setText(user.getUname());
		return convertView;
	}
}
