/*
 * Renders Promoters entries as rows and forwards taps on parts of a row to one
 * OnViewClickListener, with the row index and a flag naming the tapped part. getView fills each
 * row from list.get(position) and loads the avatar through ImageLoaderUtils. It also rebinds all
 * click handlers every time, so a recycled row reports its current position. The listener may be
 * set at any time or not at all, and taps made with no listener are ignored.
 */
package com.quaravel.haitao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.Promoters;
import com.quaravel.haitao.utils.ImageLoaderUtils;

import java.util.List;

/**
 * One row per participant ticket: avatar, name, contact and the sign-in state. Taps go to the
 * OnViewClickListener: contact with flag 0, the sign text with flag 1, avatar or name with flag 2.
 */
public class ActivitiesPersonnelListAdapter extends BaseAdapter {

	private Context context;
	private List<Promoters> list;
	/**
	 * Optional. It is read when a tap happens, so setting it after the rows are shown still takes
	 * effect.
	 */
	private OnViewClickListener listener;

	public ActivitiesPersonnelListAdapter(Context context, List<Promoters> list) {
		this.context = context;
		this.list = list;
	}

	public void setonViewClickListener(OnViewClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activities_personnel, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.personnel_avatar_iv);
			holder.name = (TextView) convertView.findViewById(R.id.personnel_name_tv);
			holder.contact = (TextView) convertView.findViewById(R.id.personnel_contact_tv);
			holder.sign = (TextView) convertView.findViewById(R.id.personnel_sign_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Promoters p = list.get(position);
		ImageLoaderUtils.getinstance(context).getImage(holder.avatar, p.getAvatar());
		holder.name.setText(p.getUname());
		holder.contact.setText(p.getContact());
		// Only the string "1" in is_used shows the signed-in text; null or any other value shows
		// the sign-in prompt.
		if ("1".equals(p.getIs_used())) {
			holder.sign.setText("已签到");
		} else {
			holder.sign.setText("签到");
		}

		// Handlers are replaced on every bind. The final position they capture makes a recycled
		// row report its new index rather than the one it was inflated for.
		holder.contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v, position, 0);
				}
			}
		});
		holder.sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v, position, 1);
				}
			}
		});
		// One shared handler for avatar and name, so both report flag 2.
		View.OnClickListener profile = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v, position, 2);
				}
			}
		};
		holder.avatar.setOnClickListener(profile);
		holder.name.setOnClickListener(profile);
		return convertView;
	}

	/**
	 * position indexes the adapter's list, so getItem(position) gives the tapped Promoters.
	 */
	public interface OnViewClickListener {
		void onClick(View view, int position, int flag);
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView contact;
		TextView sign;
	}
}
