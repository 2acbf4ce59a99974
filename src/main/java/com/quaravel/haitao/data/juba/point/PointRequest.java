/*
 * Fetches three kinds of data for the point screen, the paged item list, the banner columns and
 * the sort types, and hands each to a fillListView. Each request method sends a parameter map
 * through an HttpRequestProvider with this object as handler. Its parse callback decodes the reply
 * and calls handleActionSuccess with the caller's httpFlag, and that method picks a branch by
 * comparing the flag with fixed tags. Branches also store their data in a local table before
 * calling the view, the list only for its first page.
 */
package com.quaravel.haitao.data.juba.point;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.haitao.core.HttpActionHandle;
import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.data.sql.dao.activitydao.ActivitySortsItemDao;
import com.quaravel.haitao.data.sql.dao.activitydao.ActivityViewPagerDao;
import com.quaravel.haitao.data.sql.dao.pointdao.PointListItemDao;
import com.quaravel.haitao.http.HttpRequestProvider;
import com.quaravel.haitao.models.ListResult;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.models.juba.activity.ActivityCondition;
import com.quaravel.haitao.models.juba.activity.ActivitySpecialColumn;
import com.quaravel.haitao.models.juba.activity.ConditionType;
import com.quaravel.haitao.models.juba.point.PointListItem;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.utils.JsonUtils;
import com.quaravel.haitao.utils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 海淘角落首页请求
 *
 */
public class PointRequest implements HttpActionHandle {
	
	private Context mContext;
	/**
	 * Receiver of every branch's result; it stays null until setFilllistView is called.
	 */
	private fillListView filllistView;
	
	/**
	 * Page number of the latest list reply with code "0". getListViewDatas writes it just before
	 * dispatch so the list branch can tell a first page from a later one.
	 */
	protected int ListViewPage;
	
	
	public void setFilllistView(fillListView filllistView) {
		this.filllistView = filllistView;
	}

	public PointRequest(Context mContext){
		this.mContext = mContext;
	}

	@Override
	public void handleActionStart(String tag, Object extra) {
		
	}

	/**
	 * The list tag's finish event lets the view end its refresh or load-more state; finish events
	 * of other tags do nothing here.
	 */
	@Override
	public void handleActionFinish(String tag, Object extra) {
		if (tag.equals("getNewPointList")) {
			filllistView.afterRefreshOrLoadmore();
		}
	}

	@Override
	public void handleActionError(String tag, Object extra) {
		
	}

