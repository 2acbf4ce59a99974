/*
 * Shows a user's profile page. initData puts the "name" extra into the name view straight away,
 * then asks the server for that user's info by "uid". When the reply is parsed, it replaces the
 * name and loads the avatar. initViewFromXML must have run first, because both steps write into
 * the views it looks up.
 */
package com.quaravel.haitao.ui.others.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.http.HttpRequestProvider;
import com.quaravel.haitao.request.utils.Act;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.request.utils.Mod;
import com.quaravel.haitao.utils.ImageLoaderUtils;
import com.quaravel.haitao.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人主页: name and avatar of the user named by the "uid" extra. A "name" extra is shown at once
 * until the reply arrives.
 */
public class TalentActivity extends BaseActivity {

	private ImageView mAvatarIv;
	private TextView mNameTv;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view_black);
		setContent(R.layout.activity_talent);
		((TextView) getTitleBar().findViewById(R.id.titlebar_left_viewtxt)).setText("个人主页");
		mAvatarIv = (ImageView) findViewById(R.id.talent_avatar_iv);
		mNameTv = (TextView) findViewById(R.id.talent_name_tv);
	}

	@Override
	public void initData() throws Exception {
		String name = getIntent().getStringExtra("name");
		if (name != null) {
			mNameTv.setText(name);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", Mod.USER);
		params.put("act", Act.USERINFO);
		// A missing "uid" extra puts null into the request parameters.
		params.put("uid", getIntent().getStringExtra("uid"));
		new HttpRequestProvider(this, this, "user_info").request(1, params, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				// The reply's "data" object comes back as JSON text, so the next two lookups parse
				// it again; a reply without "data" gives "" for both fields, and that "" replaces
				// the name shown from the extra.
				String data = JsonUtils.getSuccessData(result, "data");
				mNameTv.setText(JsonUtils.getSuccessData(data, "uname"));
				ImageLoaderUtils.getinstance(TalentActivity.this).getImage(mAvatarIv, JsonUtils.getSuccessData(data, "avatar"));
			}
		});
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		// Only the back view on the title bar is wired, and it closes the page.
		getTitleBar().findViewById(R.id.titlebar_left_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
