/*
 * Shows an order's name and total and pays it when the pay button is pressed. initData works out
 * the total from the "order" extra and sets this screen as the PaymentsRequest listener, and
 * fillView displays the total. The request's aijubaPay reply decides whether the screen closes. Of
 * the PayThings callbacks, only aijubaPay does anything here.
 */
package com.quaravel.haitao.ui.payments.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.data.payments.PaymentsRequest;
import com.quaravel.haitao.models.Coupon;
import com.quaravel.haitao.models.Order;
import com.quaravel.haitao.models.UserInfo;

import java.util.List;

/**
 * Pays an existing unpaid order from the balance. Opened with "name", "order_id" and "order";
 * closes with result 101 once paid.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener, PaymentsRequest.PayThings {
	private TextView mNameTv;
	private TextView mPriceTv;
	private Button mPayBtn;
	private String mOrderId;
	private Order mOrder;
	/**
	 * Price times count, used both for display and as the amount sent with the payment.
	 */
	private float mTotal;
	private PaymentsRequest mPaymentsRequest;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.activity_payment);
		((TextView) findViewById(R.id.title_center_textView)).setText("支付");
		mNameTv = (TextView) findViewById(R.id.name_tv);
		mPriceTv = (TextView) findViewById(R.id.price_tv);
		mPayBtn = (Button) findViewById(R.id.pay_btn);
	}

	@Override
	public void initData() throws Exception {
		mOrderId = getIntent().getStringExtra("order_id");
		mOrder = (Order) getIntent().getSerializableExtra("order");
		// Price and count go through their text form, so any numeric type parses; e.g. price 12.5
		// and count 2 give 25.0, shown as "￥25.0". The "order" extra must be present or this
		// throws.
		mTotal = Float.parseFloat(String.valueOf(mOrder.getPrice()))
				* Float.parseFloat(String.valueOf(mOrder.getCount()));
		mPaymentsRequest = new PaymentsRequest(this, deviceWidth);
		mPaymentsRequest.setPayThings(this);
	}

	@Override
	public void fillView() throws Exception {
		mNameTv.setText(getIntent().getStringExtra("name"));
		mPriceTv.setText("￥" + mTotal);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		mPayBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.pay_btn:
			// Sends the user id, the order id, the order's coupon id and the total as text, such
			// as "25.0"; the reply comes back through aijubaPay.
			mPaymentsRequest.aijubabipay("aijubaPay", UserInfo.getInstance().getUid(), mOrderId,
					mOrder.getCoupon_id(), mTotal + "");
			break;
		}
	}

	@Override
	public void aijubaPay(Object object) {
		// Only a reply equal to the string "0" counts as paid, and the caller then receives result
		// 101; any other reply leaves the screen open.
		if ("0".equals(object)) {
			setResult(101);
			finish();
		}
	}

	/**
	 * The remaining PayThings callbacks are left empty, since this screen only starts the balance
	 * payment.
	 */
	@Override
	public void fillCouponListView(List<Coupon> coupons) {
	}

	@Override
	public void afterRefreshOrLoadmore() {
	}

	@Override
	public void showNoFreeTicket(Object object, String flag) {
	}

	@Override
	public void leadPaymentSecondSetup() {
	}

	@Override
	public void postOderSucceess(Object object) {
	}

	@Override
	public void getPrePaymentbean(Object object) {
	}
}
