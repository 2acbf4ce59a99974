/*
 * Sends the activity-screen requests through HttpRequestProvider and hands each parsed result to
 * the fillListView listener. Every request method first records its flag with a KIND constant in
 * mFlagKinds, and the success and finish handlers look the flag up to pick the listener call, so a
 * flag reused by another method takes that method's kind. Each request's onParse turns the JSON
 * reply into the model the listener expects and passes it to handleActionSuccess. A first-page
 * reply of the recommended list also rewrites the local cache through ActivityListItemDao.
 */
package com.quaravel.haitao.data.juba.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.haitao.core.HttpActionHandle;
import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.data.sql.dao.activitydao.ActivityListItemDao;
import com.quaravel.haitao.http.HttpRequestProvider;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.models.juba.activity.ActivityHeaderDatas;
import com.quaravel.haitao.models.juba.activity.ActivityListItem;
import com.quaravel.haitao.models.juba.activity.ActivitySpecialColumn;
import com.quaravel.haitao.models.juba.activity.ConditionType;
import com.quaravel.haitao.request.utils.Act;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.request.utils.Mod;
import com.quaravel.haitao.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚吧活动请求: the activity lists, the header, the channel face image and collecting.
 * Each result goes to the fillListView listener. The callbacks are chosen by the method that sent
 * the request (each flag is remembered with its kind), not by the flag's text.
 */
public class ActivityRequest implements HttpActionHandle {

	/**
	 * Request kinds, stored per flag in mFlagKinds and matched in the success and finish handlers.
	 */
	private static final int KIND_LIST = 1;
	private static final int KIND_LIST_BY_TYPE = 2;
	private static final int KIND_FACE_IMG = 3;
	private static final int KIND_COLLECT = 4;
	private static final int KIND_DELETE_COLLECT = 5;
	private static final int KIND_HEADER = 6;

	private Context mContext;
	/* stored, not used */
	private int mDeviceWidth;
	/**
	 * Null until setFilllistView; replies handled before then are dropped.
	 */
	private fillListView filllistView;
	/**
	 * Flag to kind; an entry is overwritten when its flag is reused and is never removed.
	 */
	private Map<String, Integer> mFlagKinds = new HashMap<String, Integer>();

	public ActivityRequest(Context context) {
		this.mContext = context;
	}

	public ActivityRequest(Context context, int deviceWidth) {
		this.mContext = context;
		this.mDeviceWidth = deviceWidth;
	}

	public void setFilllistView(fillListView filllistView) {
		this.filllistView = filllistView;
	}

	public interface fillListView {
		void mFilllistViewBytypeId(List<ActivityListItem> list);
		void fillListViewBody(List<ActivityListItem> list);
		void finishLoad();
		void afterRefreshOrLoadmore();
		void fillViewPager(List<ActivitySpecialColumn.Column> list);
		void fillNewHeaderView(ArrayList<ActivityHeaderDatas.NewSpecialColumn> newColumns, ArrayList<ActivityHeaderDatas.SessionAndHot> sessionAndHot);
		void fillSort(List<ConditionType> list);
		void refreshHeaderView();
		void deleteCollect();
		void collect();
		void fillImageView(String background_img);
		void dismissLoading();
	}

	@Override
	public void handleActionStart(String tag, Object extra) {
		// Called before the caller may have set the listener: touches nothing.
	}

	@Override
	public void handleActionFinish(String tag, Object extra) {
		// Only the two list kinds have finish work; unknown flags or a missing listener do
		// nothing.
		Integer kind = mFlagKinds.get(tag);
		if (kind == null || filllistView == null) {
			return;
		}
		// The recommended list gets both the refresh/load-more end and loading dismissal; the
		// by-type list gets only finishLoad.
		if (kind == KIND_LIST) {
			filllistView.afterRefreshOrLoadmore();
			filllistView.dismissLoading();
		} else if (kind == KIND_LIST_BY_TYPE) {
			filllistView.finishLoad();
		}
	}

