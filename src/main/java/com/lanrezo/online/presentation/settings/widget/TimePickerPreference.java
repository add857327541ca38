/*
 * Preference holding an hour and minute, shown as its summary in the user's time format and edited
 * in an AlertDialog with a TimePicker. Values come in through setValue as an "H:M" string or
 * through setTime. When the user taps Set, the dialog hands the change listener an "H:M" string
 * and stores the time only if the listener accepts. onPreferenceDisplayDialog must be called by
 * the fragment for the dialog to appear.
 */
package com.lanrezo.online.presentation.settings.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.lanrezo.online.R;

import java.util.Calendar;

public class TimePickerPreference extends DialogPreference
	implements PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback{

	private TimePicker mPicker;
	private int mHour;
	private int mMinute;

	/**
	 * Parses the part before the first colon, so "7:05" gives 7. Without a colon the whole string
	 * is parsed, and non-numeric text throws NumberFormatException.
	 */
	public static int getHour(String time) {
		String[] pieces = time.split(":");
		return(Integer.parseInt(pieces[0]));
	}
	/**
	 * "7:05" gives 5, since parseInt accepts the leading zero. A string without a colon throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getMinute(String time) {
		String[] pieces = time.split(":");
		return(Integer.parseInt(pieces[1]));
	}

	public TimePickerPreference(Context ctxt) {
		super(ctxt);
		initialize(ctxt);
	}
	public TimePickerPreference(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		initialize(ctxt);
	}
	public TimePickerPreference(Context ctxt, AttributeSet attrs, int defStyle) {
		super(ctxt, attrs, defStyle);
		initialize(ctxt);
	}
	public TimePickerPreference(Context ctxt, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(ctxt, attrs, defStyle, defStyleRes);
		initialize(ctxt);
	}
	/**
	 * The time starts at 00:00 until setValue or setTime supplies another.
	 */
	private void initialize(Context ctxt) {
		setLayoutResource(R.layout.widget_preference);
		mHour = 0;
		mMinute = 0;
	}

	/**
	 * Stores only; the summary is not refreshed, unlike setValue.
	 */
	public void setTime(int hour, int minute) {
		mHour = hour;
		mMinute = minute;
	}

	public void setValue(String time) {
		mHour = getHour(time);
		mMinute = getMinute(time);

		setTime(mHour, mMinute);
		setSummary(formatTime(mHour, mMinute));
	}

	private String toTime(int currHour, int currMinute) {
		// No zero padding: hour 9 and minute 5 become "9:5", which getHour and getMinute parse
		// back to 9 and 5.
		return (String.format("%s:%s", currHour, currMinute));
	}

	private String formatTime(int currHour, int currMinute) {
		// Today's date with hour and minute replaced, so only the time part matters once
		// formatted, e.g. "9:05 AM" or "09:05" depending on the user's setting.
		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.HOUR_OF_DAY, currHour);
		cal.set(Calendar.MINUTE, currMinute);

		return (DateFormat.getTimeFormat(getContext()).format(cal.getTime()));
	}

	@Override
	public boolean onPreferenceDisplayDialog(PreferenceFragmentCompat caller,
	                                         Preference pref) {
		// A fresh picker per dialog, seeded with the stored time and following the system 24-hour
		// setting.
		mPicker = new TimePicker(getContext());
		mPicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
		mPicker.setHour(mHour);
		mPicker.setMinute(mMinute);

		AlertDialog.Builder builder =
				new AlertDialog.Builder(getContext());

		builder.setView(mPicker);
		builder.setPositiveButton(R.string.time_pref_set, (dialog, which) -> {
			int currHour, currMinute;
			currHour = mPicker.getHour();
			currMinute = mPicker.getMinute();

			// If the listener returns false, both the stored time and the summary stay as they
			// were.
			if (callChangeListener(toTime(currHour, currMinute))) {
				setTime(currHour, currMinute);
				setSummary(formatTime(currHour, currMinute));
			}
			dialog.dismiss();
		});
		builder.setNegativeButton(R.string.time_pref_cancel, (dialog, which) -> dialog.dismiss());
		builder.show();

		// Returning true reports that this preference showed its own dialog.
		return true;
	}

}
