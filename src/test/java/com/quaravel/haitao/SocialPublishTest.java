/*
 * Walks the publish screens under Robolectric: the party form with its date-time picker, map place
 * search and payer dialog, the premium activity form, the nearby-place picker and the video
 * picker. The form tests tap publish after each step and read the toast naming the first field
 * still missing, so the order of checks is part of what is tested. The video picker reads a
 * content provider registered here under the media authority, whose fixed rows sit at the limits
 * of the size check. Clicking, row reading and next-activity checks come from SocialListsTest's
 * static helpers.
 */
package com.quaravel.haitao;

import static com.quaravel.haitao.Host.start;
import static com.quaravel.haitao.SocialListsTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.quaravel.haitao.activity.*;
import com.quaravel.haitao.ui.publish.*;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Publishing, picking a place and picking a video. */
@RunWith(RobolectricTestRunner.class)
public class SocialPublishTest {

	/**
	 * Returns the latest toast, which may be one left by an earlier step if this tap shows none.
	 */
	private static String publish(Activity a, int id) throws Exception {
		click(a, id);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the time picker on the view, sets 2026-08-15 19:30 and taps 设置. */
	private static void time(Activity a, int id) throws Exception {
		click(a, id);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view is read by position, so child 0 must be the DatePicker and child 1 the
		// TimePicker. DatePicker months count from zero, so the 7 set below is the eighth month.
		ViewGroup v = (ViewGroup) shadowOf(d).getView();
		((DatePicker) v.getChildAt(0)).updateDate(2026, 7, 15);
		((TimePicker) v.getChildAt(1)).setHour(19);
		((TimePicker) v.getChildAt(1)).setMinute(30);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(100);
	}

	private static void place(Activity form) throws Exception {
		// Searching a known keyword lists one hit with name and address. A keyword with no hits
		// empties the list. Picking the first hit of a fresh search finishes the map screen.
		click(form, R.id.party_adress);
		MapActivityPosition m = start(MapActivityPosition.class, UserInfo.getInstance().getUid(), next(form, MapActivityPosition.class));
		((EditText) m.findViewById(R.id.map_keyword_et)).setText("三里屯");
		click(m, R.id.map_search_bt);
		assertEquals(asList("三里屯太古里", "北京市朝阳区三里屯路19号"), texts(m, R.id.map_poi_list, 0));
		((EditText) m.findViewById(R.id.map_keyword_et)).setText("无此地");
		click(m, R.id.map_search_bt);
		assertEquals(0, ((ListView) m.findViewById(R.id.map_poi_list)).getCount());
		((EditText) m.findViewById(R.id.map_keyword_et)).setText("三里屯");
		click(m, R.id.map_search_bt);
		((ListView) m.findViewById(R.id.map_poi_list)).performItemClick(null, 0, 0);
		assertTrue(m.isFinishing());
	}

	private static void payWho(Activity form) throws Exception {
		// Item 1 of the payer dialog is the choice the form then shows as AA payment.
		click(form, R.id.pay_who);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1);
	}

	private static PublishPartyActivity party(String uid) throws Exception {
		PublishActivity p = start(PublishActivity.class, uid, new Intent());
		assertEquals("发布", text(p, R.id.discover_title_tv));
		click(p, R.id.linear_party);
		return start(PublishPartyActivity.class, uid, next(p, PublishPartyActivity.class));
	}

