/*
 * Checks purchase rules using PurchaseTest's helpers: how the step-two form reaches the server,
 * which ticket statuses can be chosen at step one, and when balance payment is offered at step
 * three.
 */
package com.quaravel.haitao;

import static com.quaravel.haitao.PurchaseTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.quaravel.haitao.models.ActivityInfo;
import com.quaravel.haitao.models.Order;
import com.quaravel.haitao.ui.payments.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {

	@Test
	public void formIsCutIntoAValidArrayWhateverTheValues() throws Exception {
		PaymentFirstSetupActivity f = first("1");
		choose(f);
		click(f, R.id.next_setup_btn);
		PaymentSecondSetupActivity s = open(PaymentSecondSetupActivity.class, next(f));
		// The first child of the outer container holds the form rows: row 0 takes the name, row 1
		// the email.
		ViewGroup rows = ((ViewGroup) s.findViewById(R.id.container_ll)).getChildAt(0).findViewById(R.id.container_ll);
		((EditText) rows.getChildAt(0).findViewById(R.id.input_et)).setText(" 张\"三<b>}, ");
		((EditText) rows.getChildAt(1).findViewById(R.id.input_et)).setText("a@b.c");
		click(s, R.id.next_setup_btn);
		// The name keeps its quote, tag, brace and comma but loses the outer spaces, and the
		// posted form still parses as a one-element JSON array; comparing parsed trees ignores key
		// order and spacing.
		assertEquals(JsonParser.parseString("[{\"name\":\"张\\\"三<b>},\",\"email\":\"a@b.c\"}]"),
				JsonParser.parseString(newest("1").get("form").getAsString()));
	}

	@Test
	public void onlyTicketsOnSaleCanBeChosen() throws Exception {
		Intent i = buy("2");
		ActivityInfo.Tick vip = ((List<ActivityInfo.Tick>) i.getSerializableExtra("ticklist")).get(1);
		// Each case is a status, the label the card then shows and the toast its tap gives; status
		// 3 shows no label yet is refused like 7.
		String[][] cases = {{"6", "已截止", "超过预定时间了!"}, {"7", "未开售", "未到预定时间了!"}, {"3", "", "未到预定时间了!"}};
		for (String[] c : cases) {
			// The Tick is changed inside the same Intent's extra, and each step one opened with it
			// sees the new status.
			vip.setStatus(Integer.parseInt(c[0]));
			PaymentFirstSetupActivity f = open(PaymentFirstSetupActivity.class, i);
			assertEquals(View.GONE, card(f, 0).mJiezhiTv.getVisibility());
			assertEquals(View.VISIBLE, card(f, 1).mJiezhiTv.getVisibility());
			assertEquals(c[1], card(f, 1).mJiezhiTv.getText().toString());
			card(f, 1).performClick();
			assertEquals(c[2], toast());
			assertTrue(card(f, 0).getViewChoiced() && !card(f, 1).getViewChoiced());
		}
	}

	@Test
	public void balanceBelowTheTotalDisablesBalancePayment() throws Exception {
		// confirm() totals 100.0 for two 普通票 of activity 2; a balance of 99.99 is below that, so
		// bi_pay_cb is disabled.
		Intent i = confirm();
		Gson g = new Gson();
		String order = "{order_id:'1',coupon_id:'0',activity_name:'',cpic:'',location:'',seTime_desc:'',";
		i.putExtra("order", g.fromJson(order + "money:'',user:{money:'99.99'}}", Order.class));
		PaymentFinalSetupActivity a = open(PaymentFinalSetupActivity.class, i);
		CheckBox zfb = a.findViewById(R.id.zfb_pay_cb), wx = a.findViewById(R.id.wx_pay_cb), bi = a.findViewById(R.id.bi_pay_cb);
		assertFalse(bi.isEnabled());
		assertEquals("剩余: 99.99元可以支付", text(a, R.id.my_moneny_tv));
		assertEquals("上海市黄浦区南京东路1号", text(a, R.id.location_tv));
		wx.setChecked(true);
		assertFalse(zfb.isChecked());
		zfb.setChecked(true);
		assertFalse(wx.isChecked());

		// Gson reads the single-quoted JSON leniently; with 100.00 in money and no user money,
		// balance payment is enabled.
		i.putExtra("order", g.fromJson(order + "money:'100.00',user:{}}", Order.class));
		a = open(PaymentFinalSetupActivity.class, i);
		assertTrue(((CheckBox) a.findViewById(R.id.bi_pay_cb)).isEnabled());
	}
}
