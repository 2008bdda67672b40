/*
 * Bottom popup with year, month and day pickers. The constructor seeds the pickers from a date
 * string. Each change keeps the day range valid and refreshes the title. OK hands the yyyy-MM-dd
 * text to the listener, and the window then dismisses.
 */
package com.solteto.ddbiaoshi.common;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solteto.ddbiaoshi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期的弹窗，确定后以 yyyy-MM-dd 交回
 */
public class DatePopupWindow1 extends PopupWindow implements View.OnClickListener, NumberPicker.OnValueChangeListener {

	private NumberPicker yearView;
	private NumberPicker monthView;
	private NumberPicker dayView;
	private TextView titleTv;
	private OnDateSelectListener listener;

	/**
	 * @param date
	 *            初始日期 yyyy-MM-dd，为空或不合法时用今天
	 */
	public DatePopupWindow1(Activity activity, String date, OnDateSelectListener listener) {
		// A focusable popup, full width and as tall as its content.
		super(LayoutInflater.from(activity).inflate(R.layout.dateselect_dialog1, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.listener = listener;
		View view = getContentView();
		setBackgroundDrawable(new ColorDrawable(0));
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
		} catch (ParseException e) {
			// 用今天
		}
		// The years offered run from thirty years before the current year up to the current year,
		// whatever the seed date is.
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		yearView = (NumberPicker) view.findViewById(R.id.year_view);
		yearView.setMinValue(thisYear - 30);
		yearView.setMaxValue(thisYear);
		yearView.setValue(calendar.get(Calendar.YEAR));
		monthView = (NumberPicker) view.findViewById(R.id.month_view);
		monthView.setMinValue(1);
		monthView.setMaxValue(12);
		// Calendar months run 0-11 while the picker shows 1-12, hence the +1 here and the -1 in
		// updateDays.
		monthView.setValue(calendar.get(Calendar.MONTH) + 1);
		dayView = (NumberPicker) view.findViewById(R.id.day_view);
		dayView.setMinValue(1);
		// The day maximum is set before the seed day, so a value such as 31 is already in range.
		updateDays();
		dayView.setValue(calendar.get(Calendar.DAY_OF_MONTH));
		yearView.setOnValueChangedListener(this);
		monthView.setOnValueChangedListener(this);
		dayView.setOnValueChangedListener(this);
		titleTv = (TextView) view.findViewById(R.id.title_textview);
		titleTv.setText(getDate());
		view.findViewById(R.id.ok_button).setOnClickListener(this);
		view.findViewById(R.id.close_button).setOnClickListener(this);
	}

	public void showWindow(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/** 月份变了，天数跟着变 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear() drops the time fields. Setting the first of the chosen month makes
		// getActualMaximum return that month's length, for example 30 for April and 28 or 29 for
		// February.
		calendar.set(yearView.getValue(), monthView.getValue() - 1, 1);
		// Lowering the maximum below the current day pulls the day down to it, so 31 becomes 30
		// when April is picked.
		dayView.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	private String getDate() {
		// Each part is zero-padded, so month 3 and day 7 come out as 03 and 07.
		return String.format(Locale.CHINA, "%04d-%02d-%02d", yearView.getValue(), monthView.getValue(),
				dayView.getValue());
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Only year and month changes alter the day count; a day change just refreshes the title.
		if (picker != dayView) {
			updateDays();
		}
		titleTv.setText(getDate());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok_button) {
			listener.onDateSelect(getDate());
		}
		// Both OK and close dismiss the window; only OK notifies the listener.
		dismiss();
	}

	public interface OnDateSelectListener {
		void onDateSelect(String date);
	}
}
