/*
 * Shows a themed NearbyAlertDialog when the activity is created and passes each activity result on
 * to at most one listener. The listener is set through setResultListener and held only in a field,
 * so results that arrive before it is set, or after it is cleared, are handled by the base class
 * and then dropped.
 */
package com.lanrezo.online.modules.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.ui.ThemeUtils;

public class NearbyActivity extends BaseActivity {
    private ActivityResultListener resultListener;

    public interface ActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new NearbyAlertDialog.NearbyAlertDialogBuilder(this, new ContextThemeWrapper(this, ThemeUtils.getCurrentTheme().getStyleRes()))
                .build()
                .show();
    }

    public static void launch(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets launch start the activity from a context that is not an
        // activity, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, NearbyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null stops
     * forwarding.
     */
    public void setResultListener(ActivityResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first; the listener then gets the same three values
        // unchanged.
        if (this.resultListener != null) {
            this.resultListener.onResult(requestCode, resultCode, data);
        }
    }
}
