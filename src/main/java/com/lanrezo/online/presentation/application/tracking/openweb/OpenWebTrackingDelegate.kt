/*
 * Turns comment-feature analytics callbacks into "trackOpenWeb" events that carry a hasOpenWeb
 * flag, an action name and the click source. onOpenWebStarted fires the opening event and stores
 * the start time, article id and source in companion state shared by every instance. trackEvent
 * later reads that state, so the start call should come first; otherwise the defaults (no start
 * time, id 0, StickyShareBar) are reported.
 */
package com.lanrezo.online.presentation.application.tracking.openweb

import android.content.Context

import co.uk.almelia.android.framework.tracking.TrackEvent

import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.online.presentation.application.tracking.TrackingCommentActions
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil

import landaZo.common.analytics.AnalyticsEventDelegate
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.model.Event

import timber.log.Timber

class OpenWebTrackingDelegate(val context: Context) : AnalyticsEventDelegate {

    companion object {
        /**
         * Zero means no pending start; set by onOpenWebStarted and cleared after the first LOADED
         * event reports a duration.
         */
        private var openWebStarted: Long = 0
        private var articleId: Long = 0
        private var source: CommentClickSource = CommentClickSource.StickyShareBar

        fun onOpenWebStarted(context: Context, source: CommentClickSource, articleId: Long) {
            openWebStarted = System.currentTimeMillis()
            Companion.articleId = articleId
            Companion.source = source

            TrackEvent.create("trackOpenWeb")
                    .local("hasOpenWeb", "true")
                    .local("openWebAction", TrackingCommentActions.COMMENTS_CLICK.value)
                    .local("commentsClickSource", source.name)
                    .build()
                    .fire(context)
        }
    }

    /**
     * Maps the event type to an action name, adding extra fields for some types; unmapped types
     * yield null and nothing is fired.
     */
    override fun trackEvent(type: AnalyticsEventType, event: Event) {
        val openWebEvent = TrackEvent.create("trackOpenWeb")

        val commentAction = when (type) {
            AnalyticsEventType.COMMENT_EDITED -> "comment_edit"
            AnalyticsEventType.COMMENT_RANK_UP_CLICKED -> "upvote"
            AnalyticsEventType.COMMENT_RANK_DOWN_CLICKED -> "downvote"
            AnalyticsEventType.COMMENT_DELETE_CLICKED -> "comment_delete"
            AnalyticsEventType.CREATE_MESSAGE_CLICKED -> "comment_create"
            AnalyticsEventType.CREATE_MESSAGE_SUCCESSFULLY -> "submit_success"
            AnalyticsEventType.MY_PROFILE_CLICKED -> "open_profile"
            AnalyticsEventType.USER_PROFILE_CLICKED -> "open_profile_user"
            // Also fires a separate share event tagged with the stored article id, before the
            // comment_share action event.
            AnalyticsEventType.COMMENT_SHARE_CLICKED -> {
                TrackingUtil.trackCommentShared(context, "generic", "comment_ow", "comment_share", articleId)
                "comment_share"
            }
            AnalyticsEventType.LOADED -> {
                // Only the first LOADED after a start gets a duration: started at 1000 ms and
                // loaded at 1450 ms gives loadTime 450, then the start resets to 0 so later loads
                // send load_time without it.
                if (openWebStarted > 0) {
                    val loadTime = System.currentTimeMillis() - openWebStarted
                    openWebStarted = 0
                    openWebEvent.local("loadTime", loadTime.toString())
                }
                "load_time"
            }
            AnalyticsEventType.VIEWED -> "impression"
            AnalyticsEventType.LOGIN_CLICKED -> "login_start"
            AnalyticsEventType.SORT_BY_OPENED -> "sort_open"
            AnalyticsEventType.SORT_BY_CLICKED -> {
                openWebEvent.local("comment_tab", event.targetType)
                "sort_select"
            }
            else -> {
                Timber.d("OpenWeb $type not handled")
                null
            }
        }

        if (commentAction.isNullOrEmpty()) {
            return
        }

        openWebEvent.local("openWebAction", commentAction)
                .local("hasOpenWeb", "true")
                .local("commentsClickSource", source.name)
                .build()
                .fire(context)
    }
}
