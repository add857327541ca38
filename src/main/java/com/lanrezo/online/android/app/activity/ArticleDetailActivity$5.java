/*
 * Click handler for the action-bar comments button. When online, it opens the comments screen for
 * the article on the pager's current page, but only if that article's comment status is writable
 * or readable. It also asks for the article view to be tracked again with source "comments" when
 * the activity restarts. When offline, it shows the no-connection dialog instead.
 */
package com.lanrezo.online.android.app.activity;

import android.content.Intent;
import android.view.View;

import com.lanrezo.online.R;
import com.lanrezo.online.android.app.dialogs.NoConnectionDialog;
import com.lanrezo.online.android.app.model.ArticleSummary;
import uk.co.almelia.android.library.util.net.NetworkUtils;

class ArticleDetailActivity$5 implements View.OnClickListener
{
    final ArticleDetailActivity activity;

    ArticleDetailActivity$5(final ArticleDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        if (NetworkUtils.isOnline(activity)) {
            final int currentItem = activity.viewPager.getCurrentItem();
            // The pager index is used directly as an index into the activity's article list, so
            // the two must stay in step; an index past the end of the list throws.
            final ArticleSummary articleSummary = activity.articles.get(currentItem);
            final String commentStatus = articleSummary.commentStatus;
            // Status matching ignores case, so "w" and "r" also count. Any other value, including
            // null, leaves both flags false and no screen opens.
            final boolean isCommentWritable = "W".equalsIgnoreCase(commentStatus);
            final boolean isCommentReadable = "R".equalsIgnoreCase(commentStatus);
            if (articleSummary != null && (isCommentWritable || isCommentReadable)) {
                activity.setTrackableSource("comments");
                activity.setTrackingOnRestart(true);
                final Intent intent = CommentsFragmentActivity.createIntent(activity, activity.channelCode, articleSummary.id);
                activity.startActivity(intent);
            }
        }
        else {
            NoConnectionDialog.create(activity, R.string.title_no_connection_error, R.string.message_no_connection_comments_error, android.R.string.ok).show(activity.getSupportFragmentManager(), "alert_dialog");
        }
    }
}
