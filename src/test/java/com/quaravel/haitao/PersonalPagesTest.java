/*
 * Covers the personal pages: editing and saving identity details, the collected-activities list
 * with its paging, pull-to-refresh and verification code, the empty states, help texts chosen by
 * tag, and the location MainActivity sends. Helpers read texts by view id, open an edit dialog by
 * tapping its row, and feed raw touch events to a list. position reads the stub server's stored
 * users by reflection rather than through the API.
 */
package com.quaravel.haitao;

import static com.quaravel.haitao.PersonalManageTest.at;
import static com.quaravel.haitao.PersonalManageTest.row;
import static com.quaravel.haitao.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaravel.haitao.activity.MainActivity;
import com.quaravel.haitao.activity.MyIdentityInformationActivity;
import com.quaravel.haitao.activity.MyIntegralHelp;
import com.quaravel.haitao.activity.MyLikeActivity;
import com.quaravel.haitao.activity.MyOrderActivity;
import com.quaravel.haitao.activity.MyVerificationCodeActivity;
import com.quaravel.haitao.data.juba.activity.ActivityRequest;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.ui.juba.activity.activity.ActivityInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {

	private static List<String> shown(Activity a, int id) {
		return Host.texts(a.findViewById(id));
	}

	private static Dialog edit(Activity a, int row) {
		a.findViewById(row).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void touch(View v, int action, float y) {
		// Down time 0, the current uptime as event time, a fixed x of 50, the given y and no meta
		// state.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, y, 0));
	}

	@Test
	public void identityEditedAndSaved() throws Exception {
		MyIdentityInformationActivity a = start(MyIdentityInformationActivity.class, "1", new Intent());
		int[] ids = {R.id.name_tv, R.id.sex_tv, R.id.phone_tv, R.id.idcard_tv};
		assertEquals(Arrays.asList("张三", "男", "13800000001", "110101199003071234"), texts(a, ids));
		// The title-bar save button stays hidden until a dialog changes a value, and hides again
		// once saving succeeds.
		assertEquals(View.GONE, a.findViewById(R.id.titlebar_right_textview).getVisibility());

		Dialog d = edit(a, R.id.name_view);
		((EditText) d.findViewById(R.id.edittext2)).setText("张小三");
		d.findViewById(R.id.my_dialog_positive).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.titlebar_right_textview).getVisibility());
		d = edit(a, R.id.sex_view);
		((RadioButton) d.findViewById(R.id.rb_female)).setChecked(true);
		d.findViewById(R.id.my_dialog_positive).performClick();
		d = edit(a, R.id.idcard_view);
		((EditText) d.findViewById(R.id.edittext)).setText("110101199003071235");
		d.findViewById(R.id.my_dialog_positive).performClick();

		a.findViewById(R.id.titlebar_right_textview).performClick();
		Host.settle(1000);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.titlebar_right_textview).getVisibility());
		// A second start reads the saved values back: name, sex and ID number changed, phone
		// untouched.
		a = start(MyIdentityInformationActivity.class, "1", new Intent());
		assertEquals(Arrays.asList("张小三", "女", "13800000001", "110101199003071235"), texts(a, ids));
	}

	private static List<String> texts(Activity a, int[] ids) {
		String[] t = new String[ids.length];
		for (int i = 0; i < ids.length; i++) t[i] = ((TextView) a.findViewById(ids[i])).getText().toString();
		return Arrays.asList(t);
	}

	@Test
	public void collectedActivitiesPagesRowsAndCode() throws Exception {
		MyLikeActivity a = start(MyLikeActivity.class, "3", new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv_dynamic);
		assertEquals("我的收藏", shown(a, R.id.discover_title_tv).get(0));
		// The first page holds 12 rows without 西山徒步; tapping the first child of the last row
		// brings it into the list.
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals(-1, at(lv, "西山徒步"));
		((ViewGroup) row(lv, 11)).getChildAt(0).performClick();
		Host.settle(1500);

		// The code button passes activity_id "14", and the code screen shows the code text and
		// draws a bitmap into qrcode_iv.
		row(lv, at(lv, "西山徒步")).findViewById(R.id.qrcode_btn).performClick();
		Intent code = shadowOf(a).getNextStartedActivity();
		assertEquals("14", code.getStringExtra("activity_id"));
		MyVerificationCodeActivity c = start(MyVerificationCodeActivity.class, "3", code);
		assertEquals("HT8F3K2Q", ((TextView) c.findViewById(R.id.code_tv)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) c.findViewById(R.id.qrcode_iv)).getDrawable()).getBitmap());

		// A downward drag at x 50: DOWN at y 10, MOVE at 40, 80 up to 280, UP at 300; afterwards
		// the list holds 12 rows again.
		touch(lv, MotionEvent.ACTION_DOWN, 10);
		for (int y = 40; y <= 300; y += 40) touch(lv, MotionEvent.ACTION_MOVE, y);
		touch(lv, MotionEvent.ACTION_UP, 300);
		Host.settle(1500);
		assertEquals(12, lv.getAdapter().getCount());

		row(lv, at(lv, "香山登高")).performClick();
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityInfoActivity.class.getName(), info.getComponent().getClassName());
		// A plain row tap opens ActivityInfoActivity with activity_id "4" and type_id "3".
		assertEquals(Arrays.asList("4", "3"), Arrays.asList(info.getStringExtra("activity_id"), info.getStringExtra("type_id")));
	}

	/** A refresh whose first page is empty drops the rows shown. */
	@Test
	public void refreshToNoCollectionEmptiesTheList() throws Exception {
		MyLikeActivity a = start(MyLikeActivity.class, "2", new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv_dynamic);
		assertEquals(View.GONE, a.findViewById(R.id.no_content_tv).getVisibility());
		// A separate ActivityRequest on the same activity removes the collection of activity "1"
		// before the drag refreshes the list.
		ActivityRequest r = new ActivityRequest(a);
		r.requestActivityDeleteCollect("1", "deleteCollect");
		Host.settle(1000);
		touch(lv, MotionEvent.ACTION_DOWN, 10);
		for (int y = 40; y <= 300; y += 40) touch(lv, MotionEvent.ACTION_MOVE, y);
		touch(lv, MotionEvent.ACTION_UP, 300);
		Host.settle(1500);
		// The collection is added back after the refresh, yet the list stays empty and the empty
		// text shows, so the list changed only through the refresh.
		r.requestActivityCollect("1", "activityCollect");
		Host.settle(1000);
		assertEquals(-1, at(lv, "海淘美食节"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_content_tv).getVisibility());
	}

	@Test
	public void noOrdersAndNoCode() throws Exception {
		Activity a = start(MyOrderActivity.class, "3", new Intent());
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_content_tv).getVisibility());
		// For an activity the user has not signed up for, the code screen answers with a toast.
		start(MyVerificationCodeActivity.class, "3", new Intent().putExtra("activity_id", "4"));
		assertEquals("您还没有报名该活动", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpTexts() throws Exception {
		// The "tag" extra picks the title and the texts, which alternate question and answer in
		// base_content_container.
		Activity a = start(MyIntegralHelp.class, "1", new Intent().putExtra("tag", "ShakeDrawActivity"));
		assertEquals("摇奖说明", shown(a, R.id.title_center_textView).get(0));
		assertEquals(Arrays.asList("怎样参加摇奖？", "打开摇奖页面，摇一摇手机就能参加一次摇奖，结果马上显示在页面上。抽中的奖品会发到您的账户里。"),
				shown(a, R.id.base_content_container));
		a = start(MyIntegralHelp.class, "1", new Intent().putExtra("tag", "score"));
		assertEquals("积分说明", shown(a, R.id.title_center_textView).get(0));
		assertEquals(Arrays.asList("什么是积分？", "积分是您使用本应用得到的奖励，记在您的账户里，随时可以查看。", "怎样获得和使用积分？",
				"签到、参加活动、发表评论都能获得积分；积分可以用来参加摇奖。"), shown(a, R.id.base_content_container));
	}

	@Test
	public void locationUploadedOnce() throws Exception {
		StubServer server = Host.server();
		// A sandbox of another graphics mode starts its own server and points haitao.api at it:
		// point the app back at the server whose state this test reads.
		System.setProperty("haitao.api", "http://127.0.0.1:" + server.port());
		// User "2" is logged in and the location comes from the two haitao.location properties;
		// the first setup stores "104.06,30.67".
		UserInfo.getInstance().saveUser("2", "小李", "");
		System.setProperty("haitao.location.longitude", "104.06");
		System.setProperty("haitao.location.latitude", "30.67");
		try {
			MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
			Host.settle(1500);
			assertEquals("104.06,30.67", position(server));
			// A later map callback with other coordinates leaves the stored position unchanged.
			a.map_callback("上海市黄浦区", "上海", 121.48, 31.23);
			Host.settle(1000);
			assertEquals("104.06,30.67", position(server));
		} finally {
			System.clearProperty("haitao.location.longitude");
			System.clearProperty("haitao.location.latitude");
		}
	}

	private static String position(StubServer server) throws Exception {
		// Reads the StubServer's private handlers field, then that object's db JsonObject, and
		// takes the second entry of its users array.
		Field f = StubServer.class.getDeclaredField("handlers");
		f.setAccessible(true);
		Object h = f.get(server);
		f = h.getClass().getDeclaredField("db");
		f.setAccessible(true);
		JsonObject u = ((JsonObject) f.get(h)).getAsJsonArray("users").get(1).getAsJsonObject();
		return u.get("position").getAsString();
	}
}
