/*
 * Shows the feedback settings fragment in a single-fragment layout and colors the task tab and the
 * status bar; the toolbar back click finishes the activity.
 */
package com.lanrezo.online.modules.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.modules.settings.fragment.SettingsFeedbackFragment;
import com.lanrezo.online.navigation.BackClickProvider;
import com.lanrezo.online.util.ThemeUtils;

public final class SettingsFeedbackActivity extends BaseActivity implements BackClickProvider {

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsFeedbackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one already added.
        if (savedInstanceState == null) {
            SettingsFeedbackFragment preferenceFragment = new SettingsFeedbackFragment();
            getFragmentManager().beginTransaction().add(R.id.single_fragment_anchor, preferenceFragment).commit();
        }

        int taskColor;

        // On Lollipop and later the status bar first turns black. The unconditional call below
        // then sets it to the theme's settingsToolbarColor, and that is the color that remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            configStatusBarColor(Color.BLACK);
        }

        // home_blue is resolved against the current theme and used with the feedback title for the
        // task tab.
        taskColor = ResourcesCompat.getColor(getResources(), R.color.home_blue, getTheme());
        configTaskTab(taskColor, getResources().getString(R.string.settings_feedback));
        configStatusBarColor(ThemeUtils.getColorAttribute(getTheme(), R.attr.settingsToolbarColor));
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }

    private void handleBackClick(View view) {
        finish();
    }

    @Override
    public View.OnClickListener getNavigationClickListener() {
        return view -> SettingsFeedbackActivity.this.handleBackClick(view);
    }

}
