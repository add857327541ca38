package com.lanrezo.online.android.app.command;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanrezo.online.R;
import com.lanrezo.online.android.network.client.HttpClient;
import com.lanrezo.online.android.network.http.HttpException;
import com.lanrezo.online.android.network.http.HttpRequest;
import com.lanrezo.online.android.network.http.HttpRequestBuilder;
import com.lanrezo.online.android.network.http.HttpResponse;
import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.response.VoteResponseHandler;
import com.lanrezo.online.android.app.settings.AppSettings;

import uk.co.almelia.crash.CrashReporter;
import uk.co.almelia.android.command.Command;

/**
 * Command for posting the vote for comment.
 * <p/>
 * In order for the command to run the following request parameters need to be supplied with
 * the intent:
 * <ul>
 *     <li>commentId - the id of the comment to vote for.</li>
 *     <li>voteUp - whether to vote the comment up or down.</li>
 * </ul>
 * </p>
 */
public class PostVoteCommand implements Command {

    private static final String TAG = LogTags.makeTag(PostVoteCommand.class);

    @Override
    public void execute(Context context, Intent intent) {
        // -1 marks a missing comment id. A missing vote flag defaults to false, which sends a down
        // vote.
        long commentId = intent.getLongExtra("com.lanrezo.online.extra.COMMENT_ID", -1);
        boolean voteUp = intent.getBooleanExtra("com.lanrezo.online.extra.VOTE_UP", false);
        AppSettings settings = AppSettings.getInstance(context);

        if (commentId == -1) {
            Log.d(TAG, "Cannot post comment: commentId=" + commentId);
        }
        else {
            int pathProperty = (voteUp) ? R.string.post_vote_up_uri : R.string.post_vote_down_uri;
            // The base URL and the path resource together form the format string, so the path
            // needs one specifier that accepts a long. Any '%' in the base URL would also be read
            // as a specifier.
            String url = String.format(settings.getBaseUrl() + context.getString(pathProperty), commentId);

            try {
                VoteResponseHandler responseHandler = new VoteResponseHandler();
                // The vote is carried by the URL alone, so the request body is empty.
                HttpRequest req = HttpRequestBuilder.post(url).emptyBody().build();
                HttpResponse response = HttpClient.getInstance().execute(context, req, responseHandler);
                Log.d(TAG, "Vote for commentId=" + commentId + " has been submitted=" + response.getResult());
            } catch (HttpException e) {
                CrashReporter.getInstance().report(e);
                Log.d(TAG, "Error occurred when trying to post a comment vote. " + e);
            }
        }
    }
}
