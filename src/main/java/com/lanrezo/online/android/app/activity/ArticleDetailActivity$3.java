/*
 * Receiver for this channel's article-update broadcasts, registered on the local broadcast manager
 * in onResume. Each broadcast only logs and posts an empty message 0 to the activity's handler,
 * which does the actual update work.
 */
package com.lanrezo.online.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

class ArticleDetailActivity$3 extends BroadcastReceiver
{
    final ArticleDetailActivity activity;

    ArticleDetailActivity$3(final ArticleDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(ArticleDetailActivity.logTag, "Receiver is receiving updates");
        final Message message = activity.handler.obtainMessage(0);
        activity.handler.sendMessage(message);
    }
}
