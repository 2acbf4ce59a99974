/*
 * Reuses the parent login form and flow unchanged, and only pre-fills the phone field with the
 * number saved by the last successful login.
 */
package com.quaravel.haitao.ui.registerandlogin.activity;

import com.quaravel.haitao.Constants;
import com.quaravel.haitao.utils.FileHelper;

/**
 * 登录 with the cached phone number filled in.
 */
public class LoginWithCacheActivity extends LoginWithoutCacheActivity {

	@Override
	public void fillView() throws Exception {
		super.fillView();
		String myPhoneNumber = FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
		// Null means no number was saved, and the field stays empty.
		if (myPhoneNumber != null) {
			mPhoneEt.setText(myPhoneNumber);
		}
	}
}