	@Override
	public void handleActionError(String tag, Object extra) {

	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleActionSuccess(String tag, Object object) {
		// The object's type follows the kind: a list for the two list kinds, a String for the face
		// image, null for collecting, ActivityHeaderDatas for the header.
		Integer kind = mFlagKinds.get(tag);
		if (kind == null || filllistView == null) {
			return;
		}
		switch (kind) {
			case KIND_LIST:
				filllistView.fillListViewBody((List<ActivityListItem>) object);
				break;
			case KIND_LIST_BY_TYPE:
				filllistView.mFilllistViewBytypeId((List<ActivityListItem>) object);
				break;
			case KIND_FACE_IMG:
				filllistView.fillImageView((String) object);
				break;
			// Collect results carry no data; reaching this case is the whole signal.
			case KIND_COLLECT:
				filllistView.collect();
				break;
			case KIND_DELETE_COLLECT:
				filllistView.deleteCollect();
				break;
			case KIND_HEADER:
				// Missing lists are passed as empty ones, so the listener never gets null here.
				ActivityHeaderDatas datas = (ActivityHeaderDatas) object;
				ArrayList<ActivityHeaderDatas.NewSpecialColumn> columns = datas.getNewspecialcolumnlist();
				ArrayList<ActivityHeaderDatas.SessionAndHot> hots = datas.getListsessionandhotcolumnlist();
				filllistView.fillNewHeaderView(columns != null ? columns : new ArrayList<ActivityHeaderDatas.NewSpecialColumn>(),
						hots != null ? hots : new ArrayList<ActivityHeaderDatas.SessionAndHot>());
				break;
			default:
				break;
		}
	}

	/**
	 * 精选(推荐)活动列表. A code-0 reply of page 1 replaces the cached first page.
	 */
	public void getListViewDatas(String content, String district_id, String street_id, String city_id, String type_id, String sort_id, final int page, int count, String is_recommend, String distance_id, final String httpFlag, String channel_id) {
		Map<String, String> params = listParams(content, district_id, street_id, city_id, type_id, sort_id, page, count, is_recommend, distance_id, channel_id);
		// Recorded before sending so the handlers can resolve the flag whenever the reply arrives.
		mFlagKinds.put(httpFlag, KIND_LIST);
		new HttpRequestProvider(mContext, this, httpFlag).request(1, params, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				List<ActivityListItem> list = parseList(result);
				// Only a code-0 first page rewrites the cache: clearAll, then one insert per item
				// in list order, so queryAll returns them as received. Later pages and other codes
				// leave the cache alone but still reach the listener.
				if (JsonUtils.getSuccessCode(result, "code") == 0 && page == 1) {
					ActivityListItemDao dao = new ActivityListItemDao(mContext);
					dao.clearAll();
					for (ActivityListItem item : list) {
						dao.add(item);
					}
				}
				handleActionSuccess(httpFlag, list);
			}
		});
	}

	/**
	 * 某一类型的活动列表.
	 */
	public void getListViewDatasByTypeId(String content, String district_id, String street_id, String type_id, String city_id, String sort_id, int page, int count, String is_recommend, String distance_id, final String httpFlag, String channel_id) {
		// type_id comes before city_id in this signature, unlike getListViewDatas; each call
		// passes them to listParams in its own order, so both send the same keys.
		Map<String, String> params = listParams(content, district_id, street_id, city_id, type_id, sort_id, page, count, is_recommend, distance_id, channel_id);
		mFlagKinds.put(httpFlag, KIND_LIST_BY_TYPE);
		new HttpRequestProvider(mContext, this, httpFlag).request(1, params, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				// No caching here, unlike the recommended list.
				handleActionSuccess(httpFlag, parseList(result));
			}
		});
	}

	/**
	 * 频道背景图.
	 */
	public void getchannelFaceImg(int height, int width, final String httpFlag, String channel_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", Mod.ACTIVITY);
		params.put("act", Act.CHANNELFACEIMG);
		// Sent as decimal strings; note the argument order is height, then width.
		params.put("width", String.valueOf(width));
		params.put("height", String.valueOf(height));
		params.put("channel_id", channel_id);
		mFlagKinds.put(httpFlag, KIND_FACE_IMG);
		new HttpRequestProvider(mContext, this, httpFlag).request(1, params, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				// background_img sits inside the data object, so it is read in two steps.
				String data = JsonUtils.getSuccessData(result, "data");
				handleActionSuccess(httpFlag, JsonUtils.getSuccessData(data, "background_img"));
			}
		});
	}

	/**
	 * 收藏活动.
	 */
	public void requestActivityCollect(String activity_id, String httpFlag) {
		requestCollect(Act.COLLECT, activity_id, httpFlag, KIND_COLLECT);
	}

	/**
	 * 取消收藏活动.
	 */
	public void requestActivityDeleteCollect(String activity_id, String httpFlag) {
		requestCollect(Act.DELETECOLLECT, activity_id, httpFlag, KIND_DELETE_COLLECT);
	}

	/**
	 * 头视图: 专栏与热门.
	 */
	public void getViewPagerDatas(final String httpFlag, String channel_id, String city_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", Mod.ACTIVITY);
		params.put("act", Act.SPECIALCOLUMN);
		params.put("channel_id", channel_id);
		params.put("city_id", city_id);
		mFlagKinds.put(httpFlag, KIND_HEADER);
		new HttpRequestProvider(mContext, this, httpFlag).request(1, params, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String data = JsonUtils.getSuccessData(result, "data");
				ActivityHeaderDatas datas = new MyGsonBuilder().createGson().fromJson(data, ActivityHeaderDatas.class);
				// A null parse result becomes an empty ActivityHeaderDatas so the header case can
				// read its lists.
				handleActionSuccess(httpFlag, datas != null ? datas : new ActivityHeaderDatas());
			}
		});
	}

	/**
	 * Shared by collect and uncollect; they differ only in act and kind.
	 */
	private void requestCollect(String act, String activity_id, final String httpFlag, int kind) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", Mod.ACTIVITY);
		params.put("act", act);
		// The user id is read when the request is made.
		params.put("uid", UserInfo.getInstance().getUid());
		params.put("activity_id", activity_id);
		mFlagKinds.put(httpFlag, kind);
		new HttpRequestProvider(mContext, this, httpFlag).request(1, params, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				// Any code but 0 sends nothing to the listener, so the caller sees no change.
				if (JsonUtils.getSuccessCode(result, "code") == 0) {
					handleActionSuccess(httpFlag, null);
				}
			}
		});
	}

	/**
	 * Both list requests use the same act; the list is narrowed by type_id, is_recommend and the
	 * area fields, and page and count go as decimal strings.
	 */
	private Map<String, String> listParams(String content, String district_id, String street_id, String city_id, String type_id, String sort_id, int page, int count, String is_recommend, String distance_id, String channel_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", Mod.ACTIVITY);
		params.put("act", Act.NICECHOOICE);
		params.put("uid", UserInfo.getInstance().getUid());
		params.put("content", content);
		params.put("city_id", city_id);
		params.put("district_id", district_id);
		params.put("street_id", street_id);
		params.put("type_id", type_id);
		params.put("sort_id", sort_id);
		params.put("distance_id", distance_id);
		params.put("is_recommend", is_recommend);
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		params.put("channel_id", channel_id);
		return params;
	}

	/**
	 * The "data" array as activities; an empty list when it is missing (code 2).
	 */
	private List<ActivityListItem> parseList(String result) {
		String data = JsonUtils.getSuccessData(result, "data");
		Type type = new TypeToken<List<ActivityListItem>>() {
		}.getType();
		Gson gson = new MyGsonBuilder().createGson();
		// Gson returns null for null input, which the next line turns into an empty list.
		List<ActivityListItem> list = gson.fromJson(data, type);
		return list != null ? list : new ArrayList<ActivityListItem>();
	}
}
