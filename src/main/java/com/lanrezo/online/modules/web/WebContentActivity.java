/*
 * Hosts WebContentFragment in a single-fragment layout, with a toolbar and a task colour chosen
 * from an optional page title extra. createIntent writes the URL under the same key that onCreate
 * reads. The fragment reports back through the callback methods: showLoading puts a progress view
 * into the refresh menu item, and setTitle writes the toolbar title and clears that view.
 */
package com.lanrezo.online.modules.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.modules.web.fragment.WebContentFragment;

import timber.log.Timber;

/**
 * Displays a web page.
 * Requires the URL_TO_SHOW extra at start time.
 */
public class WebContentActivity extends BaseActivity
        implements WebContentFragment.WebContentCallback {

    private Menu optionsMenu;

    /**
     * Constructs the activity intent.
     *
     * @param url The url to display.
     * @return the activity intent to start.
     */
    public static Intent createIntent(Context context, String url) {
        final Intent intent = new Intent(context, WebContentActivity.class);
        intent.putExtra("com.lanrezo.online.accounts.extra.URL_TO_SHOW", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_web_fragment);

        final String url = getIntent().getStringExtra("com.lanrezo.online.accounts.extra.URL_TO_SHOW");
        // Intents built by createIntent carry no PAGE_TITLE, so they take the empty-title branch
        // below.
        String channelTitle = getIntent().getStringExtra("com.lanrezo.online.accounts.extra.PAGE_TITLE");

        if (TextUtils.isEmpty(url)) {
            Timber.w("Extra  %s  is missing! Check your code!!!", "com.lanrezo.online.accounts.extra.URL_TO_SHOW");
            finish();
        }

        // Without a title, the toolbar text is empty and the task colour is home_blue, resolved
        // against the current theme. With a title, the title is shown and a fixed colour int is
        // used.
        if(TextUtils.isEmpty(channelTitle)) {
            setupToolbar("");
            configTaskTab(android.support.v4.a.a.b_2.b(getResources(), R.color.home_blue, getTheme()), "");

        } else {
            setupToolbar(channelTitle);
            configTaskTab(-16757325, channelTitle);
        }

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the WEB fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(R.id.single_fragment_anchor,
                    WebContentFragment.newInstance(url),
                    "WEB"
            );
            Timber.d("WebContentFragment added to WebContentActivity for url %s", url);
        }

    }

    private void setupToolbar(String channelTitle) {
        setSupportActionBar(getToolbar());
        getSupportActionBar().b(true);
        getSupportActionBar().a(channelTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Kept so that setRefreshing can reach the menu later. Until this runs, setRefreshing
        // returns without doing anything.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.activity_web_content_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void setupStatusBar() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the toolbar home button and back press, so the screen
        // always leaves with the slide animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void setRefreshing(boolean refreshing) {
        if (optionsMenu == null) return;

        // Shows an indeterminate progress layout in the menu_refreshing item while refreshing and
        // removes it otherwise. A menu without that item is ignored.
        MenuItem refreshingMenu = optionsMenu.findItem(R.id.menu_refreshing);
        if (refreshingMenu != null) {
            if (refreshing) {
                refreshingMenu.setActionView(R.layout.toolbar_indeterminate_progress);
            } else {
                refreshingMenu.setActionView(null);
            }
        }
    }

    @Override
    public void showLoading() {
        setRefreshing(true);
    }

    @Override
    public void setTitle(String title) {
        // A received title also ends the loading indicator that showLoading started.
        getSupportActionBar().a(title);
        setRefreshing(false);
    }
}
