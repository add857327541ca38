/*
 * Hosts a single WebContentFragment that shows the URL passed in the URL_TO_SHOW extra, with an up
 * button in the action bar that closes the activity. onCreate sets up the window and action bar,
 * reads the URL, and adds the fragment once.
 */
package com.lanrezo.online.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.lanrezo.online.R;
import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.activity.compat.CompatFragmentActivity;
import com.lanrezo.online.android.app.fragments.WebContentFragment;

public class WebPageContentActivity extends CompatFragmentActivity {
	
	private static final String TAG = LogTags.makeLogTag(WebPageContentActivity.class);
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		// Home (the action bar up button) finishes the activity and reports the item as handled;
		// every other item goes to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
		        finish();
		        res = true;
		        break;
			default:
				res = super.onOptionsItemSelected(item);
				break;
		}
		return res;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.layout_single_fragment);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        final Intent intent = getIntent();
        String url = intent.getStringExtra("com.lanrezo.online.extra.URL_TO_SHOW_EXTRA");

        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "Extra com.lanrezo.online.extra.URL_TO_SHOW_EXTRA is missing! Check your code!!!");
            finish();
        }

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            final WebContentFragment webFragment = WebContentFragment.newInstance(url);
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_anchor, webFragment)
                .commit();
            Log.d(TAG, "WebContentFragment added to WebContentActivity for url" + url);
        }
	}
}
