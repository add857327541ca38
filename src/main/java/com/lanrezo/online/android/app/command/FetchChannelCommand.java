/*
 * Downloads one channel, named by the CHANNEL_CODE extra, through ContentDownloader. HTTP failures
 * are reported and logged rather than thrown.
 */
package com.lanrezo.online.android.app.command;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.content.download.ContentDownloader;
import com.lanrezo.online.android.net.http.HttpException;

import uk.co.almelia.android.command.audit.AbstractAuditCommand;
import uk.co.almelia.reporting.CrashReporter;

public class FetchChannelCommand extends AbstractAuditCommand {
	
	public static final String TAG = LogTags.makeLogTag(FetchChannelCommand.class);
	
	/**
	 * Filter for the CHANNEL_UPDATED action, exposed for receivers that listen for channel
	 * updates.
	 */
	public static final IntentFilter channelUpdatedFilter = new IntentFilter("com.lanrezo.online.action.CHANNEL_UPDATED_ACTION");
	
	@Override
    public final void execute(Context context, Intent intent) {
    	// resetBundle and stop from AbstractAuditCommand run before any check, so they happen even
    	// when the code is missing.
    	resetBundle();
    	stop();
    	String channelCode = intent.getStringExtra("com.lanrezo.online.extra.CHANNEL_CODE_EXTRA");
    	// Only null is rejected; an empty code still goes on to fetchChannel.
    	if (channelCode == null) {
    		Log.w(FetchChannelCommand.TAG, "No code for the channel to download. Check the code!");
    	} else {
			try {
				ContentDownloader.fetchChannel(context, channelCode);
				Log.d(TAG, "Fetching command completed for channel " + channelCode);
			} catch (HttpException e) {
				CrashReporter.getInstance().report(e);
				Log.e(TAG, "Error fetching channel " + channelCode, e);
			}
    	}
    }
}
