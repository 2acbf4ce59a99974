/*
 * Ticket price list adapter that takes its row count from the given list but fills each row with
 * fixed label text instead of reading the items. Rows are inflated once and reused through a
 * ViewHolder stored in the view tag. Any error while binding is printed and the view is returned
 * as is.
 */
package com.quaravel.haitao.ui.payments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.juba.activity.ActivityListItem;

import java.util.ArrayList;
import java.util.List;

/** 票价列表的适配器 */
public class TicketAdapter extends BaseAdapter {
	private int deviceHeight = 0;
	private int deviceWidth = 0;
	private Context mContext;
	/**
	 * Replaced by the list passed to the constructor; a null list gives zero rows.
	 */
	private List mData = new ArrayList();// 数据集合

	/** 票价列表的适配器的构造函数 */
	public TicketAdapter(Context c, List<ActivityListItem> data, int dHeight, int dWidth) {
		this.mContext = c;
		this.mData = data;
		this.deviceHeight = dHeight;
		this.deviceWidth = dWidth;

	}

	/** 复写Adapter的Count函数 */
	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	/** 复写Adapter的getItem函数 */
	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	/** 复写Adapter的getItemid函数 */
	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return mData != null ? position : 0;
	}

	/** 复写Adapter的绘制Cell的函数 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			if (convertView == null) {
				// With a null root the inflated cell itself is the row view, with no wrapper
				// around it.
				convertView = View.inflate(mContext, R.layout.ticket_price_item, null);
				holder = new ViewHolder();
				holder.mOriginPriceTv = (TextView) convertView.findViewById(R.id.origin_price_tv);
				holder.mNowPriceTv = (TextView) convertView.findViewById(R.id.now_price_tv);
				holder.mSpecialOffersExplainTv = (TextView) convertView
						.findViewById(R.id.special_offers_explain_tv);
				holder.mExplainTv = (TextView) convertView.findViewById(R.id.explain_tv);
				holder.mJiezhiTv = (TextView) convertView.findViewById(R.id.jiezhi_tv);
				holder.mPiaojiLl = (LinearLayout) convertView.findViewById(R.id.piaojia_ll);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder)convertView.getTag();
			}
			

			// Every row shows these literal strings at every position, because the item at the
			// position is never read.
			holder.mOriginPriceTv.setText("mOriginPriceTv");
			holder.mNowPriceTv.setText("mNowPriceTv");
			holder.mSpecialOffersExplainTv.setText("mSpecialOffersExplainTv");
			holder.mExplainTv.setText("mExplainTv");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		TextView mOriginPriceTv;// 原价
		TextView mNowPriceTv;// 现价
		TextView mSpecialOffersExplainTv;// 特价说明
		TextView mExplainTv;// 界面说明
		TextView mJiezhiTv; // 截止时间
		LinearLayout mPiaojiLl;// 购买票总价及张数
	}
}
