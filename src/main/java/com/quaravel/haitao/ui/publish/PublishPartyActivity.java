/*
 * Collects the details of a friends' party (time, place, fee, who pays and a message) and sends
 * them through PublishRequest. The time comes from a date-time picker, the place from
 * MapActivityPosition through the static callback_map hook that calls getmap, and the payer from a
 * list dialog. check must pass before publish runs. On success it opens the success screen with
 * share data and closes; on failure it shows a toast.
 */
package com.quaravel.haitao.ui.publish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.activity.MapActivityPosition;
import com.quaravel.haitao.adapter.SelectCityCommenAdapter;
import com.quaravel.haitao.data.publish.PublishRequest;
import com.quaravel.haitao.models.CommonKeyValue;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.utils.Callback_Map;
import com.quaravel.haitao.utils.DateTimePickDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PublishPartyActivity
 * @Description: 发布好友聚会
 * 
 */
public class PublishPartyActivity extends BaseActivity implements View.OnClickListener, DateTimePickDialogUtil.OnSelectTimeListener, Callback_Map, PublishRequest.DataControl {
	private PublishRequest mPublishRequest;
	private TextView mTime_tv;// 选择聚会时间
	private EditText mPay_money;// 聚会费
	private Button mPublish_btn;// 发布派对活动
	private EditText mTalk_et;// 聚会宣言
	private TextView mAdress_tv;//聚会地点
	private SelectCityCommenAdapter mPayWhoAdapter;// 买单方式adapter
	private Dialog mDialog; // 创建dialog
	private TextView mPay_who_tv;// 选择谁买单
	/**
	 * Key of the chosen payer option, 0, 1 or 2; it stays null until one is picked, and check
	 * treats null as missing.
	 */
	private String mPay_way;//买单方式
	/**
	 * Set only in getmap, so it stays null until a place is chosen on the map screen.
	 */
	private String mAdress; //地址
	private TextView title;
	private ImageView mLeft_iv;
	/**
	 * Longitude and latitude are kept as the decimal text of the doubles received in getmap.
	 */
	private String mLongitude;
	private String mLatitude;
	private String mCity;
	@Override
	public void initViewFromXML() throws Exception {
		
		setTitleBar(R.layout.titlebar_discover);
		setContent(R.layout.publish_party);
		
		mLeft_iv = (ImageView)findViewById(R.id.left_iv);
		mLeft_iv.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.discover_title_tv);
		title.setText("好友聚会");
		
		mTime_tv = (TextView) findViewById(R.id.party_time);
		mPay_money = (EditText) findViewById(R.id.pay_money);
		mTalk_et = (EditText) findViewById(R.id.party_talk);
		mPay_who_tv = (TextView) findViewById(R.id.pay_who);
		mAdress_tv = (TextView)findViewById(R.id.party_adress);
		mPublish_btn = (Button) findViewById(R.id.publish_party);
		
		// The request is created here and its data callback is registered in initListener, so it
		// must exist before initListener runs.
		mPublishRequest = new PublishRequest(this);
		
		// 回调 可以把地址返回回来
		MapActivityPosition.callback_map = this;
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		mLeft_iv.setOnClickListener(this);
		mPay_who_tv.setOnClickListener(this);
		mTime_tv.setOnClickListener(this);
		mAdress_tv.setOnClickListener(this);
		mPublish_btn.setOnClickListener(this);
		
