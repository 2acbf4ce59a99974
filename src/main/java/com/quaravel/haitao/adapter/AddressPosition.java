/*
 * Lists Baidu map PoiInfo results and ticks at most one of them as selected. The selection is an
 * index into the same list, held in selectPos and starting at -1 so that no row is ticked.
 * setSelectPos stores a new index and redraws, and getView compares each position with it.
 */
package com.quaravel.haitao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.quaravel.haitao.R;

import java.util.List;

/**
 * Rows of places: name, address (hidden when null) and a tick on the selected row.
 */
public class AddressPosition extends BaseAdapter {

	private Context context;
	private List<PoiInfo> list;
	/**
	 * -1 means nothing is selected; any index outside the list also ticks no row.
	 */
	private int selectPos = -1;

	public AddressPosition(Context context, List<PoiInfo> list) {
		this.context = context;
		this.list = list;
	}

	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int pos) {
		this.selectPos = pos;
		// A redraw is needed because the tick is only set inside getView; without it the
		// previously ticked row would keep its tick until it is rebound.
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address_position, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.poi_name_tv);
			holder.address = (TextView) convertView.findViewById(R.id.poi_address_tv);
			holder.check = (ImageView) convertView.findViewById(R.id.poi_check_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoiInfo info = list.get(position);
		holder.name.setText(info.name);
		// Visibility is set in both branches because a recycled row may come from a row in the
		// other state.
		if (info.address == null) {
			holder.address.setVisibility(View.GONE);
		} else {
			holder.address.setVisibility(View.VISIBLE);
			holder.address.setText(info.address);
		}
		// INVISIBLE rather than GONE keeps the tick's space in the layout on unselected rows.
		holder.check.setVisibility(position == selectPos ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView address;
		ImageView check;
	}
}
