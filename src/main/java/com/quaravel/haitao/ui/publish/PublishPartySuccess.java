/*
 * Shows the text of a just-published party invitation and lets the user share it. initData reads
 * the picture, link and text from the intent extras, and fillView shows the text. The share button
 * hands all three to a SharePopWindow. The left icon on the title bar closes the screen.
 */
package com.quaravel.haitao.ui.publish;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.umeng.SharePopWindow;
import com.umeng.socialize.media.UMImage;

/**
 * Shown after a party was published: the invitation text and a button to share it.
 */
public class PublishPartySuccess extends BaseActivity implements View.OnClickListener {

	private TextView shareContentTV;
	private Button shareBT;

	private String share_img;
	private String share_url;
	private String share_content;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.publish_party_success);
		setTitleBar(R.layout.titlebar_discover);
		findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.discover_title_tv)).setText("发布成功");

		shareContentTV = (TextView) findViewById(R.id.share_content_tv);
		shareBT = (Button) findViewById(R.id.share_bt);
	}

	@Override
	public void initData() throws Exception {
		// The extras are read once; a missing one stays null and is passed on unchanged to the
		// text view and the share window.
		share_img = getIntent().getStringExtra("share_img");
		share_url = getIntent().getStringExtra("share_url");
		share_content = getIntent().getStringExtra("share_content");
	}

	@Override
	public void fillView() throws Exception {
		shareContentTV.setText(share_content);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_iv).setOnClickListener(this);
		shareBT.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_iv:
				finish();
				break;
			case R.id.share_bt:
				// No parent view or activity id is given, so the share log shows null for the id;
				// setContext has to run before showPopWindow.
				SharePopWindow sharePopWindow = new SharePopWindow(this, null, false, false, null);
				sharePopWindow.setContext(new UMImage(this, share_img), "好友聚会", share_url, share_content);
				sharePopWindow.showPopWindow();
				break;
			default:
				break;
		}
	}
}
