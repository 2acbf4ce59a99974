/*
 * Form for a new premium activity. The time field opens a date-time picker, and the publish button
 * checks the required fields in order, toasting the first missing one, before sending everything
 * under "add_activity". Success toasts and closes; errors toast the returned object.
 */
package com.quaravel.haitao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.requestporvider.RequestActivityPorvider;
import com.quaravel.haitao.utils.DateTimePickDialogUtil;

/**
 * Publishes a premium activity: name, start time, place, price and details.
 */
public class PublishActivitysActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameET;
	private TextView timeTV;
	private EditText locationET;
	private EditText priceET;
	private EditText explainET;
	private Button publishBT;

	private RequestActivityPorvider porvider;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.publish_activitys);
		setTitleBar(R.layout.titlebar_discover);
		findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.discover_title_tv)).setText("精品活动");

		nameET = (EditText) findViewById(R.id.activity_name_et);
		timeTV = (TextView) findViewById(R.id.activity_time_tv);
		locationET = (EditText) findViewById(R.id.activity_location_et);
		priceET = (EditText) findViewById(R.id.activity_price_et);
		explainET = (EditText) findViewById(R.id.activity_explain_et);
		publishBT = (Button) findViewById(R.id.publish_activity_bt);
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_iv).setOnClickListener(this);
		timeTV.setOnClickListener(this);
		publishBT.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_iv:
				finish();
				break;
			case R.id.activity_time_tv:
				// The field's current text is passed as the picker's starting value and timeTV as
				// its target; publish later reads the time from that view's text.
				new DateTimePickDialogUtil(this, timeTV.getText().toString()).dateTimePicKDialog(timeTV);
				break;
			case R.id.publish_activity_bt:
				String name = nameET.getText().toString().trim();
				// Not trimmed; it is compared against "开始时间" below, the text taken to mean no time
				// was chosen yet.
				String time = timeTV.getText().toString();
				String location = locationET.getText().toString().trim();
				String price = priceET.getText().toString().trim();
				// Checks stop at the first missing field; the explanation is optional and sent
				// untrimmed.
				if (name.equals("")) {
					showToast("请输入活动名称");
				} else if (time.equals("开始时间")) {
					showToast("请选择开始时间");
				} else if (location.equals("")) {
					showToast("请输入活动地点");
				} else if (price.equals("")) {
					showToast("请输入活动价格");
				} else {
					// Price goes as typed text, with no numeric check here.
					porvider.requestAddActivity(name, time, location, price, explainET.getText().toString(), "add_activity");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("add_activity".equals(actionName)) {
			showToast("发布成功");
			finish();
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		showToast(String.valueOf(object));
	}
}
