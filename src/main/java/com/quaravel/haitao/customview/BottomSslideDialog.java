/*
 * Builds a title-less Dialog from bottom_slide_dialog, fills its list with the given strings
 * through an ArrayAdapter, and pins the window to the bottom edge at full width. Each call to
 * create makes and shows a new dialog. The tapped index goes to the DialogOnitem before the dialog
 * closes.
 */
package com.quaravel.haitao.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.core.DialogOnitem;

/**
 * 底部弹出列表: create() builds and shows it; a tap on an item reports its index and dismisses.
 */
public class BottomSslideDialog {

	private Context context;
	private boolean cancelable;
	private String title;
	private String[] items;
	private DialogOnitem onitem;

	public BottomSslideDialog(Context context, boolean cancelable, String title, String[] items, DialogOnitem onitem) {
		this.context = context;
		this.cancelable = cancelable;
		this.title = title;
		this.items = items;
		this.onitem = onitem;
	}

	public void create() {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated with no parent because setContentView attaches it, so the layout root's own
		// layout params are not applied.
		View layout = LayoutInflater.from(context).inflate(R.layout.bottom_slide_dialog, null);
		dialog.setContentView(layout);

		TextView titleTv = (TextView) layout.findViewById(R.id.bottom_dialog_title);
		// A null title hides the title view, while an empty string still shows it.
		if (title != null) {
			titleTv.setText(title);
			titleTv.setVisibility(View.VISIBLE);
		} else {
			titleTv.setVisibility(View.GONE);
		}

		ListView listView = (ListView) layout.findViewById(R.id.bottom_dialog_list);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The callback is optional, and the dialog closes either way.
				if (onitem != null) {
					onitem.onItemClickListener(position);
				}
				dialog.dismiss();
			}
		});

		dialog.setCancelable(cancelable);
		// Window attributes are set before show, so the dialog first appears at the bottom, full
		// width, with height fitted to its content.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		dialog.show();
	}
}
