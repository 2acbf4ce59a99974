/*
 * Drives the comment list, participant list, sign-in and roll-call screens under Robolectric
 * against canned replies, checking what their list adapters render. Small helpers build a row
 * through the adapter, gather its texts, click a view and then wait with Host.settle, and assert
 * the class of the next started activity. Tests that hand back results start the child screen from
 * the captured intent, read its result code and intent, and feed them to the parent with
 * receiveResult. In comment_list, index 0 is not a data row and the last index is the load-more
 * footer, so data rows start at 1.
 */
package com.quaravel.haitao;

import static com.quaravel.haitao.Host.start;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.quaravel.haitao.activity.*;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.ui.others.activity.TalentActivity;
import com.quaravel.haitao.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Comments, participants, check-in and roll call. */
@RunWith(RobolectricTestRunner.class)
public class SocialListsTest {

	/**
	 * Builds the view for position i straight from the adapter with no recycled view, so it also
	 * works for rows that are not on screen.
	 */
	static View row(Activity a, int list, int i) {
		AbsListView lv = (AbsListView) a.findViewById(list);
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * Returns the strings Host.texts gathers from that row, in the order the assertions list them.
	 */
	static List<String> texts(Activity a, int list, int i) {
		return Host.texts(row(a, list, i));
	}

	/**
	 * Counts every adapter item, including the leading row and the footer, not only data rows.
	 */
	static int count(Activity a, int list) {
		return ((AbsListView) a.findViewById(list)).getAdapter().getCount();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * After the click, Host.settle runs for 1000 before the caller asserts, so work the click
	 * starts has time to finish.
	 */
	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		Host.settle(1000);
	}

	/** Taps the DragListView's footer (load more). */
	static void more(Activity a, int list) throws Exception {
		((android.view.ViewGroup) row(a, list, count(a, list) - 1)).getChildAt(0).performClick();
		// The footer is the last item, at index count-1, and its first child takes the click. The
		// longer settle than click() leaves room for the next page to load.
		Host.settle(1500);
	}

	static Intent next(Activity a, Class<?> c) {
		// Takes the most recent activity start from the shadow and fails unless it targets class
		// c. If nothing was started, the intent is null and the check throws.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static Intent comments(String id) {
		// Sets the activity id, a name shown in the header, and a score of 4.5 that the server's
		// average can replace.
		return new Intent().putExtra("activity_id", id).putExtra("fname", "周末徒步").putExtra("score", 4.5f);
	}

	@Test
	public void activityCommentsWithAveragePaged() throws Exception {
		// Average 3.0 comes from the reply. Count 22 is the leading row, 20 comments and the
		// footer. Row 1 holds comment number 21, the newest, rated 2.
		ActivityCommentListActivity a = start(ActivityCommentListActivity.class, "1", comments("7"));
		assertEquals("周末徒步", text(a, R.id.fname_tv));
		assertEquals("3.0", text(a, R.id.comment_score_average_tv));
		assertEquals(22, count(a, R.id.comment_list));
		assertEquals(asList("小王", "2026-03-01 10:21", "第21条"), texts(a, R.id.comment_list, 1));
		assertEquals(2f, ((RatingBar) row(a, R.id.comment_list, 1).findViewById(R.id.comment_score_bar)).getRating(), 0);
		// Loading more adds one item. 23 means the second page held one comment, the oldest, at
		// index 21, and the footer at 22 now says nothing more is left.
		more(a, R.id.comment_list);
		assertEquals(23, count(a, R.id.comment_list));
		assertEquals(asList("小李", "2026-03-01 10:01", "第1条"), texts(a, R.id.comment_list, 21));
		assertEquals("没有更多了", Host.texts(row(a, R.id.comment_list, 22)).get(0));
	}

	@Test
	public void pointCommentsWithoutSendIcon() throws Exception {
		// With num and point_id instead of activity_id, the screen shows a point's comments. The
		// send icon, name and average text are hidden, yet the average bar still shows 3.5. Four
		// items means two comments between the leading row and the footer.
		Intent i = new Intent().putExtra("num", 1).putExtra("point_id", "1").putExtra("score", 0f);
		ActivityCommentListActivity a = start(ActivityCommentListActivity.class, "1", i);
		assertEquals(View.GONE, a.findViewById(R.id.sent_comment_message).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.fname_tv).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.comment_score_average_tv).getVisibility());
		assertEquals(3.5f, ((RatingBar) a.findViewById(R.id.comment_score_average_bar)).getRating(), 0);
		assertEquals(asList("老张", "2026-04-12 15:20", "价格偏贵"), texts(a, R.id.comment_list, 1));
		assertEquals(4, count(a, R.id.comment_list));
	}

	@Test
	public void publishCommentReloadsList() throws Exception {
		ActivityCommentListActivity a = start(ActivityCommentListActivity.class, "", comments("2"));
		// no comments yet: the reply's average 0 replaces the extra's 4.5
		assertEquals(0f, ((RatingBar) a.findViewById(R.id.comment_score_average_bar)).getRating(), 0);
		assertEquals(View.GONE, a.findViewById(R.id.comment_score_average_tv).getVisibility());
		// With no saved user, this tap opens the login screen. After saveUser the same tap opens
		// the composer, carrying the activity id.
		click(a, R.id.sent_comment_message);
		next(a, LoginWithoutCacheActivity.class);

		UserInfo.getInstance().saveUser("1", "小王", "");
		click(a, R.id.sent_comment_message);
		Intent i = next(a, PublishActivityCommentActivity.class);
		assertEquals("2", i.getStringExtra("activity_id"));
		PublishActivityCommentActivity p = start(PublishActivityCommentActivity.class, "1", i);
		((RatingBar) p.findViewById(R.id.comment_score_rb)).setRating(4);
		// A rating with empty text is refused with a toast and the screen stays open. Once text is
		// entered, it toasts success and sets RESULT_OK.
		click(p, R.id.comment_send_bt);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) p.findViewById(R.id.comment_content_et)).setText("路线很好");
		click(p, R.id.comment_send_bt);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

		// Passing RESULT_OK back makes the list reload. The new comment lands in row 1, and the
		// average becomes 4.0 from its single rating of 4.
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
		Host.settle(1500);
		List<String> t = texts(a, R.id.comment_list, 1);
		assertEquals(asList("小王", "路线很好"), asList(t.get(0), t.get(2)));
		assertEquals("4.0", text(a, R.id.comment_score_average_tv));
	}

	private static ActivitiesPersonnelActivity personnel(String id) throws Exception {
		// Opens the participant screen for the given activity id. The tests below rely on the
		// canned replies for ids 1, 2, 3 and 7.
		return start(ActivitiesPersonnelActivity.class, "3", new Intent().putExtra("activity_id", id));
	}

	@Test
	public void participantsPagedCachedWithRollCallEntry() throws Exception {
		ActivitiesPersonnelActivity a = personnel("1");
		assertEquals("查看活动人员", text(a, R.id.title_center_textView));
		assertEquals("点名", text(a, R.id.titlebar_right_textview));
		// Activity 1 has three participants, so there are five items including the leading row and
		// the footer.
		assertEquals(asList("小李", "13800000002", "已签到"), texts(a, R.id.comment_list, 3));
		assertEquals(5, count(a, R.id.comment_list));
		// After the load, FileHelper.getPromoters holds the same three participants.
		assertEquals(3, ((List<?>) FileHelper.getPromoters()).size());

		click(a, R.id.titlebar_right_textview);
		assertEquals("1", next(a, RollCallActivity.class).getStringExtra("activity_id"));
		// Tapping a participant's name opens TalentActivity with that row's uid and name.
		row(a, R.id.comment_list, 1).findViewById(R.id.personnel_name_tv).performClick();
		Intent t = next(a, TalentActivity.class);
		assertEquals(asList("1", "小王"), asList(t.getStringExtra("uid"), t.getStringExtra("name")));
	}

	@Test
	public void callThroughBottomDialog() throws Exception {
		ActivitiesPersonnelActivity a = personnel("1");
		row(a, R.id.comment_list, 1).findViewById(R.id.personnel_contact_tv).performClick();
		// Contact opens a bottom dialog whose item 1 is the row's phone number. Picking it starts
		// ACTION_DIAL with a tel: URI, started from the application rather than the activity.
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_list);
		assertEquals("13800000001", items.getAdapter().getItem(1));
		items.performItemClick(null, 1, 1);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
	}

	@Test
	public void signInOneTicket() throws Exception {
		ActivitiesPersonnelActivity a = personnel("3");
		// Signing one row opens SignActivity, which shows that participant's code. Confirming
		// finishes with result code 2, and that result marks the row as signed in.
		row(a, R.id.comment_list, 1).findViewById(R.id.personnel_sign_tv).performClick();
		Intent i = next(a, SignActivity.class);
		SignActivity s = start(SignActivity.class, "3", i);
		assertEquals("C3001", text(s, R.id.sign_code_tv));
		click(s, R.id.sign_bt);
		assertEquals(2, shadowOf(s).getResultCode());
		shadowOf(a).receiveResult(i, 2, shadowOf(s).getResultIntent());
		assertEquals("已签到", texts(a, R.id.comment_list, 1).get(2));

		// A second tap on a signed row toasts that it is already signed but still opens
		// SignActivity, this time with the sign button hidden.
		row(a, R.id.comment_list, 1).findViewById(R.id.personnel_sign_tv).performClick();
		assertEquals("已经签到", ShadowToast.getTextOfLatestToast());
		s = start(SignActivity.class, "3", next(a, SignActivity.class));
		assertEquals(View.GONE, s.findViewById(R.id.sign_bt).getVisibility());
		assertEquals("C3001", text(s, R.id.sign_code_tv));
	}

	@Test
	public void checkSeveralTickets() throws Exception {
		ActivitiesPersonnelActivity a = personnel("1");
		// Check-ticket passes the codes of all loaded rows in list order. An empty entry is
		// refused with a toast. Two codes give result 3, which marks both rows.
		click(a, R.id.check_ticket);
		Intent i = next(a, SignActivity.class);
		assertArrayEquals(new String[] {"A1001", "A1002", "A1003"}, i.getStringArrayExtra("codes"));
		SignActivity s = start(SignActivity.class, "3", i);
		click(s, R.id.sign_bt);
		assertEquals("请输入券码", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.sign_codes_et)).setText("A1001 A1002");
		click(s, R.id.sign_bt);
		assertEquals(3, shadowOf(s).getResultCode());
		shadowOf(a).receiveResult(i, 3, shadowOf(s).getResultIntent());
		assertEquals("已签到", texts(a, R.id.comment_list, 1).get(2));
		assertEquals("已签到", texts(a, R.id.comment_list, 2).get(2));
	}

	@Test
	public void multiDeviceLoginSwitch() throws Exception {
		ActivitiesPersonnelActivity a = personnel("1");
		// Confirming the multi-device dialog stores "1" under foreignland, and the list keeps its
		// five items.
		click(a, R.id.login_more);
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(d.getWindow().getDecorView()).contains("允许本帐号同时在多台设备登录"));
		d.findViewById(R.id.my_dialog_positive).performClick();
		Host.settle(1500);
		assertEquals("1", PreferenceHelper.getString("foreignland", ""));
		assertEquals(5, count(a, R.id.comment_list));

		// Activity 2 has no participants, so the empty view stays visible and the list stays
		// hidden even after confirming.
		a = personnel("2");
		assertEquals(View.VISIBLE, a.findViewById(R.id.null_member).getVisibility());
		click(a, R.id.login_more);
		ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
		Host.settle(1500);
		assertEquals(View.VISIBLE, a.findViewById(R.id.null_member).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.comment_list).getVisibility());
	}

	@Test
	public void rollCallPlacesAndPeople() throws Exception {
		RollCallActivity a = start(RollCallActivity.class, "3", new Intent().putExtra("activity_id", "1"));
		// The first level lists places, each with a time and an action. Tapping a place switches
		// the list to its people and sets the title to the place name.
		assertEquals(asList("人民广场", "08:00", "点名"), texts(a, R.id.rollcall_listview, 0));
		row(a, R.id.rollcall_listview, 0).performClick();
		Host.settle(1500);
		assertEquals("人民广场", text(a, R.id.title_center_textView));
		assertEquals(asList("小王", "点到"), texts(a, R.id.rollcall_listview, 0));
		assertEquals(asList("小李", "2026-05-01 08:05", "已点到"), texts(a, R.id.rollcall_listview, 1));
		// Calling a person marks the row and stamps the current time as yyyy-MM-dd HH:mm. Only the
		// pattern is checked, because the value comes from the clock.
		row(a, R.id.rollcall_listview, 0).findViewById(R.id.sign_button).performClick();
		Host.settle(1500);
		List<String> t = texts(a, R.id.rollcall_listview, 0);
		assertEquals("已点到", t.get(2));
		assertTrue(t.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// Back returns to the place list. Calling a whole place marks it done and changes its name
		// colour to 0xffb4b4b4.
		a.onBackPressed();
		Host.settle(1500);
		assertEquals("点名", text(a, R.id.title_center_textView));
		row(a, R.id.rollcall_listview, 0).findViewById(R.id.sign_button).performClick();
		Host.settle(1500);
		assertEquals(asList("人民广场", "08:00", "已点名"), texts(a, R.id.rollcall_listview, 0));
		assertEquals(0xffb4b4b4, ((TextView) row(a, R.id.rollcall_listview, 0).findViewById(R.id.name_textview)).getCurrentTextColor());
	}

	/** The list ends when the last page asked for is page_num and holds under 20 rows. */
	@Test
	public void loadMoreEndRuleAndReloadForUnloadedCode() throws Exception {
		ActivitiesPersonnelActivity a = personnel("1");
		// Activity 1's only page held 3 rows, fewer than 20, so its footer at index 4 already says
		// nothing more.
		assertEquals("没有更多了", Host.texts(row(a, R.id.comment_list, 4)).get(0));
		a = personnel("7");
		// Activity 7's first page is full: 20 rows give 22 items and a footer offering more. Its
		// second page holds 1 row, so the list ends after it.
		assertEquals(22, count(a, R.id.comment_list));
		assertEquals("加载更多", Host.texts(row(a, R.id.comment_list, 21)).get(0));
		// The SignActivity intent is captured before loading more, so its codes cover only the
		// first 20 rows.
		click(a, R.id.check_ticket);
		Intent i = next(a, SignActivity.class);
		more(a, R.id.comment_list);
		assertEquals(23, count(a, R.id.comment_list));
		assertEquals("没有更多了", Host.texts(row(a, R.id.comment_list, 22)).get(0));

		// a typed code of a row not loaded when SignActivity opened reloads the list from page 1
		SignActivity s = start(SignActivity.class, "3", i);
		((EditText) s.findViewById(R.id.sign_codes_et)).setText("G7021");
		click(s, R.id.sign_bt);
		// G7021 belongs to the second page and is absent from the codes the intent carried. Result
		// 1 brings the list back to the first page's 22 items.
		assertEquals(1, shadowOf(s).getResultCode());
		shadowOf(a).receiveResult(i, 1, shadowOf(s).getResultIntent());
		Host.settle(1500);
		assertEquals(22, count(a, R.id.comment_list));
	}

	/** SignActivity's batch result: indexes into the codes it was given; an unknown code is refused. */
	@Test
	public void codeIndexResults() throws Exception {
		// Builds a batch-check intent by hand with tag 2, activity 7 and three codes.
		Intent i = new Intent().putExtra("tag", 2).putExtra("activity_id", "7").putExtra("codes", new String[] {"G7001", "G7002", "G7003"});
		SignActivity s = start(SignActivity.class, "3", i);
		((EditText) s.findViewById(R.id.sign_codes_et)).setText("G7003, G7001");
		// Codes split on commas and spaces come back as positions in the given array, in typed
		// order: G7003 is index 2 and G7001 is index 0.
		click(s, R.id.sign_bt);
		assertEquals(3, shadowOf(s).getResultCode());
		assertEquals(asList(2, 0), shadowOf(s).getResultIntent().getIntegerArrayListExtra("codeIndexs"));

		s = start(SignActivity.class, "3", i);
		((EditText) s.findViewById(R.id.sign_codes_et)).setText("G7002 X9");
		// One unknown code rejects the whole entry with a toast naming it. The screen stays open
		// even though G7002 is valid.
		click(s, R.id.sign_bt);
		assertEquals("无效的券码: X9", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
	}
}
