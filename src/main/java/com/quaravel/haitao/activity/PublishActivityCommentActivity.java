/*
 * An empty text or a zero rating is refused with a toast before any request. Otherwise the rating
 * is truncated to an integer string and sent with the text under the action name "setcomment",
 * which handleActionSuccess matches to close the screen.
 */
package com.quaravel.haitao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.requestporvider.RequestActivityPorvider;

/**
 * Writes a comment with a 1-5 star score on the activity named by the "activity_id" extra and
 * answers RESULT_OK once the server stored it.
 */
public class PublishActivityCommentActivity extends BaseActivity implements View.OnClickListener {

	private RatingBar scoreRB;
	private EditText contentET;
	private Button sendBT;

	private RequestActivityPorvider porvider;
	/**
	 * Read once in initData; null when the caller sent no extra, and passed on to the request as
	 * is.
	 */
	private String activity_id;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_publish_comment);
		setTitleBar(R.layout.title_view);
		((TextView) findViewById(R.id.title_center_textView)).setText("发表评论");
		scoreRB = (RatingBar) findViewById(R.id.comment_score_rb);
		contentET = (EditText) findViewById(R.id.comment_content_et);
		sendBT = (Button) findViewById(R.id.comment_send_bt);
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		activity_id = getIntent().getStringExtra("activity_id");
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		sendBT.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_left_view:
				finish();
				break;
			case R.id.comment_send_bt:
				String content = contentET.getText().toString().trim();
				// RatingBar returns a float, and 0 means no star was picked.
				float rating = scoreRB.getRating();
				if (content.equals("")) {
					showToast("请输入评论内容");
				} else if (rating == 0) {
					showToast("请给活动评分");
				} else {
					// The cast drops any fraction: a rating of 3.5 is sent as "3".
					porvider.requestActivitySetComment(activity_id, content, String.valueOf((int) rating), "setcomment");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("setcomment".equals(actionName)) {
			showToast("评论成功");
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		// String.valueOf turns a null error object into the text "null" instead of failing the
		// toast.
		showToast(String.valueOf(object));
	}
}
