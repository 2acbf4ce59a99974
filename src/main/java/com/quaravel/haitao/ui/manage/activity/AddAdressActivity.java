/*
 * An Android screen where the user enters a receiver, phone, detailed address and a four-level
 * region (province, city, district, street), then submits them through ManageRequest. Tapping a
 * region row opens a list dialog for that level. Province and city lists come from requestCitys,
 * while districts and their streets come from one ActivityCondition reply per city, cached in
 * cityMap. ManageRequest reports back through getProvices, getAreas and addSuccess, which fill the
 * lists and open the next dialog. Each region TextView shows the chosen name as its text and holds
 * the chosen key as its tag; picking a level resets the tags and lists of every level below it.
 */
package com.quaravel.haitao.ui.manage.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.adapter.SelectCityCommenAdapter;
import com.quaravel.haitao.data.manage.ManageRequest;
import com.quaravel.haitao.models.City;
import com.quaravel.haitao.models.CommonKeyValue;
import com.quaravel.haitao.models.ConditionDistricts;
import com.quaravel.haitao.models.Street;
import com.quaravel.haitao.models.juba.activity.ActivityCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the title bar and the four region rows, and as the
 * ManageFillView that ManageRequest calls back into; initListener uses the submit view that
 * initViewFromXML looks up.
 */
public class AddAdressActivity extends BaseActivity implements View.OnClickListener ,ManageRequest.ManageFillView{
	private ManageRequest manageRequest;
	/**
	 * Each adapter is built with the list field of the same level; those lists are only cleared
	 * and refilled, never reassigned, so an adapter is always handed the same list object.
	 */
	private SelectCityCommenAdapter cityAdapter;
	private SelectCityCommenAdapter districtsAdapter;
	private SelectCityCommenAdapter streetAdapter;
	private SelectCityCommenAdapter provinceAdapter;
	private List<CommonKeyValue> provinceList = new ArrayList<CommonKeyValue>();//省份
	private List<CommonKeyValue> districtsList = new ArrayList<CommonKeyValue>();
	private List<CommonKeyValue> streetList = new ArrayList<CommonKeyValue>();
	private List<CommonKeyValue> cityList = new ArrayList<CommonKeyValue>();
	/**
	 * Keyed by the city key (the tag of city_lv_1), holding that city's districts and their
	 * streets, so reopening districts or streets for a known city needs no new request.
	 */
	private HashMap<String,ActivityCondition> cityMap = new HashMap<String, ActivityCondition>();
	private CheckBox mCb_default;
	
	private EditText mReceiverName;
	private EditText mReceiverPhone;
	private EditText mDetailAdress;
	private Dialog dialog;
	private TextView mTitle_center_textView;
	private TextView mTitlebar_right_submit;
	
