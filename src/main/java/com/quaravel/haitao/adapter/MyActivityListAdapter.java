/*
 * Shows MyActivity items with a cover sized from the width given at construction, and reports two
 * kinds of tap to an OnViewClickListener. A tap on the whole row goes to onClickwithType, and a
 * tap on the QR button goes to onClick; both pass the row index and the stored type as flag.
 * setData supplies the list and type, and setonViewClickListener also overwrites type, so
 * whichever of the two runs later decides the flag. Until setData runs the list is null and no
 * rows are shown.
 */
package com.quaravel.haitao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.MyActivity;
import com.quaravel.haitao.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 我的活动列表：封面（宽 width，高 width/2）、活动名称和“二维码”按钮。
 * 列表不复制，调用方改动同一个列表后刷新即可。
 */
public class MyActivityListAdapter extends BaseAdapter {

	private Context context;
	private int width;
	private List<MyActivity> list;
	/**
	 * Passed as the flag of both callbacks and last written by whichever of setData or
	 * setonViewClickListener ran last.
	 */
	private int type;
	private OnViewClickListener listener;

	public interface OnViewClickListener {
		void onClick(View view, int position, int flag);

		void onClickwithType(View view, int position, int flag);
	}

	public MyActivityListAdapter(Context context, int width) {
		this.context = context;
		this.width = width;
	}

	/**
	 * This only stores the data; the rows change once notifyDataSetChanged is called.
	 */
	public void setData(List<MyActivity> list, int type) {
		this.list = list;
		this.type = type;
	}

	public void setonViewClickListener(OnViewClickListener listener, int type) {
		this.listener = listener;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_activity_item, parent, false);
			holder = new ViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.cover_iv);
			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			holder.qrcode = (Button) convertView.findViewById(R.id.qrcode_btn);
			// The size is set once, when the row is inflated, and recycled rows keep it; for
			// example, width 720 gives a 720 by 360 cover.
			holder.cover.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyActivity item = list.get(position);
		ImageLoaderUtils.getinstance(context).getImage(holder.cover, item.getCpic(), R.drawable.default_image2);
		holder.title.setText(item.getF_name());
		// Handlers are rebound on each call, so they capture this row's position and read the
		// current type when tapped.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickwithType(v, position, type);
			}
		});
		holder.qrcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v, position, type);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView cover;
		TextView title;
		Button qrcode;
	}
}
