/*
 * initViewFromXML binds the views and disables both buttons. initData then requests the activity
 * detail under the flag "activitydetail", with this activity as both context and action handler.
 * The parse callback stores the Gson-built ActivityInfo in mInfo, and showInfo fills the views and
 * enables the buttons. That order is what lets the click handlers read mInfo without a null check.
 * Request errors arrive in handleActionError and are shown as a toast.
 */
package com.quaravel.haitao.ui.juba.activity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.ActivityCommentListActivity;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.activity.WebViewActivity;
import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.http.HttpRequestProvider;
import com.quaravel.haitao.models.ActivityInfo;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.request.utils.Act;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.request.utils.Mod;
import com.quaravel.haitao.utils.ImageLoaderUtils;
import com.quaravel.haitao.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动详情: picture, name, time and place of the activity named by the "activity_id" extra.
 * 立即购买 opens the activity's page with the buy bar; 评论 opens its comments. Both wait for the
 * detail to load.
 */
public class ActivityInfoActivity extends BaseActivity {

	private ImageView mImg;
	private TextView mNameTv;
	private TextView mTimeTv;
	private TextView mLocationTv;
	private Button mBuyBt;
	private Button mCommentBt;
	private String mActivityId;
	/**
	 * Null until the detail parses; only the button handlers read it, and they run after showInfo.
	 */
	private ActivityInfo mInfo;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view_black);
		setContent(R.layout.activity_activity_info);
		((TextView) getTitleBar().findViewById(R.id.titlebar_left_viewtxt)).setText("活动详情");
		mImg = (ImageView) findViewById(R.id.act_info_img);
		mNameTv = (TextView) findViewById(R.id.act_info_name_tv);
		mTimeTv = (TextView) findViewById(R.id.act_info_time_tv);
		mLocationTv = (TextView) findViewById(R.id.act_info_location_tv);
		mBuyBt = (Button) findViewById(R.id.act_info_buy_bt);
		mCommentBt = (Button) findViewById(R.id.act_info_comment_bt);
		// Disabled so that a tap before the detail loads cannot reach a null mInfo.
		mBuyBt.setEnabled(false);
		mCommentBt.setEnabled(false);
	}

	@Override
	public void initData() throws Exception {
		// activity_id is the one extra every caller passes; the others are not needed here.
		mActivityId = getIntent().getStringExtra("activity_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", Mod.ACTIVITY);
		params.put("act", Act.ACTIVITYDETAIL);
		params.put("uid", UserInfo.getInstance().getUid());
		params.put("activity_id", mActivityId);
		// Passing this as the action handler sends failures to handleActionError below.
		new HttpRequestProvider(this, this, "activitydetail").request(1, params, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				String data = JsonUtils.getSuccessData(result, "data");
				mInfo = new MyGsonBuilder().createGson().fromJson(data, ActivityInfo.class);
				showInfo();
			}
		});
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		getTitleBar().findViewById(R.id.titlebar_left_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBuyBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityInfoActivity.this, WebViewActivity.class);
				// The buy screen gets the intro url, the activity name as title, the whole
				// ActivityInfo as an extra, and type 1 as given.
				intent.putExtra("url", mInfo.getIntro_url());
				intent.putExtra("type", 1);
				intent.putExtra("info", mInfo);
				intent.putExtra("title", mInfo.getF_name());
				startActivity(intent);
			}
		});
		mCommentBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float score = 0;
				try {
					// The average arrives as text; for example "4.5" becomes 4.5f, and null or
					// non-numeric text throws and keeps 0.
					score = Float.parseFloat(mInfo.getScore_average());
				} catch (Exception e) {
					// no average yet: 0
				}
				Intent intent = new Intent(ActivityInfoActivity.this, ActivityCommentListActivity.class);
				intent.putExtra("activity_id", mActivityId);
				intent.putExtra("fname", mInfo.getF_name());
				intent.putExtra("score", score);
				startActivity(intent);
			}
		});
	}

	private void showInfo() {
		ImageLoaderUtils.getinstance(this).getImage(mImg, mInfo.getCpic());
		mNameTv.setText(mInfo.getF_name());
		mTimeTv.setText(mInfo.getSeTime_desc());
		mLocationTv.setText(mInfo.getLocation());
		// Enabled only after every field is set, so both click handlers see a loaded mInfo.
		mBuyBt.setEnabled(true);
		mCommentBt.setEnabled(true);
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		// The error object is turned into text with String.valueOf for the toast.
		showToast(String.valueOf(object));
	}
}
