/*
 * Shows the migration dialog as the whole content of an activity. onCreate builds it with
 * MigrateView.Builder on a themed context and shows it, and the dismiss listener that builder sets
 * finishes this activity, so closing the dialog ends the screen.
 */
package com.lanrezo.online.presentation.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.utils.MOLThemeUtils;

public class MigrateActivity extends BaseActivity {

    private AlertDialog alertDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is passed so the builder's dismiss listener can finish it; the wrapped
        // context only supplies the dialog theme, and the view is built with it.
        MigrateView.Builder builder = new MigrateView.Builder(this, new ContextThemeWrapper(this, MOLThemeUtils.getActiveTheme().getGenericRes()));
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
        Intent intent = new Intent(context, MigrateActivity.class);
        context.startActivity(intent);
    }
}
