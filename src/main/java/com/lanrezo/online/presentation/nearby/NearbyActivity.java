/*
 * Activity whose only content is the nearby-import dialog. onCreate builds the dialog with
 * NearbyView.Builder on a context wrapped in the active theme and shows it, and the builder makes
 * any dismissal finish the activity. The builder also registers a result listener here, and
 * onActivityResult forwards every result to that listener after the base handling.
 */
package com.lanrezo.online.presentation.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.utils.MOLThemeUtils;

public class NearbyActivity extends BaseActivity {

    /**
     * Set from NearbyView.Builder.create to the presenter's message interactor; while null,
     * results get only the base class handling.
     */
    private ResultListener mResultListener;

    private AlertDialog alertDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NearbyView.Builder builder = new NearbyView.Builder(this, new ContextThemeWrapper(this, MOLThemeUtils.getActiveTheme().getGenericRes()));
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (alertDialog != null) {
            // Detach the finishing listener so a recreated instance is not finished as well.
            alertDialog.setOnDismissListener(null);
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets callers start this from a non-Activity context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, NearbyActivity.class);
        context.startActivity(intent);
    }

    public void setOnActivityResultListener(final ResultListener resultListener) {
        mResultListener = resultListener;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mResultListener != null) {
            mResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface ResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