	@Test
	public void publishPartyAndShare() throws Exception {
		// Each publish tap made before a field is filled names exactly that field. Once all four
		// are set, publishing opens the success screen and finishes the form.
		PublishPartyActivity f = party("1");
		assertEquals("请选择聚会日期", publish(f, R.id.publish_party));
		time(f, R.id.party_time);
		assertEquals("2026-08-15 19:30", text(f, R.id.party_time));
		assertEquals("请选择聚会地点", publish(f, R.id.publish_party));
		place(f);
		assertEquals("北京市朝阳区三里屯路19号", text(f, R.id.party_adress));
		assertEquals("请补充聚会费用", publish(f, R.id.publish_party));
		((EditText) f.findViewById(R.id.pay_money)).setText("100");
		assertEquals("请选择买单方式", publish(f, R.id.publish_party));
		payWho(f);
		assertEquals("大家AA", text(f, R.id.pay_who));
		publish(f, R.id.publish_party);
		Host.settle(1000);

		// The share text is built from the user's name, the chosen time and the picked address.
		// Sharing logs a link that contains the party path and its id.
		PublishPartySuccess s = start(PublishPartySuccess.class, "1", next(f, PublishPartySuccess.class));
		assertTrue(f.isFinishing());
		assertEquals("小王2026-08-15 19:30在北京市朝阳区三里屯路19号举办聚会！", text(s, R.id.share_content_tv));
		click(s, R.id.share_bt);
		assertTrue(ShadowLog.getLogsForTag("SharePopWindow").get(0).msg.contains("/share/party?id="));
	}

	/** The first missing field in the order time, place, fee, who pays is named; a refused publish says 发布失败. */
	@Test
	public void partyFormCheckOrderAndServerError() throws Exception {
		// Every field except the time is filled first, and the time is still named, so the check
		// order does not follow the fill order.
		PublishPartyActivity f = party("");
		payWho(f);
		((EditText) f.findViewById(R.id.pay_money)).setText("100");
		place(f);
		assertEquals("请选择聚会日期", publish(f, R.id.publish_party));
		// With an empty uid, the server refuses the publish: the toast says it failed and the form
		// stays open.
		f = party("");
		time(f, R.id.party_time);
		((EditText) f.findViewById(R.id.pay_money)).setText("100");
		payWho(f);
		assertEquals("请选择聚会地点", publish(f, R.id.publish_party));
		place(f);
		publish(f, R.id.publish_party);
		Host.settle(1000);
		assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
	}

	@Test
	public void publishPremiumActivity() throws Exception {
		// A city id is stored before opening the chooser. The premium form checks the name and
		// then the start time. With location and price filled, it publishes and finishes itself
		// but not the chooser.
		PreferenceHelper.putString("city_id", "9");
		PublishActivity p = start(PublishActivity.class, "2", new Intent());
		click(p, R.id.linear_jingpin);
		PublishActivitysActivity f = start(PublishActivitysActivity.class, "2", next(p, PublishActivitysActivity.class));
		assertEquals("请输入活动名称", publish(f, R.id.publish_activity_bt));
		((EditText) f.findViewById(R.id.activity_name_et)).setText("湖边野餐");
		assertEquals("请选择开始时间", publish(f, R.id.publish_activity_bt));
		time(f, R.id.activity_time_tv);
		((EditText) f.findViewById(R.id.activity_location_et)).setText("颐和园");
		((EditText) f.findViewById(R.id.activity_price_et)).setText("30");
		assertEquals("发布成功", publish(f, R.id.publish_activity_bt));
		assertTrue(f.isFinishing());
		assertFalse(p.isFinishing());
	}

