/*
 * Shows the recommended-activity feed as a pull-to-refresh, load-more list with an optional header
 * view. On creation it fills the list from the local cache, then asks ActivityRequest for page 1.
 * The request's callback either replaces or extends the shared item list, depending on mPage, and
 * then notifies the adapter. Refresh, load-more and changes to the city_id or channel_id
 * preferences all re-issue the same request with the current city, channel and page. The header
 * view is attached only while the city id is "0". Collect and uncollect taps store the row in
 * mPosition, and the request's callback then updates that row.
 */
package com.quaravel.haitao.ui.juba.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.MainActivity;
import com.quaravel.haitao.customview.DragListView;
import com.quaravel.haitao.data.juba.activity.ActivityRequest;
import com.quaravel.haitao.data.sql.dao.activitydao.ActivityListItemDao;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.models.juba.activity.ActivityHeaderDatas;
import com.quaravel.haitao.models.juba.activity.ActivityListItem;
import com.quaravel.haitao.models.juba.activity.ActivitySpecialColumn;
import com.quaravel.haitao.models.juba.activity.ConditionType;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.haitao.ui.juba.activity.adapter.ActivityListViewAdapter;
import com.quaravel.haitao.umeng.SharePopWindow;
import com.quaravel.haitao.utils.ImageLoaderUtils;
import com.quaravel.haitao.utils.PreferenceHelper;
import com.quaravel.haitao.utils.Util;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ActivityView extends RelativeLayout implements DragListView.onRefreshAndLoadMoreListener, AdapterView.OnItemClickListener, ActivityListViewAdapter.OnActItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener{
	private Context mContext;
	/*屏幕的宽度 和 高度*/
	private int mDeviceWidth;
	private int mDeviceHeight;
	private DragListView mActivityListview;
	private ActivityHeaderView mActivityHeaderView;
	private ActivityRequest mActivityRequest;
	/*聚吧视图*/
	private View mActivityView;
	private String mCityId="";
	/**
	 * Passed for several of the request's fixed "0" arguments.
	 */
	private String zero = "0";
	/*页码 内容总数*/
	private int mPage = 1;
	/**
	 * Never changed in this class, so every list request sends 0 here.
	 */
	private int mCount = 0;
	/*listview的数据源*/
	private List<ActivityListItem> mJubaListviewDatas = new ArrayList<ActivityListItem>();
	/**
	 * Static, so each newly created ActivityView replaces the adapter seen through this field.
	 */
	public static ActivityListViewAdapter mActivityListViewAdapter;
	private ImageView mLoadingIv;
	private AlertDialog loadingDialog;
	private AnimationDrawable loading;
	private ImageView mImageView;
	public String mChannelId;
	/**
	 * The width and height given here size the adapter's rows, the header view and the loading
	 * dialog.
	 */
	public ActivityView(Context context,int width,int height) {
		super(context);
		mContext=context;
		this.mDeviceWidth = width;
		this.mDeviceHeight = height;
		init();
	}

	public ActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		init();
	}

	public ActivityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		init();
	}
	
	/**
	 * initView must run first because the cache fill and the listeners use the list view and
	 * adapter it creates.
	 */
	private void init(){
		initView();
		initCache();
		initData();
		initListener();
	}
	
	private void initView(){
		mActivityView=LayoutInflater.from(mContext).inflate(R.layout.juba_activity_view, this,true);
		mLoadingIv = (ImageView) mActivityView.findViewById(R.id.loading_iv);
		// The cast requires the layout's loading_iv drawable to be an animation drawable.
		AnimationDrawable drawable = (AnimationDrawable) mLoadingIv.getDrawable();
		drawable.start();		
		mActivityListview=(DragListView)mActivityView.findViewById(R.id.juba_listview);
		mActivityListViewAdapter=new ActivityListViewAdapter(mContext,mJubaListviewDatas,mDeviceHeight,mDeviceWidth);
		mActivityListview.setAdapter(mActivityListViewAdapter);
		mActivityHeaderView = new ActivityHeaderView(mContext, mDeviceWidth, mDeviceHeight, mActivityListViewAdapter);		
		mActivityListview.addHeaderView(mActivityHeaderView);//添加视图 头视图
		// The list stays hidden until onWindowFocusChanged swaps it in for the loading image.
		mActivityListview.setVisibility(View.GONE);
		mImageView=(ImageView) mActivityView.findViewById(R.id.img);
	}
	private void initCache(){
		fillListViewByCache();
	}
	/**
	 * An empty cache leaves the list untouched, so the view shows nothing until the network reply
	 * arrives.
	 */
	private void fillListViewByCache(){
		ActivityListItemDao dao = new ActivityListItemDao(mContext);
		List<ActivityListItem> queryAll = dao.queryAll();
		if(queryAll.size()>0){
			mJubaListviewDatas.clear();
			mJubaListviewDatas.addAll(queryAll);
			fillListViewByData(mJubaListviewDatas);
		}
	}
	private void initData(){
		PreferenceHelper.registerOnPrefChangeListener(this);
		mChannelId=PreferenceHelper.getString("channel_id", "0");
		mCityId=PreferenceHelper.getString("city_id", "0");//获取城市id
		mActivityRequest=new ActivityRequest(mContext);
		mActivityRequest.getListViewDatas("", zero,zero,mCityId,zero, "0", mPage, mCount, "1", zero, "getRecommentActivity",mChannelId);
		mActivityRequest.setFilllistView(new ActivityRequest.fillListView() {
			@Override
			public void mFilllistViewBytypeId(List<ActivityListItem> jubaListviewBytypeIdItems) {}
			/*对ListView进行赋值*/
			@Override
			public void fillListViewBody(final List<ActivityListItem> jubaListviewItems) {
				// A non-empty reply on page 1 replaces the list, while one on a later page is
				// appended. For example, 10 items on page 1 followed by 10 more after onLoadMore
				// gives 20 rows.
				if(jubaListviewItems!=null && jubaListviewItems.size()>0){
					mActivityListview.canLoadMore();
					if(mPage == 1){
						mJubaListviewDatas.clear();
					}
					mJubaListviewDatas.addAll(jubaListviewItems);
					fillListViewByData(mJubaListviewDatas);	
				}else{
					if(jubaListviewItems==null || jubaListviewItems.size()==0){
						// An empty reply on page 1 empties the list, but on a later page it only
						// tells the list there is no more; mPage keeps its incremented value.
						if(mPage == 1){
							mJubaListviewDatas.clear();
							mActivityListViewAdapter.notifyDataSetChanged();
						}else
							mActivityListview.noMore();
					}
				}
			}
			@Override
			public void finishLoad() {}
			@Override
			public void afterRefreshOrLoadmore() {
				//下拉刷新成功
				mActivityListview.completeRefresh();
				//上拉加载更多成功
				mActivityListview.completeLoadMore();
			}
			@Override
			public void fillViewPager(List<ActivitySpecialColumn.Column> jubaSpecialColumnViewPagerItems) {}
			@Override
			public void fillNewHeaderView(ArrayList<ActivityHeaderDatas.NewSpecialColumn> newspecialcolumnlist, ArrayList<ActivityHeaderDatas.SessionAndHot> listsessionandhotcolumnlist) {}
			@Override
			public void fillSort(List<ConditionType> conditionList) {}
			@Override
			public void refreshHeaderView() {
				
			}
			@Override
			public void deleteCollect() {
				// Relies on collectionAct having set mPosition before the request. The count is
				// kept as a string, so "5" becomes "4"; Integer.valueOf throws
				// NumberFormatException on non-numeric text.
				ActivityListItem activityListItem = mJubaListviewDatas.get(mPosition);
				activityListItem.setIs_collect("0");
				activityListItem.setCollect_count(String.valueOf(Integer.valueOf(activityListItem.getCollect_count())-1));
				mActivityListViewAdapter.notifyDataSetChanged();				
			}
			@Override
			public void collect() {
				// Mirror of deleteCollect: marks the row as collected and turns a count of "5"
				// into "6".
				ActivityListItem activityListItem = mJubaListviewDatas.get(mPosition);
				activityListItem.setIs_collect("1");
				activityListItem.setCollect_count(String.valueOf(Integer.valueOf(activityListItem.getCollect_count())+1));
				mActivityListViewAdapter.notifyDataSetChanged();
			}
			@Override
			public void fillImageView(String background_img) {
				// The image URL is also saved under the preference key "getchannelFaceImg".
				if(background_img!=null){
					ImageLoaderUtils.getinstance(mContext).getImage(mImageView,background_img);
					PreferenceHelper.putString("getchannelFaceImg", background_img);	
				}
			}
			@Override
			public void dismissLoading() {
				dismissDialog();
			}
		});
		// Asks for the channel background image, which arrives through fillImageView.
		mActivityRequest.getchannelFaceImg(mDeviceHeight, mDeviceWidth, "getchannelFaceImg", "");
	}
	
	/**
	 * 填充listView 的方法
	 */
	protected void fillListViewByData(List<ActivityListItem> jubaListviewDatas) {
		if(mActivityListViewAdapter==null){
			mActivityListViewAdapter=new ActivityListViewAdapter(mContext, jubaListviewDatas,mDeviceHeight,mDeviceWidth);
			mActivityListview.setAdapter(mActivityListViewAdapter);
		}
		// The item-click listener is set again on each fill, so the adapter's buttons reach
		// collectionAct, shareAct and signUp.
		mActivityListViewAdapter.notifyDataSetChanged();
		mActivityListViewAdapter.setOnActItemClickListener(this);
	}

	/*初始化监听*/
	private void initListener(){
		//下拉刷新 和上拉加载更多可用
		mActivityListview.setRefreshableAndLoadMoreable(true, true);
		//下拉刷新 上拉加载更多监听
		mActivityListview.setOnRefreshAndLoadMoreListener(this);
		//listView item被点击监听
		mActivityListview.setOnItemClickListener(this);
	}
	/**
	 * 接口的方法  下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the reply replace the list rather than extend it.
		mPage=1;
		mActivityRequest.getListViewDatas("", zero,zero,mCityId,zero,"0", mPage,mCount,"1",zero,"getRecommentActivity",mChannelId);
		if(mCityId.equals("0")){
			//全国时 刷新头视图数据
			mActivityHeaderView.getmActivityRequest().getViewPagerDatas("getNewHeadViewDatas",mChannelId,"");
		}else{
			mActivityListview.removeHeaderView(mActivityHeaderView);//移除头视图
		}
	}
	/**
	 * 接口的方法   上拉加载更多数据
	 */
	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so its reply is appended in fillListViewBody.
		mPage+=1;
		mActivityRequest.getListViewDatas("", zero,zero, mCityId,zero,"0", mPage,mCount,"1",zero,"getRecommentActivity",mChannelId);
	}
	/**
	 * 接口的方法   当点击listview item时回调此方法
	 */
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(mContext, ActivityInfoActivity.class);
		Bundle bundle = new Bundle();
		// Positions count the rows above the data: the list's own row and, while attached, the
		// header view.
		position = position - mActivityListview.getHeaderViewsCount();
		// The header rows and the load-more footer hold no activity.
		if (position < 0 || position >= mJubaListviewDatas.size()) {
			return;
		}
		// The whole item goes in as a Serializable, and its id is also passed as a separate extra.
		bundle.putSerializable("activity_info", mJubaListviewDatas.get(position));
		intent.putExtras(bundle);
		intent.putExtra("activity_id", mJubaListviewDatas.get(position).getActivity_id());
		mContext.startActivity(intent);
	}
	/**
	 * Holds the row of the last collect tap so the collect and deleteCollect callbacks know which
	 * item to update.
	 */
	private int mPosition;
	/**
	 *  活动页面收藏
	 */
	@Override
	public void collectionAct(int position) {
		if(!UserInfo.getInstance().isLogin()){//判断用户是否登录
			// Any failure while opening the login page is only printed.
			try {
				Util.jumpToLoginPage(mContext,null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			mPosition=position;
			// An is_collect of "1" means the item is already collected, so the tap removes it; any
			// other value adds it. The reply reaches deleteCollect or collect respectively.
			if(mJubaListviewDatas.get(position).getIs_collect().equals("1"))mActivityRequest.requestActivityDeleteCollect(mJubaListviewDatas.get(position).getActivity_id(), "deleteCollect");
			else  mActivityRequest.requestActivityCollect(mJubaListviewDatas.get(position).getActivity_id(), "activityCollect");
		}
	}
	/**
	 *  活动页面分享
	 */
	@Override
	public void shareAct(int position) {
		// The cast requires the view to have been created with an Activity context. The share link
		// is share_url plus "&ext=" and Apis.HOST with "/index.php" removed.
		if(mJubaListviewDatas.get(position)!=null){
			SharePopWindow sharePop=new SharePopWindow((Activity)mContext,null,false,false,mJubaListviewDatas.get(position).getActivity_id());
			UMImage umi=new UMImage(mContext, mJubaListviewDatas.get(position).getCpic());
			sharePop.setContext( umi, 
					mJubaListviewDatas.get(position).getF_name(),
					mJubaListviewDatas.get(position).getShare_url()+"&ext="+Apis.HOST.replace("/index.php", ""), 
					mJubaListviewDatas.get(position).getShare_title());
			sharePop.showPopWindow();
		}
	}
	
	@Override
	public void signUp(int position) {
		
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key) {
		// Reloads only when the stored city differs from the current one. The loading dialog shown
		// here is closed by the request's dismissLoading callback.
		if(key.equals("city_id")){
			if(mCityId!=null && !mCityId.equals(PreferenceHelper.getString("city_id", "0"))){
				mCityId=PreferenceHelper.getString("city_id", "0");
				dismissDialog();
				showLoadingDialog();
				mPage=1;
				mActivityRequest.getListViewDatas("", zero,zero,mCityId, zero,"0",mPage,mCount,"1",zero,"getRecommentActivity",mChannelId);
				// For city "0" the header is removed before it is re-added, so it is never
				// attached twice, and then its data is re-requested.
				if(mCityId.equals("0")){
					mActivityListview.removeHeaderView(mActivityHeaderView);//an attached one is taken off first
					mActivityListview.addHeaderView(mActivityHeaderView);//添加头视图
					mActivityHeaderView.getmActivityRequest().getViewPagerDatas("getNewHeadViewDatas",mChannelId,"");
				}else{
					mActivityListview.removeHeaderView(mActivityHeaderView);//移除头视图
				}
			}
		}else if(key.equals("city_name")){
		}else if(key.equals("channel_id")){
			// The cast requires the context to be MainActivity. Channel "0" switches the main
			// screen to the Juba layout and any other id switches it to the channel layout, and
			// then page 1 is reloaded for the new channel.
			MainActivity mainActivity = (MainActivity) mContext;
			mChannelId = PreferenceHelper.getString("channel_id", "0");
			if(mainActivity!=null&&mChannelId!=null){
				if(mChannelId.equals("0"))mainActivity.changeToJubaVersion();
				else mainActivity.changeToChannelVersion();
				mPage=1;
				mActivityRequest.getListViewDatas("", zero,zero, mCityId, zero,"0",mPage,mCount,"1",zero,"getRecommentActivity",mChannelId);
			}
		}
	}
	/**
	 * Public entry to reload page 1 and to attach or detach the header by the current city.
	 */
	public void refreshListView() {
		// Starts again from page 1, so the reply replaces the list.
		mPage=1;
		mActivityRequest.getListViewDatas("", zero,zero, mCityId,zero,"0", mPage,mCount,"1",zero,"getRecommentActivity",mChannelId);
		if(mCityId.equals("0")){
			//全国时 添加头视图, once: an attached one is taken off first
			mActivityListview.removeHeaderView(mActivityHeaderView);
			mActivityListview.addHeaderView(mActivityHeaderView);
			mActivityHeaderView.getmActivityRequest().getViewPagerDatas("getNewHeadViewDatas",mChannelId,"");
		}else{
			mActivityListview.removeHeaderView(mActivityHeaderView);//移除头视图
		}
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		//隐藏加载图 显示listView
		mLoadingIv.setVisibility(View.GONE);
		mActivityListview.setVisibility(View.VISIBLE);
	}
	/**
	 * Any earlier dialog is closed first, so at most one loading dialog is tracked.
	 */
	public void showLoadingDialog(){
		dismissDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		loadingDialog = builder.create();
		// The dialog is shown before setContentView so that the custom view replaces the content
		// AlertDialog installs when it is first shown.
		loadingDialog.show();
		View view = LayoutInflater.from(mContext).inflate(R.layout.loading_dialog_view, null);
		ImageView loading_mark_iv = (ImageView) view.findViewById(R.id.loading_mark_iv);
		loading= (AnimationDrawable) loading_mark_iv.getDrawable();
		loadingDialog.setContentView(view);
		Window dialogWindow = loadingDialog.getWindow();
		loadingDialog.setCanceledOnTouchOutside(false);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// Two thirds of the screen in each direction; for example, 1920 by 1080 gives a 1280 by
		// 720 dialog.
		layoutParams.height = mDeviceHeight*2/3;
		layoutParams.width = mDeviceWidth*2/3;
		dialogWindow.setAttributes(layoutParams);
		loading.start();
		loadingDialog.show();
	}
	/**
	 * Nulls loadingDialog so repeated calls do nothing, and it swallows any exception from
	 * stopping the animation or dismissing the dialog.
	 */
	public void dismissDialog(){
		if(loadingDialog!=null){
			try{
				loading.stop();
				loadingDialog.dismiss();
				loadingDialog=null;
			}catch(Exception exception){}
		}
	}
	
}
