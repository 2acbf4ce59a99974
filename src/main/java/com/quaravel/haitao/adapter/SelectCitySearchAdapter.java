/*
 * Shows each ShopType's type_name in a SelectCityAdapterCell, one per row, over the list given at
 * construction. The list is held by reference, so changes the caller makes to it appear after
 * notifyDataSetChanged.
 */
package com.quaravel.haitao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravel.haitao.adaptercell.SelectCityAdapterCell;
import com.quaravel.haitao.models.juba.activity.ShopType;

import java.util.List;

/**
 * 城市搜索结果: one city name a row over the caller's list.
 */
public class SelectCitySearchAdapter extends BaseAdapter {

	private Context mContext;
	private List<ShopType> mData;

	public SelectCitySearchAdapter(Context context, List<ShopType> data) {
		this.mContext = context;
		this.mData = data;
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
		// SelectCityAdapterCell is the only view this adapter creates, so any recycled view can be
		// cast back to it.
		SelectCityAdapterCell cell = convertView != null ? (SelectCityAdapterCell) convertView : new SelectCityAdapterCell(mContext);
		// A failed bind is logged and the cell is returned as it was.
		try {
			cell.bindData(mData.get(position).getType_name());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cell;
	}
}
