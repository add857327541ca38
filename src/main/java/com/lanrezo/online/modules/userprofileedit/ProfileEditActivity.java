/*
 * Hosts a ProfileEditView full-screen, built from extras that the two static factories put into
 * the launching Intent: channel code, user profile, layout resource and title. The view's state is
 * handed back through the non-configuration instance, so it survives recreation such as rotation.
 * The view is released only when the activity is truly finishing. On non-tablet devices a
 * page-view event, picked by layout, fires once per fresh launch.
 */
package com.lanrezo.online.modules.userprofileedit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.profile.UserProfile;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.tracking.breadcrumb.ActivityTracker;
import com.lanrezo.online.tracking.util.TrackingUtil;

public class ProfileEditActivity extends BaseActivity {

    private ProfileEditView profileEditView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle intentBundle = intent.getExtras();
        // Missing keys fall back to the "home" channel and the main edit layout; the title has no
        // fallback and may be null.
        String channelCode = intentBundle.getString("channelCode", "home");
        UserProfile userProfile = (UserProfile) intentBundle.getSerializable("userProfile");
        int layout = intentBundle.getInt("layout", R.layout.richview_profile_edit);
        String title = intent.getStringExtra("title");

        profileEditView = new ProfileEditView(this, channelCode, userProfile, layout, title, this::closeOnClick);
        // On a first launch nothing was retained and null is passed; after recreation this is the
        // object saveState returned in onRetainCustomNonConfigurationInstance.
        profileEditView.restoreState(getLastCustomNonConfigurationInstance());
        setContentView(profileEditView);

        // A non-null bundle means recreation, so skipping here keeps the page view from being
        // counted again.
        if (savedInstanceState == null) {
            trackPageView(layout);
        }
    }

    private void closeOnClick(View view) {
        finish();
    }

    private void trackPageView(int layout) {
        if (!getResources().getBoolean(R.bool.isTablet)) {
            TrackingUtil.unsetExit(ProfileEditActivity.this, "profileEdit");

            // Layouts other than these two fire no event, though the exit unsetting and the
            // content reset still happen.
            switch (layout) {
            case R.layout.richview_profile_edit:
                trackEvent("trackProfileEditPage");
                break;
            case R.layout.richview_profile_edit_about:
                trackEvent("trackProfileEditAboutPage");
            }

            ActivityTracker.getInstance().resetLastContent();
        }
    }

    private void trackEvent(String trackId) {
        TrackEvent event = TrackEvent.create(trackId).build();
        event.fire(this);
    }

    @Override
    public int getThemeStyle() {
        return 0;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return profileEditView.saveState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skipping release when destruction is only a configuration change keeps the retained
        // state usable by the next instance.
        if (isFinishing()) {
            profileEditView.release();
        }
    }

    /**
     * The layout extra selects both the screen content and the tracking id used in trackPageView.
     */
    public static Intent createEditIntent(Context context, String channelCode, UserProfile userProfile) {
        Intent intent = new Intent(context, ProfileEditActivity.class);
        intent.putExtra("channelCode", channelCode);
        intent.putExtra("userProfile", userProfile);
        intent.putExtra("layout", R.layout.richview_profile_edit);
        intent.putExtra("title", context.getString(R.string.profile_edit_title));
        return intent;
    }

    public static Intent createAboutEditIntent(Context context, String channelCode, UserProfile userProfile) {
        Intent intent = new Intent(context, ProfileEditActivity.class);
        intent.putExtra("channelCode", channelCode);
        intent.putExtra("userProfile", userProfile);
        intent.putExtra("layout", R.layout.richview_profile_edit_about);
        intent.putExtra("title", context.getString(R.string.profile_about_edit_title));
        return intent;
    }
}
