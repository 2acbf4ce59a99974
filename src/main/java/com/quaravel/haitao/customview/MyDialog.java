/*
 * Builds a dialog from a fixed layout: the Builder collects a title, a message, a custom view and
 * two button labels with their listeners, and create inflates the layout, fills or hides each part
 * and wires the buttons. Parts left unset are hidden, so the dialog shows only what was given. A
 * button click calls its listener with the dialog and which button, and never closes the dialog
 * itself. setAnimation applies a window animation style to a created dialog.
 */
package com.quaravel.haitao.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaravel.haitao.R;

/**
 * 自定义对话框: title, message or content view, and up to two buttons. A button calls its listener
 * and leaves dismissing to it.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
		// The title bar is removed here, before create sets the content, because a window feature
		// can only be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 设置弹出动画
	 */
	public void setAnimation(int styleResId) {
		getWindow().setWindowAnimations(styleResId);
	}

	public static class Builder {

		private Context context;
		private String title;
		/**
		 * -1 means not set, so create derives visibility from whether a title was given; any other
		 * value is applied as a View visibility constant.
		 */
		private int titleVisibility = -1;
		private String message;
		private View contentView;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitleVisibility(int visibility) {
			this.titleVisibility = visibility;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public MyDialog create() {
			final MyDialog dialog = new MyDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
			dialog.setContentView(layout);

			TextView titleTv = (TextView) layout.findViewById(R.id.my_dialog_title);
			if (title != null) {
				titleTv.setText(title);
			}
			// Example: a title with no visibility set is VISIBLE, no title is GONE, and
			// setTitleVisibility(View.GONE) hides even a given title.
			if (titleVisibility != -1) {
				titleTv.setVisibility(titleVisibility);
			} else {
				titleTv.setVisibility(title != null ? View.VISIBLE : View.GONE);
			}

			TextView messageTv = (TextView) layout.findViewById(R.id.my_dialog_message);
			if (message != null) {
				messageTv.setText(message);
				messageTv.setVisibility(View.VISIBLE);
			} else {
				messageTv.setVisibility(View.GONE);
			}

			FrameLayout content = (FrameLayout) layout.findViewById(R.id.my_dialog_content);
			if (contentView != null) {
				// The view is added as is, so it must not already have a parent.
				content.addView(contentView);
				content.setVisibility(View.VISIBLE);
			} else {
				content.setVisibility(View.GONE);
			}

			setButton(dialog, (Button) layout.findViewById(R.id.my_dialog_positive), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.my_dialog_negative), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void setButton(final MyDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// No label means no button, whatever listener was passed.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener leaves a visible button that does nothing.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
