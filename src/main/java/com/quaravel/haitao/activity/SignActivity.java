/*
 * initData reads every extra once, "tag" 2 selects batch mode, and fillView switches the layout
 * between the single code text and the input box. The sign button sends either one "confirm_used"
 * request, or one "patch_confirm_used" request with all typed codes joined by commas. The success
 * handler then builds the result that tells the caller which rows changed, and closes the screen.
 */
package com.quaravel.haitao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.requestporvider.RequestActivityPorvider;

import java.util.ArrayList;

/**
 * Ticket check-in. With "tag" 2 the organizer types the codes read off tickets and checks them
 * all at once; otherwise the screen shows one "code" and, when "activity_id" is given (the row is
 * not signed yet), signs it in.
 * Results: 2 with "position" for one code; 3 with "codeIndexs" (positions in "codes") when every
 * typed code was among the loaded ones; 1 when some typed code was not, so the list reloads.
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {

	private TextView codeTV;
	private EditText codesET;
	private Button signBT;

	private RequestActivityPorvider porvider;
	private String activity_id;
	private String code;
	private int position;
	/**
	 * Codes the caller already shows, in row order; result 3 returns indexes into this array.
	 */
	private String[] codes;
	private boolean batch;
	private String[] typedCodes;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_sign);
		setTitleBar(R.layout.title_view);
		codeTV = (TextView) findViewById(R.id.sign_code_tv);
		codesET = (EditText) findViewById(R.id.sign_codes_et);
		signBT = (Button) findViewById(R.id.sign_bt);
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		Intent intent = getIntent();
		batch = intent.getIntExtra("tag", 0) == 2;
		activity_id = intent.getStringExtra("activity_id");
		code = intent.getStringExtra("code");
		position = intent.getIntExtra("position", 0);
		codes = intent.getStringArrayExtra("codes");
	}

	@Override
	public void fillView() throws Exception {
		TextView title = (TextView) findViewById(R.id.title_center_textView);
		if (batch) {
			title.setText("验票");
			codeTV.setVisibility(View.GONE);
			codesET.setVisibility(View.VISIBLE);
			signBT.setText("验票");
		} else {
			title.setText("签到");
			codeTV.setText(code);
			codesET.setVisibility(View.GONE);
			signBT.setText("确认签到");
			// Without an activity id there is nothing to sign, so the button is hidden and the
			// screen only shows the code.
			if (activity_id == null) {
				signBT.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		signBT.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_left_view:
				finish();
				break;
			case R.id.sign_bt:
				if (batch) {
					String text = codesET.getText().toString().trim();
					if (TextUtils.isEmpty(text)) {
						showToast("请输入券码");
						return;
					}
					// Codes may be separated by any run of whitespace, commas or full-width
					// commas, so "A1, A2，A3" gives three codes; they are kept for matching once
					// the reply arrives.
					typedCodes = text.split("[\\s,，]+");
					porvider.requestConfirmUseds(activity_id, TextUtils.join(",", typedCodes), "patch_confirm_used");
				} else {
					porvider.requestConfirmUsed(activity_id, code, "confirm_used");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("confirm_used".equals(actionName)) {
			// The caller gets back the row index it sent, so it changes only that row.
			setResult(2, new Intent().putExtra("position", position));
			finish();
		} else if ("patch_confirm_used".equals(actionName)) {
			ArrayList<Integer> idx = new ArrayList<Integer>();
			boolean allFound = true;
			for (String typed : typedCodes) {
				int found = -1;
				// Linear search for each typed code; a null codes array finds nothing, which leads
				// to result 1.
				for (int i = 0; codes != null && i < codes.length; i++) {
					if (typed.equals(codes[i])) {
						found = i;
						break;
					}
				}
				if (found == -1) {
					allFound = false;
				} else {
					// A code typed twice adds the same index twice.
					idx.add(found);
				}
			}
			// Result 3 lets the caller update rows by index; result 1 is returned when any typed
			// code is unknown locally, so the caller reloads instead.
			if (allFound) {
				setResult(3, new Intent().putIntegerArrayListExtra("codeIndexs", idx));
			} else {
				setResult(1);
			}
			finish();
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		showToast(String.valueOf(object));
	}
}
