/*
 * Downloads a further batch of articles for the channel named in the intent and reports the result
 * through a local broadcast. execute reads the channel code and a start offset, passes them to
 * ContentDownloader.fetchMoreArticles, and broadcasts an update intent carrying the task name and
 * the returned article count. If the HTTP call fails, the count sent is 0. createMoreArticleFilter
 * builds the receiver side, and its action, scheme, authority, port and path line up with the data
 * URI that createUpdateIntent sets.
 */
package com.lanrezo.online.android.app.command;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.PatternMatcher;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lanrezo.online.android.network.http.HttpException;
import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.content.sync.ContentDownloader;

import uk.co.almelia.crash.CrashReporter;
import uk.co.almelia.android.command.audit.AbstractAuditCommand;

public class FetchMoreArticleCommand extends AbstractAuditCommand {

    public static final String TAG = LogTags.makeTag(FetchMoreArticleCommand.class);

    public static final IntentFilter CHANNEL_UPDATED_FILTER = new IntentFilter("com.lanrezo.online.action.CHANNEL_UPDATED_ACTION");

    @Override
    public final void execute(Context context, Intent intent) {
        resetBundle();
        stop();
        // With no channel code, nothing is downloaded and no broadcast is sent.
        String channelCode = intent.getStringExtra("com.lanrezo.online.extra.CHANNEL_CODE_EXTRA");
        if (channelCode == null) {
            Log.w(TAG, "No code for the channel to download. Check the code!");
        } else {
            // Round the start down to a multiple of 10
            int start = intent.getIntExtra("com.lanrezo.online.extra.MOL_START_EXTRA", 0) / 10 * 10;
            try {
                // Example: a start extra of 27 becomes 27 / 10 * 10 = 20, and a missing extra
                // gives 0. The returned count is what listeners receive in the broadcast.
                int articleNumber = ContentDownloader.fetchMoreArticles(context, channelCode, start);

                Log.d(TAG, "Fetching command completed for channel " + channelCode);
                Intent updateIntent = createUpdateIntent(getMoreArticleTaskName(channelCode), articleNumber);
                LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);

            } catch (HttpException e) {
                CrashReporter.getInstance().report(e);
                // A broadcast still goes out on failure, with a count of 0, so receivers for this
                // channel hear that the fetch ended; the exception is reported and logged, not
                // rethrown.
                Intent updateIntent = createUpdateIntent(getMoreArticleTaskName(channelCode), 0);
                LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
                Log.e(TAG, "Error fetching channel " + channelCode, e);
            }
        }
    }


    //////////////////////////////////////////////////////////////////////////////
    // Public Static
    //////////////////////////////////////////////////////////////////////////////

    public static String getMoreArticleTaskName(String channelCode) { return "moreArticle_" + channelCode;}

    /**
     * The filter path is "/" plus the argument, but the intent's path is "/" plus the task name,
     * so pass getMoreArticleTaskName(channel) here to match. For channel "news" that gives
     * "moreArticle_news"; passing "news" alone would not match.
     */
    public static IntentFilter createMoreArticleFilter(String code) {
        IntentFilter filter = new IntentFilter("uk.co.almelia.android.action.UPDATE_MORE_ARTICLE_TASK_ACTION");
        filter.addDataAuthority("moreArticleAuth", "9998");
        filter.addDataScheme("udpateMoreArticles");
        // PATTERN_LITERAL requires the whole path to be equal, so one channel's filter never
        // matches another channel's update.
        filter.addDataPath("/" + code, PatternMatcher.PATTERN_LITERAL);
        return filter;
    }


    //////////////////////////////////////////////////////////////////////////////
    // Private methods
    //////////////////////////////////////////////////////////////////////////////

    private Intent createUpdateIntent(String taskName, int moreArticleNumber) {
        Intent intent = new Intent("uk.co.almelia.android.action.UPDATE_MORE_ARTICLE_TASK_ACTION");
        intent.putExtra("uk.co.almelia.android.extra.TASK_NAME_EXTRA", taskName);
        intent.putExtra("uk.co.almelia.android.extra.MORE_ARTICLE_NUMBER", moreArticleNumber);
        // Receivers registered with createMoreArticleFilter match only if the scheme, authority,
        // port and path in this URI agree with that filter.
        intent.setData(Uri.parse("udpateMoreArticles://moreArticleAuth:9998/" + taskName));
        return intent;
    }
}
