/*
 * Sends the user's ID card and delivery address requests (listing, adding, choosing a default)
 * plus two city lookups, and passes results to a ManageFillView. Each request method builds a
 * parameter map with the current user's uid and sends it through an HttpRequestProvider with this
 * object as handler. Its parse callback then calls handleActionSuccess with the caller's httpFlag.
 * That method and handleActionError pick a view callback by comparing the flag with fixed tags,
 * and a flag outside those tags is dropped. The view sits in a static field, shared by every
 * instance and set only by the two-argument constructor.
 */
package com.quaravel.haitao.data.manage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.haitao.core.HttpActionHandle;
import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.http.HttpRequestProvider;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.models.juba.activity.ActivityCondition;
import com.quaravel.haitao.models.manage.AdressBean;
import com.quaravel.haitao.models.manage.IDcardBean;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.utils.JsonUtils;
import com.quaravel.haitao.utils.ParserRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageRequest implements HttpActionHandle{
	
	private Context mContext;
	/**
	 * Static, so an instance built with the one-argument constructor reports to whichever view the
	 * last two-argument constructor registered; if none was, the field is still null.
	 */
	private static ManageFillView manageFillView;
	
	public ManageRequest(Context mContext,ManageFillView manageFillView){
		this.mContext = mContext;
		ManageRequest.manageFillView = manageFillView;
	}
	
	/**
	 * Leaves the shared view untouched, so replies go to the view set earlier by the other
	 * constructor.
	 */
	public ManageRequest(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * Several callbacks serve two tags and get the tag to tell them apart. getDataList takes both
	 * lists, getProvices takes "getprovince" and "getcitys", and refreshData takes both default
	 * setters. addSuccess receives only the tag.
	 */
	public interface ManageFillView{
		void getDataList(String actionName,Object object);
		void refreshData(String actionName,Object object);
		void getProvices(Object actionName,Object object);
		void getAreas(Object object);
		void addSuccess(String actionName);
		void addFiled(Object object);
		void setDefault(String actionName);
	}

	@Override
	public void handleActionStart(String tag, Object extra) {}

	@Override
	public void handleActionFinish(String tag, Object extra) {}

	@Override
	public void handleActionError(String tag, Object extra) {
		// Failures of "addIdCard" reach the view, and those of setting a default go to refreshData
		// as a reply other than the success text. Errors for every other tag are ignored.
		if ("addIdCard".equals(tag)) {
			manageFillView.addFiled(extra);
		} else if ("setDefault".equals(tag) || "setAdrDefult".equals(tag)) {
			manageFillView.refreshData(tag, extra);
		}
	}

	/**
	 * Tags are the httpFlag values callers pass, not the act names sent to the server. For
	 * example, requestAddAdress sends act "addAddress" but must be given the flag "addAdress" for
	 * its result to reach addSuccess.
	 */
	@Override
	public void handleActionSuccess(String tag, Object extra) {
		if ("addIdCard".equals(tag)) {
			manageFillView.addSuccess(tag);
		}else if ("idcardList".equals(tag)) {
			manageFillView.getDataList(tag,extra);
		}else if ("setDefault".equals(tag)) {
			manageFillView.refreshData(tag,extra);
		}else if ("getprovince".equals(tag)) {
			manageFillView.getProvices(tag,extra);
		}else if ("cityinfro".equals(tag)) {
			manageFillView.getAreas(extra);
		}else if ("addAdress".equals(tag)) {
			manageFillView.addSuccess(tag);
		}else if ("getcitys".equals(tag)) {
			manageFillView.getProvices(tag,extra);
		}else if ("adressList".equals(tag)) {
			manageFillView.getDataList(tag,extra);
		}else if ("setAdrDefult".equals(tag)) {
			manageFillView.refreshData(tag,extra);
		}
	}
	
	/**
	 * 获取身份证列表
	 */
	public void requestIdcardList(final String httpFlag){//身份证列表
		
		// The card and address requests post to a fixed address written in each call rather than
		// Apis.HOST. Here only a reply with code 0 is decoded into a list of IDcardBean and
		// delivered.
		Map<String, String> apiParams = new HashMap<>();
		apiParams.put("mod", "User");
		apiParams.put("act", "myIdCards");
		apiParams.put("uid", UserInfo.getInstance().getUid());
		HttpRequestProvider client = new HttpRequestProvider(mContext, this, httpFlag);

		client.request(1, apiParams, "https://shop.example/index.php", new HttpRequestProvider.DataParse() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onParse(String response) throws Exception {
				int code = JsonUtils.getSuccessCode(response, "code");
				if (code == 0) {
					String data_body = JsonUtils.getSuccessData(response, "data");
					Gson gson = new MyGsonBuilder().createGson();
					List<IDcardBean> result = gson.fromJson(data_body, new TypeToken<List<IDcardBean>>(){}.getType());
					handleActionSuccess(httpFlag, result);
				}
			}
		});
	}
	
	/**
	 * 获取收货地址列表
	 */
	public void requestAdressList(final String httpFlag){//收货地址列表
		// Same flow as the card list but with AdressBean elements; the flag "adressList" routes
		// the list to getDataList.
		Map<String, String> apiParams = new HashMap<>();
		apiParams.put("mod", "User");
		apiParams.put("act", "myAddress");
		apiParams.put("uid", UserInfo.getInstance().getUid());
		HttpRequestProvider client = new HttpRequestProvider(mContext, this, httpFlag);

		client.request(1, apiParams, "https://shop.example/index.php", new HttpRequestProvider.DataParse() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onParse(String response) throws Exception {
				int code = JsonUtils.getSuccessCode(response, "code");
				if (code == 0) {
					String data_body = JsonUtils.getSuccessData(response, "data");
					Gson gson = new MyGsonBuilder().createGson();
					List<AdressBean> result = gson.fromJson(data_body, new TypeToken<List<AdressBean>>(){}.getType());
					handleActionSuccess(httpFlag, result);
				}
			}
		});
	}
	
	/**
	 * 添加身份证
	 */
	public void requestAddIdcard(final String httpFlag,final String idCard,final String cname,String isDefault){//添加身份证
		// Card number, name and default flag are sent as given; is_default is sent but not kept in
		// the saved bean.
		Map<String, String> apiParams = new HashMap<>();
		apiParams.put("mod", "User");
		apiParams.put("act", "addIdCard");
		apiParams.put("uid", UserInfo.getInstance().getUid());
		apiParams.put("idcard",idCard);
		apiParams.put("cname", cname);
		apiParams.put("is_default", isDefault);
		HttpRequestProvider client = new HttpRequestProvider(mContext, this, httpFlag);

		client.request(1, apiParams, "https://shop.example/index.php", new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String response) throws Exception {
				int code = JsonUtils.getSuccessCode(response, "code");
				if (code == 0) {
					// After a code 0 reply the card is rebuilt from the submitted name and number
					// plus the cid the server returned. It is saved under "idcardbean" before the
					// view is told. The boxed code 0 is passed, but addSuccess receives just the
					// tag.
					IDcardBean bean = new IDcardBean();
					bean.setCname(cname);
					bean.setIdcard(idCard);
					bean.setCid(JsonUtils.getSuccessData(response, "cid"));
					FileHelper.saveData(bean,"idcardbean");
					handleActionSuccess(httpFlag, code);
				}
			}
		});
	}
	
	/**
	 * 设置默认身份证
	 */
	public void requestSetDefault(final String httpFlag,String cid){
		// No code check: the reply's data text goes to refreshData whatever it holds, so the view
		// decides from that text whether the default changed.
		Map<String, String> apiParams = new HashMap<>();
		apiParams.put("mod", "User");
		apiParams.put("act", "setDefaultCard");
		apiParams.put("uid", UserInfo.getInstance().getUid());
		apiParams.put("cid", cid);
		HttpRequestProvider client = new HttpRequestProvider(mContext, this, httpFlag);

		client.request(1, apiParams, "https://shop.example/index.php", new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String response) throws Exception {
				
				String data_body = JsonUtils.getSuccessData(response, "data");
				
				handleActionSuccess(httpFlag, data_body);
			}
		});
	}
	
	/**
	 * 设置默认地址
	 */
	public void requestSetAdressDefault(final String httpFlag,String aid){//设置收货地址
		// Same flow as requestSetDefault but for an address id, routed by the flag "setAdrDefult".
		Map<String, String> apiParams = new HashMap<>();
		apiParams.put("mod", "User");
		apiParams.put("act", "setDefaultAdr");
		apiParams.put("uid", UserInfo.getInstance().getUid());
		apiParams.put("aid", aid);
		HttpRequestProvider client = new HttpRequestProvider(mContext, this, httpFlag);

		client.request(1, apiParams, "https://shop.example/index.php", new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String response) throws Exception {
				
				String data_body = JsonUtils.getSuccessData(response, "data");
				
				handleActionSuccess(httpFlag, data_body);
			}
		});
	}
	
	/**
	 * 添加收货地址
	 */
	public void requestAddAdress(final String httpFlag,final String cname,final String phone,final String province,
			final String city,final String area,String street,final String address,String is_default){//添加收货地址
		// The cname argument reaches the server under the key "sname".
		Map<String, String> apiParams = new HashMap<>();
		apiParams.put("mod", "User");
		apiParams.put("act", "addAddress");
		apiParams.put("uid", UserInfo.getInstance().getUid());
		apiParams.put("address",address);
		apiParams.put("sname", cname);
		apiParams.put("phone", phone);
		apiParams.put("province", province);
		apiParams.put("city", city);
		apiParams.put("area", area);
		apiParams.put("street", street);
		apiParams.put("is_default", is_default);
		HttpRequestProvider client = new HttpRequestProvider(mContext, this, httpFlag);

		client.request(1, apiParams, "https://shop.example/index.php", new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String response) throws Exception {
				int code = JsonUtils.getSuccessCode(response, "code");
				if (code == 0) {
					AdressBean bean = new AdressBean();
					// The stored address joins the five parts with no separator. Province "P",
					// city "C", area "A", street "S" and address "12" give "PCAS12", and a null
					// part shows up as the text "null".
					bean.setAddress(province+city+area+street+address);
					bean.setPhone(phone);
					bean.setSname(cname);
					bean.setAid(JsonUtils.getSuccessData(response, "aid"));
					// As with the card, the bean is saved under "adressbean" before addSuccess is
					// called.
					FileHelper.saveData(bean,"adressbean");
					handleActionSuccess(httpFlag, code);
				}
			}
		});
	}
	
	
	/**
     * 获取省份
     */
    public void requestCitys(final String httpFlag,String city_id){
    	// Asks the Activity module for city data with is_publish 1. The reply's code is not
    	// checked; ParserRequest.ParsCitys turns its data into a map, which is sent under httpFlag
    	// and reaches getProvices for "getprovince" or "getcitys".
    	Map<String, String> apiParams = new HashMap<>();
    	apiParams.put("mod", "Activity");
    	apiParams.put("act", "getcity");
    	apiParams.put("uid", UserInfo.getInstance().getUid());
    	apiParams.put("city_id", city_id);
    	apiParams.put("is_publish", "1");
    	
    	HttpRequestProvider client = new HttpRequestProvider(mContext,this,httpFlag);
    	
    	client.request(1, apiParams,Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String response) throws Exception { 
				String data_body = JsonUtils.getSuccessData(response, "data");
				
				Map<String, Object> maps = ParserRequest.ParsCitys(data_body);
				
				handleActionSuccess(httpFlag,maps);
			}
		});
    	
    }
    
    /**
     * 获取市区
     */
    public void requestActivityCondition(String city_id,final String httpFlag){
    	// Takes the city id first and the flag second, the reverse of requestCitys. The decoded
    	// ActivityCondition goes to getAreas when the flag is "cityinfro". With no code check, a
    	// missing data body arrives there as null.
    	Map<String, String> apiParams = new HashMap<>();
    	apiParams.put("mod", "Activity");
    	apiParams.put("act", "cityinfro");
    	apiParams.put("uid", UserInfo.getInstance().getUid());
    	apiParams.put("city_id", city_id);
    	apiParams.put("is_publish", "1");
    	
    	HttpRequestProvider client = new HttpRequestProvider(mContext,this,httpFlag);
    	
    	client.request(1, apiParams,Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String response) throws Exception { 
				String data_body = JsonUtils.getSuccessData(response, "data");
				
				Gson gson = new MyGsonBuilder().createGson();
				ActivityCondition result = gson.fromJson(data_body, ActivityCondition.class);
				
				handleActionSuccess(httpFlag,result);
			}
		});
    	
    }
}
