/*
 * A settings screen that hosts a single PreferredFragment and reports a "trackFavouriteChannels"
 * event through TrackingUtil. onCreate adds the fragment and fires the event only on a fresh
 * start, and onStart fires it again when TrackingUtil reports the "settings-favourites" exit.
 * After that, onStart records the current page and sets the "settings" exit. The favouritesTracked
 * flag limits the event to once per activity instance. onDestroy finds the fragment by the tag
 * used when it was added and clears its window callback.
 */
package com.lanrezo.online.modules.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.ui.base.BaseActivity;
import com.lanrezo.online.modules.settings.ui.channels.preferred.PreferredFragment;
import com.lanrezo.online.tracking.util.TrackingUtil;

public class PreferredActivity extends BaseActivity
{

    /**
     * Per-instance guard, so onCreate and the onStart that follows it can't both fire the event.
     */
    private boolean favouritesTracked = false;

    public static Intent createIntent(Context context)
    {
        return new Intent(context, PreferredActivity.class);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        addFragment();
        // A recreated activity has a saved state and skips this, so the event is not sent again
        // just because the activity was rebuilt.
        if (savedInstanceState == null)
        {
            trackFavourites();
        }
    }

    private void addFragment()
    {
        showFragment(R.id.single_fragment_anchor, PreferredFragment.newInstance(), "PreferredFragment");
    }

    @Override
    protected void onContentCleared()
    {
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // For a rebuilt instance the flag starts false, so this path is the one that can still
        // fire the event after recreation.
        if (TrackingUtil.isExit(this, "settings-favourites"))
        {
            trackFavourites();
        }

        TrackingUtil.setCurrentPage(this, "settings", "favourite channels");
        // Runs on every start, after the favourites check, so the exit set here does not affect
        // the check above.
        TrackingUtil.setExit(this, "settings");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The lookup uses the same "PreferredFragment" tag that addFragment passes to
        // showFragment; if the fragment was never added, the result is null and nothing is
        // cleared.
        PreferredFragment fragment = (PreferredFragment) getFragmentManager().findFragmentByTag("PreferredFragment");
        if (fragment != null)
        {
            fragment.setWindowCallback(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;

        switch (item.getItemId())
        {
            // The Up arrow and the close_panel item both just finish the activity and report the
            // item as handled.
            case android.R.id.home:
            case R.id.close_panel:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void trackFavourites()
    {
        if (!favouritesTracked)
        {
            TrackingUtil.unsetExit(this, "settings-favourites");
            TrackEvent event = TrackEvent.create("trackFavouriteChannels").build();
            event.fire(this);
            favouritesTracked = true;
        }
    }
}
