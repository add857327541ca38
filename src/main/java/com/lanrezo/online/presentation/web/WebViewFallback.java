/*
 * Opens a URL in the app's own web content activity when a custom tab is not used. openUrlNoTitle
 * differs only by passing false to createIntent.
 */
package com.lanrezo.online.presentation.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * @see CustomTabActivityHelper
 */
public class WebViewFallback implements CustomTabActivityHelper.CustomTabFallback {
    @Override
    public void openUri(Context context, String url) {
        final Intent intent = WebContentActivity.createIntent(context, url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openUrlNoTitle(Context context, String url) {
        final Intent intent = WebContentActivity.createIntent(context, url, false);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
