/*
 * Dialog that dismisses itself when a touch reaches it that the base Dialog did not handle, and
 * reports every touch as consumed.
 */
package com.lanrezo.online.presentation.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

public class DisplayOptionsDialog extends Dialog {

    public DisplayOptionsDialog(final Context context) {
        super(context);
    }

    public DisplayOptionsDialog(final Context context, final int theme) {
        super(context, theme);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final boolean didEventProcess = super.onTouchEvent(event);

        if (didEventProcess == false) {
            dismiss();
        }

        // Returns true whether or not the dialog was dismissed, so no touch reaching this method
        // is reported as unhandled.
        return true;
    }
}
