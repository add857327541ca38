/*
 * Hosts the favourite-channels settings screen in a single-fragment layout and records analytics
 * for it. Launch extras may carry a channel to highlight with coachmark text, plus the title and
 * message of a notification. The highlight values go to FavouriteChannelsFragment, and together
 * with the notification values they go into tracking events. The view and notification events fire
 * on first creation, and onStart fires the view event again when the exit flag for this screen is
 * set. The activity supplies the fragment's close action and clears it again in onDestroy.
 */
package com.lanrezo.online.presentation.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.FavouriteChannelsFragment;
import com.lanrezo.online.presentation.utils.TextUtils;

public class FavouriteChannelsActivity extends BaseActivity implements CloseControlCallback {

    /**
     * These extra keys are shared by createIntent, showFragment and both tracking methods, so
     * reading and writing always agree.
     */
    private static final String COACHMARK_CHANNEL = "highlight_channel";
    private static final String COACHMARK_TEXT = "highlight_text";
    private static final String NOTIFICATION_TITLE = "notification_title";
    private static final String NOTIFICATION_MESSAGE = "notification_message";

    private static final String TRACKING_TAG = "settings-favourites";

    public static Intent createIntent(Context context) {
        return new Intent(context, FavouriteChannelsActivity.class);
    }

    /**
     * Any of the four values may be null. When TextUtils.isEmpty reports the highlight channel
     * empty, no coachmark fields are tracked and no notification-opened event fires.
     */
    public static Intent createIntent(Context context
            , String highlightChannel
            , String highlightText
            , String notificationTitle
            , String notificationText) {
        Intent intent = new Intent(context, FavouriteChannelsActivity.class);
        intent.putExtra(COACHMARK_CHANNEL, highlightChannel);
        intent.putExtra(COACHMARK_TEXT, highlightText);
        intent.putExtra(NOTIFICATION_TITLE, notificationTitle);
        intent.putExtra(NOTIFICATION_MESSAGE, notificationText);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // The fragment is shown on every creation, including recreation after a configuration
        // change. The tracking below runs only on the first creation, so a rotation is not counted
        // as a new visit.
        showFragment();
        if (savedInstanceState == null) {
            trackNotificationAction();
            trackFavouritesView();
        }
    }

    private void showFragment() {
        Intent intent = getIntent();
        String text = intent.getStringExtra(COACHMARK_TEXT);
        String channel = intent.getStringExtra(COACHMARK_CHANNEL);
        // This tag must match the one looked up in onDestroy.
        showFragment(R.id.single_fragment_anchor, FavouriteChannelsFragment.newInstance(false, channel, text), "PreferredFragment");
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Context context = this;
        // The view event fires again only while the exit flag for TRACKING_TAG is set.
        // trackFavouritesView clears that flag each time it fires.
        if (TrackingUtil.isExit(context, TRACKING_TAG)) {
            trackFavouritesView();
        }
        TrackingUtil.setCurrentPage(context, "settings", "favourite channels");
        TrackingUtil.setExit(context, "settings");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close action from getCloseControlAction is a lambda that captures this activity.
        // Clearing it means the fragment no longer holds a reference to the destroyed activity.
        FavouriteChannelsFragment fragment = (FavouriteChannelsFragment) getSupportFragmentManager().findFragmentByTag("PreferredFragment");
        if (fragment != null) {
            fragment.setCloseControlAction(null);
        }
    }

    private void trackFavouritesView() {
        TrackingUtil.unsetExit(this, TRACKING_TAG);
        final TrackEvent.Builder builder = TrackEvent.create("trackFavouriteChannels");
        Intent intent = getIntent();
        String channel = intent.getStringExtra(COACHMARK_CHANNEL);
        // Coachmark fields are added only when a channel was highlighted. The coachmark text is
        // sent as given, even if it is null.
        if (!TextUtils.isEmpty(channel)) {
            builder.local("coachmarkDisplayed", "1");
            builder.local("coachmarkText", intent.getStringExtra(COACHMARK_TEXT));
        }
        builder.build().fire(this);
    }

    private void trackNotificationAction() {
        Intent intent = getIntent();
        String channel = intent.getStringExtra(COACHMARK_CHANNEL);
        // Only launches that carry a highlight channel produce the notification-opened event.
        if (TextUtils.isEmpty(channel)) {
            return;
        }

        String notificationTitle = intent.getStringExtra(NOTIFICATION_TITLE);
        String notificationMessage = intent.getStringExtra(NOTIFICATION_MESSAGE);

        TrackEvent.create("onChannelPromoteNotificationOpened")
                .local("notificationTitle", notificationTitle)
                .local("notificationMessage", notificationMessage)
                .build().fire(FavouriteChannelsActivity.this);
    }

    @Override
    public View.OnClickListener getCloseControlAction() {
        return view -> finish();
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }
}
