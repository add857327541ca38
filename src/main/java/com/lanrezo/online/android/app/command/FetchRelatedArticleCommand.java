/*
 * Downloads the related articles of one source article in a channel through
 * ContentDownloader.fetchRelatedArticles, with both values read from the intent. Unlike the
 * more-articles command, it sends no broadcast. Results go only to the log, and an HttpException
 * also goes to the crash reporter.
 */
package com.lanrezo.online.android.app.command;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.lanrezo.online.android.network.http.HttpException;
import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.content.sync.ContentDownloader;

import uk.co.almelia.crash.CrashReporter;
import uk.co.almelia.android.command.audit.AbstractAuditCommand;

public class FetchRelatedArticleCommand extends AbstractAuditCommand {

    public static final String TAG = LogTags.makeTag(FetchRelatedArticleCommand.class);

    public static final IntentFilter CHANNEL_UPDATED_FILTER = new IntentFilter("com.lanrezo.online.action.CHANNEL_UPDATED_ACTION");


    @Override
    public final void execute(Context context, Intent intent) {
        resetBundle();
        stop();
        String channelCode = intent.getStringExtra("com.lanrezo.online.extra.CHANNEL_CODE_EXTRA");
        // -1 is the default for a missing extra, so an id that really is -1 is treated as missing
        // too.
        long currentArticleId = intent.getLongExtra("com.lanrezo.online.extra.SRC_ARTICLE_EXTRA", -1);
        if(channelCode == null || currentArticleId == -1) {
            Log.w(TAG, "No code or srcArticleId to download. Check the code!");
        } else {
            try {
                ContentDownloader.fetchRelatedArticles(context, currentArticleId, channelCode);
                Log.d(TAG, "Fetching command completed for channel " + channelCode );
            } catch(HttpException e) {
                // The error is reported and logged but not rethrown, so execute returns normally.
                CrashReporter.getInstance().report(e);
                Log.e(TAG, "Error fetching channel " + channelCode, e);
            }
        }
    }
}
