@file:JvmName("TrackingCommentActionsKt")

package com.lanrezo.online.presentation.application.tracking

import android.content.Context

import co.uk.almelia.android.framework.tracking.TrackEvent

/**
 * The reported click source is the enum name of the given source, e.g. StickyShareBar.
 */
@JvmOverloads
fun TrackingCommentActions.send(context: Context, source: CommentClickSource = CommentClickSource.StickyShareBar) {
  TrackEvent.create("trackComments")
    .local("commentsAction", toString())
    .local("hasOpenWeb", "false")
    .local("commentsClickSource", source.name)
    .build()
    .fire(context)
}
