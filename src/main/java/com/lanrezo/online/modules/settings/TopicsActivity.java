/*
 * Shows the topics screen as a TopicsView built in code, and records a page view when the activity
 * is first created on a phone.
 */
package com.lanrezo.online.modules.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.modules.settings.ui.topics.view.TopicsView;
import com.lanrezo.online.tracking.breadcrumb.ActivityTracker;
import com.lanrezo.online.tracking.util.TrackingUtil;

public class TopicsActivity extends BaseActivity {

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, TopicsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(new TopicsView(this));

        // Tracking runs only on a fresh create, so recreating the activity (for example after
        // rotation) does not count a second page view.
        if (savedInstanceState == null) {
            trackPageView();
        }
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }

    private void trackPageView() {
        // On phones this clears the "topics" exit, fires trackUserTopicsPage and resets the
        // tracker's last content; on tablets it does nothing.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            TrackingUtil.unsetExit(this, "topics");
            TrackEvent.create("trackUserTopicsPage").build().fire(this);
            ActivityTracker.getInstance().resetLastContent();
        }
    }

}
