/*
 * Spinner that, after the normal adapter setup, uses reflection to reach the framework Spinner's
 * private popup and pass it the same adapter again. If any part of the lookup or call fails, the
 * exception is logged and the spinner keeps the adapter that super.setAdapter installed.
 */
package com.lanrezo.online.presentation.account.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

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

    @Override public void setAdapter(final SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        try {
            // The field is declared on android.widget.Spinner, not on this subclass, so
            // getDeclaredField has to be called on Spinner.class to find it.
            final Field init = Spinner.class.getDeclaredField("mPopup");
            init.setAccessible(true);
            final Object dropdownPopup = init.get(this);
            // getMethod resolves public methods, including inherited ones, on the popup's runtime
            // class. A null popup throws here and ends up in the catch below.
            final Method setAdapterMethod = dropdownPopup.getClass().getMethod("setAdapter", ListAdapter.class);
            setAdapterMethod.setAccessible(true);
            setAdapterMethod.invoke(dropdownPopup, adapter);
        } catch (Exception e) {
            Timber.e(e, "mPopup not found :-(");
        }
    }
}
