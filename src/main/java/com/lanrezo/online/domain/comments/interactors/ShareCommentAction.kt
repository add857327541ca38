/*
 * Shares a comment as a plain-text link. It records a share tracking event, builds an ACTION_SEND
 * intent whose text is comment_share_uri filled with the comment id, and starts it through a
 * chooser built by AndroidShareDelegate.
 */
package com.lanrezo.online.domain.comments.interactors

import android.content.Context
import android.content.Intent
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.share.delegate.AndroidShareDelegate
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.repository.api.dto.pojo.Comment

object ShareCommentAction {
    operator fun invoke(comment: Comment) {
        val context = DependencyResolverImpl.getInstance().application as Context
        TrackingUtil.trackCommentShared(
            context,
            "generic",
            "comment",
            "comment_share",
            comment.assetId
        )
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // The activity is started from the application context rather than an activity, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK, so both this intent and the chooser
        // carry the flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = context.resources.getString(R.string.comment_share_uri, comment.id.toString())
        intent.putExtra(Intent.EXTRA_TEXT, uri)
        val contextProvider: ContextProvider = ContextProviderImpl.newInstance(context)
        val delegate = AndroidShareDelegate(contextProvider, "comment", "comment")
        var chooserIntent = delegate.createChooserIntent(intent)
        // If the delegate returns null, !! throws here and no share sheet is shown.
        chooserIntent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooserIntent)
    }
}