	@Test
	public void pickPlaceNearStoredAddressOrMyAddress() throws Exception {
		// The stored address seeds the nearby search. Row 0 is the city and row 1 the first nearby
		// place, two items in all, and the range marker shows.
		PreferenceHelper.putString("address", "国贸");
		MyLocationActivity a = start(MyLocationActivity.class, "1", new Intent());
		assertEquals("所在位置", text(a, R.id.titlebar_title_tv));
		assertEquals(asList("北京"), texts(a, R.id.activity_listView, 0));
		assertEquals("国贸商城", texts(a, R.id.activity_listView, 1).get(0));
		assertEquals(2, count(a, R.id.activity_listView));
		assertEquals(View.VISIBLE, a.findViewById(R.id.my_visible_range_value).getVisibility());
		((ListView) a.findViewById(R.id.activity_listView)).performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("国贸商城", r.getStringExtra("name"));
		assertEquals(1, r.getIntExtra("select_position", 0));

		// Reopening with select_position 1 ticks that row and hides the range marker. Choosing my
		// address returns position -1 and flag "1".
		a = start(MyLocationActivity.class, "1", new Intent().putExtra("select_position", 1));
		assertEquals(View.VISIBLE, row(a, R.id.activity_listView, 1).findViewById(R.id.poi_check_iv).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.my_visible_range_value).getVisibility());
		click(a, R.id.my_address_range);
		r = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(asList(-1, "1"), asList(r.getIntExtra("select_position", 0), r.getStringExtra("flag")));
	}

	/** The device's videos: small, exactly 10 MB, one byte over, 3 GB. */
	public static class Media extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * query ignores its arguments and returns the same four rows on every call, so any lookup,
		 * even by one content URI, sees them with the first row first.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "title", "_data", "duration", "_size"});
			c.addRow(new Object[] {1, "a", "/sdcard/a.mp4", 65000, 3000000});
			c.addRow(new Object[] {2, "b", "/sdcard/b.mp4", 9000, 10485760});
			c.addRow(new Object[] {3, "c", "/sdcard/c.mp4", 9000, 10485761});
			// 3000000000 is past Integer.MAX_VALUE, 2147483647, so it has to be a long; read as an
			// int it would not give the true size.
			c.addRow(new Object[] {4, "d", "/sdcard/d.mp4", 9000, 3000000000L});
			return c;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private static VideoGridActivity videos() throws Exception {
		Robolectric.buildContentProvider(Media.class).create("media");
		return start(VideoGridActivity.class, "1", new Intent().putExtra("post", "x"));
	}

	private static void tap(Activity a, int i) {
		((GridView) a.findViewById(R.id.gridView)).performItemClick(null, i, i);
	}

	@Test
	public void pickDeviceVideo() throws Exception {
		VideoGridActivity a = videos();
		// Five cells: cell 0 is the record-video entry, and cells 1 to 4 are the provider rows in
		// order.
		assertEquals(5, count(a, R.id.gridView));
		assertEquals(asList("拍摄视频"), texts(a, R.id.gridView, 0));
		// A duration of 65000 ms is 65 s, shown as 01:05.
		assertEquals(asList("01:05"), texts(a, R.id.gridView, 1));
		// Tapping a video returns RESULT_OK with its path, its duration and the post extra
		// unchanged.
		tap(a, 1);
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(asList("/sdcard/a.mp4", 65000, "x"), asList(r.getStringExtra("path"), r.getIntExtra("dur", 0), r.getStringExtra("post")));
	}

	@Test
	public void recordVideo() throws Exception {
		VideoGridActivity a = videos();
		// Cell 0 opens the recorder, which launches the system capture intent. The content URI it
		// gets back resolves through Media, whose first row is a.mp4. That result also finishes
		// the grid.
		tap(a, 0);
		Intent i = next(a, RecorderVideoActivity.class);
		RecorderVideoActivity rec = start(RecorderVideoActivity.class, "1", i);
		Intent cap = shadowOf(rec).getNextStartedActivity();
		assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, cap.getAction());
		shadowOf(rec).receiveResult(cap, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/1")));
		assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, shadowOf(rec).getResultIntent());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(asList("/sdcard/a.mp4", 65000), asList(r.getStringExtra("path"), r.getIntExtra("dur", 0)));
		assertTrue(a.isFinishing());
	}

	/** Up to 10*1024*1024 bytes is accepted; one byte more, or over 2 GB, is refused with a toast. */
	@Test
	public void tenMegabyteLimit() throws Exception {
		VideoGridActivity a = videos();
		// Cell 3 is 10485761 bytes, one over 10*1024*1024 = 10485760, so it is refused. Cell 4, at
		// 3000000000 bytes, leaves the screen open. Cell 2, at exactly 10485760, is accepted.
		tap(a, 3);
		assertEquals("视频文件不能超过10MB", ShadowToast.getTextOfLatestToast());
		tap(a, 4);
		assertFalse(a.isFinishing());
		tap(a, 2);
		assertEquals("/sdcard/b.mp4", shadowOf(a).getResultIntent().getStringExtra("path"));
	}
}
