/*
 * Hosts the developer mode settings screen. It sets the layout, passes configTaskTab a value from
 * R.color.home_blue and the developer mode title, installs the toolbar as the action bar, and
 * shows DeveloperModeFragment in the fragment container.
 */
package com.lanrezo.online.modules.developer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;

public class DeveloperActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, DeveloperActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        configTaskTab(
                android.support.v4.a.a.b_2.b(getResources(), R.color.home_blue, getTheme()),
                getString(R.string.settings_developer_mode)
        );
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        showFragment(R.id.fragment_container, DeveloperModeFragment.newInstance(), "DeveloperModeFragment");
    }

    /**
     * Empty override, so this screen does no status bar setup of its own when setupStatusBar is
     * called.
     */
    @Override
    protected void setupStatusBar() {

    }
}
