/*
 * Hosts PrivacySettingsFragment in a single-fragment layout and gives anyone asking through
 * BackClickProvider a listener that finishes the activity. The status bar color is set twice in
 * onCreate, first to black and then to the theme's settingsToolbarColor.
 */
package com.lanrezo.online.modules.privacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.interfaces.BackClickProvider;
import com.lanrezo.online.ui.ThemeUtils;

public class SettingsForPrivacyActivity extends BaseActivity implements BackClickProvider {

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsForPrivacyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // The tag lets this fragment be found again by name.
        showFragment(R.id.single_fragment_anchor,
                PrivacySettingsFragment.newInstance(),
                "FRAGMENT_PRIVACY_SETTINGS");

        configStatusBarColor(Color.BLACK);
        // The task tab uses the fixed home_blue color and the privacy settings title.
        configTaskTab(ResourcesCompat.getColor(getResources(), R.color.home_blue, getTheme()), getResources().getString(R.string.settings_privacy_settings));

        configStatusBarColor(ThemeUtils.getThemeColor(getTheme(), R.attr.settingsToolbarColor));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        // Back from the toolbar calls finish directly rather than onBackPressed, and each call
        // returns a new listener instance.
        return this::onBackClicked;
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }
}
