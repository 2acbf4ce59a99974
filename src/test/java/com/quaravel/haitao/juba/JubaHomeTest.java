/*
 * Drives MainActivity's juba list under Robolectric on a tall screen and checks what the list
 * shows and how its rows react to taps and drags. Each test calls start(), which runs
 * Host.server(), calls UserInfo.getInstance().restData(), builds and focuses MainActivity, waits
 * through Host.settle and then keeps the activity and its juba_listview in the two fields. The
 * helpers names(), row(), pull() and text() read or touch that stored list. Tests that write
 * PreferenceHelper keys before start() change what the list loads. logout() runs after every test,
 * so a user saved in one test does not stay saved for the next.
 */
package com.quaravel.haitao.juba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.widget.*;
import com.quaravel.haitao.*;
import com.quaravel.haitao.activity.*;
import com.quaravel.haitao.customview.DragListView;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.models.juba.activity.ActivityListItem;
import com.quaravel.haitao.ui.juba.activity.view.ActivityView;
import com.quaravel.haitao.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.haitao.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.haitao.utils.PreferenceHelper;
import java.net.ServerSocket;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The 首页 list (ActivityView inside MainActivity) on a tall screen, so rows are on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JubaHomeTest {
	/**
	 * Set anew by every start(), so a test that calls start() twice reads the second activity and
	 * list.
	 */
	MainActivity main;
	ListView list;

	void start() throws Exception {
		Host.server();
		UserInfo.getInstance().restData();
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// before findViewById runs.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.windowFocusChanged(true);
		Host.settle(2000);
		main = c.get();
		list = main.findViewById(R.id.juba_listview);
	}

	/**
	 * Counts only ActivityListItem entries, so header rows and the load-more footer are skipped;
	 * with 2 headers, 10 items and a footer, getCount() is 13 but the result has 10.
	 */
	List<String> names() {
		List<String> n = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof ActivityListItem) n.add(((ActivityListItem) list.getItemAtPosition(i)).getF_name());
		return n;
	}

	/**
	 * Looks only at attached children, so a row that is off screen gives null, which is why the
	 * class runs on an h2000dp screen. An id of 0 returns the whole row, and any other id returns
	 * that view inside the row.
	 */
	View row(String name, int id) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(R.id.act_item_name_tv);
			if (t != null && name.contentEquals(t.getText())) return id == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(id);
		}
		return null;
	}

	/** Pulls the list down past the refresh distance and lets go. */
	void pull() {
		float y = 80 * main.getResources().getDisplayMetrics().density;
		// Seven events 80dp apart: DOWN at y=1, five MOVEs, then UP at 1+6*80dp, so on density 1
		// the drag runs from y=1 to y=481.
		for (int k = 0; k < 7; k++)
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, k == 0 ? MotionEvent.ACTION_DOWN : k == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 50, 1 + k * y, 0));
	}

	String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@After
	public void logout() {
		// Runs after every test, so the users saved by the collect and share tests are not still
		// saved when the next test starts.
		UserInfo.getInstance().saveUser("", "", "");
	}

	@Test
	public void listShowsRowsUnderHeaderOnFaceImage() throws Exception {
		start();
		View page = (View) list.getParent();
		// loading_iv being GONE shows that the first load has finished before any row is read.
		assertEquals(View.GONE, page.findViewById(R.id.loading_iv).getVisibility());
		assertEquals(10, names().size());
		List<String> t = Host.texts(list);
		assertTrue(t.toString(), t.containsAll(Arrays.asList("户外", "美食", "海淘美食节", "红酒品鉴会")));
		// Only the format is fixed, because the count itself can differ; row() finds the row by
		// its name text.
		assertTrue(text(row("海淘美食节", R.id.act_item_collect_tv)).matches("收藏 \\d+"));
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.header_column_ll)).getChildCount());
		// The stored face image path and a drawable in img together show that the header image was
		// both saved and loaded.
		assertTrue(PreferenceHelper.getString("getchannelFaceImg", "").endsWith("/img/face0.png"));
		assertNotNull(((ImageView) page.findViewById(R.id.img)).getDrawable());
	}

	@Test
	public void firstPageComesFromCacheWhenServerIsDown() throws Exception {
		start();
		// Names from the first start, against the live server, are kept to compare with the second
		// start.
		List<String> first = names();
		String api = System.getProperty("haitao.api");
		// Binding port 0 takes a free port and closing it frees that port again, so nothing
		// listens at the address the second start() is given.
		ServerSocket s = new ServerSocket(0);
		s.close();
		System.setProperty("haitao.api", "http://127.0.0.1:" + s.getLocalPort());
		try {
			start();
		} finally {
			// Restored in finally so that later tests still get the real address even if start()
			// throws.
			System.setProperty("haitao.api", api);
		}
		assertEquals(10, first.size());
		// Equal names with no server to answer show that the first page came from what the first
		// start stored.
		assertEquals(first, names());
	}

	@Test
	public void loadMoreAppendsUntilNoMoreAndPullRefreshes() throws Exception {
		// With city 5 the list gets a first page of 10 names and a second page of 2, and a third
		// click finds no more.
		PreferenceHelper.putString("city_id", "5");
		start();
		assertEquals(10, names().size());
		// The footer is the last position and its first child is the load-more text; the later
		// checks on its text show it is the view the list itself uses.
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		more.performClick();
		Host.settle(1500);
		assertEquals(12, names().size());
		assertEquals("成都户外12", names().get(11));
		more.performClick();
		Host.settle(1500);
		assertEquals(12, names().size());
		assertEquals("没有更多了", text(more));
		// Pulling down goes back to page one: 10 names, and the footer text resets.
		pull();
		Host.settle(1500);
		assertEquals(10, names().size());
		assertEquals("加载更多", text(more));
	}

	@Test
	public void refreshListViewKeepsOneHeader() throws Exception {
		start();
		// Climbs up from the list through its parents until it reaches the enclosing ActivityView.
		View v = list;
		while (!(v instanceof ActivityView)) v = (View) v.getParent();
		((ActivityView) v).refreshListView();
		Host.settle(1500);
		// Two headers after refreshListView() show that a refresh does not add its header a second
		// time.
		assertEquals(2, list.getHeaderViewsCount());
	}

	@Test
	public void channelSwitchRelabelsTabAndReloads() throws Exception {
		start();
		// Only the stored channel_id changes and nothing calls the activity, yet after the settle
		// the tab label and the list must both follow it.
		PreferenceHelper.putString("channel_id", "3");
		Host.settle(1500);
		assertTrue(Host.texts(main.findViewById(R.id.menu_ll)).contains("动态"));
		assertEquals(Arrays.asList("崇明骑行"), names());
		// After the pull the scroll state is reported as idle, and then the list must still hold
		// the one row, with no duplicate left by the refresh.
		pull();
		((DragListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.settle(1500);
		assertEquals(Arrays.asList("崇明骑行"), names());
	}

	@Test
	public void collectTogglesTheRowAndNeedsLogin() throws Exception {
		start();
		// While logged out, a collect tap opens LoginWithoutCacheActivity instead of collecting.
		row("海淘美食节", R.id.act_item_collect_tv).performClick();
		assertEquals(LoginWithoutCacheActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		UserInfo.getInstance().saveUser("3", "老张", "");
		// before reads like 收藏 7, and substring(3) drops 收藏 and the space, so 7 is parsed and the
		// next text must be 已收藏 8.
		String before = text(row("海淘美食节", R.id.act_item_collect_tv));
		row("海淘美食节", R.id.act_item_collect_tv).performClick();
		Host.settle(1500);
		assertEquals("已收藏 " + (Integer.parseInt(before.substring(3)) + 1), text(row("海淘美食节", R.id.act_item_collect_tv)));
		// A second tap undoes the collect and restores the exact earlier text.
		row("海淘美食节", R.id.act_item_collect_tv).performClick();
		Host.settle(1500);
		assertEquals(before, text(row("海淘美食节", R.id.act_item_collect_tv)));
	}

	@Test
	public void shareLogsTitleUrlAndText() throws Exception {
		// Logged in before start(). The share tap must only log its message under the tag
		// SharePopWindow, and it starts no activity.
		UserInfo.getInstance().saveUser("1", "小王", "");
		start();
		row("海淘美食节", R.id.act_item_share_tv).performClick();
		// The expected link is built from the haitao.api property, so the check holds for whatever
		// address the run sets.
		assertEquals("share 1: 海淘美食节 " + System.getProperty("haitao.api")
				+ "/share/activity?id=1&ext=http://shop.api-host.example 一起来参加海淘美食节吧",
				ShadowLog.getLogsForTag("SharePopWindow").get(0).msg);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void rowOpensDetailWhoseButtonsOpenBuyBarAndComments() throws Exception {
		start();
		View r = row("民谣之夜", 0);
		// Passes the row's own position, as a real tap would, so the click handler maps it to
		// 民谣之夜, activity 5.
		list.performItemClick(r, list.getPositionForView(r), 0);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals("5", i.getStringExtra("activity_id"));
		ActivityInfoActivity info = Robolectric.buildActivity(ActivityInfoActivity.class, i).setup().get();
		Host.settle(1500);
		assertTrue(Host.texts(info.getWindow().getDecorView()).containsAll(
				Arrays.asList("活动详情", "民谣之夜", "05月16日 20:00－22:00", "北京市东城区鼓楼东大街")));
		info.findViewById(R.id.act_info_buy_bt).performClick();
		Intent web = shadowOf(info).getNextStartedActivity();
		// The buy button's intent carries type 1, and a WebViewActivity built from it shows
		// bottom_view with the price ￥80.
		assertEquals(1, web.getIntExtra("type", 0));
		WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals(View.VISIBLE, w.findViewById(R.id.bottom_view).getVisibility());
		assertEquals("￥80", text(w.findViewById(R.id.now_price_tv)));
		info.findViewById(R.id.act_info_comment_bt).performClick();
		Intent c = shadowOf(info).getNextStartedActivity();
		assertEquals(ActivityCommentListActivity.class.getName(), c.getComponent().getClassName());
		assertEquals("民谣之夜", c.getStringExtra("fname"));
	}

	@Test
	public void rowTapCountsTheRowsAboveTheData() throws Exception {
		// City 2 gives two header views, so data starts at position 2. Position 1 is a header and
		// the last position is the footer, and neither tap starts an activity.
		PreferenceHelper.putString("city_id", "2");
		start();
		assertEquals(2, list.getHeaderViewsCount());
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, list.getCount() - 1, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		list.performItemClick(null, 2, 0);
		assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("activity_id"));
		// City 1 leaves one header, so position 1 is now the first data row, activity 1; the click
		// handler must subtract the current header count, not a fixed one.
		PreferenceHelper.putString("city_id", "1");
		Host.settle(1500);
		assertEquals(1, list.getHeaderViewsCount());
		list.performItemClick(null, 1, 0);
		assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("activity_id"));
	}
}
