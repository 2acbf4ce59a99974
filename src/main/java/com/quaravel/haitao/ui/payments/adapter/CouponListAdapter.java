/*
 * Binds coupons to list rows showing title, value, validity text, range and deadline, and colours
 * the value by whether the coupon is unexpired. The tag given at construction sets the mode for
 * every row. With 1 the use button is hidden and no click handlers are set. With any other value,
 * both the row and its button pass the coupon's pwd, id and value to the ClickUsingButton
 * listener. A null list shows as empty.
 */
package com.quaravel.haitao.ui.payments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.Coupon;
import com.quaravel.haitao.utils.MLog;

import java.util.List;

/** 选择优惠券的适配器 */
public class CouponListAdapter extends BaseAdapter {
	private Context context;
	private List<Coupon> datas;
	/**
	 * Holds the holder of whichever row was bound last; each getView call reassigns it before use.
	 */
	private ViewHolder holder;
	private ClickUsingButton clickUsingButton;
	/**
	 * Fixed per adapter, so every row takes the same branch in getView.
	 */
	private int tag;

	public static interface ClickUsingButton {
		/**
		 * Receives the fields of the tapped coupon, read from the list at tap time.
		 */
		void click(String pwd, String couponId, String val);
	}

	public void setClickUsingButton(ClickUsingButton clickUsingButton) {
		this.clickUsingButton = clickUsingButton;
	}

	/** 选择优惠券的适配器的构造函数 */
	public CouponListAdapter(Context context, List<Coupon> datas , int tag) {
		this.context = context;
		this.datas = datas;
		this.tag = tag;
	}

	/** 复写Adapter的Count函数 */
	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	/** 复写Adapter的getItem函数 */
	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	/** 复写Adapter的getItemid函数 */
	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when the list changes.
		return datas != null ? position : 0;
	}

	/** 复写Adapter的绘制Cell的函数 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				// With a non-null root, View.inflate attaches the cell to that fresh LinearLayout
				// and returns the wrapper, so the row view is the wrapper holding the cell.
				convertView = View.inflate(context, R.layout.cell_couponlist_item,
						new LinearLayout(context));
				holder = new ViewHolder();
				holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
				holder.valTV = (TextView) convertView.findViewById(R.id.val_tv);
				holder.deadtimeTV = (TextView) convertView.findViewById(R.id.deadtime_tv);
				holder.rangeTV = (TextView) convertView.findViewById(R.id.range_tv);
				holder.isoverdueView = convertView.findViewById(R.id.isoverdue_view);
				holder.expire = (TextView) convertView.findViewById(R.id.tv_expire);
				holder.mUseBtn = (Button) convertView.findViewById(R.id.use_btn);
				holder.valTV0 = (TextView) convertView.findViewById(R.id.val0_tv);
				holder.coupon_rel = (RelativeLayout) convertView.findViewById(R.id.coupon_rel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			

			holder.titleTV.setText(datas.get(position).getTitle());
			holder.valTV.setText(datas.get(position).getVal());
			
			holder.isoverdueView.setVisibility(View.VISIBLE);
			holder.expire.setText(datas.get(position).getDesc());
			holder.rangeTV.setText(datas.get(position).getRange());
			holder.deadtimeTV.setText("有效期至：" + datas.get(position).getDeadtime());
			if(tag == 1){
				// Visibility is never set back in the other branch, which holds because tag never
				// changes for this adapter.
				holder.mUseBtn.setVisibility(View.GONE);
			}
			else{
				/** 使用优惠券按钮的点击事件 */
				holder.coupon_rel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Taps before setClickUsingButton is called are ignored.
						if (clickUsingButton != null) {
							clickUsingButton.click(datas.get(position).getPwd(),
									datas.get(position).getCoupon_id(), datas.get(position).getVal());
						}
					}
				});
				holder.mUseBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (clickUsingButton != null) {
							clickUsingButton.click(datas.get(position).getPwd(),
									datas.get(position).getCoupon_id(), datas.get(position).getVal());
						}

					}
				});
			}
			

			// Unexpired coupons get white value text and all others grey, a null desc included.
			if ("未过期".equals(datas.get(position).getDesc())) {
				holder.valTV0.setTextColor(Color.parseColor("#ffffff"));
				holder.valTV.setTextColor(Color.parseColor("#ffffff"));
			} else {
				holder.valTV0.setTextColor(Color.parseColor("#989898"));
				holder.valTV.setTextColor(Color.parseColor("#989898"));
			}

		} catch (Exception e) {
			// Any binding error is logged and the row is returned as far as it got bound. If
			// inflation itself fails, convertView can still be null.
			MLog.e("yyg", "有错");
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		TextView titleTV;
		TextView valTV;
		TextView valTV0;
		TextView deadtimeTV;
		TextView rangeTV;
		View isoverdueView;
		TextView expire;
		Button mUseBtn;
		RelativeLayout coupon_rel;
	}
}
