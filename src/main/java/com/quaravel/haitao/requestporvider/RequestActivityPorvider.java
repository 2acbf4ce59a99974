/*
 * Builds each activity request as a map holding mod, act, the current user's uid from UserInfo and
 * the call's own fields. It sends the map to Apis.HOST through a new HttpRequestProvider that
 * carries the context, the shared HttpActionHandle and the caller's flag. Each DataParse turns the
 * reply into the object that handleActionSuccess receives under that flag. Three private helpers
 * share the reply handling: handleCommentList for both comment lists, requestList for typed lists
 * and requestNoData for calls whose reply is not read.
 */
package com.quaravel.haitao.requestporvider;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.haitao.Constants;
import com.quaravel.haitao.core.HttpActionHandle;
import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.http.HttpRequestProvider;
import com.quaravel.haitao.models.CommentList;
import com.quaravel.haitao.models.Place;
import com.quaravel.haitao.models.SignList;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.request.utils.Act;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.request.utils.Mod;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.utils.JsonUtils;
import com.quaravel.haitao.utils.ParserRequest;
import com.quaravel.haitao.utils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity requests: comments, the type list, ticket check-in, roll call and publishing. Every
 * result goes to the caller's handleActionSuccess with the request's flag.
 */
public class RequestActivityPorvider {
	private Context context;
	/**
	 * Receives every success callback here and is also passed to each HttpRequestProvider, which
	 * reports to it under the flag.
	 */
	private HttpActionHandle actionHandle;

	public RequestActivityPorvider(Context context, HttpActionHandle actionHandle) {
		this.context = context;
		this.actionHandle = actionHandle;
	}

