// Stand-in for the Easemob (环信) chat SDK's EMCallBack: only the calls the app makes.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
