/*
 * A dialog preference that edits an hour and a minute with a TimePicker. setTime and
 * setValueFromString store the time in the hour and minute fields, and onBindDialogView copies it
 * into the picker. On a positive close, the picked time is offered to the change listener as "H:M"
 * text. It is kept, with a summary in the locale's time format, only if the listener accepts it.
 */
package com.lanrezo.online.modules.settings.widget;

import android.content.Context;
import android.os.Build;
import android.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerPreference extends DialogPreference {

    private TimePicker timePicker;
    private int hour;
    private int minute;

    /**
     * Splits on ':' and parses the first part, so "7:05" gives 7. Text that is not a number throws
     * NumberFormatException.
     */
    public static int parseHour(String dateTime) {
        return Integer.parseInt(dateTime.split(":")[0]);
    }

    /**
     * Parses the second part, so "7:05" gives 5. Text without ':' makes index 1 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int parseMinute(String dateTime) {
        return Integer.parseInt(dateTime.split(":")[1]);
    }

    public TimePickerPreference(Context context) {
        super(context);
        initDefaults(context);
    }

    public TimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    public TimePickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults(context);
    }

    public TimePickerPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDefaults(context);
    }

    private void initDefaults(Context context) {
        hour = 0;
        minute = 0;
        // The button labels are fixed English strings, not resources.
        setPositiveButtonText("Set");
        setNegativeButtonText("Cancel");
    }

    /**
     * Only stores the values; it updates neither the summary nor the persisted value.
     */
    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Sets the fields and the summary from "H:M" text without persisting it or calling the change
     * listener.
     */
    public void setValueFromString(String dateTime) {
        hour = TimePickerPreference.parseHour(dateTime);
        minute = TimePickerPreference.parseMinute(dateTime);
        setTime(hour, minute);

        final String time = formatTime(hour, minute);
        setSummary(time);
    }

    @Override
    protected View onCreateDialogView() {
        // A new picker is built each time the dialog view is created, and it replaces the previous
        // one in the field.
        timePicker = new TimePicker(getContext());
        // 12- or 24-hour display follows the device's time-format setting.
        final boolean is24hours = DateFormat.is24HourFormat(getContext());
        timePicker.setIs24HourView(is24hours);
        return timePicker;
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);

        // API 23 added setHour and setMinute; earlier versions only have setCurrentHour and
        // setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            final int hour;
            final int minute;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = timePicker.getHour();
                minute = timePicker.getMinute();
            } else {
                hour = timePicker.getCurrentHour();
                minute = timePicker.getCurrentMinute();
            }
            // Only an accepting listener keeps the value. A rejected time leaves the stored fields
            // and the summary unchanged.
            if (callChangeListener(formatValue(hour, minute))) {
                setTime(hour, minute);
                final String time = formatTime(hour, minute);
                setSummary(time);
            }
        }
    }

    /**
     * The numbers are not zero-padded: 9 and 5 give "9:5", and parseHour and parseMinute read that
     * back as 9 and 5.
     */
    private String formatValue(int hour, int minute) {
        return String.format("%s:%s", hour, minute);
    }

    /**
     * Sets only the hour of day and the minute on the current date's Calendar. Only the time is
     * printed, so 13 and 5 become 1:05 PM on a device using 12-hour time.
     */
    private String formatTime(final int hour, final int minute) {
        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return DateFormat.getTimeFormat(getContext()).format(cal.getTime());
    }

}
