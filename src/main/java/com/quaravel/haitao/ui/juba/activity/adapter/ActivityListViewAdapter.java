/*
 * Wraps the caller's list as a BaseAdapter; count and items read it directly, so changes to the
 * list show after notifyDataSetChanged. getView reuses rows through a ViewHolder kept as the row's
 * tag and binds the picture, name and collect text. Taps on collect and share go to the optional
 * OnActItemClickListener with the row's position.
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
import com.quaravel.haitao.models.juba.activity.ActivityListItem;
import com.quaravel.haitao.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 聚吧活动列表: picture, name, collect and share. The list is the caller's own, filled in place.
 */
public class ActivityListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<ActivityListItem> mData;
	private int mDeviceHeight;
	private int mDeviceWidth;
	/**
	 * Optional; while it is null, collect and share taps do nothing.
	 */
	private OnActItemClickListener mListener;

	public ActivityListViewAdapter(Context context, List<ActivityListItem> data, int deviceHeight, int deviceWidth) {
		this.mContext = context;
		this.mData = data;
		this.mDeviceHeight = deviceHeight;
		this.mDeviceWidth = deviceWidth;
	}

	public void setOnActItemClickListener(OnActItemClickListener l) {
		this.mListener = l;
	}

	public interface OnActItemClickListener {
		void collectionAct(int position);
		void shareAct(int position);
		void signUp(int position);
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
		// Ids are positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up once; recycled rows get them back from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.juba_activity_list_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.act_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.act_item_name_tv);
			holder.collect = (TextView) convertView.findViewById(R.id.act_item_collect_tv);
			holder.share = (TextView) convertView.findViewById(R.id.act_item_share_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActivityListItem item = mData.get(position);
		ImageLoaderUtils.getinstance(mContext).getImage(holder.img, item.getCpic());
		holder.name.setText(item.getF_name());
		// For example, is_collect "1" with collect_count 12 shows "已收藏 12", and any other value
		// shows "收藏 12".
		holder.collect.setText(("1".equals(item.getIs_collect()) ? "已收藏 " : "收藏 ") + item.getCollect_count());
		// Listeners are set on every bind, not only on inflate, so a recycled row reports its
		// current position rather than the one it was built for.
		holder.collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.collectionAct(position);
				}
			}
		});
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.shareAct(position);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView img;
		TextView name;
		TextView collect;
		TextView share;
	}
}
