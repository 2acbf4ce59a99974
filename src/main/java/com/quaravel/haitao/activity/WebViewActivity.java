/*
 * Shows the web page named by the "url" extra behind a loading dialog. For type 1 it also shows a
 * bottom bar with prices and a buy button, both taken from an ActivityInfo extra. The button
 * checks login, then the sign-up limit, then opens PaymentFirstSetupActivity with the tickets, the
 * form and the info. Request results named "enter" and "cancle_enter" change info's apply flag and
 * the button label, and open PaymentActivity for an unpaid order. The button handler and the
 * result handlers all read info, which is set only when type is 1.
 */
package com.quaravel.haitao.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.models.ActivityInfo;
import com.quaravel.haitao.models.Order;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.pay.UploadLogTools;
import com.quaravel.haitao.requestporvider.RequestActivityPorvider;
import com.quaravel.haitao.ui.payments.activity.PaymentActivity;
import com.quaravel.haitao.ui.payments.activity.PaymentFirstSetupActivity;
import com.quaravel.haitao.utils.MLog;
import com.quaravel.haitao.utils.Util;

public class WebViewActivity extends BaseActivity {

	private View backView;

	private TextView titleTV;
	private WebView webView;

	private TextView old_priceTV;
	private TextView now_priceTV;
	private Button signupBT;
	private RequestActivityPorvider porvider;
	private String url;
	/**
	 * Request code for both payment screens; onActivityResult has no case for it, so RESULT_OK for
	 * it changes nothing here.
	 */
	private final int START_ACTIVITY_PAYMENT = 200;
	/**
	 * When a request with this code returns RESULT_OK, info is marked as applied and refunding,
	 * and the button turns grey.
	 */
	private static final int EXIT_MONEY = 11;
	/**
	 * Set by onReceivedError and never cleared, so after any reported error the page stays hidden
	 * even once loading finishes.
	 */
	boolean hasErr = false;
	private ActivityInfo info = null;
	/**
	 * 1 shows the activity purchase bar; any other value gets the merchant-intro title.
	 */
	private int type = 0;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.titlebar_webview);
		setContent(R.layout.activity_webview);

		titleTV = (TextView) findViewById(R.id.titlebar_title_tv);
		backView = findViewById(R.id.titlebar_back_view);
		webView = (WebView) findViewById(R.id.webview_wv);
		old_priceTV = (TextView) findViewById(R.id.old_price_tv);
		now_priceTV = (TextView) findViewById(R.id.now_price_tv);
		signupBT = (Button) findViewById(R.id.sign_up_bt);
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		url = getIntent().getStringExtra("url");
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			info = (ActivityInfo) getIntent().getSerializableExtra("info");
		} else {
			titleTV.setText("商家简介");
		}

	}

	@Override
	public void fillView() throws Exception {

		// Both title extras are checked in turn, so "help_center_title" wins when both are
		// present.
		if ((getIntent().getStringExtra("title")) != null) {
			titleTV.setText(getIntent().getStringExtra("title"));
		}
		if ((getIntent().getStringExtra("help_center_title")) != null) {
			titleTV.setText(getIntent().getStringExtra("help_center_title"));
		}
		// Built-in zoom is enabled here and disabled three lines later; the later call wins.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);// 允许javascript运行
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		// The page is fetched from the network on every load, not from the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(url);
		// Kept hidden until onPageFinished shows it, provided no error was reported.
		webView.setVisibility(View.INVISIBLE);
		showLoadingDialog();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (!hasErr) {

					webView.setVisibility(View.VISIBLE);
				}
				dismissDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				hasErr = true;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		
		if (type == 1) { // 添加底部购买条
			findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
			if (info != null) {
				// Equal prices show one figure, such as "￥10"; otherwise a range, such as
				// "￥10~￥20".
				if (info.getMinprice().equals(info.getMaxprice())) {
					now_priceTV.setText("￥"
							+ info.getMinprice());
				} else {
					now_priceTV.setText("￥"
							+ info.getMinprice() + "~"
							+ "￥" + info.getMaxprice());
				}
				// residue_day is parsed as an int; 0 or less marks the item sold out and disables
				// the button.
				if (Integer.valueOf(info.getResidue_day()) > 0) {
					signupBT.setText("立即购买");
				} else {
					signupBT.setText("已售罄");
					signupBT.setBackgroundResource(R.drawable.jbbtn_act);
					signupBT.setEnabled(false);
				}
			}
		} else if (type == 2) {

		}
	}

	@Override
	public void initListener() throws Exception {
		signupBT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (!UserInfo.getInstance().isLogin()) {
						// 用户没有登陆跳到登陆页面
						Util.jumpToLoginPage(WebViewActivity.this);
					} else {
						// Both counts are parsed from strings; with 50 applied and a limit of 50,
						// 50 >= 50 shows the full toast.
						if (Integer.valueOf(info.getApply_count()) >= Integer
								.valueOf(info.getLimitCount())) {
							showToast("亲，报名人数已经满了,看看其他活动吧!");
						} else {
							// With no ticket list, the tap does nothing.
							if (info.getTicks() != null) {
								Intent intent = new Intent(
										WebViewActivity.this,
										PaymentFirstSetupActivity.class);
								intent.putExtra("ticklist", info.getTicks());
								intent.putExtra("form", info.getForm());
								intent.putExtra("info", info);
								startActivityForResult(intent,
										START_ACTIVITY_PAYMENT);
							}
						}
					}
				}catch(Exception e)
				{
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, WebViewActivity.this, "WebViewActivity-系统下订单错误", "WebViewActivity-系统下订单错误");
				}
			}
		});

		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try
		{
			// The action name comes from the request provider; "enter" carries the created Order.
			if ("enter".equals(actionName)) {
				Order order = (Order) object;
				info.setIs_apply("1");
				signupBT.setText("取消报名");
				// An is_pay of "0" means the order is unpaid, so the payment screen opens.
				if ("0".equals(order.getIs_pay())) {
					Intent intent = new Intent(this,
							PaymentActivity.class);
					intent.putExtra("name", info.getF_name());
					intent.putExtra("order_id", order.getOrder_id());
					intent.putExtra("order", order);
					startActivityForResult(intent, START_ACTIVITY_PAYMENT);
				}
			} else if ("cancle_enter".equals(actionName)) {
				info.setIs_apply("0");
				signupBT.setText("立即购买");
			}
		}catch(Exception e)
		{
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "WebViewActivity-解析请求结果有错", "WebViewActivity-解析请求结果有错");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		MLog.e("webView---ph", "requestCode  = " + requestCode
				+ "======resultCode  = " + resultCode);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case EXIT_MONEY:
				info.setIs_apply("1");
				info.setIs_refund("1");
				signupBT.setText("退款中");
				signupBT.setBackgroundResource(R.drawable.initiate_activities_gray);
				break;
			default:
				break;
			}
		}else if(resultCode == 101)
		{
			info.setIs_apply("1");
			signupBT.setText("取消报名");
			setResult(101, intent);
			finish();
		}
	}
}
