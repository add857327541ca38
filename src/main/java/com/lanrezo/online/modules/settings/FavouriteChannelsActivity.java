/*
 * Hosts PreferredChannelsFragment in the single-fragment layout and fires the favourite-channels
 * tracking event at most once per activity instance. The event fires either on a fresh start or
 * from onStart when TrackingUtil reports the "settings-favourites" exit. The back click listener
 * finishes the activity.
 */
package com.lanrezo.online.modules.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.modules.settings.channels.list.preferred.PreferredChannelsFragment;
import com.lanrezo.online.navigation.BackClickProvider;
import com.lanrezo.online.tracking.util.TrackingUtil;

public class FavouriteChannelsActivity extends BaseActivity implements BackClickProvider
{
    private boolean favouritesTracked = false;

    public static Intent createIntent(Context context)
    {
        return new Intent(context, FavouriteChannelsActivity.class);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_single_fragment);

        // After recreation the fragment manager restores the fragment, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            showPreferencesFragment();
        }

        if (savedInstanceState == null) {
            trackFavouriteChannels();
        }

        configTaskTab(ResourcesCompat.getColor(getResources(), R.color.home_blue, getTheme()),
                getResources().getString(R.string.settings_pick_favorite_sections));

    }

    private void showPreferencesFragment() {
        showFragment(R.id.single_fragment_anchor, PreferredChannelsFragment.newInstance(), "PreferredFragment");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked before setExit below marks the "settings" exit for this page.
        if (TrackingUtil.isExit(this, "settings-favourites")) {
            trackFavouriteChannels();
        }
        TrackingUtil.setCurrentPage(this, "settings", "favourite channels");
        TrackingUtil.setExit(this, "settings");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Looks up the fragment by the same tag used in showPreferencesFragment; it may be absent,
        // hence the null check.
        PreferredChannelsFragment fragment = (PreferredChannelsFragment) getFragmentManager().findFragmentByTag("PreferredFragment");
        if (fragment != null) {
            fragment.setCloseControlAction(null);
        }
    }

    private void trackFavouriteChannels() {
        // favouritesTracked is set only after the event fires, so later calls on this instance do
        // nothing.
        if (!favouritesTracked) {
            TrackingUtil.unsetExit(this, "settings-favourites");
            TrackEvent.create("trackFavouriteChannels").build().fire(this);

            favouritesTracked = true;
        }
    }

    private void onCloseClicked(View view)
    {
        finish();
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        return (view) -> onCloseClicked(view);
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }
}
