/*
 * Sends a JSON body to the Group module's add action and turns the reply's data field into a
 * GroupTeamInfo. The caller's httpFlag goes to HttpRequestProvider and to both handler callbacks,
 * so the handler can tell which request answered. Success is always reported before finish.
 */
package com.quaravel.haitao.requestporvider;

import android.content.Context;

import com.google.gson.Gson;
import com.quaravel.haitao.core.HttpActionHandle;
import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.http.HttpRequestProvider;
import com.quaravel.haitao.models.GroupTeamInfo;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.utils.JsonUtils;

public class RequestGroupInfoPorvider {

	private Context context;
	private HttpActionHandle actionHandle;

	public RequestGroupInfoPorvider(Context context,
			HttpActionHandle actionHandle) {
		this.context = context;
		this.actionHandle = actionHandle;
	}
	public void canBuildGroup(final String httpFlag,Object jsonMessage) {
		HttpRequestProvider provider = new HttpRequestProvider(context, actionHandle,httpFlag);
		// The query string is written out here rather than built from Mod and Act, so Apis.HOST is
		// the only part shared with the other requests.
		String url=Apis.HOST + "?app=api&mod=Group&act=add";
		provider.requestJson(jsonMessage,url , new HttpRequestProvider.DataParse() {

			@Override
			public void onParse(String result) throws Exception {
				String data = JsonUtils.getSuccessData(result, "data");
				Gson gson = new MyGsonBuilder().createGson();
				GroupTeamInfo groupinfo = gson.fromJson(data, GroupTeamInfo.class);
				actionHandle.handleActionSuccess(httpFlag, groupinfo);
				actionHandle.handleActionFinish(httpFlag, null); 
			}
		});
	
	}

}
