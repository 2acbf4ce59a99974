/*
 * Each method builds a form with mod USER, an act and the call's fields. It sends the form to
 * Apis.HOST through a new HttpRequestProvider bound to the shared HttpActionHandle and the flag,
 * and onParse turns the reply into what handleActionSuccess receives. The handoff differs by call:
 * null for calls that only confirm, the raw reply or its data string for others, and Gson-built
 * Order, IdentityInformation or lists where a model is needed. Most methods take uid from
 * UserInfo; getUserPosition and requestMyActivity take it as an argument instead.
 */
package com.quaravel.haitao.requestporvider;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.haitao.core.HttpActionHandle;
import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.http.HttpRequestProvider;
import com.quaravel.haitao.models.IdentityInformation;
import com.quaravel.haitao.models.MyActivity;
import com.quaravel.haitao.models.Order;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.request.utils.Act;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.request.utils.Mod;
import com.quaravel.haitao.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息相关请求：位置、活动参与者、多端登录、退款、身份信息、我的活动、我的订单、收货、验证码
 */
public class RequestPersonalInformationPorvider {
	private Context context;
	/**
	 * Receives every success callback and is handed to each HttpRequestProvider along with the
	 * flag.
	 */
	private HttpActionHandle actionHandle;

	public RequestPersonalInformationPorvider(Context context,
			HttpActionHandle actionHandle) {
		this.context = context;
		this.actionHandle = actionHandle;
	}

	/**
	 * 上传用户位置
	 */
	public void getUserPosition(final String httpFlag, String uid,
			String longitude, String latitude) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.USER);
		map.put("act", Act.RECORD_POSITION);
		// uid comes from the caller here, not from UserInfo.
		map.put("uid", uid);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) {
				// The reply is not read; the caller gets null under the flag.
				actionHandle.handleActionSuccess(httpFlag, null);
			}
		});
	}

	/**
	 * 活动参与者列表，交出整个回复（页数和 info 在顶层）
	 */
	public void requestActSee(final String httpFlag, String activity_id,
			int page, int count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.USER);
		map.put("act", Act.ACT_SEE);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("activity_id", activity_id);
		map.put("page", page + "");
		map.put("count", count + "");
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				// getSuccessCode reads code as a number. Code 2 gives null, so the caller must
				// treat null as the empty case. Any other code hands over the data field as a raw
				// string, which the caller parses itself.
				if (JsonUtils.getSuccessCode(result, "code") == 2) {
					actionHandle.handleActionSuccess(httpFlag, null);
				} else {
					actionHandle.handleActionSuccess(httpFlag, JsonUtils.getSuccessData(result, "data"));
				}
			}
		});
	}

	/**
	 * 是否允许多端登录，foreignland 为 "1" 或 "0"
	 */
	public void requestLoginMore(final String httpFlag, String foreignland) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.USER);
		map.put("act", Act.LOGIN_MORE);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("foreignland", foreignland);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) {
				// The whole reply string is passed on unparsed, so the caller reads its code and
				// message itself.
				actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}

	/**
	 * 申请退款
	 */
	public void applyDrawback(final String httpFlag, String order_id,
			String reason) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.USER);
		map.put("act", Act.REFUNDORDER);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("order_id", order_id);
		map.put("reason", reason);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result, "data");
				Gson gson = new MyGsonBuilder().createGson();
				// Gson maps the data field onto one Order, which the caller receives.
				Order order = gson.fromJson(dataStr, Order.class);
				actionHandle.handleActionSuccess(httpFlag, order);
			}
		});
	}

	/**
	 * 查看我的身份信息
	 */
	public void requestMyIdCardInfo(final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.USER);
		map.put("act", Act.IDCARDINFO);
		map.put("uid", UserInfo.getInstance().getUid());
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result, "data");
				Gson gson = new MyGsonBuilder().createGson();
				IdentityInformation info = gson.fromJson(dataStr,
						IdentityInformation.class);
				actionHandle.handleActionSuccess(httpFlag, info);
			}
		});
	}

	/**
	 * 修改我的身份信息
	 */
	public void requestSaveMyIdCardInfo(String uname, String sex,
			String idcard, final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.USER);
		map.put("act", Act.UPDATEIDCARD);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("uname", uname);
		map.put("sex", sex);
		map.put("idcard", idcard);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result, "data");
				// Only the data field string goes back, not a parsed model.
				actionHandle.handleActionSuccess(httpFlag, dataStr);
			}
		});
	}

	/**
	 * 我的活动，每页 10 条
	 */
	public void requestMyActivity(final String httpFlag, String uid, int type,
			int page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.USER);
		map.put("act", Act.MY_ACTIVITY);
		map.put("uid", uid);
		map.put("type", type + "");
		map.put("page", page + "");
		// The page size is fixed at "10"; the int type and page go as decimal strings.
		map.put("count", "10");
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result, "data");
				// This local Type named type shadows the int parameter inside onParse; it is the
				// Gson type for List<MyActivity>.
				Type type = new TypeToken<List<MyActivity>>() {
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<MyActivity> list = gson.fromJson(dataStr, type);
				actionHandle.handleActionSuccess(httpFlag, list);
			}
		});
	}

	/**
	 * 我的订单
	 */
	public void requestMyOrder(final String httpFlag) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.USER);
		map.put("act", Act.MYORDER);
		map.put("uid", UserInfo.getInstance().getUid());
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String dataStr = JsonUtils.getSuccessData(result, "data");
				// The TypeToken keeps Order as the element type, so Gson builds Order objects.
				Type type = new TypeToken<List<Order>>() {
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<Order> list = gson.fromJson(dataStr, type);
				actionHandle.handleActionSuccess(httpFlag, list);
			}
		});
	}

	/**
	 * 确认收货
	 */
	public void confirmReceived(final String httpFlag, String order_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.USER);
		map.put("act", Act.CORFIRMRECEIVE);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("order_id", order_id);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) {
				// The reply is not read; the caller gets null under the flag.
				actionHandle.handleActionSuccess(httpFlag, null);
			}
		});
	}

	/**
	 * 我在某活动的验证码
	 */
	public void requestMyCode(final String httpFlag, String activity_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mod", Mod.USER);
		map.put("act", Act.JOIN_SEE);
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("activity_id", activity_id);
		HttpRequestProvider client = new HttpRequestProvider(context,
				actionHandle, httpFlag);
		client.request(1, map, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				// Only the data field string goes back.
				String dataStr = JsonUtils.getSuccessData(result, "data");
				actionHandle.handleActionSuccess(httpFlag, dataStr);
			}
		});
	}
}
