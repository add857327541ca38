/*
 * Turns the key/value payload of an incoming push message into user notifications or a settings
 * reset. The whole payload is logged and then routed. Any payload with article_id takes the
 * breaking-news path. The type value separately picks the comment-reply or activation-country
 * path, so one payload can trigger both. Each notification path checks alert settings, builds a
 * notification from named keys and sends it only if the pushNotifications feature is on.
 */
package com.lanrezo.online.presentation.alerts

import android.content.Context

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl

import timber.log.Timber

class PushDataLegacyMapper(val context: Context) {

    fun onPushReceived(pushData: Map<String, String>?) {
        if (pushData != null) {
            for (key in pushData.keys) {
                Timber.d("Push received %s :  %s", key, pushData[key])
            }

            // Parsing failures in the handlers below, such as a NumberFormatException from an id,
            // land here and are only logged. A bad payload is dropped instead of crashing the
            // receiver, and any later branch in this block is skipped.
            try {
                if (pushData["article_id"] != null) {
                    onBreakingNewsPushReceive(pushData)
                }

                val type = pushData["type"]
                if ("reply" == type) {
                    onCommentReplyPushReceive(pushData)
                } else if ("reset_activation_country" == type) {
                    onResetActivationCountry()
                } else if ("promote_channel" == type) {
                    onPromoteChannel(pushData)
                }

            } catch (e: Exception) {
                Timber.e(e, "Invalid notification received")
            }
        }

    }

    private fun onPromoteChannel(pushData: Map<String, String>) {
    }


    fun onBreakingNewsPushReceive(pushData: Map<String, String>) {
        val globalSettings = (DependencyResolverImpl.getInstance() as DependencyResolver).globalSettings
        if (!globalSettings.alertsEnabled) {
            return
        }
        constructBreakingNewsNotification(context, pushData)
    }

    fun onCommentReplyPushReceive(pushData: Map<String, String>) {
        val dependencyResolver = DependencyResolverImpl.getInstance() as DependencyResolver
        val globalSettings = dependencyResolver.globalSettings
        val profileStore = dependencyResolver.profileStore
        // Replies are shown only to a logged-in user with alerts enabled; if either check fails,
        // the push is dropped.
        if (!globalSettings.alertsEnabled || !profileStore.isLoggedIn()) {
            return
        }
        constructCommentReplyNotification(context, pushData)
    }

    private fun onResetActivationCountry() {
        val dependencyResolver = DependencyResolverImpl.getInstance() as DependencyResolver
        dependencyResolver.settingStore.resetFirstActivationCountry()
    }


    private fun constructBreakingNewsNotification(context: Context, data: Map<String, String>) {
        val articleId: Long
        val builder = ArticleNotification.Builder()
        // Without article_id nothing is built or sent.
        val idString = data["article_id"] ?: return
        articleId = tryParseLong(idString)
        builder.setArticleId(articleId)
                .setTitle(data["headline"])
                .setSummary(data["summary"])
                .setChannelCode(data["channel_code"])
                .setHeaderChannelCode(data["header_channel_code"])
                .setShortUrl(data["short_url"])
                .setFeatureIcon(data["image_url"])

        val notification = builder.build()
        sendArticleNotification(notification, context)
    }

    /**
     * Keeps only the digits before parsing, so "a-123" becomes 123 and a minus sign is lost. A
     * string with no digits leaves "" and toLong throws, which onPushReceived catches.
     */
    private fun tryParseLong(number: String): Long {
        return number.replace("[^0-9]".toRegex(), "").toLong()
    }

    private fun constructCommentReplyNotification(context: Context, data: Map<String, String>) {
        val articleId: Long
        val commentId: Long
        val replyId: Long
        val builder = CommentReplyNotification.Builder()
        // Unlike the breaking-news path, these ids use camelCase keys and plain toLong with no
        // digit stripping. Because let is inline, each return below leaves the whole method, so a
        // missing articleId, commentId or replyId sends nothing.
        val rawArticleId = data["articleId"] ?: return
        articleId = rawArticleId.toLong()
        builder.setArticleId(articleId).let {
            val rawCommentId = data["commentId"] ?: return
            commentId = rawCommentId.toLong()
            it.setCommentId(commentId).let {
                val rawReplyId = data["replyId"] ?: return
                replyId = rawReplyId.toLong()
                it.setReplyId(replyId)
                        .setArticleHeadline(data["articleHeadline"])
                        .setCommentMessage(data["commentMessage"])
                        .setReplyMessage(data["replyMessage"])
                        .setReplyUser(data["replyUser"])
                        .setReplyCount(data["replyCount"]?.toInt() ?:0)
                        .setArticleUrl(data["articleUrl"])
                        .setChannel(data["channel"])
                        .setModerated(data["articleModerated"].toBoolean())
            }
        }
        val notification = builder.build()
        sendCommentReplyNotification(notification, context)
    }

    private fun sendArticleNotification(notification: ArticleNotification, context: Context) {
        val settingStore = (DependencyResolverImpl.getInstance() as DependencyResolver).settingStore
        // This is the second gate after alertsEnabled: a feature flag read from the setting
        // store's own globalSettings.
        if (settingStore.globalSettings.checkFeatureStatus("pushNotifications")) {
            NotificationUtil.sendArticleNotificationAsync(context.applicationContext, notification, -1)
        }
    }

    private fun sendCommentReplyNotification(notification: CommentReplyNotification, context: Context) {
        val settingStore = (DependencyResolverImpl.getInstance() as DependencyResolver).settingStore
        if (settingStore.globalSettings.checkFeatureStatus("pushNotifications")) {
            NotificationUtil.sendCommentReplyNotificationAsync(context.applicationContext, notification)
        }
    }
}
