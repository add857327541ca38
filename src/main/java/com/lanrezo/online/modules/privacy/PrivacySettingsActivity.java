/*
 * Shows the privacy settings layout under a toolbar whose back button acts like the system back.
 * On Android M and later, when the theme is not night mode, it asks for dark status bar icons and
 * passes false to setAddStatusBarPadding; otherwise it passes true. The toolbar and the task
 * description share one color read from the theme.
 */
package com.lanrezo.online.modules.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.modules.settings.SettingsToolbarHelper;
import com.lanrezo.online.ui.ThemeUtils;
import com.lanrezo.online.views.MolChannelToolbarView;

public class PrivacySettingsActivity extends BaseActivity {

    private MolChannelToolbarView toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        if (isLightStatusBarSupported()) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, which is why the version is
            // checked; it makes the status bar icons dark.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_privacy);
        bindViews();
        setupToolbar();
    }

    private void bindViews() {
        this.toolbar = findViewById(R.id.toolbar);
    }

    private void setupToolbar() {
        this.toolbar.setElevation(0.0f);
        // The padding flag is the negation of the same check that is used for the status bar flag,
        // so the two always change together.
        this.toolbar.setAddStatusBarPadding(!isLightStatusBarSupported());

        String title = getString(R.string.settings_privacy_settings);

        // This color is used for both the toolbar and the task tab, so the two match.
        int color = ThemeUtils.getThemeColor(getTheme(), R.attr.privacySettingsToolbarColor);

        SettingsToolbarHelper.configureToolbar(getTheme(), this.toolbar, color, title, this::onBackClicked);
        configTaskTab(color, title);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private boolean isLightStatusBarSupported() {
        // For example, API 23 with the day theme gives true, while API 22 or the NIGHT theme gives
        // false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ThemeUtils.getCurrentTheme() != ThemeUtils.ThemeMode.NIGHT;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, PrivacySettingsActivity.class);
    }

    @Override
    public int getThemeStyle() {
        return 0;
    }
}
