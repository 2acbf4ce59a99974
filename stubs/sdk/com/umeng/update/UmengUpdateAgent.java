// Stand-in for the Umeng update SDK's UmengUpdateAgent: update checks only log.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	private static final String TAG = "UmengUpdateAgent";

	public static void forceUpdate(Context context) {
		Log.d(TAG, "forceUpdate: no update check (stand-in)");
	}

	public static void setDeltaUpdate(boolean deltaUpdate) {
		Log.d(TAG, "setDeltaUpdate " + deltaUpdate + " (stand-in)");
	}
}