	/**
	 * Routes a decoded reply by tag. "getNewPointList" expects the raw reply text,
	 * "getPointSpecialColumn" a column list and "getPointSortDatas" an ActivityCondition, matching
	 * what each request method's parser passes in; other tags are ignored.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		
		if (actionName.equals("getNewPointList")) {
			
			// Any exception while parsing or delivering the list is printed and dropped, and the
			// view then gets nothing for this reply.
			try {
				String page_num = "";
		    	List<PointListItem> list_data = new ArrayList<PointListItem>();
				String datas = (String) object;
				if (datas != null) {
					ListResult msg = new ListResult();
					msg.parse(datas);
					
					String data_body = JsonUtils.getSuccessData(datas, "data");
					// When object is null this is skipped, and the view still gets an empty list
					// with an empty page_num.
					page_num = JsonUtils.getSuccessData(datas,"page_num");
					
					// The TypeToken subclass keeps the generic element type, so Gson builds
					// PointListItem objects rather than maps.
					Type listtype=new TypeToken<List<PointListItem>>(){
					}.getType();
					Gson gson = new MyGsonBuilder().createGson();
					
					list_data = gson.fromJson(data_body, listtype);
					// A reply without data gives the view an empty list.
					if (list_data == null) {
						list_data = new ArrayList<PointListItem>();
					}
					
					// Only page 1 replaces the cache. For page 1 the table is cleared and refilled
					// with this reply; page 2 or later goes to the view alone and leaves the
					// stored rows as they were.
					if (ListViewPage == 1) {
						PointListItemDao dao = new PointListItemDao(mContext);
						dao.clearAll();
						for (PointListItem item : list_data) {
							dao.add(item);
						}
					}
				}
				
				filllistView.fillListViewBody(list_data,page_num);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		} else if(actionName.equals("getPointSpecialColumn"))
		{
			List<ActivitySpecialColumn.Column> list_pic = (List<ActivitySpecialColumn.Column>)object;
			// An empty or missing list, or no view, skips both the cache update and the view call,
			// so the stored columns stay as they were.
			if (list_pic != null && list_pic.size() > 0 && filllistView != null) {
				// Each column is stamped with type 2, the value also passed to clearAll below
				// before the new columns are added.
				for (int i = 0; i < list_pic.size(); i++) {		
					list_pic.get(i).setViewpager_type(2);
				}
				ActivityViewPagerDao dao = new ActivityViewPagerDao(mContext);
				dao.clearAll(2);
				for (ActivitySpecialColumn.Column column : list_pic) {
					dao.add(column);
				}
				filllistView.fillViewPager(list_pic);
			}
		}else if(actionName.equals("getPointSortDatas"))
		{
			ActivityCondition result = (ActivityCondition)object;
			// A reply without data or types counts as an empty sort list.
			List<ConditionType> listSorts = result == null || result.getTypes() == null ? new ArrayList<ConditionType>() : result.getTypes();
			// As with the columns, each sort type is stamped 2, and clearAll(2) runs before the
			// new types are stored.
			for (int i = 0; i < listSorts.size(); i++) {
				listSorts.get(i).setSort_type(2);
			}
			
			ActivitySortsItemDao dao = new ActivitySortsItemDao(mContext);
			// The table is cleared even for an empty reply, so an empty reply leaves no stored
			// sort types while the view is not called.
			dao.clearAll(2);
			for (ConditionType conditionType : listSorts) {
				dao.add(conditionType);
			}
			
			if (listSorts != null && listSorts.size() > 0) {
				
				filllistView.fillSort(listSorts);
			}
		}
		
	}
	
	/**
	 * Callbacks the screen implements. Each takes one branch's result from handleActionSuccess,
	 * and afterRefreshOrLoadmore comes from the list tag's finish event.
	 */
	public interface fillListView{
		void fillListViewBody(List<PointListItem> list_data,String page_num);
		void fillViewPager(List<ActivitySpecialColumn.Column> list_pic);
		void fillSort(List<ConditionType> listSorts);
		void afterRefreshOrLoadmore();
	}
	
	
	/**
     * 获取海淘角落列表
     */
    public void getListViewDatas(String city_id,String district_id,String type_id,String son_type_id,String sort_id,int page,int count,final String httpFlag){
    	// Filters are sent as given, with page and count turned to text. The reply comes back
    	// through handleActionSuccess under httpFlag, so the flag must be "getNewPointList" for
    	// the list branch to run.
    	Map<String, String> apiParams = new HashMap<>();
    	apiParams.put("mod", "Point");
    	apiParams.put("act", "pointlist");
    	apiParams.put("page", ""+page);
    	apiParams.put("city_id",city_id);
    	apiParams.put("district_id",district_id);
    	apiParams.put("type_id",type_id);
    	apiParams.put("son_type_id",son_type_id);
    	apiParams.put("sort_id",sort_id);
    	apiParams.put("count",""+count);
    	
    	// The position is read from preferences at call time, so each request sends the latest
    	// stored coordinates.
    	apiParams.put("longitude", PreferenceHelper.getString("longitu", ""));
    	apiParams.put("latitude", PreferenceHelper.getString("latitu", ""));
    	
    	HttpRequestProvider client = new HttpRequestProvider(mContext,this,httpFlag);
    	
    	client.request(1, apiParams,Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String response) throws Exception {
				
				// Only a reply with code "0" updates ListViewPage and is dispatched. Writing "0"
				// first makes a missing code compare as false rather than throw.
				if ("0".equals(JsonUtils.getFiledData(response, "code"))) {
					ListViewPage = page;
					handleActionSuccess(httpFlag, response);
				}
				
			}
		});
    	
    }
    
    /**
     * 获取海淘角落广告栏数据
     */
    public void getViewPagerDatas(final String httpFlag){
    	// The columns reach their branch only when httpFlag is "getPointSpecialColumn".
    	Map<String, String> apiParams = new HashMap<>();
    	apiParams.put("mod", "Point");
    	apiParams.put("act", "special_column");
    	
    	HttpRequestProvider client = new HttpRequestProvider(mContext,this,httpFlag);
    	
    	client.request(1, apiParams,Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String response) throws Exception {
				 
				// A code "0" reply has its data decoded into an ActivitySpecialColumn, and only
				// the inner column list is passed on.
				if (JsonUtils.getSuccessData(response, "code").equals("0")) {
					ListResult msg = new ListResult();
					msg.parse(response);
					String data_body = JsonUtils.getSuccessData(response, "data");
					
					Gson gson = new MyGsonBuilder().createGson();
					ActivitySpecialColumn activityContent = gson.fromJson(data_body, ActivitySpecialColumn.class);
					List<ActivitySpecialColumn.Column> list_pic = activityContent.getList();
					handleActionSuccess(httpFlag, list_pic);
				}
				
			}
		});
    	
    }
    
    /**
     * 运营后台控制每个城市分类排序及内容是否显示接口
     */
    public void getPointSortDatas(String mCityId,final String httpFlag){
    	// Carries the current uid and the city. The reply reaches the sort branch only when
    	// httpFlag is "getPointSortDatas".
    	Map<String, String> apiParams = new HashMap<>();
    	apiParams.put("mod", "Point");
    	apiParams.put("act", "cityinfro");
    	apiParams.put("uid", UserInfo.getInstance().getUid());
    	apiParams.put("city_id", mCityId);
    	
    	HttpRequestProvider client = new HttpRequestProvider(mContext,this,httpFlag);
    	
    	client.request(1, apiParams,Apis.HOST, new HttpRequestProvider.DataParse() {
			
			@Override
			public void onParse(String response) throws Exception { 
				
				// No code check happens here. Whatever data holds is decoded and dispatched, and a
				// missing body decodes to null, which handleActionSuccess treats as an empty sort
				// list.
				String data_body = JsonUtils.getSuccessData(response, "data");

				Gson gson = new MyGsonBuilder().createGson();
				ActivityCondition result = gson.fromJson(data_body, ActivityCondition.class);

				handleActionSuccess(httpFlag, result);
				
			}
		});
    	
    }
	
	
}
