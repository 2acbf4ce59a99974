/*
 * Shows the order-confirmation screen for paying a ticket order. It is filled from the Order,
 * ActivityInfo, ticket count and unit price passed in the Intent, and from a saved address. The
 * user picks one of three checkboxes: Alipay, WeChat or coin balance. checkPay makes them
 * exclusive and disables the balance box when the balance is below the total. Tapping sign-up
 * sends the order to the chosen channel: Alipay through PaymentAlipay, WeChat through a
 * PaymentsRequest prepay call followed by a PayReq, and balance straight through PaymentsRequest.
 * Results return through pay() or aijubaPay(), which on success open the order list and close this
 * screen and the earlier payment screens.
 */
package com.quaravel.haitao.ui.payments.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.activity.MyOrderActivity;
import com.quaravel.haitao.data.payments.PaymentsRequest;
import com.quaravel.haitao.models.ActivityInfo;
import com.quaravel.haitao.models.Coupon;
import com.quaravel.haitao.models.Order;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.models.WXPayParseData_bean;
import com.quaravel.haitao.models.manage.AdressBean;
import com.quaravel.haitao.pay.PayHandle;
import com.quaravel.haitao.pay.PaymentAlipay;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.utils.ImageLoaderUtils;
import com.quaravel.haitao.utils.MLog;
import com.quaravel.haitao.utils.Tools;
import com.quaravel.haitao.utils.Util;
import com.quaravel.haitao.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * @Description 确认订单界面
 */
