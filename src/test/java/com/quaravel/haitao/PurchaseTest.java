/*
 * Walks the purchase flow against the API named by the haitao.api property: activity detail, the
 * web page's buy bar, ticket choice at PaymentFirstSetupActivity, the form at
 * PaymentSecondSetupActivity, and payment at PaymentFinalSetupActivity or PaymentActivity. The
 * helpers chain: page taps buy on the detail, buy taps the web bar, first opens step one, choose
 * fills card and address through MyManageActivity, and confirm or form move on, each handing back
 * the intent started next. newest reads what the server stored, so tests check both screen and
 * server. The PayTask and WXAPIFactory settings are static and reset after every test.
 */
package com.quaravel.haitao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaravel.haitao.activity.MyOrderActivity;
import com.quaravel.haitao.activity.WebViewActivity;
import com.quaravel.haitao.data.payments.PaymentsRequest;
import com.quaravel.haitao.models.*;
import com.quaravel.haitao.models.manage.*;
import com.quaravel.haitao.request.utils.ParamUtils;
import com.quaravel.haitao.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.haitao.ui.manage.activity.MyManageActivity;
import com.quaravel.haitao.ui.payments.activity.*;
import com.quaravel.haitao.ui.payments.adapter.CouponListAdapter;
import com.quaravel.haitao.ui.payments.view.TicketItemView;
import com.quaravel.haitao.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@After
	public void unpaid() {
		// Every test ends with Alipay answering status 4000 and WeChat not installed;
		// alipayAnswersUnpaid expects that 4000 answer to show 支付失败.
		PayTask.setResultStatus("4000");
		WXAPIFactory.setInstalled(false);
	}

	static <T extends Activity> T open(Class<T> c, Intent i) throws Exception {
		T a = Robolectric.buildActivity(c, i).setup().get();
		Host.settle(1500);
		return a;
	}

	static Intent next(Activity a) {
		// Each call takes the oldest intent not yet taken, so a null result means nothing was
		// started since the previous call.
		return shadowOf(a).getNextStartedActivity();
	}

	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		Host.settle(1500);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs uid in ("" = out), opens activity id's detail and taps 立即购买: the web page's intent. */
	static Intent page(String uid, String id) throws Exception {
		// A uid of "" is saved to log out.
		Host.server();
		UserInfo.getInstance().saveUser(uid, "u", "");
		Activity d = open(ActivityInfoActivity.class, new Intent().putExtra("activity_id", id));
		click(d, R.id.act_info_buy_bt);
		return next(d);
	}

	/** The step-one intent the web page's buy bar starts. */
	static Intent buy(String id) throws Exception {
		WebViewActivity w = open(WebViewActivity.class, page("1", id));
		click(w, R.id.sign_up_bt);
		return next(w);
	}

	static PaymentFirstSetupActivity first(String id) throws Exception {
		return open(PaymentFirstSetupActivity.class, buy(id));
	}

	static TicketItemView card(Activity f, int i) {
		// Tickets are the children of container_ll in list order.
		return (TicketItemView) ((ViewGroup) f.findViewById(R.id.container_ll)).getChildAt(i);
	}

	/** Picks ID card 11 and address 21 in the chooser step one opens. */
	static void choose(Activity f) throws Exception {
		choose(f, R.id.add_card, R.id.add_adress);
	}

	static void choose(Activity f, int... ids) throws Exception {
		for (int id : ids) {
			// Each button opens the manager with the intent step one started. The card with cid
			// "11" or address with aid "21" is tapped, and the manager's result is handed back to
			// step one as its activity result.
			click(f, id);
			Intent i = next(f);
			MyManageActivity m = open(MyManageActivity.class, i);
			ListView lv = (ListView) m.findViewById(R.id.listview);
			for (int p = 0; p < lv.getAdapter().getCount(); p++) {
				Object o = lv.getAdapter().getItem(p);
				if (o instanceof IDcardBean && ((IDcardBean) o).getCid().equals("11")
						|| o instanceof AdressBean && ((AdressBean) o).getAid().equals("21")) lv.performItemClick(null, p, p);
			}
			shadowOf(f).receiveResult(i, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		}
	}

	/** Step three of 普通票 ×2 of activity 2, posted straight from step one. */
	static Intent confirm() throws Exception {
		// Activity 2 has no required form item, so next at step one posts the order and starts
		// step three directly, with the Order under "order".
		PaymentFirstSetupActivity f = first("2");
		choose(f);
		click(f, R.id.next_setup_btn);
		return next(f);
	}

	/** The step-two screen after typing name and tapping 下一步. */
	static PaymentSecondSetupActivity form(Intent i, String name) throws Exception {
		PaymentSecondSetupActivity s = open(PaymentSecondSetupActivity.class, i);
		((EditText) s.findViewById(R.id.input_et)).setText(name);
		click(s, R.id.next_setup_btn);
		return s;
	}

	/** uid's newest order as the server stores it (its money = the balance). */
	static JsonObject newest(String uid) throws Exception {
		// Posts a form-encoded myorder request signed by createAuthz("User", "myorder"), reads the
		// reply as UTF-8 and returns element 0 of data.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("haitao.api") + "/index.php").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("app=api&mod=User&act=myorder&uid=" + uid + "&authz="
				+ ParamUtils.createAuthz("User", "myorder")).getBytes());
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject()
				.getAsJsonArray("data").get(0).getAsJsonObject();
	}

	@Test
	public void buyBarShowsPricesAndGuardsTheTap() throws Exception {
		Intent i = page("", "1");
		WebViewActivity w = open(WebViewActivity.class, i);
		WebView web = (WebView) w.findViewById(R.id.webview_wv);
		// Calling onPageFinished by hand makes the WebView visible.
		shadowOf(web).getWebViewClient().onPageFinished(web, "");
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(Arrays.asList("海淘美食节", "￥0~￥99", "立即购买"), Arrays.asList(text(w, R.id.titlebar_title_tv),
				text(w, R.id.now_price_tv), text(w, R.id.sign_up_bt)));
		// Logged out, the tap starts the login screen.
		click(w, R.id.sign_up_bt);
		assertEquals(LoginWithoutCacheActivity.class.getName(), next(w).getComponent().getClassName());

		UserInfo.getInstance().saveUser("1", "u", "");
		// The ActivityInfo in the page's intent is changed in place: apply_count "50" is refused
		// as full while "49" lets step one start.
		ActivityInfo info = (ActivityInfo) i.getSerializableExtra("info");
		info.setApply_count("50");
		click(w, R.id.sign_up_bt);
		assertEquals("亲，报名人数已经满了,看看其他活动吧!", toast());
		info.setApply_count("49");
		click(w, R.id.sign_up_bt);
		Intent f = next(w);
		assertEquals(PaymentFirstSetupActivity.class.getName(), f.getComponent().getClassName());
		// Step one answering 101 turns the bar into 取消报名 and ends the web page with 101 as well.
		shadowOf(w).receiveResult(f, 101, null);
		assertEquals("取消报名", text(w, R.id.sign_up_bt));
		assertTrue(w.isFinishing());
		assertEquals(101, shadowOf(w).getResultCode());

		info.setResidue_day("0");
		w = open(WebViewActivity.class, i);
		assertEquals("已售罄", text(w, R.id.sign_up_bt));
		assertFalse(w.findViewById(R.id.sign_up_bt).isEnabled());
	}

	@Test
	public void ticketIsChosenByStatus() throws Exception {
		PaymentFirstSetupActivity f = first("1");
		assertEquals("购买", text(f, R.id.title_center_textView));
		// Activity 1 enters with its first ticket chosen: count 1, sum 99.0; the free second
		// ticket gives 0.0.
		assertTrue(card(f, 0).getViewChoiced());
		assertEquals("1¥ 99.0", text(f, R.id.count_textview) + text(f, R.id.sum_tv));
		card(f, 1).performClick();
		assertTrue(card(f, 1).getViewChoiced() && !card(f, 0).getViewChoiced());
		assertEquals("1¥ 0.0", text(f, R.id.count_textview) + text(f, R.id.sum_tv));

		f = first("2");
		// Activity 2 starts at count 2 for 100.0, and a tap on its sold-out ticket leaves the
		// first chosen.
		assertEquals("2¥ 100.0", text(f, R.id.count_textview) + text(f, R.id.sum_tv));
		assertEquals("已售完", card(f, 1).mJiezhiTv.getText().toString());
		card(f, 1).performClick();
		assertEquals("名额满，票已售卖完!", toast());
		assertTrue(card(f, 0).getViewChoiced());
	}

	/** A first ticket of 19.9 totals to the cent, at steps one and three; off sale, it is not chosen. */
	@Test
	public void totalsToTheCentAndAnOffSaleTicketIsNotChosen() throws Exception {
		Intent i = buy("1");
		ActivityInfo.Tick t = ((List<ActivityInfo.Tick>) i.getSerializableExtra("ticklist")).get(0);
		t.setPrice(19.9f);
		PaymentFirstSetupActivity f = open(PaymentFirstSetupActivity.class, i);
		click(f, R.id.add_img);
		click(f, R.id.add_img);
		// 19.9f × 3 is not exactly 59.7 in binary floating point (the float product is 59.699997),
		// so ¥ 59.7 here and 合计：￥59.7 at step three show the total rounded.
		assertEquals("¥ 59.7", text(f, R.id.sum_tv));
		Activity a = open(PaymentFinalSetupActivity.class, confirm().putExtra("payment_count", 3).putExtra("payment_singlemoney", 19.9f));
		assertEquals("合计：￥59.7", text(a, R.id.jiage_tv));

		// Status 5 leaves the ticket unchosen, and next is refused until a ticket is chosen.
		t.setStatus(5);
		f = open(PaymentFirstSetupActivity.class, i);
		assertFalse(card(f, 0).getViewChoiced());
		click(f, R.id.next_setup_btn);
		assertEquals("请选择一个票种!", toast());
	}

	@Test
	public void countStaysWithinTheLimits() throws Exception {
		PaymentFirstSetupActivity f = first("1");
		// The count cannot drop below 1 or rise above 3 (3 × 99.0 = 297.0); choosing the free
		// ticket resets it to 1, and it cannot rise.
		click(f, R.id.minus_img);
		assertEquals("该商品最低购买数量为1件", toast());
		click(f, R.id.add_img);
		click(f, R.id.add_img);
		assertEquals("3¥ 297.0", text(f, R.id.count_textview) + text(f, R.id.sum_tv));
		click(f, R.id.add_img);
		assertEquals("根据中国海关要求，该商品一次最多购买3件", toast());
		assertEquals("3", text(f, R.id.count_textview));
		card(f, 1).performClick();
		click(f, R.id.add_img);
		assertEquals("免费票中只能购买一张", toast());
		assertEquals("1", text(f, R.id.count_textview));
	}

	@Test
	public void cardAndAddressAreChosenBeforeGoingOn() throws Exception {
		PaymentFirstSetupActivity f = first("1");
		// Step one checks the card before the address; once each is chosen its add button hides
		// and its list shows the entry.
		click(f, R.id.next_setup_btn);
		assertEquals("请选择身份信息", toast());
		choose(f, R.id.add_card);
		assertEquals(View.GONE, f.findViewById(R.id.add_card).getVisibility());
		assertTrue(row(f, R.id.idcard_listview).contains("110101199003071234"));
		click(f, R.id.next_setup_btn);
		assertEquals("请选择收货地址", toast());
		choose(f, R.id.add_adress);
		assertEquals(View.GONE, f.findViewById(R.id.add_adress).getVisibility());
		assertTrue(row(f, R.id.address_listview).contains("13800000000"));
		// The chosen address is also stored by FileHelper under "chooseAdressBean".
		assertEquals("21", ((AdressBean) FileHelper.getData("chooseAdressBean")).getAid());
		click(f, R.id.next_setup_btn);
		assertEquals(PaymentSecondSetupActivity.class.getName(), next(f).getComponent().getClassName());

		// a card added through a new step one's own manage request is shown
		f = first("1");
		// A card added through this step one's own manageRequest appears in its list after
		// Host.settle.
		f.manageRequest.requestAddIdcard("addIdCard", "110101199305071234", "王五", "0");
		Host.settle(1500);
		assertTrue(row(f, R.id.idcard_listview).contains("110101199305071234"));
	}

	@Test
	public void requiredFormItemIsAskedThenPostedAsJsonArray() throws Exception {
		PaymentFirstSetupActivity f = first("1");
		choose(f);
		click(f, R.id.add_img);
		click(f, R.id.next_setup_btn);
		// An empty required name keeps step two open with a toast and starts nothing.
		PaymentSecondSetupActivity s = form(next(f), "");
		assertEquals("请填写联系人的姓名", toast());
		assertEquals("填写购买人信息", text(s, R.id.title_center_textView));
		ViewGroup rows = ((ViewGroup) s.findViewById(R.id.container_ll)).getChildAt(0).findViewById(R.id.container_ll);
		assertEquals("姓名：必填邮箱：非必填", text(rows.getChildAt(0), R.id.title_tv) + hint(rows.getChildAt(0))
				+ text(rows.getChildAt(1), R.id.title_tv) + hint(rows.getChildAt(1)));
		assertNull(next(s));
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				((EditText) rows.getChildAt(1).findViewById(R.id.input_et)).getInputType());

		((EditText) rows.getChildAt(0).findViewById(R.id.input_et)).setText("张三");
		click(s, R.id.next_setup_btn);
		assertEquals(PaymentFinalSetupActivity.class.getName(), next(s).getComponent().getClassName());
		JsonObject o = newest("1");
		assertEquals(JsonParser.parseString("[{\"email\":\"\",\"name\":\"张三\"}]"), JsonParser.parseString(o.get("form").getAsString()));
		// sn is read with toString, not getAsString, so "101" matches only if sn is stored as a
		// JSON number; then count 2 after one add tap, address 21, card 11, unpaid.
		assertEquals("101 2 21 11 0", o.get("sn") + " " + o.get("count").getAsString() + " " + o.get("aid").getAsString()
				+ " " + o.get("cid").getAsString() + " " + o.get("is_pay").getAsString());
	}

	private static List<String> row(Activity f, int id) {
		ListView lv = f.findViewById(id);
		return Host.texts(lv.getAdapter().getView(0, null, lv));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String hint(View row) {
		return ((EditText) row.findViewById(R.id.input_et)).getHint().toString();
	}

	@Test
	public void noRequiredItemPostsStraightFromStepOne() throws Exception {
		Intent i = confirm();
		assertEquals(PaymentFinalSetupActivity.class.getName(), i.getComponent().getClassName());
		JsonObject o = newest("1");
		// Activity 2's empty form leaves two spaces between count and order id, and the stored
		// order id equals step three's.
		assertEquals("201 2  " + ((Order) i.getSerializableExtra("order")).getOrder_id(), o.get("sn") + " "
				+ o.get("count").getAsString() + " " + o.get("form").getAsString() + " " + o.get("order_id").getAsString());
	}

	/** On activity 8 (free, a required 姓名): a paid order adds ticket codes, and activity 1's are read elsewhere. */
	@Test
	public void freeTicketOnceThenRefused() throws Exception {
		// Activity 8's free order is paid at once (is_pay 1); the flow opens MyOrderActivity and
		// finishes both steps.
		PaymentFirstSetupActivity f = first("8");
		choose(f);
		click(f, R.id.next_setup_btn);
		PaymentSecondSetupActivity s = form(next(f), "张三");
		assertEquals("您已经成功购买免费商品", toast());
		assertEquals(MyOrderActivity.class.getName(), next(s).getComponent().getClassName());
		assertTrue(s.isFinishing() && f.isFinishing());
		assertEquals("801 1", newest("1").get("sn") + " " + newest("1").get("is_pay").getAsString());

		// A second free ticket is refused at step one, before step two opens.
		f = first("8");
		choose(f);
		click(f, R.id.next_setup_btn);
		assertEquals("免费票只有一张,您已经购买过了！", toast());
		assertNull(next(f));
	}

	@Test
	public void confirmShowsTheOrderAndTheAddressStepOneShowed() throws Exception {
		Gson g = new Gson();
		// With card and address saved under "idcardbean" and "adressbean", step one needs no
		// choose call, and the confirm screen shows that address.
		FileHelper.saveData(g.fromJson("{cid:'11',cname:'张三'}", IDcardBean.class), "idcardbean");
		FileHelper.saveData(g.fromJson("{aid:'21',sname:'张三',phone:'13800000000',province:'北京市',city:'北京',area:'东城区',"
				+ "street:'东华门街道',address:'王府井大街1号'}", AdressBean.class), "adressbean");
		PaymentFirstSetupActivity f = first("1");
		click(f, R.id.add_img);
		click(f, R.id.next_setup_btn);
		form(next(f), "张三");
		// PaymentSecondSetupActivity.instance is the step-two screen form just used; subList(1,
		// 12) skips the decor view's first text.
		PaymentFinalSetupActivity a = open(PaymentFinalSetupActivity.class, next(PaymentSecondSetupActivity.instance));
		assertEquals(Arrays.asList("确认订单", "确认支付", "海淘美食节", "数量：2", "实付：￥2*99.0", "合计：￥198.0", "05月01日 09:00－17:00",
				"北京市东城区王府井大街1号", "张三", "13800000000", "北京市北京东城区东华门街道王府井大街1号"),
				Host.texts(a.getWindow().getDecorView()).subList(1, 12));
		assertEquals("剩余: " + newest("1").get("money").getAsString() + "元可以支付", text(a, R.id.my_moneny_tv));

		CheckBox[] boxes = {a.findViewById(R.id.zfb_pay_cb), a.findViewById(R.id.wx_pay_cb), a.findViewById(R.id.bi_pay_cb)};
		// Alipay starts checked; checking any box unchecks the others, and with none checked
		// payment is refused.
		assertTrue(boxes[0].isChecked() && boxes[2].isEnabled());
		for (int k : new int[] {2, 1, 0}) {
			boxes[k].setChecked(true);
			for (int j = 0; j < 3; j++) assertEquals(j == k, boxes[j].isChecked());
		}
		boxes[0].setChecked(false);
		click(a, R.id.sign_up_btn);
		assertEquals("请选择一种付款方式", toast());

		click(a, R.id.found_shuoming_btn);
		assertEquals(View.VISIBLE, a.findViewById(R.id.fukuan_ll).getVisibility());
		click(a, R.id.close_img);
		assertEquals(View.GONE, a.findViewById(R.id.fukuan_ll).getVisibility());
		click(a, R.id.refound_ll);
		assertEquals(View.VISIBLE, a.findViewById(R.id.refound_tv).getVisibility());
		click(a, R.id.refound_ll);
		assertEquals(View.GONE, a.findViewById(R.id.refound_tv).getVisibility());
	}

	@Test
	public void alipayAnswersUnpaid() throws Exception {
		PaymentFinalSetupActivity a = open(PaymentFinalSetupActivity.class, confirm());
		click(a, R.id.sign_up_btn);
		assertEquals("支付失败", toast());
		assertFalse(a.isFinishing());
		assertNull(next(a));
	}

	@Test
	public void wechatNeedsTheAppThenPays() throws Exception {
		PaymentFinalSetupActivity a = open(PaymentFinalSetupActivity.class, confirm());
		((CheckBox) a.findViewById(R.id.wx_pay_cb)).setChecked(true);
		click(a, R.id.sign_up_btn);
		assertEquals("未安装微信客户端或版本过低", toast());
		assertNull(next(a));

		WXAPIFactory.setInstalled(true);
		click(a, R.id.sign_up_btn);
		Intent wx = next(a);
		// The WeChat intent must target an exported activity; opening it reports success, starts
		// MyOrderActivity and finishes step three and step one.
		assertTrue(a.getPackageManager().getActivityInfo(wx.getComponent(), 0).exported);
		open(WXPayEntryActivity.class, wx);
		assertEquals("付款成功", toast());
		assertEquals(MyOrderActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing() && PaymentFirstSetupActivity.instance.isFinishing());
	}

	@Test
	public void balancePaymentLowersTheBalanceAndOpensMyOrders() throws Exception {
		PaymentFinalSetupActivity a = open(PaymentFinalSetupActivity.class, confirm());
		double before = newest("1").get("money").getAsDouble();
		((CheckBox) a.findViewById(R.id.bi_pay_cb)).setChecked(true);
		click(a, R.id.sign_up_btn);
		assertEquals(MyOrderActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing() && PaymentFirstSetupActivity.instance.isFinishing());
		JsonObject o = newest("1");
		assertEquals("1", o.get("is_pay").getAsString());
		// Confirm's total is 100.0, so balance payment lowers the stored money by exactly that.
		assertEquals(before - 100, o.get("money").getAsDouble(), 0.001);
	}

	@Test
	public void unpaidOrderIsPaidFromMyOrders() throws Exception {
		String id = ((Order) confirm().getSerializableExtra("order")).getOrder_id();
		MyOrderActivity m = open(MyOrderActivity.class, new Intent());
		ListView lv = (ListView) m.findViewById(R.id.listview);
		int row = -1;
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			Object o = lv.getAdapter().getItem(p);
			// The last row holding this order id is the one used.
			if (o instanceof Order && ((Order) o).getOrder_id().equals(id)) row = p;
		}
		lv.getAdapter().getView(row, null, lv).findViewById(R.id.status_button).performClick();
		Intent pay = next(m);
		PaymentActivity a = open(PaymentActivity.class, pay);
		assertEquals("红酒品鉴会￥100.0", text(a, R.id.name_tv) + text(a, R.id.price_tv));
		click(a, R.id.pay_btn);
		// Paying ends PaymentActivity with 101 and the server marks the order paid.
		assertEquals(101, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		assertEquals("1", newest("1").get("is_pay").getAsString());
		// Handing 101 back to the list refreshes the row, so its button no longer reads 付款.
		shadowOf(m).receiveResult(pay, 101, null);
		Host.settle(1500);
		assertNotEquals("付款", ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.status_button)).getText().toString());
	}

	@Test
	public void couponListAnswersItsCaller() throws Exception {
		Host.server();
		UserInfo.getInstance().saveUser("1", "u", "");
		Object[] got = new Object[2];
		PaymentsRequest r = new PaymentsRequest(RuntimeEnvironment.getApplication(), 480);
		// A dynamic Proxy implements PayThings, keeping the first argument of fillCouponListView
		// in got[0] and returning null for every call.
		r.setPayThings((PaymentsRequest.PayThings) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {PaymentsRequest.PayThings.class}, (p, m, args) -> {
					if (m.getName().equals("fillCouponListView")) got[0] = args[0];
					return null;
				}));
		r.requestMyCoupon("mycoupon", 1, 10, "1");
		Host.settle(1500);
		CouponListAdapter ad = new CouponListAdapter(RuntimeEnvironment.getApplication(), (List<Coupon>) got[0], 0);
		// The use button passes password, coupon id and value, joined into got[1]: "A1B2C3", "31"
		// and "10" for the first coupon.
		ad.setClickUsingButton((pwd, couponId, val) -> got[1] = pwd + couponId + val);
		assertEquals(2, ad.getCount());
		View row = ad.getView(0, null, null);
		assertTrue(Host.texts(row).containsAll(Arrays.asList("满100减10", "10", "全场通用", "有效期至：2030-12-31", "未过期")));
		row.findViewById(R.id.use_btn).performClick();
		assertEquals("A1B2C3" + "31" + "10", got[1]);
		assertTrue(Host.texts(ad.getView(1, null, null)).containsAll(Arrays.asList("美食节专享", "已过期")));
	}
}