	private TextView city_lv_0;
	private TextView city_lv_1;
	private TextView city_lv_2;
	private TextView city_lv_3;
	/**
	 * Filled by checkStr just before submitting.
	 */
	private String mRname;
	private String mRphone;
	private String mRadress;
	private String mRprovince;
	private String mRcity;
	private String mRarea;
	private String mRstreet;
	/**
	 * Set by checkStr to "1" when the default box is ticked, else "0".
	 */
	private String is_default;
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.add_adress_activity);
		setTitleBar(R.layout.title_view);
		mTitle_center_textView = (TextView) findViewById(R.id.title_center_textView);
		mTitlebar_right_submit = (TextView) findViewById(R.id.titlebar_right_submit);
		mTitlebar_right_submit.setBackgroundResource(R.color.title_bgcolor_black);
		mTitlebar_right_submit.setVisibility(View.VISIBLE);
		mTitlebar_right_submit.setText("保存");
		mTitle_center_textView.setText("添加收货地址");
		mReceiverName = (EditText) findViewById(R.id.receiver);
		mReceiverPhone = (EditText) findViewById(R.id.receiver_phone);
		mDetailAdress = (EditText) findViewById(R.id.detail_adress);
		mCb_default = (CheckBox) findViewById(R.id.cb_default);
		// Starts ticked, so a new address is sent as the default unless the user unticks it.
		mCb_default.setChecked(true);
		city_lv_0 = (TextView) findViewById(R.id.city_lv_0);
		city_lv_1 = (TextView) findViewById(R.id.city_lv_1);
		city_lv_2 = (TextView) findViewById(R.id.city_lv_2);
		city_lv_3 = (TextView) findViewById(R.id.city_lv_3);
		cityAdapter = new SelectCityCommenAdapter(AddAdressActivity.this,cityList);
		districtsAdapter = new SelectCityCommenAdapter(AddAdressActivity.this,districtsList);
		streetAdapter = new SelectCityCommenAdapter(AddAdressActivity.this,streetList);
		provinceAdapter = new SelectCityCommenAdapter(AddAdressActivity.this, provinceList);
	}

	@Override
	public void initData() throws Exception {
		manageRequest = new ManageRequest(this, this);
	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		findViewById(R.id.city_Linear_0).setOnClickListener(this);
		findViewById(R.id.city_Linear_1).setOnClickListener(this);
		findViewById(R.id.city_Linear_2).setOnClickListener(this);
		findViewById(R.id.city_Linear_3).setOnClickListener(this);
		mTitlebar_right_submit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.city_Linear_0:/*省份*/
			// Provinces are fetched only while the list is empty; getProvices opens the dialog
			// once the reply arrives, and later taps reuse the filled list.
			if (provinceList.size() == 0) {
				manageRequest.requestCitys("getprovince","0");
			}else {
				showProvinceDialog();
			}
			break;
		case R.id.city_Linear_1:/*城市*/
			onClickCity();
			break;
		case R.id.city_Linear_2:/*区*/
			onClickDistrict();
			break;
		case R.id.city_Linear_3:/*街道*/
			onClickStreet();
			break;
		case R.id.titlebar_right_submit:
			if (checkStr()) {/*提交地址*/
				// The request uses the values checkStr has just stored in the mR fields.
				manageRequest.requestAddAdress("addAdress",mRname,mRphone,mRprovince,mRcity,mRarea,mRstreet,mRadress,is_default);
			}
			break;
		}
	}
	/*判断输入内容并赋值*/
	private boolean checkStr() {
		mRname = mReceiverName.getText().toString();
		mRphone = mReceiverPhone.getText().toString();
		mRadress = mDetailAdress.getText().toString();
		mRprovince = city_lv_0.getText().toString();
		mRcity = city_lv_1.getText().toString();
		mRarea = city_lv_2.getText().toString();
		// A district without streets ("no") sends no street.
		mRstreet = "no".equals(city_lv_3.getTag()) ? "" : city_lv_3.getText().toString();
		if (mRname == null || mRname.equals("")) {
			showToast("请填写收货人");
			return false;
		} else if (mRphone == null || mRphone.equals("")) {
			showToast("请填写联系人电话");
			return false;
		} else if (mRprovince == null || mRprovince.equals("")) {
			showToast("请选择省份");
			return false;
		// Until picked, the city, district and street rows show their labels and have no tag.
		}else if (city_lv_1.getTag() == null) {
			showToast("请选择城市");
			return false;
		} else if (city_lv_2.getTag() == null) {
			showToast("请选择区域");
			return false;
		} else if (city_lv_3.getTag() == null) {
			showToast("请选择街道");
			return false;
		} else if (mRadress.equals("")) {
			showToast("请填写详细地址");
			return false;
		}
		if (mCb_default.isChecked()) {
			is_default = "1";
		}else {
			is_default = "0";
		}
		return true;
		
	}
	/**
	 * 显示省份
	 */
	private void showProvinceDialog() {
		disDialog();
		View view = View.inflate(AddAdressActivity.this, R.layout.common_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(provinceAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the highlighted row clears the highlight (-1), but the tapped province
				// is still written to city_lv_0 below either way.
				if(provinceAdapter.getSelectPos() == position){
					provinceAdapter.setSelectPos(-1);
				}else{
					provinceAdapter.setSelectPos(position);
				}
				dialog.dismiss();
				city_lv_0.setText(provinceList.get(position).getValue());
				city_lv_0.setTag(provinceList.get(position).getKey());
				// A new province invalidates every lower level, so city, district and street go
				// back to their labels with null tags, which checkStr reads as not yet chosen.
				city_lv_1.setText("城市");
				city_lv_1.setTag(null);
				city_lv_2.setText("区域");
				city_lv_2.setTag(null);
				city_lv_3.setText("街道");
				city_lv_3.setTag(null);
				// Emptying these lists makes onClickDistrict and onClickStreet rebuild them for
				// the new choice instead of reopening stale entries.
				districtsList.clear();
				streetList.clear();
				
			}
		});
		this.dialog = new AlertDialog.Builder(AddAdressActivity.this).create();
		// The dialog is shown before setContentView because an AlertDialog installs its own
		// content when first shown, which would replace a view set earlier.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = deviceWidth  * 5/6;
		wlp.height = deviceHeight * 3 /5;
		window.setAttributes(wlp);
	}
	/**
	 * 显示城市
	 */
	private void showCityDialog() {
		disDialog();
		View view = View.inflate(AddAdressActivity.this, R.layout.common_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(cityAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(cityAdapter.getSelectPos() == position){
					cityAdapter.setSelectPos(-1);
				}else{
					cityAdapter.setSelectPos(position);
				}
				dialog.dismiss();
				city_lv_1.setText(cityList.get(position).getValue());
				city_lv_1.setTag(cityList.get(position).getKey());
				city_lv_2.setText("区域");
				city_lv_2.setTag(null);
				city_lv_3.setText("街道");
				city_lv_3.setTag(null);
				districtsList.clear();
				streetList.clear();
				
			}
		});
		this.dialog = new AlertDialog.Builder(AddAdressActivity.this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = deviceWidth  * 5/6;
		wlp.height = deviceHeight * 3 /5;
		window.setAttributes(wlp);
		
		
	}
	/**
	 * 街道
	 */
	public void onClickStreet(){
		if(streetList.size() == 0){
			if(city_lv_1.getTag() == null){
				showToast("请先选择城市");
				return;
			}
			if(city_lv_2.getTag() == null){
				showToast("请先选择区域");
				return;
			}else{
				// A district tag is only set from districtsList, which is filled from cityMap or
				// by getAreas after it stores the reply, so the chosen city has an entry here.
				ActivityCondition ac = cityMap.get(city_lv_1.getTag().toString());
				List<ConditionDistricts> tempD = ac.getDistricts();
				ConditionDistricts myD = null;
				for(Iterator it = tempD.iterator();it.hasNext();){
					ConditionDistricts d = (ConditionDistricts) it.next();
					if(d.getDistrict_id().equals(city_lv_2.getTag().toString())){
						myD = d;
						break;
					}
				}
				// If no district id matches, nothing is shown and the street stays unpicked.
				if (myD != null) {
					List<Street> sList = myD.getStreet();
					if (sList!=null&&sList.size()>0) {
						for(Iterator it=sList.iterator();it.hasNext();){
							Street s = (Street) it.next();
							streetList.add(new CommonKeyValue(s.getArea_id(), s.getTitle()));
						}
						showStreetDialog();
					} else {
						// The "no" tag lets checkStr pass the street check, and checkStr then
						// sends an empty street.
						city_lv_3.setTag("no");
						showToast("该区域没有可选街道");
					}
				}
				return;
			}
		}else{
			showStreetDialog();
		}
	}	
	/**
	 * 城市
	 */
	public void onClickCity(){
		if(city_lv_0.getTag() != null){
			//获取城市
			manageRequest.requestCitys("getcitys",(String) city_lv_0.getTag());
		}else{
			showToast("请先选择省份");
		}	
			
	}	
	/**
	 * Opens districts from districtsList when filled, otherwise from the cityMap entry of the
	 * chosen city, and only sends a request when that city has not been fetched yet; getAreas
	 * handles the reply.
	 */
	public void onClickDistrict(){
		if(districtsList.size() == 0){
			if(city_lv_1.getTag() == null){
				showToast("请先选择城市");
			}else{
				//判断区域是否已经存在判断
				if(cityMap.containsKey(city_lv_1.getTag().toString())){
					ActivityCondition ac = cityMap.get(city_lv_1.getTag().toString());
					List<ConditionDistricts> tempD = ac.getDistricts();
					for(ConditionDistricts d : tempD){
						// The entry named 全部区域 is left out, so only concrete districts can be
						// picked.
						if(!"全部区域".equals(d.getDistrict_name())){
							districtsList.add(new CommonKeyValue(d.getDistrict_id(), d.getDistrict_name()));
						}
					}
					showDistrictDialog();
				}else{
					manageRequest.requestActivityCondition(city_lv_1.getTag().toString(),"cityinfro");
				}
			}
		}else{
			showDistrictDialog();
		}
	}
	/**
	 * Picking a district resets the street tag and empties streetList, so onClickStreet rebuilds
	 * streets for the new district.
	 */
	private void showDistrictDialog() {
		disDialog();
		View view = View.inflate(AddAdressActivity.this, R.layout.common_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(districtsAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(districtsAdapter.getSelectPos() == position){
					districtsAdapter.setSelectPos(-1);
				}else{
					districtsAdapter.setSelectPos(position);
				}
				dialog.dismiss();
				city_lv_2.setText(districtsList.get(position).getValue());
				city_lv_2.setTag(districtsList.get(position).getKey());
				city_lv_3.setText("街道");
				city_lv_3.setTag(null);
				streetList.clear();
				
			}
		});
		this.dialog = new AlertDialog.Builder(AddAdressActivity.this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = deviceWidth  * 5/6;
		wlp.height = deviceHeight * 3 /5;
		window.setAttributes(wlp);
	}
	/**
	 * Picking a street changes only city_lv_3; no level lies below it.
	 */
	private void showStreetDialog() {
		disDialog();
		View view = View.inflate(AddAdressActivity.this, R.layout.common_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(streetAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(streetAdapter.getSelectPos() == position){
					streetAdapter.setSelectPos(-1);
				}else{
					streetAdapter.setSelectPos(position);
				}
				dialog.dismiss();
				city_lv_3.setText(streetList.get(position).getValue());
				city_lv_3.setTag(streetList.get(position).getKey());
				
			}
		});
		this.dialog = new AlertDialog.Builder(AddAdressActivity.this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = deviceWidth  * 5/6;
		wlp.height = deviceHeight * 3 /5;
		window.setAttributes(wlp);
		
	}
	
	/**
	 * Keeps at most one list dialog open and drops the reference, so later code never dismisses a
	 * dialog that is already gone.
	 */
	private void disDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	@Override
	public void getProvices(Object actionName, Object data) {
		Map<String, List<City>> map=(Map<String, List<City>>) data;
		List<City> alcity=map.get("allcitys");//返回的城市信息
		if (actionName.equals("getprovince")) {
			if (provinceList.size()==0) {
				provinceList.clear();
				for(City item : alcity){
					provinceList.add(new CommonKeyValue(item.getCity_id(), item.getCity_name()));
				}
			}
			showProvinceDialog();
		}else {
			cityList.clear();
			for(City item : alcity){
				cityList.add(new CommonKeyValue(item.getCity_id(), item.getCity_name()));
			}
			showCityDialog();
		}
	}

	@Override
	public void getAreas(Object condition) {
		ActivityCondition ac = (ActivityCondition) condition;
		cityMap.put(city_lv_1.getTag().toString(), ac);
		//获取区域, in place of those of an earlier reply
		districtsList.clear();
		List<ConditionDistricts> tempD = ac.getDistricts();
		for(ConditionDistricts d : tempD){
			if(!"全部区域".equals(d.getDistrict_name())){
				districtsList.add(new CommonKeyValue(d.getDistrict_id(), d.getDistrict_name()));
			}
		}
		showDistrictDialog();
	}

	@Override
	public void addFiled(Object object) {
		
	}

	@Override
	public void addSuccess(String actionName) {
		if ("addAdress".equals(actionName)) {
			Intent intent = new Intent();
			intent.setType("address");
			setResult(2,intent);
			finish();
		}
	}

	@Override
	public void getDataList(String actionName, Object object) {	}

	@Override
	public void setDefault(String cid) { }

	@Override
	public void refreshData(String actionName, Object object) {	}

}
