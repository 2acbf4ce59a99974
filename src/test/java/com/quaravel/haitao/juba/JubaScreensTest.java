/*
 * Opens the juba screens one at a time under Robolectric, and also calls their request, adapter
 * and parser classes directly. open() runs Host.server(), builds the given activity from its
 * intent, gives it focus and settles. text(), first() and rows() read a TextView, the first data
 * item below a list's headers, and a table's row count from DBHelper's database. Several tests
 * chain screens: the intent that a click records through shadowOf is passed to open() to build the
 * next screen. Values that one screen writes to PreferenceHelper are what reload the list held by
 * another.
 */
package com.quaravel.haitao.juba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.DatabaseUtils;
import android.view.*;
import android.widget.*;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.haitao.*;
import com.quaravel.haitao.activity.MainActivity;
import com.quaravel.haitao.adapter.SelectCityPinnedHeaderAdapter;
import com.quaravel.haitao.core.HttpActionHandle;
import com.quaravel.haitao.customview.pinnedheaderlistview.PinnedHeaderListView;
import com.quaravel.haitao.data.juba.activity.ActivityRequest;
import com.quaravel.haitao.data.juba.point.PointRequest;
import com.quaravel.haitao.data.sql.DBHelper;
import com.quaravel.haitao.data.sql.dao.activitydao.ActivityListItemDao;
import com.quaravel.haitao.models.*;
import com.quaravel.haitao.models.juba.activity.*;
import com.quaravel.haitao.models.juba.point.PointListItem;
import com.quaravel.haitao.requestporvider.RequestMeetingPlacePorvider;
import com.quaravel.haitao.ui.juba.activity.activity.*;
import com.quaravel.haitao.ui.others.activity.TalentActivity;
import com.quaravel.haitao.utils.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** City choice, activities of a type, the people who liked, the place requests, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class JubaScreensTest {
	/**
	 * The application context used by DBHelper, by the request classes and by the intents the
	 * tests build.
	 */
	Context app = RuntimeEnvironment.getApplication();

	<T extends Activity> T open(Class<T> c, Intent i) throws Exception {
		Host.server();
		ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
		a.windowFocusChanged(true);
		Host.settle(1500);
		return a.get();
	}

	String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Skips the header views, so with 2 headers it reads position 2; it throws ClassCastException
	 * if something other than an ActivityListItem sits there.
	 */
	String first(ListView l) {
		return ((ActivityListItem) l.getItemAtPosition(l.getHeaderViewsCount())).getF_name();
	}

	/**
	 * Each call opens a readable database and closes it through try-with-resources, so every count
	 * sees the rows written so far.
	 */
	long rows(String table) {
		try (android.database.sqlite.SQLiteDatabase db = new DBHelper(app).getReadableDatabase()) {
			return DatabaseUtils.queryNumEntries(db, table);
		}
	}

	@Test
	public void cityByBarSearchOrAllReloadsTheList() throws Exception {
		MainActivity main = open(MainActivity.class, null);
		ListView list = main.findViewById(R.id.juba_listview);
		main.findViewById(R.id.juba_city_tv).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		SelectCityActivity a = open(SelectCityActivity.class, pick);
		PinnedHeaderListView l = a.findViewById(R.id.activity_selectcity_listview);
		assertTrue(Host.texts(l).containsAll(Arrays.asList("热门城市", "北京", "B")));
		View bar = a.findViewById(R.id.activity_selectcity_myazbar);
		// A touch one pixel above the bar's bottom picks its last letter, S, and scrolls the city
		// list to that section.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 1, 0));
		assertEquals("S", text(a.findViewById(R.id.activity_selectcity_lettertext)));
		// Waits out the letter popup; after 1100 ms it must be GONE again.
		Host.settle(1100);
		assertEquals(View.GONE, a.findViewById(R.id.activity_selectcity_lettertext).getVisibility());
		assertTrue(l.getFirstVisiblePosition() > 0);
		// Position 10 of the pinned list is 上海. Choosing it saves the city name and finishes the
		// picker, and then the main list reloads.
		l.performItemClick(null, 10, 0);
		assertEquals("上海", PreferenceHelper.getString("city_name", ""));
		assertTrue(a.isFinishing());
		Host.settle(1500);
		// Subtracting 2 leaves the 6 data rows for 上海; later, with 全部 and two headers, the same
		// count needs a subtraction of 3.
		assertEquals(6, list.getCount() - 2);
		assertEquals("红酒品鉴会", first(list));

		a = open(SelectCityActivity.class, pick);
		((EditText) a.findViewById(R.id.content_et)).setText("北");
		// Typing 北 swaps in the search view, which has exactly one match: city 1, whose first row
		// is 海淘美食节.
		Host.settle(100);
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_view).getVisibility());
		ListView found = a.findViewById(R.id.search_listview);
		assertEquals(1, found.getCount());
		found.performItemClick(null, 0, 0);
		assertEquals("1", PreferenceHelper.getString("city_id", ""));
		Host.settle(1500);
		assertEquals("海淘美食节", first(list));
		assertEquals(7, list.getCount() - 2);

		a = open(SelectCityActivity.class, pick);
		// btn_allShop stores the name 全部 and the id 0, and the list comes back with two headers
		// and 10 rows.
		a.findViewById(R.id.btn_allShop).performClick();
		assertEquals("全部", PreferenceHelper.getString("city_name", ""));
		assertEquals("0", PreferenceHelper.getString("city_id", ""));
		Host.settle(1500);
		assertEquals(2, list.getHeaderViewsCount());
		assertEquals(10, list.getCount() - 3);
	}

	@Test
	public void hotItemOpensItsTypeTenAPageAndARowOpensItsDetail() throws Exception {
		// The first hot item opens SearchActivityByTypeId for 户外, showing the type in a disabled
		// field that the user cannot edit.
		MainActivity main = open(MainActivity.class, null);
		((ViewGroup) main.findViewById(R.id.header_hot_ll)).getChildAt(0).performClick();
		SearchActivityByTypeId s = open(SearchActivityByTypeId.class, shadowOf(main).getNextStartedActivity());
		EditText field = s.findViewById(R.id.titlebar_left_viewtxt);
		assertEquals("户外", text(field));
		assertFalse(field.isEnabled());
		ListView l = s.findViewById(R.id.draglistview);
		assertEquals(10, l.getCount() - 2);
		((ViewGroup) l.getAdapter().getView(11, null, l)).getChildAt(0).performClick();
		// Position 11 is the last of 12, the load-more footer; clicking its first child adds a
		// second page of 8, so there are 18 rows.
		Host.settle(1500);
		assertEquals(18, l.getCount() - 2);
		// Position 1 is the first data row here, which is activity 3.
		l.performItemClick(null, 1, 0);
		Intent d = shadowOf(s).getNextStartedActivity();
		assertEquals(ActivityInfoActivity.class.getName(), d.getComponent().getClassName());
		assertEquals("3", d.getStringExtra("activity_id"));
	}

	@Test
	public void searchButtonWantsTextThenSavesIt() throws Exception {
		SearchActivityByTypeId s = open(SearchActivityByTypeId.class,
				new Intent(app, SearchActivityByTypeId.class).putExtra("typeId", "3").putExtra("searchText", "户外"));
		EditText field = s.findViewById(R.id.titlebar_left_viewtxt);
		// Text of only blanks counts as empty: a toast asks for input and nothing is saved to
		// search_result.
		field.setText("  ");
		s.findViewById(R.id.btn_search).performClick();
		assertEquals("亲,请输入商品名称!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows("search_result"));
		field.setText("户外");
		s.findViewById(R.id.btn_search).performClick();
		Host.settle(1500);
		// A valid search is saved as one search_result row, and the list reloads starting with
		// 周末徒步.
		assertEquals(1, rows("search_result"));
		assertEquals("周末徒步", first((ListView) s.findViewById(R.id.draglistview)));
	}

	@Test
	public void likedPersonOpensProfile() throws Exception {
		ArrayList<MyActivity.ApplyUser> users = new ArrayList<>();
		// Gson's fromJson parses leniently, so the unquoted keys and single quotes are accepted.
		users.add(new Gson().fromJson("{uid:'1',uname:'小王'}", MyActivity.ApplyUser.class));
		LikePersonsActivity a = open(LikePersonsActivity.class, new Intent(app, LikePersonsActivity.class).putExtra("apply_users", users));
		assertTrue(Host.texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("喜欢的人", "小王")));
		ListView l = a.findViewById(R.id.listview);
		// Tapping the only row opens TalentActivity for that user, and it must show the name and
		// load an avatar.
		l.performItemClick(l.getChildAt(0), 0, 0);
		TalentActivity t = open(TalentActivity.class, shadowOf(a).getNextStartedActivity());
		assertEquals("小王", text(t.findViewById(R.id.talent_name_tv)));
		assertNotNull(((ImageView) t.findViewById(R.id.talent_avatar_iv)).getDrawable());
	}

	@Test
	public void placeRequestsAnswerTheirCallersAndCacheThePage() throws Exception {
		Host.server();
		List<Object> got = new ArrayList<>();
		PointRequest p = new PointRequest(app);
		// Records the callbacks in order: the body as size/pages, then end.
		p.setFilllistView(new PointRequest.fillListView() {
			public void fillListViewBody(List<PointListItem> l, String pages) { got.add(l.size() + "/" + pages); }
			public void fillViewPager(List<ActivitySpecialColumn.Column> l) {}
			public void fillSort(List<ConditionType> l) {}
			public void afterRefreshOrLoadmore() { got.add("end"); }
		});
		p.getListViewDatas("1", "0", "0", "0", "0", 1, 10, "getNewPointList");
		Host.settle(1500);
		// Two items on 1 page, then end; the same page is also written to point_list_item.
		assertEquals(Arrays.asList("2/1", "end"), got);
		assertEquals(2, rows("point_list_item"));
		new RequestMeetingPlacePorvider(app, new HttpActionHandle() {
			public void handleActionStart(String f, Object o) {}
			public void handleActionFinish(String f, Object o) {}
			public void handleActionError(String f, Object o) { got.add(o); }
			public void handleActionSuccess(String f, Object o) { got.add(f + new Gson().toJson(o)); }
		}).requestAllMeetingPlaces("", "1", "0", "0", "0", "0", "0", 1, 10, "meetingplace_refrush");
		Host.settle(1500);
		// The first two entries came from PointRequest, so index 2 is this provider's first
		// callback: its flag followed by the answer as JSON.
		assertEquals("meetingplace_refrush{\"page_num\":1,\"data\":[{},{}]}", got.get(2));
		// The raw answer is also kept in a file named requestAllMeetingPlaces under
		// Constants.SDFilePath.
		assertTrue(FileHelper.getStringFromFile(Constants.SDFilePath, "requestAllMeetingPlaces").contains("王府井小吃街"));
	}

	@Test
	public void onlyAFilledFirstPageReplacesTheCachedList() throws Exception {
		Host.server();
		ActivityRequest r = new ActivityRequest(app);
		ActivityListItemDao dao = new ActivityListItemDao(app);
		// Each row gives the fourth argument, the page and the cache size expected afterwards.
		// Page 2 stores nothing, and each page 1 replaces the cache with its own rows: 10, then
		// 10, then 6.
		for (String[] q : new String[][] {{"5", "2", "0"}, {"5", "1", "10"}, {"3", "1", "10"}, {"2", "1", "6"}}) {
			r.getListViewDatas("", "0", "0", q[0], "0", "0", Integer.parseInt(q[1]), 0, "1", "0", "f", "0");
			Host.settle(1000);
			// The joined row labels any failing assertion, so the message shows which step broke.
			assertEquals(String.join(",", q), Integer.parseInt(q[2]), dao.queryAll().size());
		}
		assertEquals("红酒品鉴会", dao.queryAll().get(0).getF_name());
	}

	@Test
	public void sectionsMapToFlatRowsAndBack() throws Exception {
		List<List<ShopType>> secs = new Gson().fromJson("[[{type_name:'上海'}],[{type_name:'北京'}],[{type_name:'上海'},{type_name:'深圳'}]]",
				new TypeToken<List<List<ShopType>>>() {}.getType());
		SelectCityPinnedHeaderAdapter a = new SelectCityPinnedHeaderAdapter(app, secs, Arrays.asList("$", "B", "S"));
		// Three sections with 1, 1 and 2 items, each plus one header row, give 7 flat rows.
		assertEquals(7, a.getCount());
		// Section s starts at flat row before[s], so 0, 2 and 4; past the last section, both 3 and
		// 4 give 7, the total.
		int[] before = {0, 2, 4, 7, 7};
		for (int s = 0; s < 5; s++) assertEquals(before[s], a.getCountSectionBefore(s));
		// Every flat row, header rows included, maps to the section that holds it.
		int[] section = {0, 0, 1, 1, 2, 2, 2};
		for (int p = 0; p < 7; p++) assertEquals(section[p], a.getSectionForPosition(p));
		// Row 0 is the header of the $ section, shown as 热门城市, and row 6 is the last item, 深圳.
		assertEquals(Arrays.asList("热门城市"), Host.texts(a.getView(0, null, null)));
		assertEquals(Arrays.asList("深圳"), Host.texts(a.getView(6, null, null)));
		PinnedHeaderListView l = new PinnedHeaderListView(app, null);
		l.setAdapter(a);
		List<String> got = new ArrayList<>();
		l.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			public void onSectionClick(AdapterView<?> v, View c, int s, long id) { got.add("section " + s); }
			public void onItemClick(AdapterView<?> v, View c, int s, int p, long id) { got.add(s + "/" + p); }
		});
		// Row 4 is section 2's header, row 6 is item 1 of section 2, and row 1 is item 0 of
		// section 0, which gives section 2, then 2/1, then 0/0.
		for (int p : new int[] {4, 6, 1}) l.performItemClick(null, p, 0);
		assertEquals(Arrays.asList("section 2", "2/1", "0/0"), got);
	}

	@Test
	public void cityParserPicksEachItemClassByItsKeys() {
		String sh = "[{type_id:'2',type_name:'上海'}]";
		// Items with type_ keys parse as ShopType and items with city_ keys parse as City, while
		// citytype keeps the section keys in their order.
		Map<String, Object> m = ParserRequest.ParsCitys("{'$':" + sh + ",B:[{city_id:'11',city_name:'北京市'}],S:" + sh + "}");
		assertEquals(Arrays.asList("$", "B", "S"), m.get("citytype"));
		List<?> all = (List<?>) m.get("allcitys");
		assertEquals(2, all.size());
		assertEquals("上海", ((ShopType) all.get(0)).getType_name());
		assertEquals("北京市", ((City) all.get(1)).getCity_name());
		// cityList holds the items section by section, and its entry for section B equals the
		// second item of allcitys.
		assertEquals(all.get(1), ((List<?>) ((List<?>) m.get("cityList")).get(1)).get(0));
	}
}
