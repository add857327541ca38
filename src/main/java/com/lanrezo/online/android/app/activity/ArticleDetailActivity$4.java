/*
 * Callback that receives the result of a Facebook share dialog through the lifecycle helper in
 * onActivityResult. An error is logged and then sends the user to the web sharer via
 * showFacebookFallback. A completed share is only logged.
 */
package com.lanrezo.online.android.app.activity;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

class ArticleDetailActivity$4 implements FacebookDialog.Callback
{
    final ArticleDetailActivity activity;

    ArticleDetailActivity$4(final ArticleDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onError(final FacebookDialog.PendingCall pendingCall, final Exception ex, final Bundle bundle) {
        Log.e("Activity", String.format("Error: %s", ex.toString()));
        activity.showFacebookFallback();
    }
    
    @Override
    public void onComplete(final FacebookDialog.PendingCall pendingCall, final Bundle bundle) {
        Log.i("Activity", "Success!");
    }
}
