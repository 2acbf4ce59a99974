/*
 * Displays the value of each CommonKeyValue in a one-text row, coloured red for the selected row
 * and black for the rest. The selection is an index kept in selectPos, starting at -1 for none,
 * and setSelectPos changes it and redraws the list.
 */
package com.quaravel.haitao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.CommonKeyValue;

import java.util.List;

/**
 * 选择列表（省份、城市、区域、街道、买单方式）：每行显示 value，选中的一行显示为红色。
 * 列表不复制，调用方清空再填充同一个列表后刷新即可。
 */
public class SelectCityCommenAdapter extends BaseAdapter {

	private Context context;
	private List<CommonKeyValue> list;
	/**
	 * An index into list, -1 when nothing is chosen. It is not reset when the list contents
	 * change.
	 */
	private int selectPos = -1;

	public SelectCityCommenAdapter(Context context, List<CommonKeyValue> list) {
		this.context = context;
		this.list = list;
	}

	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int pos) {
		this.selectPos = pos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
		TextView text;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_city_commen_item, parent, false);
			text = (TextView) convertView.findViewById(R.id.text);
			// The TextView itself is the tag, since it is the only view the row binds.
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		text.setText(list.get(position).getValue());
		// Both colours are set because a recycled row may still be red from an earlier selection.
		text.setTextColor(position == selectPos ? Color.RED : Color.BLACK);
		return convertView;
	}
}
