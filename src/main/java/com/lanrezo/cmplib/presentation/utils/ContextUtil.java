package com.lanrezo.cmplib.presentation.utils;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

import timber.log.Timber;

public class ContextUtil {

    /**
     * calls {@link #recurseContext(Context)} if context not an Activity,
     * Otherwise, casts to FragmentActivity & returns
     * @throws IllegalStateException If Context not an Activity or not attached to an Activity
     */
    public static FragmentActivity getActivity(Context context) {
        if (context instanceof FragmentActivity) {
            return ((FragmentActivity) context);
        } else {
            // A null context fails inside recurseContext.
            return recurseContext(context);
        }
    }

    /**
     * only ever called by {@link #getActivity(Context)} when Context is not an Activity
     * @throws IllegalStateException If Context not attached to an Activity
     */
    private static FragmentActivity recurseContext(Context context) {
        // The context must be a ContextWrapper, or this cast throws ClassCastException. The loop
        // follows base contexts until it reaches an activity or a non-wrapper.
        Context baseContext = ((ContextWrapper) context).getBaseContext();
        if (baseContext instanceof FragmentActivity) {
            return ((FragmentActivity) baseContext);
        } else if (baseContext instanceof ContextWrapper) {
            return recurseContext(baseContext);
        } else {
            Timber.e("ClassCastException( %s  is not an instanceof Activity)", context);
            throw new IllegalStateException("Context is not attached to FragmentActivity");
        }
    }
}
