/*
 * Hosts the alerts settings fragment in a single-fragment layout, colours the status bar from the
 * settings toolbar theme attribute, and reports a settings-view tracking event. The fragment gets
 * this activity's close action through CloseControlCallback and puts it on its toolbar's back
 * button, which finishes the activity.
 */
package com.lanrezo.online.presentation.alerts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.alerts.fragments.AlertsFragment;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.presentation.utils.ColorUtil;

public class AlertsActivity extends BaseActivity implements CloseControlCallback {

    private static final String TRACKING_TAG = "settings-alerts";
    /**
     * Set once the event fires, so each instance reports the view at most once, whether onCreate
     * or onStart triggers it.
     */
    private boolean mTrackFired = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, AlertsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        showFragment();
        // Only a fresh creation tracks here; after recreation from saved state, the exit flag
        // checked in onStart decides instead.
        if (savedInstanceState == null) {
            trackAlertSettingsView();
        }
        configStatusBarColor(Color.BLACK);
        configStatusBarColor(ColorUtil.getAttrColor(getTheme(), R.attr.settingsToolbarColor));
    }

    private void showFragment() {
        showFragment(R.id.single_fragment_anchor, AlertsFragment.newInstance(), AlertsFragment.FRAGMENT_TAG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start sets the exit flag for this tag and trackAlertSettingsView clears it. A
        // start that finds the flag still set, as in an instance recreated after leaving,
        // therefore reports the view again.
        if (TrackingUtil.isExit(this, TRACKING_TAG)) {
            trackAlertSettingsView();
        }
        TrackingUtil.setCurrentPage(this, "settings", "alerts");
        TrackingUtil.setExit(this, TRACKING_TAG);
    }

    private void trackAlertSettingsView() {
        if (!mTrackFired) {
            TrackingUtil.unsetExit(this, TRACKING_TAG);
            TrackEvent.create("trackAlertSettings").build().fire(this);
            mTrackFired = true;
        }
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }

    @Override
    public View.OnClickListener getCloseControlAction() {
        // AlertsFragment sets this as its toolbar navigation action.
        return v -> AlertsActivity.this.finish();
    }

}
