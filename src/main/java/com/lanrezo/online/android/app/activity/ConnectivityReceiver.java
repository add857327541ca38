/*
 * Forwards each connectivity broadcast to the gallery activity's handler as a message with what
 * code 1 and the current connected state as a Boolean, so the handler reacts to it rather than the
 * receiver.
 */
package com.lanrezo.online.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import uk.co.almelia.android.library.util.network.NetworkUtils;

class ConnectivityReceiver extends BroadcastReceiver {
	
	final ThumbnailGalleryActivity activity;
	
	ConnectivityReceiver(ThumbnailGalleryActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		boolean connected = NetworkUtils.isConnected(context);
		
		Log.d(ThumbnailGalleryActivity.TAG, "ConnectionSatus=" + connected);
		
		// obtainMessage takes a pooled Message, and the Boolean travels in its obj field.
		final Message msg = activity.handler.obtainMessage(1, Boolean.valueOf(connected));
		activity.handler.sendMessage(msg);
	}
}