		mPublishRequest.setDataControl(this);
	}

	/**
	 * 自定义选择买单方式dialog
	 */
	private void showWhoDialog() {
		// Any earlier dialog is dismissed and dropped first, so only one payer list is shown at a
		// time.
		disDialog();
		View view = View.inflate(this, R.layout.common_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		final List<CommonKeyValue> datas = new ArrayList<CommonKeyValue>();
		datas.add(new CommonKeyValue("0","我买单"));
		datas.add(new CommonKeyValue("1","大家AA"));
		datas.add(new CommonKeyValue("2","朋友买单"));
		mPayWhoAdapter = new SelectCityCommenAdapter(this, datas);
		listview.setAdapter(mPayWhoAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the highlighted row again clears the adapter's highlight. Either way the
				// dialog closes and the tapped option becomes the payer shown and stored.
				if(mPayWhoAdapter.getSelectPos() == position){
					mPayWhoAdapter.setSelectPos(-1);
				}else{
					mPayWhoAdapter.setSelectPos(position);
				}
				mDialog.dismiss();
				
				mPay_who_tv.setText(datas.get(position).getValue());
				mPay_way = datas.get(position).getKey();
				mPay_who_tv.setTag(datas.get(position).getKey());
			}
		});
		// The custom list replaces the dialog window's content after show. The window is sized to
		// five sixths of the device width and three fifths of its height, so a width of 900 and a
		// height of 1600 give 750 by 960.
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);  //设置点击对话框之外,对话框自动消失
		Window window = mDialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = deviceWidth * 5 / 6;
		params.height = deviceHeight * 3 / 5;
		window.setAttributes(params);
	}

	private void disDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.party_time: // 选择时间
			// The picker gets the label's current text and the label itself, and this activity is
			// registered as its time listener.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(PublishPartyActivity.this, mTime_tv.getText().toString());
			dateTimePicKDialog.setListener(this);
			dateTimePicKDialog.dateTimePicKDialog(mTime_tv);
			break;
		case R.id.party_adress: // 聚会地点
			// The map screen reports the chosen place back through getmap, using the callback_map
			// hook set in initViewFromXML.
			intent = new Intent(PublishPartyActivity.this, MapActivityPosition.class);
			startActivity(intent);
			break;
		case R.id.pay_who: // 谁买单
			showWhoDialog();
			break;
		case R.id.publish_party: // 发布派对
			if(check()){
				publish();
			}
			break;
		case R.id.left_iv:
			finish();
			break;
		}
	}

	private boolean check() {
		boolean valid = false;
		// Fields are checked in the order time, place, fee, payer, and only the first missing one
		// is toasted. An unchosen time is recognised by the placeholder text 开始时间 (start time);
		// the message is optional and is never checked.
		if(mTime_tv.getText().toString().equals("开始时间")){
			showToast("请选择聚会日期");
		}else if(mAdress == null){
			showToast("请选择聚会地点");
		}else if(mPay_money.getText().toString().equals("")){
			showToast("请补充聚会费用");
		}else if(mPay_way == null){
			showToast("请选择买单方式");
		}else{
			valid = true;
		}
		return valid;
	}

	private void publish() {
		// Sends the message, place, fee, time text and payer key as text, together with the city
		// and coordinate strings from the map callback, under the action name publishParty.
		mPublishRequest.publishParty("publishParty", mCity,mTalk_et.getText().toString(), mAdress, mPay_money.getText().toString(), mTime_tv.getText().toString(), mPay_way,mLongitude,mLatitude);
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void getmap(String city, String address, double longitude, double latitude) {
		// 地址的回调
		this.mCity = city;
		this.mAdress = address;
		// Coordinates are turned into text by concatenation, so 121.5 becomes "121.5".
		this.mLongitude = longitude+"";
		this.mLatitude = latitude+"";
		mAdress_tv.setText(address);
	}

	@Override
	public void success(String share_img, String share_url) {
		// 发布成功
		Intent intent = new Intent(this,PublishPartySuccess.class);
		intent.putExtra("share_img", share_img);
		intent.putExtra("share_url", share_url);
		// The share text joins the user name, the chosen time text and the address with the
		// Chinese for "at" and "holds a party".
		intent.putExtra("share_content", UserInfo.getInstance().getUname()+mTime_tv.getText().toString()+"在"+mAdress+"举办聚会！");
		startActivity(intent);
		// This screen finishes after starting the success screen, so pressing back does not return
		// to the filled form.
		finish();
	}
	@Override
	public void faile() {
		// 失败
		showToast("发布失败");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map screen's callback is let go once this screen is gone.
		if (MapActivityPosition.callback_map == this) {
			MapActivityPosition.callback_map = null;
		}
	}
}
