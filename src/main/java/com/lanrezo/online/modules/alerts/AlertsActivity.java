/*
 * Settings screen that shows the alerts settings fragment, colors the task tab and status bar, and
 * sends a "trackAlertSettings" tracking event. The event is sent on a fresh start, and from
 * onStart when the "settings-alerts" exit flag is set. eventFired makes sure both paths together
 * send it at most once per activity instance. Each onStart also records the current page as
 * settings/alerts and sets the "settings" exit marker.
 */
package com.lanrezo.online.modules.alerts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.interfaces.BackClickProvider;
import com.lanrezo.online.modules.alerts.fragments.AlertsSettingsFragment;
import com.lanrezo.online.tracking.util.TrackingUtil;
import com.lanrezo.online.ui.ThemeUtils;

public class AlertsActivity extends BaseActivity implements BackClickProvider {

    /**
     * Not saved in the instance state, so a recreated activity starts again at false.
     */
    private boolean eventFired = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, AlertsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment);

        showAlertsFragment();

        // Skipped on recreation so that rotation alone does not send the event.
        if (savedInstanceState == null) {
            fireAlertSettingsEvent();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            configStatusBarColor(Color.BLACK);
        }
        // The task tab uses the home_blue color and the alerts title.
        configTaskTab(ResourcesCompat.getColor(getResources(), R.color.home_blue, getTheme()), getResources().getString(R.string.settings_alerts));
        configStatusBarColor(ThemeUtils.getThemeAttrColor(getTheme(), R.attr.settingsToolbarColor));
    }

    private void showAlertsFragment() {
        showFragment(R.id.single_fragment_anchor, AlertsSettingsFragment.newInstance(), "AlertsFragment");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Trace: a fresh start fires in onCreate, which clears the flag and sets eventFired. If
        // isExit is true here in the same instance, the guard still stops a second send.
        if (TrackingUtil.isExit(this, "settings-alerts")) {
            fireAlertSettingsEvent();
        }
        TrackingUtil.setCurrentPage(this, "settings", "alerts");
        // These run after the check above, so this start's own markers do not affect that check.
        TrackingUtil.setExit(this, "settings");
    }

    private void fireAlertSettingsEvent() {
        if (!eventFired) {
            // The exit flag is cleared before sending, so a later onStart does not count this
            // visit again.
            TrackingUtil.unsetExit(this, "settings-alerts");
            TrackEvent.create("trackAlertSettings")
                    .build()
                    .fire(this);
            eventFired = true;
        }
    }

    private void onBackClicked(View v) {
        // Back just closes the screen, with no page stack to pop.
        finish();
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        return this::onBackClicked;
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }
}
