/*
 * Logs a user in by phone and password. The login button runs login, which checks the fields,
 * shows a loading dialog and sends the request tagged LOGIN. The parsed reply goes to
 * handleActionSuccess, which stores the user and chat account, saves the phone number and closes
 * the screen. Failures arrive in handleActionError, and handleActionFinish closes the dialog for
 * every action. The fields are protected so a subclass can pre-fill them.
 */
package com.quaravel.haitao.ui.registerandlogin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.haitao.Constants;
import com.quaravel.haitao.R;
import com.quaravel.haitao.activity.BaseActivity;
import com.quaravel.haitao.core.IsListenerChatMessage;
import com.quaravel.haitao.core.MyInterfaceManager;
import com.quaravel.haitao.http.HttpRequestProvider;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.request.utils.Act;
import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.request.utils.Mod;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.utils.JsonUtils;
import com.quaravel.haitao.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录 (no cached phone number)
 */
public class LoginWithoutCacheActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tag that ties the request to the handle* callbacks below; they skip every other action name.
	 */
	private static final String LOGIN = "login";

	protected EditText mPhoneEt;
	protected EditText mPasswordEt;
	private Button mLoginBtn;
	/**
	 * Phone number from the last login attempt, kept so the success handler saves the number that
	 * was actually submitted.
	 */
	private String mPhone;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		((TextView) findViewById(R.id.title_center_textView)).setText("登录");
		setContent(R.layout.activity_login);
		mPhoneEt = (EditText) findViewById(R.id.login_phone_et);
		mPasswordEt = (EditText) findViewById(R.id.login_password_et);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.login_btn:
			login();
			break;
		default:
			break;
		}
	}

	private void login() {
		// Both values are trimmed, so input made only of spaces counts as empty and is rejected
		// below.
		mPhone = mPhoneEt.getText().toString().trim();
		String password = mPasswordEt.getText().toString().trim();
		if (TextUtils.isEmpty(mPhone)) {
			showToast("请输入手机号");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
			return;
		}
		// Dismissed again by whichever of the success, error or finish handlers runs.
		showLoadingDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", Mod.USER);
		params.put("act", Act.LOGIN);
		params.put("phone", mPhone);
		params.put("password", password);
		new HttpRequestProvider(this, this, LOGIN).request(1, params, Apis.HOST, new HttpRequestProvider.DataParse() {
			@Override
			public void onParse(String result) throws Exception {
				// Only the "data" part of the reply is passed on, as JSON text.
				handleActionSuccess(LOGIN, JsonUtils.getSuccessData(result, "data"));
			}
		});
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		// The base handler runs first, for every action.
		super.handleActionSuccess(actionName, object);
		if (LOGIN.equals(actionName)) {
			// object is the "data" text from login, so each field is read from it by another
			// parse; a missing field is stored as "".
			String data = (String) object;
			String uname = JsonUtils.getSuccessData(data, "uname");
			UserInfo.getInstance().saveUser(JsonUtils.getSuccessData(data, "uid"), uname,
					JsonUtils.getSuccessData(data, "avatar"));
			// The chat account and nickname are kept in preferences, apart from the UserInfo
			// record.
			PreferenceHelper.putString("hx_username", JsonUtils.getSuccessData(data, "hx_username"));
			PreferenceHelper.putString("hx_password", JsonUtils.getSuccessData(data, "hx_password"));
			PreferenceHelper.putString("hx_nickname", uname);
			// This saved number is what LoginWithCacheActivity puts in the phone field next time.
			FileHelper.saveStringToFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber", mPhone);
			// A registered chat listener, if there is one, is notified through registered() after
			// the account is stored.
			IsListenerChatMessage chatListener = MyInterfaceManager.getListenerChatBroadcast();
			if (chatListener != null) {
				chatListener.registered();
			}
			dismissDialog();
			showToast("登录成功");
			finish();
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		if (LOGIN.equals(actionName)) {
			dismissDialog();
			// The error object becomes the toast text, so it must be a String.
			showToast((String) object);
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Closes the dialog for every action name, not only LOGIN.
		dismissDialog();
	}
}
