/*
 * Shows a help page in one of two forms chosen by the "tag" extra: lottery rules for
 * "ShakeDrawActivity", using only two text views, or the points explanation, using all four.
 */
package com.quaravel.haitao.activity;

import android.view.View;
import android.widget.TextView;

import com.quaravel.haitao.R;

public class MyIntegralHelp extends BaseActivity{

	TextView title_center_textView;
	private String tag;
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.discount_coupon_hlep);
		setTitleBar(R.layout.title_view);
		title_center_textView = (TextView) findViewById(R.id.title_center_textView);
		// The tag is read before fillView, which calls equals on it, so the launching intent must
		// supply a "tag" extra.
		tag=getIntent().getStringExtra("tag");
		
	}

	@Override
	public void initData() {
	}

	@Override
	public void fillView() throws Exception {
		TextView tv1=(TextView) findViewById(R.id.textView1);
		TextView tv2=(TextView) findViewById(R.id.textView2);
		TextView tv3=(TextView) findViewById(R.id.textView3);
		TextView tv4=(TextView) findViewById(R.id.textView4);
		// Any tag other than "ShakeDrawActivity" falls through to the points help, which also
		// makes the third and fourth views visible again.
		if (tag.equals("ShakeDrawActivity")) {
			//摇奖
			title_center_textView.setText("摇奖说明");
			tv1.setText(R.string.draw_that);
			tv2.setText(R.string.draw_that_help);
			tv3.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
		}else{
			//积分
			title_center_textView.setText("积分说明");
			tv1.setText(R.string.what_is_jifen1);
			tv2.setText(R.string.jifen_help1);
			tv3.setText(R.string.what_is_jifen2);
			tv4.setText(R.string.jifen_help2);
			tv3.setVisibility(View.VISIBLE);
			tv4.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initListener() {
		findViewById(R.id.titlebar_left_view).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();

					}
				});
	}

}
