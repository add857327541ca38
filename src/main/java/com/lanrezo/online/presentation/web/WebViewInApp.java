/*
 * Opens a URL in WebContentActivity as the Custom Tabs fallback, and adds NEW_TASK when the
 * context is not an Activity, as starting from such a context requires. openUrlNoTitle differs
 * only by passing false to createIntent.
 */
package com.lanrezo.online.presentation.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WebViewInApp implements CustomTabActivityHelper.CustomTabFallback {
    @Override
    public void openUri(Context context, String url) {
        Intent intent = WebContentActivity.createIntent(context, url);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public void openUrlNoTitle(Context context, String url) {
        Intent intent = WebContentActivity.createIntent(context, url, false);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
}