@SuppressLint("SetTextI18n")
public class PaymentFinalSetupActivity extends BaseActivity implements
		View.OnClickListener, PayHandle, PaymentsRequest.PayThings {

	private TextView mNameTv;// 连系人姓名
	private TextView mPhoneNumTv;// 手机号码
	private TextView mEmailTv;// 地址
	private TextView mRefoundTv;// 退款情况
	private TextView mActTitleTv;// 活动标题
	private TextView mCountTv;// 数量
	private TextView mOrgionPriceTv;// 原价
	private TextView mTruePriceTv;// 实付
	private TextView mTimeTv;// 时间
	private TextView mLocationTv;// 活动地点
	private TextView myMonenyTv;// 个人剩余

	private ImageView mActImageView;// 活动封面
	private Button mNextSetupBtn;
	private ImageView mZhishiImg;// 指示翻看

	// 下面支付条款
	private CheckBox mZfbCb;// 支付宝
	private CheckBox mWxCb;// 微信
	private CheckBox mBiCb;// 爱聚币
	private LinearLayout mRefoundLl;
	private RelativeLayout mFukuanLl;
	private LinearLayout mLianxirenLl;
	private ArrayList mInformationList;

	/**
	 * Holds the three payment boxes at fixed indices: 0 Alipay, 1 WeChat, 2 coin balance. checkPay
	 * and signUp address the boxes only by these indices, so the order of the adds in
	 * initViewFromXML must stay as it is.
	 */
	private List<CheckBox> mCbList = new ArrayList<CheckBox>();

	private ActivityInfo.Tick mTicketPaid;
	private ActivityInfo mActivityInfo;// 活动数据

	private IWXAPI api;
	private PaymentsRequest mPaymentsRequest;
	private PaymentAlipay mPaymentPay;
	private Order mOrder;
	/**
	 * Defaults to 0 when the extra is missing. Together with mSingleMoney it feeds every
	 * Util.total call, so the shown total and every amount sent to a payment channel come from the
	 * same two values.
	 */
	private int mPaymentCount;// 总份数
	private float mSingleMoney;// 单价
	private UserInfo mUserInfo;// 当前用户

	@Override
	public void initViewFromXML() throws Exception {
		// The same IWXAPI instance is used later by signUpByWx for the install check and by
		// getPrePaymentbean to send the payment request.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");

		// 获取传过来的信息
		mActivityInfo = (ActivityInfo) getIntent().getSerializableExtra("info");
		mOrder = (Order) getIntent().getSerializableExtra("order");
		mPaymentCount = getIntent().getIntExtra("payment_count", 0);
		mSingleMoney = getIntent()
				.getFloatExtra("payment_singlemoney", (float) 0.0);
		mInformationList = (ArrayList) getIntent().getSerializableExtra(
				"informationList");
		mTicketPaid = (ActivityInfo.Tick) getIntent().getSerializableExtra("tick_paied");

		mUserInfo = UserInfo.getInstance();
		setTitleBar(R.layout.title_view);
		setContent(R.layout.activity_payment_final);

		mNextSetupBtn = (Button) findViewById(R.id.next_setup_btn);
		TextView titleTv = (TextView) findViewById(R.id.title_center_textView);
		titleTv.setText("确认订单");

		mActImageView = (ImageView) findViewById(R.id.img_activity);
		mActTitleTv = (TextView) findViewById(R.id.tv_act_title);
		mCountTv = (TextView) findViewById(R.id.count_tv);
		mOrgionPriceTv = (TextView) findViewById(R.id.orgion_price_tv);
		mTruePriceTv = (TextView) findViewById(R.id.true_price_tv);
		mTimeTv = (TextView) findViewById(R.id.time_tv);
		mLocationTv = (TextView) findViewById(R.id.location_tv);
		mNameTv = (TextView) findViewById(R.id.name_tv);
		myMonenyTv = (TextView) findViewById(R.id.my_moneny_tv);
		mPhoneNumTv = (TextView) findViewById(R.id.phone_num_tv);
		mEmailTv = (TextView) findViewById(R.id.email_tv);
		mRefoundLl = (LinearLayout) findViewById(R.id.refound_ll);
		mFukuanLl = (RelativeLayout) findViewById(R.id.fukuan_ll);
		mZfbCb = (CheckBox) findViewById(R.id.zfb_pay_cb);
		mWxCb = (CheckBox) findViewById(R.id.wx_pay_cb);
		mBiCb = (CheckBox) findViewById(R.id.bi_pay_cb);
		mCbList.clear();
		mCbList.add(mZfbCb);
		mCbList.add(mWxCb);
		mCbList.add(mBiCb);

		// Alipay is the default selection, so signUp has a channel even if the user never touches
		// the boxes.
		mCbList.get(0).setChecked(true);

		mRefoundTv = (TextView) findViewById(R.id.refound_tv);
		mZhishiImg = (ImageView) findViewById(R.id.zhishi_img);
		mLianxirenLl = (LinearLayout) findViewById(R.id.lianxiren_ll);

		// Passing this as the handler routes Alipay results into pay() and the check result into
		// check().
		mPaymentPay = PaymentAlipay.getInstance(this, this);
		mPaymentPay.check();

		// Static hook that the WeChat result screen uses to reach pay(); onDestroy clears it only
		// while it still points at this instance.
		WXPayEntryActivity.payHandle = this;
	}

	@Override
	public void initData() throws Exception {
		mPaymentsRequest = new PaymentsRequest(this, deviceWidth);
		mPaymentsRequest.setPayThings(this);

		// Each Order field that is an empty string falls back to the matching ActivityInfo value.
		// The same rule picks the title here and in the Alipay and WeChat requests.
		if (mOrder.getCpic().equals("")) {
			ImageLoaderUtils.getinstance(this).getImage(mActImageView,
					mActivityInfo.getCpic(), R.drawable.default_image2);
		} else {
			ImageLoaderUtils.getinstance(this).getImage(mActImageView,
					mOrder.getCpic(), R.drawable.default_image2);
		}

		if (mOrder.getActivity_name().equals("")) {
			mActTitleTv.setText(mActivityInfo.getF_name());
		} else {
			mActTitleTv.setText(mOrder.getActivity_name());
		}
		mCountTv.setText("数量：" + mPaymentCount);
		mTruePriceTv.setText("实付：￥" + mPaymentCount + "*" + mSingleMoney);
		TextView jiage_tv = (TextView) findViewById(R.id.jiage_tv);
		jiage_tv.setText("合计：￥" + Util.total(mPaymentCount, mSingleMoney));

		// The contact block is read from FileHelper under "chooseAdressBean", not from the Intent.
		// The full address is province, city, area, street and address joined with no separators.
		final AdressBean addressBean = (AdressBean) FileHelper
				.getData("chooseAdressBean");
		mNameTv.setText(addressBean.getSname());
		mPhoneNumTv.setText(addressBean.getPhone());
		mEmailTv.setText(addressBean.getProvince() + addressBean.getCity()
				+ addressBean.getArea() + addressBean.getStreet()
				+ addressBean.getAddress());

		// ActivityInfo supplies the location and time only when both Order fields are empty. The
		// refund text always comes from ActivityInfo. The balance line reads the user's money in
		// the first branch and the order's money in the second.
		if (mOrder.getLocation().equals("") && mOrder.getSeTime_desc().equals("")) {
			mLocationTv.setText(mActivityInfo.getLocation());
			mTimeTv.setText(mActivityInfo.getSeTime_desc());
			mRefoundTv.setText(mActivityInfo.getCancel_desc());
			myMonenyTv.setText("剩余: " + mOrder.getUser().getMoney() + "元可以支付");
		} else {
			mLocationTv.setText(mOrder.getLocation());
			mTimeTv.setText(mOrder.getSeTime_desc());
			mRefoundTv.setText(mActivityInfo.getCancel_desc());
			myMonenyTv.setText("剩余: " + mOrder.getMoney() + "元可以支付");
		}
	}

	// 设置时间方式
	private void setTime(String sTime, String eTime) {
		// Both arguments are millisecond timestamps held as strings. If they format to the same
		// string under formatyyNewMMdd, the end is shown with formatyyNewHHmm only; otherwise both
		// ends use formatzyMd. A non-numeric string throws NumberFormatException.
		String startTime = Tools.formatyyNewMMdd(Long.parseLong(sTime));
		String endTime = Tools.formatyyNewMMdd(Long.parseLong(eTime));

		if (startTime.equals(endTime)) {
			// 同一天
			String endhour = Tools.formatyyNewHHmm(Long.parseLong(eTime));
			mTimeTv.setText(Tools.formatzyMd(Long.parseLong(sTime)) + "－"
					+ endhour);
		} else {
			mTimeTv.setText(Tools.formatzyMd(Long.parseLong(sTime)) + "－"
					+ Tools.formatzyMd(Long.parseLong(eTime)));
		}
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		mRefoundLl.setOnClickListener(this);
		findViewById(R.id.found_shuoming_btn).setOnClickListener(this);
		findViewById(R.id.close_img).setOnClickListener(this);
		findViewById(R.id.sign_up_btn).setOnClickListener(this);

		// 判断余额是否足够支付
		if(mOrder.getMoney().equals("")){
			checkPay(mOrder.getUser().getMoney());
		}else{
			checkPay(mOrder.getMoney());
		}
		
	}

	/**
	 * 判断余额是否足够支付，不足时禁用爱聚币支付
	 * 
	 * @param money 余额
	 */
	private void checkPay(String money) {
		// Both sides are compared as floats. For example, a balance of "50" against a total of 60
		// takes the else branch and disables the coin box; a balance of "60" keeps all three boxes
		// usable.
		if (Float.valueOf(money) >= Float.valueOf(Util.total(mPaymentCount, mSingleMoney))) {
			mZfbCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Unchecking the other boxes fires their listeners with isChecked false, which
					// do nothing, so the updates never chain back.
					if (isChecked) {
						mCbList.get(1).setChecked(false);
						mCbList.get(2).setChecked(false);
					}
				}
			});
			mWxCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						mCbList.get(0).setChecked(false);
						mCbList.get(2).setChecked(false);
					}
				}
			});
			mBiCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						mCbList.get(0).setChecked(false);
						mCbList.get(1).setChecked(false);
					}
				}
			});
		} else {
			// With the coin box disabled, only Alipay and WeChat exclude each other. Unchecking
			// the selected box by hand leaves nothing checked, and signUp then shows the
			// choose-a-method toast.
			mCbList.get(2).setEnabled(false);
			mZfbCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						mCbList.get(1).setChecked(false);
					}
				}
			});
			mWxCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						mCbList.get(0).setChecked(false);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			onBackPressed();
			break;
		case R.id.found_shuoming_btn:
			mFukuanLl.setVisibility(View.VISIBLE);
			break;
		case R.id.sign_up_btn:
			try {
				// Any exception from building or sending a payment is only printed, and the screen
				// stays as it is.
				signUp();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.close_img:
			// 关闭按钮
			mFukuanLl.setVisibility(View.GONE);
			break;
		case R.id.refound_ll:
			// Tapping the refund row toggles the refund text, and the arrow icon follows its
			// visibility.
			if (mRefoundTv.getVisibility() == View.GONE) {
				mRefoundTv.setVisibility(View.VISIBLE);
				mZhishiImg.setImageResource(R.drawable.arrow_up);
			} else {
				mRefoundTv.setVisibility(View.GONE);
				mZhishiImg.setImageResource(R.drawable.arrow_right_small);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 报名
	 * 
	 * @throws Exception
	 */
	private void signUp() throws Exception {
		// Only one box should be checked, but if several were, the indices are tried in order 0,
		// 1, 2.
		if (mCbList.get(0).isChecked()) {
			signUpByZfb();
		} else if (mCbList.get(1).isChecked()) {
			signUpByWx();
		} else if (mCbList.get(2).isChecked()) {
			signUpByBi();
		} else {
			showToast("请选择一种付款方式");
		}
	}

	/**
	 * 支付宝报名
	 */
	private void signUpByZfb() throws Exception {
		/**
		 * 支付宝支付需要拼接的字段: 订单号-用户id-优惠券id-0-商户单号
		 */
		String payInfo = mOrder.getOrder_id() +"-" +mUserInfo.getUid() + "-" + mOrder.getCoupon_id()
				+ "-0-" + getOutTradeNo();
		if (mOrder.getActivity_name().equals("")) {
			mPaymentPay.aliPay(mActivityInfo.getF_name(),
					mActivityInfo.getF_name(), Util.total(mPaymentCount, mSingleMoney) + "", payInfo);
		} else {
			mPaymentPay.aliPay(mOrder.getActivity_name(),
					mOrder.getActivity_name(), Util.total(mPaymentCount, mSingleMoney) + "", payInfo);
		}

	}

	/**
	 * 微信报名
	 * 
	 * @throws Exception
	 */
	private void signUpByWx() throws Exception {
		if (!Util.isInstallWeiXin(api)) {
			showToast("未安装微信客户端或版本过低");
		} else {
			// The loading dialog stays up until getPrePaymentbean dismisses it when the prepay
			// data arrives.
			showLoadingDialog();
			if (mOrder.getActivity_name().equals("")) {
				mPaymentsRequest.getPrePayment("weixinPay",
						mActivityInfo.getF_name(), Util.total(mPaymentCount, mSingleMoney) + "", UserInfo.getInstance()
								.getUid(), mOrder.getOrder_id(), mOrder.getCoupon_id(), "0");
			} else {
				mPaymentsRequest.getPrePayment("weixinPay",
						mOrder.getActivity_name(), Util.total(mPaymentCount, mSingleMoney) + "", UserInfo.getInstance()
								.getUid(), mOrder.getOrder_id(), mOrder.getCoupon_id(), "0");
			}

		}
	}

	/**
	 * 爱聚币报名
	 */
	private void signUpByBi() {
		// The balance payment sends the amount as a string and gets no client-side signing; its
		// result arrives in aijubaPay().
		mPaymentsRequest.aijubabipay(
				"aijubaPay",
				UserInfo.getInstance().getUid(), mOrder.getOrder_id(), mOrder.getCoupon_id(),
				Util.total(mPaymentCount, mSingleMoney) + "");
	}

	/**
	 * @Description 回调微信、支付宝的支付结果
	 */
	@Override
	public void pay(Object result) {
		MLog.e("pay", result.toString());
		// Result codes 1 and 0 both count as success. Any other integer shows the failure toast
		// and leaves the screen open so the user can try again.
		if (Integer.parseInt(result.toString()) == 1
				|| Integer.parseInt(result.toString()) == 0) {
			showToast("付款成功");
			toMyOrderActivty();
			finish();
			// Closes the earlier payment screens so Back does not return into the finished flow.
			// The second-step screen may not exist, so it is null-checked.
			PaymentFirstSetupActivity.instance.finish();
			if (PaymentSecondSetupActivity.instance != null) {
				PaymentSecondSetupActivity.instance.finish();
			}
			MLog.e("yyg", "----------支付成功------>");
		} else {
			MLog.e("yyg", "----------支付失败------>");
			showToast("支付失败");
		}
	}

	@Override
	public void check(Object result) {
		MLog.e("check", result.toString());
	}

	public String getOutTradeNo() {
		// Builds a 10-character month-day-time prefix, appends a random int and keeps at most 15
		// characters. For example, "0315142530" plus "987654321" becomes "031514253098765".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, Math.min(15, key.length()));
		return key;
	}

	/**
	 * These PaymentsRequest.PayThings callbacks have no role on this screen and are left empty.
	 */
	@Override
	public void fillCouponListView(List<Coupon> list) {

	}

	@Override
	public void afterRefreshOrLoadmore() {

	}

	@Override
	public void leadPaymentSecondSetup() {

	}

	@Override
	public void showNoFreeTicket(Object object, String actionName) {

	}

	@Override
	public void postOderSucceess(Object object) {

	}

	/**
	 * 微信支付回调
	 */
	@Override
	public void getPrePaymentbean(Object object) {
		// Closes the dialog opened in signUpByWx before handing control to WeChat.
		dismissDialog();
		WXPayParseData_bean data = (WXPayParseData_bean) object;
		PayReq req = new PayReq();
		req.appId = data.getAppid();
		req.partnerId = data.getPartnerid();// 商户号
		req.prepayId = data.getPrepayid();// 预付款的交易号
		req.nonceStr = data.getNoncestr();// 随机字符串
		req.timeStamp = data.getTimestamp();// 时间戳
		req.packageValue = data.getPackages(); // 扩展字段
		req.sign = data.getSign();// 签名
		// WeChat reports the outcome to its result screen, which reaches pay() through the
		// payHandle set in initViewFromXML.
		api.sendReq(req);
	}

	/**
	 * 爱聚币回调
	 */
	@Override
	public void aijubaPay(Object object) {
		// Only the string "0" is treated as success. Any other value does nothing and shows no
		// message.
		if (object.equals("0")) {
			toMyOrderActivty();
			finish();
			PaymentFirstSetupActivity.instance.finish();
			if (PaymentSecondSetupActivity.instance != null) {
				PaymentSecondSetupActivity.instance.finish();
			} 
		}
	}

	private void toMyOrderActivty() {
		Intent intent = new Intent(this, MyOrderActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// WeChat's result screen skips a null payHandle.
		if (WXPayEntryActivity.payHandle == this) {
			WXPayEntryActivity.payHandle = null;
		}
	}
}
