/*
 * Menu screen for publishing. Its two entry rows open either the activity-publishing screen or the
 * party-publishing screen, and the back icon finishes it. The public static activity field lets
 * code outside this class reach the current instance while it is alive.
 */
package com.quaravel.haitao.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.activity.PublishActivitysActivity;

public class PublishActivity extends BaseActivity implements View.OnClickListener{

	public LinearLayout mLinear_jingpin;
	public LinearLayout mLinear_party;
	public TextView title;
	/**
	 * Set to the latest instance in initViewFromXML, and cleared when that instance is destroyed.
	 */
	public static Activity activity; 
	@Override
	public void initViewFromXML() throws Exception {
		
		// Content and title bar are set before any findViewById, because the views looked up below
		// come from those two layouts.
		setContent(R.layout.publish_activity);
		setTitleBar(R.layout.titlebar_discover);
		
		mLinear_jingpin = (LinearLayout)findViewById(R.id.linear_jingpin);
		mLinear_party = (LinearLayout)findViewById(R.id.linear_party);
		
		findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.discover_title_tv);
		title.setText("发布");
		
		activity = this;
	}

	@Override
	public void initData() throws Exception {		
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {

		mLinear_jingpin.setOnClickListener(this);
		mLinear_party.setOnClickListener(this);
		
		// The back icon shares this class's click handler, which finishes the screen when it is
		// tapped.
		findViewById(R.id.left_iv).setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// Each row starts a new screen without finishing this one, so pressing back returns here.
		switch (v.getId()) {
		case R.id.linear_jingpin:
			intent = new Intent(this,PublishActivitysActivity.class);
			startActivity(intent);
			break;
		case R.id.linear_party:
			intent = new Intent(this,PublishPartyActivity.class);
			startActivity(intent);
			break;
		case R.id.left_iv:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only if it still points at this instance, so a newer instance that
		// set itself in initViewFromXML keeps its reference when an older one is destroyed.
		if (activity == this) {
			activity = null;
		}
	}
}
