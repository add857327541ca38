/*
 * Finds the FragmentActivity behind a context by unwrapping ContextWrapper base contexts, one
 * after another, until an activity turns up.
 */
package com.lanrezo.online.presentation.utils;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

import timber.log.Timber;

@SuppressWarnings("unused")
public class ContextUtil {

    public static FragmentActivity getActivity(Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        return recurseContext(context);
    }

    private static FragmentActivity recurseContext(Context context) {
        // The cast throws ClassCastException if the starting context is not a ContextWrapper; if
        // the chain ends without an activity, the error is logged and IllegalStateException is
        // thrown.
        Context ctx = ((ContextWrapper) context).getBaseContext();
        if (ctx instanceof FragmentActivity) {
            return (FragmentActivity) ctx;
        }
        if (!(ctx instanceof ContextWrapper)) {
            Timber.e("ClassCastException( %s  is not an instanceof Activity)", context);
            throw new IllegalStateException("Context is not attached to FragmentActivity");
        }
        return recurseContext(ctx);
    }

}
