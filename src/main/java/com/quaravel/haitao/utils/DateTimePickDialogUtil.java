/*
 * Builds and shows a dialog with a date picker above a 24-hour time picker, starting at
 * initDateTime. Pressing "设置" formats the chosen date and time into the TextView passed to
 * dateTimePicKDialog and then calls the optional listener; "取消" changes nothing. A new dialog is
 * built on each call, so the start time is parsed again every time.
 */
package com.quaravel.haitao.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date and time picker dialog. It starts at initDateTime ("yyyy-MM-dd HH:mm", or now when the
 * text does not parse); "设置" writes the chosen time into the given TextView.
 */
public class DateTimePickDialogUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private Activity activity;
	private String initDateTime;
	/**
	 * Optional; when null, only the TextView is updated.
	 */
	private OnSelectTimeListener listener;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public void setListener(OnSelectTimeListener listener) {
		this.listener = listener;
	}

	public void dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		try {
			// Any parse error, including a null initDateTime, falls back to the current time.
			calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(initDateTime));
		} catch (Exception e) {
			calendar = Calendar.getInstance();
		}

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		final TimePicker timePicker = new TimePicker(activity);
		// Calendar months start at 0, as DatePicker months do, so the month passes through
		// unchanged; no date-change listener is needed.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);

		new AlertDialog.Builder(activity)
				.setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar chosen = Calendar.getInstance();
						// Seconds are set to zero, and the format leaves them out along with
						// milliseconds, giving zero-padded yyyy-MM-dd HH:mm text.
						chosen.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
								timePicker.getCurrentMinute(), 0);
						inputDate.setText(new SimpleDateFormat(FORMAT, Locale.CHINA).format(chosen.getTime()));
						// The listener runs after the text is written, so it can already read the
						// new value.
						if (listener != null) {
							listener.onSuccess();
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	public interface OnSelectTimeListener {
		void onSuccess();
	}
}
