/*
 * Shows a single URL in a WebContentFragment inside an action-bar activity with Up navigation.
 * Callers build the launching intent with createIntent, which stores the URL under the extra key
 * that onCreate reads back. onCreate adds the fragment only on a fresh start and finishes when the
 * URL is missing or empty.
 */
package com.lanrezo.online.accounts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.accounts.AccountIds;
import com.lanrezo.online.accounts.AccountLayouts;
import com.lanrezo.online.accounts.fragment.WebContentFragment;

public class WebContentActivity extends SherlockFragmentActivity {

    private static final String tag = WebContentActivity.class.getName();

    /**
     * Pairs with onCreate through the same extra key, so the URL must arrive under that key,
     * either by this method or set directly.
     */
    public static Intent createIntent(Context appContext, String urlToOpen) {
        Intent intent = new Intent(appContext, WebContentActivity.class);
        intent.putExtra("com.lanrezo.online.accounts.extra.URL_TO_SHOW_EXTRA", urlToOpen);
        return intent;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this step comes
        // first.
        requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(AccountLayouts.activity_single_web_fragment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        final String urlToOpen = getIntent().getStringExtra("com.lanrezo.online.accounts.extra.URL_TO_SHOW_EXTRA");
        if (TextUtils.isEmpty(urlToOpen)) {
            Log.w(tag, "Extra com.lanrezo.online.accounts.extra.URL_TO_SHOW_EXTRA is missing! Check your code!!!");
            // finish() only schedules the close, so the steps below still run. On a fresh start
            // the fragment is still added with the empty URL.
            finish();
        }
        // On recreation the restored fragment is kept and no second fragment is added.
        if (savedInstanceState == null) {
            WebContentFragment fragment = WebContentFragment.newInstance(urlToOpen);
            getSupportFragmentManager().beginTransaction().add(AccountIds.single_fragment_anchor, fragment)
                    .commit();
            Log.d(tag, "WebContentFragment added to WebContentActivity for url" + urlToOpen);
        }
    }
}
