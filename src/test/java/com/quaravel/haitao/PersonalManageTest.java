/*
 * Drives the ID-card and address lists of MyManageActivity and the address form of
 * AddAdressActivity, checking the text rows show and the results handed back. Rows are found by
 * their text: at scans the adapter, row builds a fresh view for a position, and texts reads it
 * through Host.texts. Every click helper ends with a call to Host.settle, and the tests assert
 * only after it returns. pick depends on the picker being the latest dialog shown.
 */
package com.quaravel.haitao;

import static com.quaravel.haitao.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.haitao.models.CommonKeyValue;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.models.manage.AdressBean;
import com.quaravel.haitao.models.manage.IDcardBean;
import com.quaravel.haitao.ui.manage.activity.AddAdressActivity;
import com.quaravel.haitao.ui.manage.activity.MyManageActivity;
import com.quaravel.haitao.ui.manage.adapter.AdressListAdapter;
import com.quaravel.haitao.utils.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalManageTest {

	/** The list position of the row showing text, -1 if none. */
	static int at(ListView lv, String text) {
		// Each position gets a newly bound view, so the scan reads the adapter's current data; the
		// first match wins.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (Host.texts(row(lv, i)).contains(text)) return i;
		}
		return -1;
	}

	static View row(ListView lv, int i) {
		// A null convertView makes the adapter bind a new row, which is why tests call row again
		// after a change instead of keeping an earlier view.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static List<String> texts(ListView lv, String text) {
		return Host.texts(row(lv, at(lv, text)));
	}

	private static void click(Activity a, int id) throws Exception {
		click(a.findViewById(id));
	}

	private static void click(View v) throws Exception {
		v.performClick();
		Host.settle(1500);
	}

	/** Opens a picker row and taps the entry named value. */
	private static void pick(AddAdressActivity a, int id, String value) throws Exception {
		click(a, id);
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Every entry whose CommonKeyValue value equals the requested text is clicked, in the
			// dialog the tap on row id just opened.
			if (((CommonKeyValue) lv.getAdapter().getItem(i)).getValue().equals(value)) lv.performItemClick(null, i, i);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void idCardsAddSetDefaultAndChoose() throws Exception {
		// Started with "2" and type chooseIdcard, the list already shows 李四's card as the default
		// one.
		MyManageActivity a = start(MyManageActivity.class, "2", new Intent().setType("chooseIdcard"));
		ListView lv = (ListView) a.findViewById(R.id.listview);
		assertTrue(texts(lv, "李四").contains("身份证：110101199205061234"));
		assertTrue(texts(lv, "李四").contains("默认证件信息"));

		a.findViewById(R.id.add).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// An empty dialog is refused with a toast and stays open; once both fields are filled,
		// confirming closes it and adds 王五 as a non-default row.
		d.findViewById(R.id.my_dialog_positive).performClick();
		Host.settle(1000);
		assertEquals("姓名和身份证号不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.edittext)).setText("王五");
		((EditText) d.findViewById(R.id.edittext2)).setText("110101199305071234");
		d.findViewById(R.id.my_dialog_positive).performClick();
		Host.settle(1500);
		assertFalse(d.isShowing());
		assertTrue(texts(lv, "王五").contains("设为默认"));

		// a failed set-default closes its loading dialog
		String api = System.getProperty("haitao.api");
		// Port 1 on loopback is not reachable by the set-default request, so the call fails. The
		// finally block restores the previous value even if the click throws, so later requests in
		// this test reach the server again.
		System.setProperty("haitao.api", "http://127.0.0.1:1");
		try {
			click(row(lv, at(lv, "王五")).findViewById(R.id.rb_default));
		} finally {
			System.setProperty("haitao.api", api);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// After Host.settle the row is rebuilt to read the updated data: 王五's rb_default turns red
		// and 李四 falls back to 设为默认, so only one card is default.
		row(lv, at(lv, "王五")).findViewById(R.id.rb_default).performClick();
		Host.settle(1500);
		View fresh = row(lv, at(lv, "王五"));
		assertEquals(Color.RED, ((TextView) fresh.findViewById(R.id.rb_default)).getCurrentTextColor());
		assertTrue(texts(lv, "李四").contains("设为默认"));

		// In choose mode a row tap ends the screen with result code 101 and the IDcardBean under
		// "idcardBean"; with no type at all the tap does the same.
		lv.performItemClick(fresh, at(lv, "王五"), 0);
		assertEquals(101, shadowOf(a).getResultCode());
		assertEquals("王五", ((IDcardBean) shadowOf(a).getResultIntent().getSerializableExtra("idcardBean")).getCname());
		assertTrue(a.isFinishing());

		// opened with no type, a tap returns the card too
		a = start(MyManageActivity.class, "2", new Intent());
		lv = (ListView) a.findViewById(R.id.listview);
		lv.performItemClick(null, at(lv, "李四"), 0);
		assertEquals(101, shadowOf(a).getResultCode());
		assertEquals("李四", ((IDcardBean) shadowOf(a).getResultIntent().getSerializableExtra("idcardBean")).getCname());
	}

	@Test
	public void addressesSetDefaultAndChoose() throws Exception {
		// Type "address" lists addresses: add starts AddAdressActivity instead of a dialog, and a
		// tapped row returns result code 102 with the bean under "adressBean".
		MyManageActivity a = start(MyManageActivity.class, "3", new Intent().setType("address"));
		ListView lv = (ListView) a.findViewById(R.id.listview);
		assertTrue(texts(lv, "张大海").contains("13900000003"));
		assertTrue(texts(lv, "张大海").contains("北京市北京朝阳区三里屯街道三里屯路19号"));
		click(a, R.id.add);
		assertEquals(AddAdressActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		row(lv, at(lv, "张大海")).findViewById(R.id.rb_default).performClick();
		Host.settle(1500);
		assertTrue(texts(lv, "老张").contains("设为默认"));
		assertTrue(texts(lv, "张大海").contains("默认证件信息"));

		lv.performItemClick(null, at(lv, "张大海"), 0);
		assertEquals(102, shadowOf(a).getResultCode());
		assertEquals("23", ((AdressBean) shadowOf(a).getResultIntent().getSerializableExtra("adressBean")).getAid());
	}

	@Test
	public void addAddressThroughPickers() throws Exception {
		MyManageActivity m = start(MyManageActivity.class, "2", new Intent().setType("address"));
		// For "2" there are no addresses yet, so the empty text is visible until the new one comes
		// back.
		assertEquals(View.VISIBLE, m.findViewById(R.id.no_content_tv).getVisibility());
		click(m, R.id.add);
		Intent request = shadowOf(m).getNextStartedActivity();
		AddAdressActivity a = start(AddAdressActivity.class, "2", request);

		// Submit checks the receiver first, then the city, then the detail address; a city picker
		// tapped before any province refuses with its own toast.
		click(a, R.id.titlebar_right_submit);
		assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
		click(a, R.id.city_Linear_1);
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());

		pick(a, R.id.city_Linear_0, "四川省");
		type(a, R.id.receiver, "张三");
		type(a, R.id.receiver_phone, "13800000000");
		click(a, R.id.titlebar_right_submit);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.city_Linear_1, "成都");
		pick(a, R.id.city_Linear_2, "武侯区");
		pick(a, R.id.city_Linear_3, "浆洗街街道");
		click(a, R.id.titlebar_right_submit);
		assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
		type(a, R.id.detail_adress, "一环路南三段10号");
		click(a, R.id.titlebar_right_submit);
		assertEquals(2, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());

		// Passing the form's result (code 2) back with the original request shows the new row, its
		// address being province, city, area, street and detail joined with no separator.
		shadowOf(m).receiveResult(request, 2, shadowOf(a).getResultIntent());
		Host.settle(1500);
		ListView lv = (ListView) m.findViewById(R.id.listview);
		assertTrue(texts(lv, "张三").contains("13800000000"));
		assertTrue(texts(lv, "张三").contains("四川省成都武侯区浆洗街街道一环路南三段10号"));
		// The saved address is also kept by FileHelper under "adressbean"; an adapter built around
		// that bean alone renders the same joined text.
		View cached = new AdressListAdapter(m, Arrays.asList((AdressBean) FileHelper.getData("adressbean")), 1).getView(0, null, lv);
		assertTrue(Host.texts(cached).contains("四川省成都武侯区浆洗街街道一环路南三段10号"));
		assertEquals(View.GONE, m.findViewById(R.id.no_content_tv).getVisibility());
	}

	@Test
	public void pickerResetsLowerLevelsAndNewDefaultClearsOld() throws Exception {
		AddAdressActivity a = start(AddAdressActivity.class, "3", new Intent());
		pick(a, R.id.city_Linear_0, "四川省");
		pick(a, R.id.city_Linear_1, "成都");
		pick(a, R.id.city_Linear_2, "武侯区");
		pick(a, R.id.city_Linear_3, "浆洗街街道");
		// Choosing another area after a street resets the street label to 街道, and 锦江区 has no
		// streets to pick.
		pick(a, R.id.city_Linear_2, "锦江区");
		assertEquals("街道", text(a, R.id.city_lv_3));
		click(a, R.id.city_Linear_3);
		assertEquals("该区域没有可选街道", ShadowToast.getTextOfLatestToast());

		// A new province resets the three lower labels, and an area cannot be picked before a
		// city.
		pick(a, R.id.city_Linear_0, "北京市");
		assertEquals("城市区域街道", text(a, R.id.city_lv_1) + text(a, R.id.city_lv_2) + text(a, R.id.city_lv_3));
		click(a, R.id.city_Linear_2);
		assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.city_Linear_1, "北京");
		pick(a, R.id.city_Linear_2, "东城区");
		pick(a, R.id.city_Linear_3, "景山街道");
		type(a, R.id.receiver, "小赵");
		type(a, R.id.receiver_phone, "13700000000");
		type(a, R.id.detail_adress, "景山前街4号");
		click(a, R.id.titlebar_right_submit);

		MyManageActivity m = start(MyManageActivity.class, "3", new Intent().setType("address"));
		ListView lv = (ListView) m.findViewById(R.id.listview);
		assertTrue(texts(lv, "小赵").contains("北京市北京东城区景山街道景山前街4号"));
		assertTrue(texts(lv, "小赵").contains("默认证件信息"));
		// Rows strictly between the first and last positions are checked: 小赵 must have is_default
		// "1" and every other row "0", so a new default clears the old; the row's name is the
		// failure message.
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
			AdressBean b = (AdressBean) lv.getAdapter().getItem(i);
			assertEquals(b.getSname(), "小赵".equals(b.getSname()) ? "1" : "0", b.getIs_default());
		}
	}
}
