/*
 * Shows a NearbyDialog styled with the current app theme as soon as the activity is created, and
 * launch starts the activity from a given context.
 */
package com.lanrezo.online.modules.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.ui.ThemeUtils;

public class MigrateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder gets the activity itself plus a ContextThemeWrapper, so the dialog's views
        // are styled with the current theme's style resource.
        new NearbyDialog.NearbyDialogBuilder(this, new ContextThemeWrapper(this, ThemeUtils.getCurrentTheme().getStyleRes()))
                .build()
                .show();
    }

    /**
     * Unlike NearbyActivity.launch, no intent flags are set here.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MigrateActivity.class);
        context.startActivity(intent);
    }
}
