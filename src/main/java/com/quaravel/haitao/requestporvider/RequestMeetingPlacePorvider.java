/*
 * Builds the meeting-place requests: each method fills a string map with mod (Mod.POINT, or
 * Mod.QINIU for the album), act, the current uid and its own fields, then passes the map and
 * Apis.HOST to a new HttpRequestProvider tagged with the caller's httpFlag. Replies arrive in
 * DataParse.onParse, which takes the "data" field, parses it with Gson where needed, and hands the
 * result to handleActionSuccess under the same flag. The list, filter-condition and detail replies
 * are also written to files before parsing. The favour and collect methods report success with a
 * null payload.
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
import com.quaravel.haitao.models.ListResult;
import com.quaravel.haitao.models.MeetingPlaceListItem;
import com.quaravel.haitao.models.MeetingPlacesCondition;
import com.quaravel.haitao.models.MeetingPlacesInfo;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.models.juba.activity.ActivityListItem;
import com.quaravel.haitao.request.utils.Act;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.request.utils.Mod;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.utils.JsonUtils;
import com.quaravel.haitao.utils.MLog;
import com.quaravel.haitao.utils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestMeetingPlacePorvider {
	private Context context;
	private HttpActionHandle actionHandle;

	public RequestMeetingPlacePorvider(Context context,
			HttpActionHandle actionHandle) {
		this.context = context;
		this.actionHandle = actionHandle;
	}

	/**
	 * Requests one page of places filtered by keyword and the given ids; page and count are sent
	 * as decimal strings (page 2, count 20 become "2" and "20"), and the coordinates last stored
	 * under "longitu" and "latitu" are added, or empty strings when none are stored.
	 */
	public void requestAllMeetingPlaces(String content, String city_id,
			String district_id, String street_id, String type_id,
			String distance_id, String sort_id, final int page, final int count,
			final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.POINT);
		map.put("act", Act.POINT_LIST);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("content", content);
		map.put("city_id", city_id);
		map.put("district_id", district_id);
		map.put("street_id", street_id);
		map.put("type_id", type_id);
		map.put("distance_id", distance_id);
		map.put("sort_id", sort_id);
		map.put("longitude", PreferenceHelper.getString("longitu", ""));
		map.put("latitude", PreferenceHelper.getString("latitu", ""));
		map.put("page",page+"");
		map.put("count",count+"");
		MLog.e("yygsssss","发送请求的参数:【"+httpFlag+"】"+map.toString());
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);

		client.request(1, map, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) throws Exception {
						// 仅刷新时缓存列表
						if("meetingplace_refrush".equals(httpFlag)){
							// Only a request tagged "meetingplace_refrush" overwrites the cached
							// list file, so paging requests under another flag leave the refreshed
							// page in the cache; the raw reply is saved before parsing, so a reply
							// that then fails to parse is still cached.
							FileHelper.saveStringToFile(Constants.SDFilePath,
									"requestAllMeetingPlaces", result);							
						}
						ListResult listResult = new ListResult();
						String code = JsonUtils.getFiledData(result, "code");
						// A code of "2" yields an empty list, and listResult.parse is skipped, so
						// the result's other fields keep their defaults.
						if ("2".equals(code)) {
							List<ActivityListItem> list = new ArrayList<ActivityListItem>();
							listResult.setData(list);
						} else {
							// Otherwise ListResult reads its own fields from the raw reply first,
							// and its data is then replaced by the parsed place list below.
							listResult.parse(result);
							String dataStr = JsonUtils.getSuccessData(result,
									"data");
							// json数据直接解析
							Type type = new TypeToken<List<MeetingPlaceListItem>>() {
							}.getType();
							// The anonymous TypeToken subclass above keeps the generic element
							// type, so Gson builds MeetingPlaceListItem objects for each entry.
							Gson gson = new MyGsonBuilder().createGson();
							List<MeetingPlaceListItem> list = gson.fromJson(
									dataStr, type);
							listResult.setData(list);
						}
						// Both branches reach this call, so the handler always receives a
						// ListResult; this method makes no handleActionFinish call, unlike the
						// group request.
						actionHandle.handleActionSuccess(httpFlag, listResult);

					}
				});
	}

	public void requestMeetingPlacesCondition(String city_id,
			final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.POINT);
		map.put("act", Act.CITYINFRO);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("city_id",city_id);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST,
				new HttpRequestProvider.DataParse() {

					@Override
					public void onParse(String result) throws Exception {
						// Every city's reply goes to the same fixed file name, so only the
						// conditions for the most recently requested city are kept on disk.
						FileHelper.saveStringToFile(Constants.SDFilePath,
								"requestMeetingPlacesCondition", result);
						String dataStr = JsonUtils.getSuccessData(result,
								"data");
						Gson gson = new MyGsonBuilder().createGson();
						MeetingPlacesCondition placesCondition = gson.fromJson(
								dataStr, MeetingPlacesCondition.class);
						actionHandle.handleActionSuccess(httpFlag,
								placesCondition);
					}
				});
	}

	public void requestMeetingPlaceInfo(final String point_id,
			String longitude, String latitude, final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.POINT);
		map.put("act", Act.POINT_DETAIL);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("point_id", point_id);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST,
				new HttpRequestProvider.DataParse() {

					@Override
					public void onParse(String result) throws Exception {
						// The detail reply is saved with point_id as its file name under
						// Constants.SD_DETAILS_POINT_Path, so each place keeps its own cached copy
						// and a repeat request overwrites only that one.
						FileHelper.saveStringToFile(Constants.SD_DETAILS_POINT_Path,
								point_id, result);
						String dataStr = JsonUtils.getSuccessData(result,
								"data");
						Gson gson = new MyGsonBuilder().createGson();
						MeetingPlacesInfo placeInfo = gson.fromJson(
								dataStr, MeetingPlacesInfo.class);
						actionHandle.handleActionSuccess(httpFlag, placeInfo);
					}
				});
	}

	/**
	 * Comments are paged like the place list but never cached, and the data field is parsed as one
	 * CommentList object, not as a list.
	 */
	public void requestMeetingPlaceComment(final String point_id,
			final int page, final int count, final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.POINT);
		map.put("act", Act.POINT_COMMENTLIST);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("point_id", point_id);
		map.put("page", page + "");
		map.put("count", count + "");

		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST,
				new HttpRequestProvider.DataParse() {

					@Override
					public void onParse(String result) throws Exception {
						String dataStr = JsonUtils.getSuccessData(result,
								"data");
						Gson gson = new MyGsonBuilder().createGson();
						CommentList commentList = gson.fromJson(dataStr,
								CommentList.class);
						actionHandle.handleActionSuccess(httpFlag, commentList);

					}
				});

	}

	/**
	 * This and the next three methods share one shape and differ only in act; onParse ignores the
	 * reply body and passes null, so callers learn only that the reply reached onParse.
	 */
	public void requestMeetingPlaceFavour(String point_id, final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.POINT);
		map.put("act", Act.AGREE);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("point_id", point_id);

		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) {
				actionHandle.handleActionSuccess(httpFlag, null);
			}
		});
	}

	/**
	 * Same as requestMeetingPlaceFavour, with act DELETEAGREE.
	 */
	public void requestMeetingPlaceDeleteFavour(String point_id,
			final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.POINT);
		map.put("act", Act.DELETEAGREE);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("point_id", point_id);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) {
				actionHandle.handleActionSuccess(httpFlag, null);
			}
		});

	}

	/**
	 * Same shape, with act COLLECT.
	 */
	public void requestMeetingPlaceCollect(String point_id, final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.POINT);
		map.put("act", Act.COLLECT);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("point_id", point_id);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) {
				actionHandle.handleActionSuccess(httpFlag, null);
			}
		});
	}

	/**
	 * Same shape, with act DELETECOLLECT.
	 */
	public void requestMeetingPlaceDeleteCollect(String point_id,
			final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.POINT);
		map.put("act", Act.DELETECOLLECT);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("point_id", point_id);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) {
				actionHandle.handleActionSuccess(httpFlag, null);
			}
		});

	}

	/**
	 * Sends the comment text and score as given; the throws clause makes callers handle Exception.
	 * The raw reply string, not a parsed object, is passed to the handler.
	 */
	public void requestMeetingPlacesSetComment(String point_id, String content,
			String score, final String httpFlag) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.POINT);
		map.put("act", Act.SETCOMMENT);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("point_id", point_id);
		map.put("content", content);
		map.put("score", score);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) {
				MLog.e("yyg", "评论成功:" + result);
				actionHandle.handleActionSuccess(httpFlag, result);
			}
		});

	}

	/**
	 * Uses Mod.QINIU with act "place" and sends the id as placeId, not point_id; the data field is
	 * parsed into a list of generic maps, so each album entry stays an untyped key-value map.
	 */
	public void requestMeetingPlacegetsAlbum(final String point_id,
			final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.QINIU);
		map.put("act", Act.POINT_ALBUM);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("placeId", point_id);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST,
				new HttpRequestProvider.DataParse() {

					@Override
					public void onParse(String result) throws Exception {
						String dataStr = JsonUtils.getSuccessData(result,
								"data");
						Type type = new TypeToken<List<Map<String, Object>>>() {
						}.getType();
						Gson gson = new MyGsonBuilder().createGson();
						List<Map<String, Object>> list = gson.fromJson(dataStr,
								type);
						actionHandle.handleActionSuccess(httpFlag,
								list);
					}
				});

	}

}
