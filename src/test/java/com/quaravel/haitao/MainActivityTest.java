/*
 * Checks a logged-out MainActivity after about two seconds against the local server. It expects a
 * four-label tab bar, page 1 selected and a known event from the server in the list.
 */
package com.quaravel.haitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaravel.haitao.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTabBarAndHomeList() throws Exception {
		Host.server();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.windowFocusChanged(true);
		Host.settle(2000);
		MainActivity activity = controller.get();

		// Without a channel_id the 发起 tab is absent, so four labels remain.
		assertEquals(Arrays.asList("发现", "首页", "消息", "我的"), Host.texts(activity.findViewById(R.id.menu_ll)));
		assertEquals(1, MainActivity.viewPager.getCurrentItem());
		assertTrue(Host.texts(activity.findViewById(R.id.juba_listview)).contains("海淘美食节"));
	}
}
