/*
 * Hosts the profile editor full screen: it reads channel, profile, layout and title from intent
 * extras written by the two static factory methods and hands them to a ProfileEditRichView whose
 * close action finishes the activity. The view's presenter crosses configuration changes as the
 * custom non-configuration instance. onRetainCustomNonConfigurationInstance returns it, and
 * onCreate passes the last one back to the view. The view is destroyed only when the activity is
 * really finishing, so a rotation keeps the presenter and any update in progress alive. A
 * page-view event fires on a fresh launch, not on recreation.
 */
package com.lanrezo.online.presentation.userprofileedit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.repository.api.pojo.profile.UserProfile;

/**
 * Edit user profile.
 */
public class ProfileEditActivity extends BaseActivity {

    private static final String TRACKING_TAG = "profileEdit";
    public static final String KEY_LAYOUT = "layout";
    public static final String KEY_USER_PROFILE = "userProfile";
    public static final String KEY_CHANNEL_CODE = "channelCode";
    public static final String KEY_TITLE = "title";

    private ProfileEditRichView mProfileEditRichView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Missing extras fall back to channel "home" and the main edit layout, so an intent built
        // without the factories still opens the profile form.
        String channelCode = extras.getString(KEY_CHANNEL_CODE, "home");
        UserProfile userProfile = (UserProfile) extras.getSerializable(KEY_USER_PROFILE);
        int layout = extras.getInt(KEY_LAYOUT, R.layout.richview_profile_edit);
        String title = intent.getStringExtra(KEY_TITLE);
        mProfileEditRichView = new ProfileEditRichView(this,
                channelCode,
                userProfile,
                layout,
                title,
                v -> finish());
        // On first launch the last instance is null and the view builds a new presenter; after a
        // rotation it is the presenter retained below. This must run before setContentView
        // attaches the view, because attaching calls into the presenter.
        mProfileEditRichView.onRestoreCustomNonConfigurationInstance(getLastCustomNonConfigurationInstance());
        setContentView(mProfileEditRichView);
        // A saved state means recreation, so the page view was already tracked.
        if (savedInstanceState == null) {
            trackProfileView(layout);
        }
    }

    private void trackProfileView(int layout) {
        // Tablets skip all tracking here, including the exit reset and the breadcrumb reset.
        if (getResources().getBoolean(R.bool.isTablet)) {
            return;
        }

        TrackingUtil.unsetExit(this, TRACKING_TAG);

        // Only the two known layouts map to events; any other layout fires nothing but still
        // resets the last breadcrumb content.
        if (layout == R.layout.richview_profile_edit) {
            trackEvent("trackProfileEditPage");
        } else if (layout == R.layout.richview_profile_edit_about) {
            trackEvent("trackProfileEditAboutPage");
        }
        ActivityTracker.getInstance().resetLastContent();
    }

    private void trackEvent(String eventName) {
        TrackEvent.create(eventName)
                .build()
                .fire(this);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mProfileEditRichView.onRetainCustomNonConfigurationInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // During a configuration change the presenter has already been handed out through
        // onRetainCustomNonConfigurationInstance, so destroying it here would end the retained
        // instance.
        if (isFinishing()) {
            mProfileEditRichView.destroy();
        }
    }

    @Override
    public int getThemeStyle() {
        return 0;
    }

    /**
     * Builds the intent for editing name, city and country; createAboutIntent is the same apart
     * from layout and title, and the title is resolved now from the caller's context.
     */
    public static Intent createMainIntent(Context context,
                                          String channelCode,
                                          UserProfile userProfile) {
        Intent intent = new Intent(context, ProfileEditActivity.class);
        intent.putExtra(KEY_CHANNEL_CODE, channelCode);
        intent.putExtra(KEY_USER_PROFILE, userProfile);
        intent.putExtra(KEY_LAYOUT, R.layout.richview_profile_edit);
        intent.putExtra(KEY_TITLE, context.getString(R.string.profile_edit_title));
        return intent;
    }

    public static Intent createAboutIntent(Context context,
                                           String channelCode,
                                           UserProfile userProfile) {
        Intent intent = new Intent(context, ProfileEditActivity.class);
        intent.putExtra(KEY_CHANNEL_CODE, channelCode);
        intent.putExtra(KEY_USER_PROFILE, userProfile);
        intent.putExtra(KEY_LAYOUT, R.layout.richview_profile_edit_about);
        intent.putExtra(KEY_TITLE, context.getString(R.string.profile_about_edit_title));
        return intent;
    }
}
