/*
 * Starts a share of one comment without needing an activity. It records the share through
 * TrackingUtil, then builds a plain-text send intent whose text is the comment_share_uri string
 * filled with the comment's id. AndroidShareDelegate wraps that intent in a chooser, which is
 * started from the application context.
 */
package com.lanrezo.online.presentation.comment.interactors;

import android.content.Context;
import android.content.Intent;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.comment.pojo.Comment;
import com.lanrezo.online.presentation.share.delegate.AndroidShareDelegate;
import com.lanrezo.online.presentation.utils.ContextProviderImpl;

public class ShareCommentAction {

    private ShareCommentAction() {}

    /**
     * Shares the comment's link through the system chooser, started from the application context.
     */
    public static void invoke(Comment comment) {
        Context context = DependencyResolverImpl.getInstance().getApplication();
        TrackingUtil.trackCommentShared(context, "generic", "comment", "comment_share", comment.getAssetId());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id is turned into a string before formatting, so an id of 42 fills the resource's
        // placeholder as the text "42".
        intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.comment_share_uri, String.valueOf(comment.getId())));
        AndroidShareDelegate delegate = new AndroidShareDelegate(ContextProviderImpl.newInstance(context), "comment", "comment");
        Intent chooserIntent = delegate.createChooserIntent(intent);
        // The send intent and the chooser both carry FLAG_ACTIVITY_NEW_TASK, because the
        // application context has no task of its own to start an activity into.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooserIntent);
    }
}
