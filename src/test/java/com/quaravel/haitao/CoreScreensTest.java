/*
 * End-to-end Robolectric tests of MainActivity's tab bar, login, chat reminders, location upload,
 * result routing and city picker, run against the local server. Screens are started through start
 * or next and driven by clicks followed by looper idling or settle. Each test judges the views,
 * toasts, started intents and stored preferences. The chat manager and user singletons outlive a
 * test, so reset empties both before and after each one. MainActivity.viewPager is static, so
 * assertions on it read the pager of the MainActivity started last.
 */
package com.quaravel.haitao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quaravel.haitao.activity.*;
import com.quaravel.haitao.core.MyInterfaceManager;
import com.quaravel.haitao.fragment.DiscoverFragment;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.ui.juba.activity.activity.SelectCityActivity;
import com.quaravel.haitao.ui.manage.activity.MyManageActivity;
import com.quaravel.haitao.ui.publish.PublishActivity;
import com.quaravel.haitao.ui.registerandlogin.activity.*;
import com.quaravel.haitao.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the main screen, its tabs, login and chat do, end to end. */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

	/**
	 * Controller of the screen that start launched last, kept so a test can pause, resume or
	 * destroy that same screen.
	 */
	private ActivityController<? extends MainActivity> ctl;

	/** MainActivity seen from outside: what it uploads, and which fragment gets results. */
	public static class Probe extends MainActivity {
		/**
		 * Action names of successful requests, in arrival order. handleActionSuccess does not call
		 * super, so MainActivity's own success handling is replaced by this record.
		 */
		List<String> seen = new ArrayList<>();

		@Override
		public void handleActionSuccess(String actionName, Object object) {
			seen.add(actionName);
		}

		@Override
		public void initData() throws Exception {
			// Runs after the real initData has filled the private fragments list, then swaps page
			// 0 for a ResultTab by reflection. A renamed field fails here with
			// NoSuchFieldException.
			super.initData();
			Field f = MainActivity.class.getDeclaredField("fragments");
			f.setAccessible(true);
			((List<Fragment>) f.get(this)).set(0, new ResultTab());
		}
	}

	public static class ResultTab extends DiscoverFragment {
		/**
		 * Static, so entries persist across instances and tests; the result-routing test clears it
		 * before use.
		 */
		static List<String> got = new ArrayList<>();

		@Override
		public void onActivityResult(int request, int result, Intent data) {
			got.add("result " + request);
		}
	}

	/** The chat stand-in and the user are singletons that outlive a test: start and leave both empty. */
	@Before
	@After
	public void reset() throws Exception {
		Host.server();
		Field f = EMChatManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		// Nulls the private static instance so no messages or listeners from another test remain
		// in the chat manager.
		f.set(null, null);
		UserInfo.getInstance().saveUser("", "", "");
	}

	private <T extends MainActivity> T start(Class<T> cls, Intent intent) throws Exception {
		// setup runs the lifecycle through resume. Focus and a two-second settle then let the
		// first network replies land before the screen is returned.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		ctl = c;
		c.windowFocusChanged(true);
		Host.settle(2000);
		return c.get();
	}

	private MainActivity start() throws Exception {
		return start(MainActivity.class, null);
	}

	/**
	 * Logs in without the login screen. It fills the user singleton and stores the chat
	 * credentials: hx_username is "u" plus the uid, matching the senders passed to receiveMessage.
	 */
	private void logIn(String uid, String name) {
		UserInfo.getInstance().saveUser(uid, name, "");
		PreferenceHelper.putString("hx_username", "u" + uid);
		PreferenceHelper.putString("hx_password", "pw");
	}

	private void tap(Activity a, int id) {
		// performClick runs the listener at once; idling the main looper then runs whatever it
		// posted, such as a page change.
		a.findViewById(id).performClick();
		shadowOf(a.getMainLooper()).idle();
	}

	private boolean checked(Activity a, int id) {
		return ((RadioButton) a.findViewById(id)).isChecked();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		// Robolectric only records started activities. This pops the next recorded intent, checks
		// its target class and launches that screen for real with the same intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		Host.settle(2000);
		return a;
	}

	@Test
	public void tabsSwitchWithoutSwipingAndBackKeepsTheTask() throws Exception {
		// Logged out, tab 0 opens page 0 but tab 2 opens page 1, so tab and page indexes differ.
		// Only the chosen tab's radio is checked.
		MainActivity a = start();
		assertEquals(View.GONE, a.findViewById(R.id.show_advertise).getVisibility());
		assertFalse(PreferenceHelper.getBoolean("hx_islogin", false));
		tap(a, R.id.tab_layout_0);
		assertEquals(0, MainActivity.viewPager.getCurrentItem());
		assertTrue(checked(a, R.id.main_radio_0) && !checked(a, R.id.main_radio_2));
		assertTrue(Host.texts(MainActivity.viewPager).contains("发现"));
		// The pager does not consume a move event, so swiping cannot change pages.
		assertFalse(MainActivity.viewPager.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 10, 10, 0)));
		tap(a, R.id.tab_layout_2);
		assertEquals(1, MainActivity.viewPager.getCurrentItem());
		assertTrue(checked(a, R.id.main_radio_2) && !checked(a, R.id.main_radio_0));

		a.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(0, KeyEvent.KEYCODE_A));
		assertFalse(shadowOf(a).isTaskMovedToBack());
		// Back is consumed and moves the whole task behind others instead of finishing the
		// activity, while any other key leaves the task in place.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(a).isTaskMovedToBack());
		assertFalse(a.isFinishing());
	}

	@Test
	public void loginFromMyTabThenTabsOpenAndCachedPhoneIsOffered() throws Exception {
		// While logged out, the my tab does not switch pages: the pager stays on page 1 with the
		// home radio checked. The plain login screen starts because no phone number is stored yet.
		MainActivity a = start();
		tap(a, R.id.tab_layout_4);
		assertEquals(1, MainActivity.viewPager.getCurrentItem());
		assertTrue(checked(a, R.id.main_radio_2) && !checked(a, R.id.main_radio_4));
		LoginWithoutCacheActivity login = next(a, LoginWithoutCacheActivity.class);
		((EditText) login.findViewById(R.id.login_phone_et)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
		tap(login, R.id.login_btn);
		Host.settle(2000);
		// Success shows a toast and closes the login screen. hx_islogin turning true shows the
		// chat login ran as part of it.
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertTrue(PreferenceHelper.getBoolean("hx_islogin", false));

		// Once logged in, the same tab opens page 3 and shows the server's name and a decoded
		// avatar bitmap.
		tap(a, R.id.tab_layout_4);
		Host.settle(1500);
		assertEquals(3, MainActivity.viewPager.getCurrentItem());
		assertEquals("小王", text(a, R.id.my_home_name_tv));
		assertTrue(((ImageView) a.findViewById(R.id.my_home_avatar_iv)).getDrawable() instanceof BitmapDrawable);
		tap(a, R.id.tab_layout_3);
		assertEquals(2, MainActivity.viewPager.getCurrentItem());

		// Logging out in place makes the message tab ask for login again. The phone number kept
		// from the earlier login now selects the cached screen, with that number filled in.
		UserInfo.getInstance().saveUser("", "", "");
		tap(a, R.id.tab_layout_3);
		LoginWithCacheActivity cached = next(a, LoginWithCacheActivity.class);
		assertEquals("13800000001", text(cached, R.id.login_phone_et));
	}

	@Test
	public void loginRefusesEmptyPhoneAndShowsTheServersDesc() throws Exception {
		// An empty phone is refused on the device with a toast and no dialog, so nothing is sent.
		// A wrong password shows the server's message as a toast and leaves the screen open and
		// the user logged out.
		LoginWithoutCacheActivity login = Robolectric.buildActivity(LoginWithoutCacheActivity.class).setup().get();
		tap(login, R.id.login_btn);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
		((EditText) login.findViewById(R.id.login_phone_et)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password_et)).setText("000000");
		tap(login, R.id.login_btn);
		Host.settle(2000);
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(UserInfo.getInstance().isLogin());
	}

	@Test
	public void unreadDotFollowsTheChatAndTheMessagePage() throws Exception {
		logIn("2", "小李");
		EMChatManager.getInstance().receiveMessage(RuntimeEnvironment.getApplication(), "u3");
		MainActivity a = start();
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_showRemind).getVisibility());
		assertTrue(PreferenceHelper.getBoolean("hx_islogin", false));
		a.show_message(false);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_showRemind).getVisibility());
		EMChatManager.getInstance().receiveMessage(a, "u1");
		Host.settle(300);
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_showRemind).getVisibility());
		tap(a, R.id.tab_layout_3);
		assertEquals("未读消息 2 条", text(a, R.id.message_count_tv));

		// After reset the chat manager holds no messages, so a fresh start leaves the dot off.
		reset();
		logIn("2", "小李");
		a = start();
		assertNotEquals(View.VISIBLE, a.findViewById(R.id.iv_showRemind).getVisibility());
	}

	@Test
	public void advertImageShowsThenHides() throws Exception {
		Intent intent = new Intent().putExtra("bitmap", new File("stubs/server/img/avatar1.png").getAbsolutePath());
		// There is no focus change or settle before the first checks, so the advert is seen as
		// setup leaves it, before its timer hides it about 1.6 seconds later.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
		View ad = c.get().findViewById(R.id.show_advertise);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertNotNull(ad.getBackground());
		Host.settle(1600);
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void locationIsStoredAndUploadedOnce() throws Exception {
		logIn("3", "老张");
		Probe a = start(Probe.class, null);
		assertEquals("116.404", PreferenceHelper.getString("longitu", ""));
		assertEquals("39.915", PreferenceHelper.getString("latitu", ""));
		assertEquals("北京", PreferenceHelper.getString("city", ""));
		assertFalse(PreferenceHelper.getString("address", "").isEmpty());
		assertEquals(Arrays.asList("uploadLotLat"), a.seen);
		a.map_callback("上海市", "上海", 121.47, 31.23);
		Host.settle(1000);
		assertEquals(Arrays.asList("uploadLotLat"), a.seen);
	}

	@Test
	public void resultsGoToTheLastChosenTab() throws Exception {
		Probe a = start(Probe.class, null);
		ResultTab.got.clear();
		tap(a, R.id.tab_layout_0);
		a.onActivityResult(7, Activity.RESULT_OK, null);
		tap(a, R.id.tab_layout_2);
		a.onActivityResult(8, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("result 7"), ResultTab.got);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void showMeSetsAndClearsTheBadgeAndFriendDot() throws Exception {
		logIn("1", "小王");
		PreferenceHelper.putInt("addFriend", 3);
		MainActivity a = start();
		MyInterfaceManager.getShowRemind().show_me(true);
		assertEquals("3", text(a, R.id.iv_showRemind_me));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_showRemind_me).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.my_home_friend_dot).getVisibility());
		tap(a, R.id.tab_layout_4);
		View dot = a.findViewById(R.id.my_home_friend_dot);
		// The dot gets its size only once its tab is shown. NATIVE graphics makes draw paint real
		// pixels, so a centre pixel unlike the parent's ColorDrawable colour proves the dot is
		// painted.
		Bitmap shot = Bitmap.createBitmap(dot.getWidth(), dot.getHeight(), Bitmap.Config.ARGB_8888);
		dot.draw(new Canvas(shot));
		assertNotEquals(((ColorDrawable) ((View) dot.getParent()).getBackground()).getColor(),
				shot.getPixel(dot.getWidth() / 2, dot.getHeight() / 2));
		Constants.AddFriendCount = 5;
		MyInterfaceManager.getShowRemind().show_me(false);
		assertEquals(View.GONE, a.findViewById(R.id.iv_showRemind_me).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.my_home_friend_dot).getVisibility());
		assertEquals(0, PreferenceHelper.getInt("addFriend", -1));
		assertEquals(0, Constants.AddFriendCount);
	}

	@Test
	public void channelVersionOpensOnInitiatorWhichOpensPublish() throws Exception {
		PreferenceHelper.putString("channel_id", "7");
		MainActivity a = start();
		assertEquals(Arrays.asList("动态", "发起", "首页", "消息", "我的"), Host.texts(a.findViewById(R.id.menu_ll)));
		assertEquals(4, MainActivity.viewPager.getCurrentItem());
		assertTrue(checked(a, R.id.main_radio_1));
		assertFalse(checked(a, R.id.main_radio_0) || checked(a, R.id.main_radio_2) || checked(a, R.id.main_radio_3)
				|| checked(a, R.id.main_radio_4));
		tap(a, R.id.tab_layout_0);
		assertTrue(Host.texts(MainActivity.viewPager).contains("动态"));
		tap(a, R.id.tab_layout_1);
		tap(a, R.id.initiator_publish_btn);
		assertEquals(PublishActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Changing channel_id after the bar is built does not rename tab 0.
		PreferenceHelper.putString("channel_id", "0");
		assertEquals("发现", text(a, R.id.main_radio_0));
	}

	@Test
	public void cityBarPicksACityAndTheListReloads() throws Exception {
		MainActivity a = start();
		assertEquals("全部", text(a, R.id.juba_city_tv));
		tap(a, R.id.juba_city_tv);
		SelectCityActivity pick = next(a, SelectCityActivity.class);
		((EditText) pick.findViewById(R.id.content_et)).setText("上海");
		Host.settle(300);
		ListView results = (ListView) pick.findViewById(R.id.search_listview);
		results.performItemClick(null, 0, 0);
		assertTrue(pick.isFinishing());
		// The pick comes back through preferences as the city's id, and the main screen reads it
		// later.
		assertEquals("2", PreferenceHelper.getString("city_id", ""));
		// Pausing and resuming imitates returning from the picker. That is when the main screen
		// rereads the city and reloads its list, which then holds only that city's events.
		ctl.pause().resume();
		Host.settle(2000);
		assertEquals("上海", text(a, R.id.juba_city_tv));
		List<String> list = Host.texts(a.findViewById(R.id.juba_listview));
		assertTrue(list.contains("红酒品鉴会"));
		assertFalse(list.contains("海淘美食节"));
	}

	/** Once, by the live screen alone: a destroyed one and an earlier registration no longer listen. */
	@Test
	public void offlinePromptFiresOnce() throws Exception {
		logIn("1", "小王");
		PreferenceHelper.putString("foreignland", "0");
		start();
		// Destroying the first screen must drop its registration, so it cannot prompt.
		ctl.destroy();
		start().registered();
		// The same disconnect is sent twice. Prompts are counted as log lines under the
		// ListenerManager tag, so a stale listener or a repeated prompt would push the count past
		// 1.
		EMChatManager.getInstance().disconnect(-1014);
		EMChatManager.getInstance().disconnect(-1014);
		int prompts = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ListenerManager")) {
			prompts++;
		}
		assertEquals(1, prompts);
	}

	@Test
	public void myHomeRowsOpenTheirScreens() throws Exception {
		logIn("1", "小王");
		MainActivity a = start();
		tap(a, R.id.tab_layout_4);
		// getNextStartedActivity pops each intent, so every pass reads the one its own tap
		// started. The last two rows share MyManageActivity and differ only by the intent's type,
		// which is null for the first three.
		int[] rows = {R.id.my_home_order_tv, R.id.my_home_like_tv, R.id.my_home_identity_tv, R.id.my_home_address_tv,
				R.id.my_home_idcard_tv};
		Class<?>[] screens = {MyOrderActivity.class, MyLikeActivity.class, MyIdentityInformationActivity.class,
				MyManageActivity.class, MyManageActivity.class};
		String[] types = {null, null, null, "address", "chooseIdcard"};
		for (int i = 0; i < rows.length; i++) {
			tap(a, rows[i]);
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(types[i], intent.getType());
		}
	}
}
