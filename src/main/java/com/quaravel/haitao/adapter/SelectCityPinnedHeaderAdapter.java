/*
 * Flattens a list of city sections into one scrolling list: each section takes a header row
 * showing mKeys.get(i), followed by one row per ShopType. Section i therefore starts at the sum of
 * (1 + size) over the sections before it. getSectionForPosition and getCountSectionBefore convert
 * between flat rows and sections, and getItem, getItemViewType and the SectionIndexer methods all
 * build on that pair. Headers and cities use different cell classes, kept apart by view type.
 */
package com.quaravel.haitao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.quaravel.haitao.adaptercell.BaseCell;
import com.quaravel.haitao.adaptercell.SelectCityAdapterCell;
import com.quaravel.haitao.adaptercell.SelectCityAdapterSectionCell;
import com.quaravel.haitao.models.juba.activity.ShopType;

import java.util.List;

/**
 * 城市列表: for each section one header row (its key) and then its cities. Section i goes with
 * key i.
 */
public class SelectCityPinnedHeaderAdapter extends BaseAdapter implements SectionIndexer {

	private static final int TYPE_SECTION = 0;
	private static final int TYPE_ITEM = 1;

	private Context mContext;
	private List<List<ShopType>> mSections;
	private List<String> mKeys;

	public SelectCityPinnedHeaderAdapter(Context context, List<List<ShopType>> sections, List<String> keys) {
		this.mContext = context;
		this.mSections = sections;
		this.mKeys = keys;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (List<ShopType> section : mSections) {
			// Each section adds its header plus its items; for section sizes 2 and 3 the count is
			// 3 + 4 = 7.
			count += 1 + section.size();
		}
		return count;
	}

	/**
	 * The flat row of the header of that section.
	 */
	public int getCountSectionBefore(int section) {
		int count = 0;
		// A section past the end is clamped, giving the total row count rather than an exception.
		int end = Math.min(section, mSections.size());
		for (int i = 0; i < end; i++) {
			count += 1 + mSections.get(i).size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int section = getSectionForPosition(position);
		int start = getCountSectionBefore(section);
		// The first flat row of a section is its header; with sizes 2 and 3, position 3 is the
		// second header and position 5 is mSections.get(1).get(1).
		if (position == start) {
			return mKeys.get(section);
		}
		return mSections.get(section).get(position - start - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make ListView hand back, as convertView, only a cell created for the same
		// kind of row.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == getCountSectionBefore(getSectionForPosition(position)) ? TYPE_SECTION : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell;
		Object data;
		if (getItemViewType(position) == TYPE_SECTION) {
			cell = convertView != null ? convertView : new SelectCityAdapterSectionCell(mContext);
			data = getItem(position);
		} else {
			cell = convertView != null ? convertView : new SelectCityAdapterCell(mContext);
			// City rows bind only the type_name string, while headers bind the key itself.
			data = ((ShopType) getItem(position)).getType_name();
		}
		// bindData is declared to throw, so a failing bind is logged and the cell is returned
		// without new data.
		try {
			((BaseCell) cell).bindData(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cell;
	}

	@Override
	public Object[] getSections() {
		return mKeys.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		return getCountSectionBefore(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < mSections.size(); i++) {
			start += 1 + mSections.get(i).size();
			// With sizes 2 and 3 and position 3: after section 0 start is 3 and 3 < 3 fails; after
			// section 1 start is 7, so the result is section 1.
			if (position < start) {
				return i;
			}
		}
		// Positions past the last row map to the last section, and an empty mSections gives 0.
		return Math.max(mSections.size() - 1, 0);
	}
}
