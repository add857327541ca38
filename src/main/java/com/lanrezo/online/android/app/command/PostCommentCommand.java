package com.lanrezo.online.android.app.command;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.lanrezo.online.R;
import com.lanrezo.online.android.network.client.HttpClient;
import com.lanrezo.online.android.network.http.HttpException;
import com.lanrezo.online.android.network.http.HttpRequest;
import com.lanrezo.online.android.network.http.HttpRequestBuilder;
import com.lanrezo.online.android.network.http.HttpResponse;
import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.content.VoteEntityHandler;
import com.lanrezo.online.android.app.response.CommentResponseHandler;
import com.lanrezo.online.android.app.model.CommentRecord;
import com.lanrezo.online.android.app.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

import uk.co.almelia.crash.CrashReporter;
import uk.co.almelia.android.command.Command;
import uk.co.almelia.android.library.sql.SelectionBuilder;

/**
 * Command for posting the stored comments of a user.
 * <p/>
 * In order for the command to run the following request parameters need to be supplied with
 * the intent:
 * <ul>
 *     <li>user - the username to use for querying comments from the {@link com.lanrezo.online.android.app.content.VoteEntityHandler} content provider.</li>
 *     <li>displayName - display name to post the comments with.</li>
 *     <li>token - authentication token to post the comments with.</li>
 *     <li>place - location of the user to post the comments with.</li>
 * </ul>
 * </p>
 *
 * @see {@link com.lanrezo.online.android.app.model.CommentRecord}
 */
public class PostCommentCommand implements Command {

    public static final String TAG = LogTags.makeTag(PostCommentCommand.class);

    // SQL query parameter
    private static final String USER_SELECTION = SelectionBuilder.create("user").append(" = ? ").toString();

    @Override
    public void execute(Context context, Intent intent) {

        // Grab some params from the intent
        String user = intent.getStringExtra("com.lanrezo.online.extra.USER");
        String displayName = intent.getStringExtra("com.lanrezo.online.extra.DISPLAY_NAME");
        String token = intent.getStringExtra("com.lanrezo.online.extra.TOKEN");
        String place = intent.getStringExtra("com.lanrezo.online.extra.PLACE");
        String[] userParam = new String[]{user};

        // All four values must be non-empty; otherwise nothing is posted and no stored comment is
        // deleted.
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(place)) {
            List<CommentRecord> commentRecords = new ArrayList<CommentRecord>();
            Cursor cursor = null;
            // The records are copied into a list and the cursor is closed before any network call,
            // so the cursor is never held open while posting.
            try {
                // Grab all the stored comments of the user
                cursor = context.getContentResolver().query(VoteEntityHandler.CONTENT_URI, null, USER_SELECTION, userParam, null);
                commentRecords.addAll(CommentRecord.fromCursor(cursor));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            boolean allSubmitted = true;
            // Each comment is posted on its own. A failure is reported and the loop moves on to
            // the next comment.
            for (CommentRecord commentRecord : commentRecords) {
                String url = AppSettings.getInstance(context).getBaseUrl() + context.getString(R.string.post_comment_uri);
                try {
                    Log.d(TAG, "Posting comment: " + url);
                    CommentResponseHandler responseHandler = new CommentResponseHandler();
                    // A reply sends the same parameters as a new comment, plus replyTo.
                    HttpRequest req = (commentRecord.isReply()) ? // Reply to that has been stored to be posted
                            HttpRequestBuilder.post(url)
                                    .param("assetId", String.valueOf(commentRecord.getAssetId()))
                                    .param("authId", token)
                                    .param("userAlias", displayName)
                                    .param("userLocation", place)
                                    .param("message", commentRecord.getMessage())
                                    .param("replyTo", String.valueOf(commentRecord.getReplyTo()))
                                    .build() :  // New comment that has been stored to be posted
                            HttpRequestBuilder.post(url)
                                    .param("assetId", String.valueOf(commentRecord.getAssetId()))
                                    .param("authId", token)
                                    .param("userAlias", displayName)
                                    .param("userLocation", place)
                                    .param("message", commentRecord.getMessage())
                                    .build();
                    HttpResponse response = HttpClient.getInstance().execute(context, req, responseHandler);
                    // A null or non-Boolean result throws here and is caught by the generic
                    // handler below.
                    boolean submitted = (Boolean) response.getResult();
                    Log.d(TAG, "Submitted: " + submitted);
                    allSubmitted &= submitted;
                }
                catch (HttpException e) {
                    allSubmitted = false;
                    CrashReporter.getInstance().report(e);
                    e.printStackTrace();
                }
                catch (Exception e) {
                    allSubmitted = false;
                    e.printStackTrace();
                    CrashReporter.getInstance().report(e);
                }
            }

            // Delete the stored comments of the user
            if (allSubmitted) {
                int commentCountDeleted = context.getContentResolver().delete(VoteEntityHandler.CONTENT_URI, USER_SELECTION, userParam);
                // The deletion above uses the same user selection as the query and runs only when
                // every post succeeded; otherwise the stored comments are kept for a later retry.
                Log.d(TAG, "Comment count deleted=" + commentCountDeleted);
            }
        } else {
            // The token itself is never logged, only whether it is missing
            Log.d(TAG, "Cannot post comments: user=" + user +
                    " displayName=" + displayName + " token=" + (TextUtils.isEmpty(token) ? token : "<hidden>")
                    + " place=" + place);
        }
    }

}
