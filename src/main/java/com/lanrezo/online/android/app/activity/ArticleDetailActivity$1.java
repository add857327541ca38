/*
 * Broadcast receiver that runs on each connectivity change. It checks whether the device is online
 * and posts the result to the owning activity's handler as message 1 with a Boolean payload, so
 * the handler, not this receiver, reacts to it.
 */
package com.lanrezo.online.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import uk.co.almelia.android.library.util.net.NetworkUtils;

class ArticleDetailActivity$1 extends BroadcastReceiver
{
    final ArticleDetailActivity activity;

    ArticleDetailActivity$1(final ArticleDetailActivity activity) {
        this.activity = activity;
    }
    
	@Override
    public void onReceive(final Context context, final Intent intent) {
        final boolean isConnected = NetworkUtils.isOnline(context);
        Log.d(ArticleDetailActivity.logTag, "ConnectionSatus=" + String.valueOf(isConnected));
        final Message message = activity.handler.obtainMessage(1, Boolean.valueOf(isConnected));
        activity.handler.sendMessage(message);
    }
}
