/*
 * Shows the user topics screen as a TopicsView built in code. On phones only, it fires a page-view
 * tracking event the first time the activity is created.
 */
package com.lanrezo.online.presentation.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.topics.TopicsView;

public class TopicsActivity extends BaseActivity {

    public static final String TRACKING_TAG = "topics";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TopicsView(this));
        // Tracking is skipped on recreation so that a configuration change is not counted as
        // another visit.
        if (savedInstanceState == null) {
            trackTopicsView();
        }
    }

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, TopicsActivity.class);
    }

    private void trackTopicsView() {
        // Tablets skip all three steps, including clearing the exit flag and resetting the
        // breadcrumb tracker's last content.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            TrackingUtil.unsetExit(this, TRACKING_TAG);
            TrackEvent.create("trackUserTopicsPage").build().fire(this);
            ActivityTracker.getInstance().resetLastContent();
        }
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }
}
