/*
 * Fallback for when no Custom Tabs browser is found: it starts WebContentActivity with the URL and
 * no title.
 */
package com.lanrezo.cmplib.presentation.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the URL on a simple WebView.
 */
public class WebViewFallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Context context, Uri uri) {
        Intent intent = WebContentActivity.createIntent(context, uri.toString());

        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