	/**
	 * Asks for one page of comments on an activity. Page and count go as decimal strings, so page
	 * 2 and count 10 are sent as "2" and "10".
	 */
	public void requestActivityComment(String activity_id, int page, int count,
			final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.ACTIVITY);
		map.put("act", Act.ACTCOMMENT);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("activity_id", activity_id);
		map.put("page", page + "");
		map.put("count", count + "");
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				handleCommentList(result, httpFlag);
			}
		});
	}

	/**
	 * Same shape as the activity comments but under the point module, keyed by point_id, so both
	 * lists go through handleCommentList.
	 */
	public void requestPointComment(String point_id, int page, int count,
			final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.POINT);
		map.put("act", Act.POINT_COMMENTLIST);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("point_id", point_id);
		map.put("page", page + "");
		map.put("count", count + "");
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				handleCommentList(result, httpFlag);
			}
		});
	}

	/**
	 * Hands the CommentList on whenever it has a list, an empty one included, so a reload with no
	 * comments empties the screen's list.
	 */
	private void handleCommentList(String result, String httpFlag) {
		// The "data" field is pulled out as a string and mapped onto CommentList with the app's
		// Gson setup. When the parse gives null, or a CommentList whose list is null,
		// handleActionSuccess is never called, so the caller hears nothing for that flag.
		String dataStr = JsonUtils.getSuccessData(result, "data");
		Gson gson = new MyGsonBuilder().createGson();
		CommentList commentList = gson.fromJson(dataStr, CommentList.class);
		if (commentList != null && commentList.getList() != null) {
			actionHandle.handleActionSuccess(httpFlag, commentList);
		}
	}

	public void requestTypes(final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.ACTIVITY);
		map.put("act", Act.GETTYPES);
		map.put("uid", UserInfo.getInstance().getUid());
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				// The raw reply is written to a file named requestTypes under Constants.SDFilePath
				// before parsing, so the copy is saved even if parsing then throws.
				FileHelper.saveStringToFile(Constants.SDFilePath,
						"requestTypes", result);
				String dataStr = JsonUtils.getSuccessData(result, "data");
				// ParserRequest.ParsCitys turns the data part into a string-keyed map, which goes
				// to the caller unchanged.
				Map<String, Object> types = ParserRequest.ParsCitys(dataStr);
				actionHandle.handleActionSuccess(httpFlag, types);
			}
		});
	}

	/**
	 * Posts a comment with its score; the caller is told only that the reply reached the parser.
	 */
	public void requestActivitySetComment(String activity_id, String content,
			String score, final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.ACTIVITY);
		map.put("act", Act.COMMENT);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("activity_id", activity_id);
		map.put("content", content);
		map.put("score", score);
		requestNoData(map, httpFlag);
	}

	public void requestConfirmUsed(String activity_id, String code,
			final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.ACTIVITY);
		map.put("act", Act.CONFIRM_USED);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("activity_id", activity_id);
		map.put("code", code);
		requestNoData(map, httpFlag);
	}

	/**
	 * Like requestConfirmUsed, but sends the codes string as given, in one request.
	 */
	public void requestConfirmUseds(String activity_id, String codes,
			final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.ACTIVITY);
		map.put("act", Act.CONFIRM_USEDS);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("activity_id", activity_id);
		map.put("codes", codes);
		requestNoData(map, httpFlag);
	}

	public void requestPlaceList(String activity_id, final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.ACTIVITY);
		map.put("act", Act.PLACE_LIST);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("activity_id", activity_id);
		// The TypeToken keeps the element type Place at runtime, so Gson builds Place objects and
		// not maps.
		requestList(map, new TypeToken<List<Place>>() {
		}.getType(), httpFlag);
	}

	public void requestSignList(String activity_id, String place_id,
			final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.ACTIVITY);
		map.put("act", Act.SIGN_LIST);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("activity_id", activity_id);
		map.put("place_id", place_id);
		requestList(map, new TypeToken<List<SignList>>() {
		}.getType(), httpFlag);
	}

	/**
	 * Hands on the reply's data as a list of the given type; an empty list for a code-2 reply.
	 */
	private void requestList(Map<String, String> map, final Type type, final String httpFlag) {
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				// A new list on every reply, so the caller always gets a non-null list; it stays
				// empty for code "2" and when the data parses to null.
				List<Object> list = new ArrayList<Object>();
				String code = JsonUtils.getFiledData(result, "code");
				// The code is compared as a string; only "2" skips reading the data field.
				if (!"2".equals(code)) {
					String dataStr = JsonUtils.getSuccessData(result, "data");
					Gson gson = new MyGsonBuilder().createGson();
					List<Object> items = gson.fromJson(dataStr, type);
					if (items != null) {
						// Copying into the List<Object> lets the null parse and the code-2 case
						// end in the same non-null result.
						list.addAll(items);
					}
				}
				actionHandle.handleActionSuccess(httpFlag, list);
			}
		});
	}

	public void requestPlaceSigned(String activity_id, String place_id,
			final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.ACTIVITY);
		map.put("act", Act.PLACE_SIGNED);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("activity_id", activity_id);
		map.put("place_id", place_id);
		requestNoData(map, httpFlag);
	}

	public void requestPointSigned(String activity_id, String place_id,
			String sign_uid, final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.ACTIVITY);
		map.put("act", Act.POINT_SIGNED);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("activity_id", activity_id);
		map.put("place_id", place_id);
		map.put("sign_uid", sign_uid);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				// The data field is itself read as JSON to pull out mtime, so the caller gets only
				// that string and not the whole sign-in record.
				String dataStr = JsonUtils.getSuccessData(result, "data");
				String mtime = JsonUtils.getSuccessData(dataStr, "mtime");
				actionHandle.handleActionSuccess(httpFlag, mtime);
			}
		});
	}

	public void requestAddActivity(String f_name, String s_time, String location,
			String now_price, String explain, final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.ACTIVITY);
		map.put("act", Act.ADDACTIVITY);
		map.put("uid", UserInfo.getInstance().getUid());
		// city_id comes from the saved preference, or "0" when none has been stored.
		map.put("city_id", PreferenceHelper.getString("city_id", "0"));
		map.put("f_name", f_name);
		map.put("s_time", s_time);
		map.put("location", location);
		map.put("now_price", now_price);
		map.put("explain", explain);
		requestNoData(map, httpFlag);
	}

	/**
	 * Sends the form; a reply the parser gets hands null on.
	 */
	private void requestNoData(Map<String, String> map, final String httpFlag) {
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {
				// The reply is not read; null goes to the caller under the flag once the provider
				// calls onParse.
				actionHandle.handleActionSuccess(httpFlag, null);
			}
		});
	}
}
