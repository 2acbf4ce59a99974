/*
 * Second step of the payment flow: it collects buyer details through a form view, posts them as an
 * order and, once the server answers, either ends a free purchase or moves on to the final payment
 * screen. initViewFromXML reads the purchase extras and builds the form. initData creates the
 * PaymentsRequest and registers this screen as its PayThings callback, and the next button drives
 * checkPaymentAndPostForm. The request reports back through postOderSucceess or showNoFreeTicket,
 * and each of these dismisses the loading dialog shown after posting. mInformationList is filled
 * on submit and later handed to the next screen.
 */
package com.quaravel.haitao.ui.payments.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.activity.MyOrderActivity;
import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.data.payments.PaymentsRequest;
import com.quaravel.haitao.models.ActivityInfo;
import com.quaravel.haitao.models.Coupon;
import com.quaravel.haitao.models.Order;
import com.quaravel.haitao.models.UploadUserInfomation;
import com.quaravel.haitao.ui.payments.view.PersionInfoItemView;
import com.quaravel.haitao.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支付的第二个页面（填写个人信息)
 * 
 */
public class PaymentSecondSetupActivity extends BaseActivity implements
		View.OnClickListener, PaymentsRequest.PayThings{

	private LinearLayout mContainerLl;// 容器
	private Button mNextSetupBtn;// 下一步按钮
	/**
	 * Rebuilt from the form on each submit and forwarded to the final screen as an intent extra.
	 */
	private ArrayList<HashMap<String, String>> mInformationList;// 购买人表单内容
	private int mPaymentCount;// 购买票数
	private float mSingleMoney;// 单价
	private ActivityInfo mActivityInfo;// 活动信息的bean
	private ActivityInfo.Tick mTicketPaied;// 购买的票信息
	private List<View> mItemApplyPersonInfoList = new ArrayList<View>();// 个人信息容器列表
	private List<EditText> mNameEtList = new ArrayList<EditText>();// 姓名输入框列表
	private List<EditText> mPhoneNumEtList = new ArrayList<EditText>();// 手机号码输入框列表
	private List<EditText> mEmailEtList = new ArrayList<EditText>();// 电子邮件输入框列表
	private PaymentsRequest mPaymentsRequest;
	private ActivityInfo.Form mForm;
	private List<PersionInfoItemView> persionInfoItemViewList = new ArrayList<PersionInfoItemView>();// 个人信息表单的view列表
	public static PaymentSecondSetupActivity instance = null;

	@Override
	public void initViewFromXML() throws Exception {
		// The static reference points at the latest created screen, until it is destroyed, so other
		// screens can reach it and call finish() on it.
		instance = this;
		setTitleBar(R.layout.title_view);
		setContent(R.layout.activity_payment_second);
		mContainerLl = (LinearLayout) this.findViewById(R.id.container_ll);
		mNextSetupBtn = (Button) this.findViewById(R.id.next_setup_btn);
		((TextView) findViewById(R.id.title_center_textView)).setText("填写购买人信息");
		// Missing extras fall back to 0, and a unit price of 0 makes postOderSucceess take the
		// free-purchase path.
		mPaymentCount = getIntent().getIntExtra("payment_count", 0);
		mSingleMoney = getIntent().getFloatExtra("payment_singlemoney", 0);
		// Passed into each form view built below.
		mForm = (ActivityInfo.Form) getIntent().getSerializableExtra("form");
		mActivityInfo = (ActivityInfo) getIntent()
				.getSerializableExtra("info");
		mTicketPaied = (ActivityInfo.Tick) getIntent().getSerializableExtra("tick_paied");
		mItemApplyPersonInfoList.clear();
		mNameEtList.clear();
		mPhoneNumEtList.clear();
		mEmailEtList.clear();
		// Clearing the container stops a second run of this method from stacking another form on
		// top of the first.
		mContainerLl.removeAllViews();
		// Exactly one form view is built, whatever mPaymentCount holds, and the submit loops below
		// read that same single index.
		for (int i = 0; i < 1; i++) {
			PersionInfoItemView persionInfoItemView = new PersionInfoItemView(this,mForm);
			mContainerLl.addView(persionInfoItemView);
			persionInfoItemViewList.add(persionInfoItemView);
		}
	}

	@Override
	public void initData() throws Exception {
		mInformationList = new ArrayList<HashMap<String, String>>();
		// deviceWidth comes from BaseActivity. This request must exist before the next button is
		// tapped, since the submit path calls it.
		this.mPaymentsRequest = new PaymentsRequest(this, deviceWidth);
		this.mPaymentsRequest.setPayThings(this);

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {

		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		// mNextSetupBtn is assigned in initViewFromXML, so that method must run before this one.
		mNextSetupBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			this.onBackPressed();
			break;
		case R.id.next_setup_btn:
			checkPaymentAndPostForm();
			break;
		}
	}

	/** 检查输入内容是否有误,并且提交表单 */
	private void checkPaymentAndPostForm() {
		// Validation stops at the first failing form and receives the form index. On failure
		// nothing is posted and no loading dialog appears.
		for (int i = 0; i < 1; i++) {
			if (!persionInfoItemViewList.get(i).checkItem(i)) {
				return;
			}

		}
		// Cleared first so repeated taps on the next button do not pile up old maps.
		mInformationList.clear();
		for (int i = 0; i < 1; i++) {
			HashMap<String, String> tempMap = persionInfoItemViewList.get(i)
					.getItemContent();
			mInformationList.add(tempMap);
		}
		
		//提交表单
		UploadUserInfomation userInfomation = new UploadUserInfomation();
		// Only the first buyer's map goes into the upload object.
		userInfomation.setSignUpUserInfoMap(mInformationList.get(0));
		Gson gson = new MyGsonBuilder().createGson();
		String jsonResult = gson.toJson(userInfomation);
		// Drops the first 21 characters and the last character of the serialized object and wraps
		// the rest in square brackets; this string is what gets posted as the buyer information.
		String jsonElement = "["+jsonResult.substring(21, jsonResult.toCharArray().length-1)+"]";
		// Both ids come from saved preferences and are sent as empty strings when nothing is
		// stored.
		String aid = PreferenceHelper.getString("aid", "");
		String cid = PreferenceHelper.getString("cid", "");
		// The ticket count is sent as a string. The answer arrives later through the PayThings
		// callbacks.
		mPaymentsRequest.postOder( "postOder", mActivityInfo.getActivity_id(),
				mTicketPaied.getSn(), String.valueOf(mPaymentCount),
				jsonElement, aid, cid);
		showLoadingDialog();

	}

	/** 去到支付最后一个页面 */
	private void goToPaymentFinalSetup(Order order) {
		Intent intent = new Intent(PaymentSecondSetupActivity.this,
				PaymentFinalSetupActivity.class);
		// The final screen receives the buyer maps, activity, ticket, count and price, plus the
		// order returned by the server.
		intent.putExtra("informationList", mInformationList);
		intent.putExtra("info", mActivityInfo);
		intent.putExtra("payment_count", mPaymentCount);
		intent.putExtra("payment_singlemoney", mSingleMoney);
		intent.putExtra("tick_paied", mTicketPaied);
		intent.putExtra("order", order);
		startActivity(intent);
	}
	
	
	
	@Override
	public void fillCouponListView(List<Coupon> datas) {
		
	}

	@Override
	public void afterRefreshOrLoadmore() {
		
	}
	
	

	@Override
	public void leadPaymentSecondSetup() {
		
	}

	
	/** 提交只含免费票,却又再次购买 */
	@Override
	public void showNoFreeTicket(Object data, String actionName) {
		// Closing the dialog first leaves the screen usable again after the message.
		dismissDialog();
		showToast("免费票只有一张,您已经购买过了！");
	}

	/** 请求提交订单的结果 */
	@Override
	public void postOderSucceess(Object object) {
		dismissDialog();
		Order order = (Order) object;
		
		//如果支付的金额为0，则直接完成支付
		if(mSingleMoney == 0){
			showToast("您已经成功购买免费商品");
			toMyOrderActivty();
			finish();
			PaymentFirstSetupActivity.instance.finish();
		}else{
			goToPaymentFinalSetup(order);
		}
		
	}
	private void toMyOrderActivty(){
		Intent intent = new Intent(PaymentSecondSetupActivity.this, MyOrderActivity.class);
		startActivity(intent);
		
	}

	@Override
	public void getPrePaymentbean(Object object) {
		
	}

	@Override
	public void aijubaPay(Object object) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Callers check instance for null before finishing it.
		if (instance == this) {
			instance = null;
		}
	}
}
