/*
 * Has no UI of its own: it hides the title bar, launches the system video capture from fillView,
 * relays the result back as a "uri" extra, and closes itself on every outcome, including when no
 * camera app exists.
 */
package com.quaravel.haitao.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Records a video with the system recorder and answers RESULT_OK with the recording's Uri as the
 * "uri" extra, or RESULT_CANCELED.
 */
public class RecorderVideoActivity extends BaseActivity {

	private static final int REQUEST_CAPTURE = 0;

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
		try {
			startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAPTURE);
		} catch (ActivityNotFoundException e) {
			showToast("没有可用的相机");
			finish();
		}
	}

	@Override
	public void initListener() throws Exception {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAPTURE) {
			// A missing Intent or Uri counts as cancelled even when the recorder reports
			// RESULT_OK.
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				setResult(RESULT_OK, new Intent().putExtra("uri", data.getData()));
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	}
}
