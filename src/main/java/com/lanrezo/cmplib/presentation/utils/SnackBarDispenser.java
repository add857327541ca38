/*
 * Shows indefinite snackbars that stay until the user taps the dismiss action or they are
 * dismissed otherwise. Each showAlert builds the bar, adds the dismiss action and any callback,
 * and restyles it through configSnackbar before showing it. It then returns the bar so the caller
 * can dismiss it later.
 */
package com.lanrezo.cmplib.presentation.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.lanrezo.cmplib.R;
import com.google.android.material.snackbar.Snackbar;

import timber.log.Timber;

public class SnackBarDispenser {

    @SuppressWarnings("unused")
    public static Snackbar showAlert(Activity parentActivity, @IdRes int parentViewId,
                                                 @StringRes int messageId, Snackbar.Callback cb) {
        // If no view with that id exists, findViewById gives null and the precondition check then
        // throws NullPointerException.
        return showAlert(parentActivity.findViewById(parentViewId), parentActivity.getString(messageId), cb);
    }

    @SuppressWarnings("unused")
    public static Snackbar showAlert(View view, @StringRes int messageId, Snackbar.Callback cb) {
        Preconditions.checkNotNull(view, "parentView cannot be null");

        final Snackbar snackbar = Snackbar.make(view, messageId, Snackbar.LENGTH_INDEFINITE);
        // The lambda captures the final snackbar, so the action dismisses its own bar.
        snackbar.setAction(R.string.snackbar_notification_dismiss, v -> snackbar.dismiss());
        if (cb != null) {
            snackbar.addCallback(cb);
        }
        // Styling runs before show, so the bar first appears already restyled.
        configSnackbar(view, snackbar);
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showAlert(View view, String message, Snackbar.Callback cb) {
        Preconditions.checkNotNull(view, "parentView cannot be null");

        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.snackbar_notification_dismiss, v -> snackbar.dismiss());
        if (cb != null) {
            snackbar.addCallback(cb);
        }
        configSnackbar(view, snackbar);
        snackbar.show();
        return snackbar;
    }

    private static void configSnackbar(View view, Snackbar snackbar) {
        @SuppressWarnings("ConstantConditions")
        final int white = ResourcesCompat.getColor(view.getContext().getResources(),
                R.color.white, view.getContext().getTheme());
        final View parentView = snackbar.getView();
        // Gives the snackbar root the fixed id snackbar_alert, so it can be found with
        // findViewById.
        parentView.setId(R.id.snackbar_alert);
        Timber.d("snackBar id %s", parentView.getId());
        final TextView textView = parentView.findViewById(
                com.google.android.material.R.id.snackbar_text);
        // Caps the message at two lines in white text, with a yellow action label.
        textView.setMaxLines(2);
        textView.setTextColor(white);
        snackbar.setActionTextColor(Color.YELLOW);
    }
}
