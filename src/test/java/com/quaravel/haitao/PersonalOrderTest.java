/*
 * Exercises MyOrderActivity rows and ApplyForDrawbackActivity: the buttons each order state shows,
 * where a tap leads, and how a refund reason is checked. row walks up from the last position, so
 * seeded orders are found even after other tests add orders above them. submit types a reason,
 * taps submit and calls Host.settle before the test reads the toast.
 */
package com.quaravel.haitao;

import static com.quaravel.haitao.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quaravel.haitao.activity.ApplyForDrawbackActivity;
import com.quaravel.haitao.activity.MyOrderActivity;
import com.quaravel.haitao.models.Order;
import com.quaravel.haitao.ui.payments.activity.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalOrderTest {

	/** The oldest row of the activity (seeded orders lie below any that other tests add). */
	private static View row(ListView lv, String name) {
		for (int i = lv.getAdapter().getCount() - 1; ; i--) {
			if (Host.texts(PersonalManageTest.row(lv, i)).contains(name)) return PersonalManageTest.row(lv, i);
		}
	}

	private static List<String> texts(ListView lv, String name) {
		return Host.texts(row(lv, name));
	}

	private static void submit(Activity a, String reason) throws Exception {
		((EditText) a.findViewById(R.id.reason_et)).setText(reason);
		a.findViewById(R.id.submit).performClick();
		Host.settle(1000);
	}

	@Test
	public void ordersPayAndConfirmReceipt() throws Exception {
		MyOrderActivity a = start(MyOrderActivity.class, "1", new Intent());
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// Row texts come in order: name, count, price, then the buttons; 周末徒步 offers 退款 and 确认收货
		// together.
		assertEquals(Arrays.asList("周末徒步", "数量:2", "￥12.50", "退款", "查看物流", "确认收货"), texts(lv, "周末徒步"));

		assertEquals(Arrays.asList("红酒品鉴会", "数量:2", "￥50.00", "付款"), texts(lv, "红酒品鉴会"));
		// The 付款 button starts PaymentActivity carrying the id as order_id, the name, and the
		// Order under "order".
		row(lv, "红酒品鉴会").findViewById(R.id.status_button).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("1001", pay.getStringExtra("order_id"));
		assertEquals("红酒品鉴会", pay.getStringExtra("name"));
		assertEquals("1001", ((Order) pay.getSerializableExtra("order")).getOrder_id());

		// Confirming receipt turns 确认收货 into 已收货 once the request has run.
		row(lv, "周末徒步").findViewById(R.id.receive_button).performClick();
		Host.settle(2000);
		assertTrue(texts(lv, "周末徒步").contains("已收货"));
	}

	@Test
	public void refundFromOrderRow() throws Exception {
		MyOrderActivity o = start(MyOrderActivity.class, "1", new Intent());
		ListView lv = (ListView) o.findViewById(R.id.listview);
		row(lv, "外滩夜跑").findViewById(R.id.status_button).performClick();
		Intent request = shadowOf(o).getNextStartedActivity();
		ApplyForDrawbackActivity a = start(ApplyForDrawbackActivity.class, "1", request);
		// Unit price ￥12.50 and count 2 give the ￥25.00 total shown.
		assertTrue(Host.texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("外滩夜跑", "￥12.50", "2", "￥25.00")));

		submit(a, "");
		assertEquals("请输入退款原因...", ShadowToast.getTextOfLatestToast());
		submit(a, "行程有变");
		assertEquals("已提交您的退款申请，我们马上处理！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		// No Host.settle follows, so the row must read 退款中 as soon as the result arrives.
		shadowOf(o).receiveResult(request, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		assertTrue(texts(lv, "外滩夜跑").contains("退款中"));
	}

	@Test
	public void orderRowStatesAndDeadButtons() throws Exception {
		MyOrderActivity a = start(MyOrderActivity.class, "1", new Intent());
		ListView lv = (ListView) a.findViewById(R.id.listview);
		assertEquals(Arrays.asList("香山登高", "数量:1", "￥30.00", "查看物流", "确认收货"), texts(lv, "香山登高"));
		assertEquals(Arrays.asList("民谣之夜", "数量:1", "￥80.00", "退款中", "查看物流", "确认收货"), texts(lv, "民谣之夜"));
		assertEquals(Arrays.asList("亲子烘焙课", "数量:1", "￥60.00", "已退款", "查看物流", "已收货"), texts(lv, "亲子烘焙课"));

		// Buttons of an order being refunded, or refunded and received, do nothing: no activity
		// starts and no toast shows.
		row(lv, "民谣之夜").findViewById(R.id.status_button).performClick();
		row(lv, "亲子烘焙课").findViewById(R.id.status_button).performClick();
		row(lv, "亲子烘焙课").findViewById(R.id.receive_button).performClick();
		Host.settle(1000);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refundTotalAndRefusal() throws Exception {
		Order order = new Order();
		order.setAllow_cancel("2");
		Intent i = new Intent().putExtra("order", order).putExtra("myOrderId", "1004")
				.putExtra("priceF", 19.9f).putExtra("amountInt", 3).putExtra("position", 0);
		ApplyForDrawbackActivity a = start(ApplyForDrawbackActivity.class, "1", i);
		assertEquals("￥59.70", ((android.widget.TextView) a.findViewById(R.id.total_tv)).getText().toString());

		// A reason made only of spaces counts as empty.
		submit(a, "   ");
		assertEquals("请输入退款原因...", ShadowToast.getTextOfLatestToast());
		// With allow_cancel "2" a real reason gets the same refusal toast and the screen stays
		// open.
		submit(a, "不想去了");
		assertFalse(a.isFinishing());
		assertEquals("请输入退款原因...", ShadowToast.getTextOfLatestToast());
	}
}
