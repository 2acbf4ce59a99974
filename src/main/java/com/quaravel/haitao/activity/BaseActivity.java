/*
 * Base for the app's screens: onCreate reads the channel id and screen size into statics, installs
 * a layout with a title-bar slot over a content slot, then calls the subclass hooks in a fixed
 * order: views, cached data, data, filling, listeners. Any exception from those hooks is logged
 * and uploaded instead of propagating. Subclasses fill the slots through setContent and
 * setTitleBar and show a modal loading dialog around requests. They override the HttpActionHandle
 * callbacks, which do nothing here, and mHandler runs handleMessage on the main thread with the
 * same logging.
 */
package com.quaravel.haitao.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaravel.haitao.R;
import com.quaravel.haitao.core.HttpActionHandle;
import com.quaravel.haitao.pay.UploadLogTools;
import com.quaravel.haitao.utils.MLog;
import com.quaravel.haitao.utils.PreferenceHelper;

/**
 * 所有界面的基类: a title-bar slot above a content slot.
 */
public abstract class BaseActivity extends FragmentActivity implements HttpActionHandle {

	/**
	 * Screen size in pixels, rewritten by every onCreate; being static, any class reads the values
	 * of the last created screen.
	 */
	public static int deviceWidth;
	public static int deviceHeight;
	/** 渠道号, the stored "channel_id" preference, "0" when none is stored. **/
	protected static String CHANNELID = "0";

	private FrameLayout titleBarContainer;
	private FrameLayout contentContainer;
	private View titleBar;
	private Dialog loadingDialog;
	private AnimationDrawable loadingAnimation;

	/**
	 * Bound to the main looper, so handleMessage always runs on the UI thread whichever thread
	 * posts the message; an exception from a subclass handler is caught and uploaded instead of
	 * propagating.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				BaseActivity.this.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, BaseActivity.this, BaseActivity.this.getClass().getSimpleName() + "-handleMessage", "handleMessage");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CHANNELID = PreferenceHelper.getString("channel_id", "0");
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		deviceWidth = metrics.widthPixels;
		deviceHeight = metrics.heightPixels;

		setContentView(R.layout.base_activity);
		titleBarContainer = (FrameLayout) findViewById(R.id.base_titlebar_container);
		contentContainer = (FrameLayout) findViewById(R.id.base_content_container);
		// The hooks run in this order because each may use what the one before set up; an
		// exception stops the remaining hooks and leaves the screen partly built.
		try {
			initViewFromXML();
			fillCacheData();
			initData();
			fillView();
			initListener();
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(getClass().getSimpleName(), "onCreate: " + e);
			UploadLogTools.uploadLogMessage(e, this, getClass().getSimpleName() + "-onCreate", "onCreate");
		}
	}

	public abstract void initViewFromXML() throws Exception;

	/**
	 * 填充缓存数据
	 */
	protected void fillCacheData() throws Exception {
	}

	public abstract void initData() throws Exception;

	public abstract void fillView() throws Exception;

	public abstract void initListener() throws Exception;

	/**
	 * 设置内容布局
	 */
	protected void setContent(int layoutResId) {
		contentContainer.removeAllViews();
		// Clearing first means a second call replaces the content instead of stacking it;
		// attachToRoot true puts the inflated view straight into the container.
		LayoutInflater.from(this).inflate(layoutResId, contentContainer, true);
	}

	/**
	 * 设置标题栏
	 */
	protected void setTitleBar(int layoutResId) {
		titleBarContainer.removeAllViews();
		// Inflated with the container as parent so its layout params apply, but not attached, so
		// the returned view is the bar itself, which getTitleBar hands out.
		titleBar = LayoutInflater.from(this).inflate(layoutResId, titleBarContainer, false);
		titleBarContainer.addView(titleBar);
		titleBarContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏标题栏
	 */
	protected void hideTitleBar() {
		titleBarContainer.setVisibility(View.GONE);
	}

	public View getTitleBar() {
		return titleBar;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示加载框
	 */
	public void showLoadingDialog() {
		// Any dialog still showing is closed first, so repeated calls leave only one on screen.
		dismissDialog();
		View view = LayoutInflater.from(this).inflate(R.layout.loading_dialog_view, null);
		ImageView loading_mark_iv = (ImageView) view.findViewById(R.id.loading_mark_iv);
		loadingAnimation = (AnimationDrawable) loading_mark_iv.getDrawable();
		loadingDialog = new Dialog(this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(view);
		loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Not cancelable, so only dismissDialog closes it and every request path that shows it has
		// to reach that call.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		loadingAnimation.start();
	}

	/**
	 * 关闭加载框
	 */
	public void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingAnimation.stop();
			loadingDialog.dismiss();
		}
	}

	protected void handleMessage(Message msg) throws Exception {
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
	}

	@Override
	public void handleActionError(String actionName, Object object) {
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
	}
}
