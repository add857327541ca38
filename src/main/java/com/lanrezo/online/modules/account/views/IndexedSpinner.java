/*
 * Spinner whose setAdapter also installs the adapter directly on the platform Spinner's private
 * popup, reached through reflection. If any reflective step fails, the error is logged and the
 * standard adapter setup from super stays in effect.
 */
package com.lanrezo.online.modules.account.views;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import timber.log.Timber;

public class IndexedSpinner extends AppCompatSpinner {

    public IndexedSpinner(Context context) {
        this(context, null);
    }

    public IndexedSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexedSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // super runs first, so the normal setup happens even when the reflective part fails.
        super.setAdapter(adapter);
        // Also hand the adapter to the spinner's internal popup, reached through reflection
        try {
            // The field is declared on android.widget.Spinner, not on this subclass, so it is
            // looked up there and made accessible because it is private.
            final Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            Object realPopup = popup.get(this);
            Method method = realPopup.getClass().getMethod("setAdapter", ListAdapter.class);
            method.setAccessible(true);
            // The adapter must also implement ListAdapter. A failed cast, a missing field or
            // method, or a null popup all end in the catch below.
            method.invoke(realPopup, (ListAdapter) adapter);
        } catch (Exception e) {
            Timber.e(e, "mPopup not found :-(");
        }
    }
}
