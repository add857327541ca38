/*
 * Hosts a WebContentFragment that shows one URL taken from the launch intent, with an optional
 * title extra. onCreate finishes at once when the URL is missing. Otherwise it installs a toolbar
 * (except on TV) and adds the fragment on first creation. The fragment reports loading through
 * WebContentCallback: onPageStarted swaps a progress spinner into the refresh menu item, and
 * onPageFinished removes it and shows the page title.
 */
package com.lanrezo.cmplib.presentation.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.lanrezo.cmplib.R;
import com.lanrezo.cmplib.presentation.base.activity.CMPBaseActivity;
import com.lanrezo.cmplib.presentation.utils.ViewUtils;
import com.lanrezo.cmplib.presentation.web.fragments.WebContentFragment;

import timber.log.Timber;

/**
 * This is the activity for displaying web content. It uses a fragment to do its job.
 *
 */

public class WebContentActivity extends CMPBaseActivity implements WebContentFragment.WebContentCallback {
    /**
     * The Bundle extra that defines the page to show when this activity is launched.
     */
    public static final String ARG_URL_TO_SHOW_EXTRA = ".extra.URL_TO_SHOW";
    /**
     * Optional; when it is absent onCreate uses an empty title, which onPageFinished later
     * replaces with the page's own title.
     */
    public static final String ARG_PAGE_TITLE = ".extra.PAGE_TITLE";

    /**
     * Set only in onCreateOptionsMenu and only off TV; while it is null, progress updates are
     * ignored.
     */
    private Menu mOptionsMenu;

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebContentActivity.class);
        intent.putExtra(ARG_URL_TO_SHOW_EXTRA, url);
        return intent;
    }

    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebContentActivity.class);
        intent.putExtra(ARG_URL_TO_SHOW_EXTRA, url);
        intent.putExtra(ARG_PAGE_TITLE, title);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_web_fragment);

        //show the web content fragment in its container
        String urlToShow = getIntent().getStringExtra(ARG_URL_TO_SHOW_EXTRA);
        String pageTitle = getIntent().getExtras().getString(ARG_PAGE_TITLE, "");

        // A null or empty URL ends the activity before any toolbar or fragment is set up.
        if (TextUtils.isEmpty(urlToShow)) {
            Timber.w("Extra  %s  is missing! Check your code!!!", ARG_URL_TO_SHOW_EXTRA);
            finish();
            return;
        }

        if (!ViewUtils.isTV(this)) {
            configActionBar(pageTitle);
        }

        // On recreation the fragment manager restores the existing fragment, so adding a new one
        // here would show two.
        if (savedInstanceState == null) {
            WebContentFragment fragment = WebContentFragment.newInstance(urlToShow);
            showFragment(R.id.single_fragment_anchor, fragment, WebContentFragment.FRAGMENT_TAG);
            Timber.d("WebContentFragment added to WebContentActivity for url %s", urlToShow);
        }
    }

    @Override
    protected void setupStatusBar() {
        // no implementation
    }

    @Override
    protected void setupNavigationBar() {
        // no implementation
    }

    private void configActionBar(String pageTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow arrives in onOptionsItemSelected as android.R.id.home, where it closes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(pageTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (!ViewUtils.isTV(this)) {
            mOptionsMenu = menu;
            getMenuInflater().inflate(R.menu.activity_web_content_activity, menu);
        }
        // Returns true even on TV, where nothing was inflated into the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Called when user press back button from device, it performs an finish method to close window.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void setIndeterminateProgressbarVisibility(boolean visible) {
        if (mOptionsMenu != null) {
            MenuItem refreshItem = mOptionsMenu.findItem(R.id.menu_refreshing);
            if (refreshItem != null) {
                // The spinner layout replaces the item's normal view while loading, and null
                // restores it. A missing menu or item makes the call a no-op, for example when a
                // page starts before the menu exists.
                if (visible) {
                    refreshItem.setActionView(R.layout.toolbar_indeterminate_progress);
                } else {
                    refreshItem.setActionView(null);
                }
            }
        }
    }

    @Override
    public void onPageStarted() {
        setIndeterminateProgressbarVisibility(true);
    }

    @Override
    public void onPageFinished(String pageTitle) {
        // On TV configActionBar was never called, so the toolbar title is left alone there.
        if (!ViewUtils.isTV(this)) {
            getSupportActionBar().setTitle(pageTitle);
        }
        setIndeterminateProgressbarVisibility(false);
    }
}
