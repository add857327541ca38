/*
 * Hosts SettingsFeedbackFragment in a single-fragment layout and offers a close action that
 * finishes the activity. The fragment is added only on a fresh start, because after recreation the
 * fragment manager restores it. The status bar is then colored, last with the theme's
 * settingsToolbarColor.
 */
package com.lanrezo.online.presentation.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.presentation.settings.fragments.SettingsFeedbackFragment;
import com.lanrezo.online.presentation.utils.ColorUtil;

public final class SettingsFeedbackActivity extends BaseActivity implements CloseControlCallback {
// ------------------------------------------>> Public methods

    public static Intent createIntent(final Context context) {
        return new Intent(context, SettingsFeedbackActivity.class);
    }
// ------------------------------------------>> Inherited methods

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment);

        // Skipping the add when state is restored avoids stacking a second fragment on the
        // restored one.
        if (savedInstanceState == null) {
            SettingsFeedbackFragment feedbackFragment = new SettingsFeedbackFragment();

            getSupportFragmentManager().beginTransaction().add(R.id.single_fragment_anchor, feedbackFragment).commit();
        }
        configStatusBarColor(Color.BLACK);
        configStatusBarColor(ColorUtil.getAttrColor(getTheme(), R.attr.settingsToolbarColor));
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }

    @Override
    public View.OnClickListener getCloseControlAction() {
        // Closing just finishes the activity; the fragment calls this through
        // CloseControlCallback.
        return v -> finish();
    }
}
