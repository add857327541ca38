/*
 * Turns an incoming HulkNotification into an ArticleNotification and hands it to NotificationUtil
 * for asynchronous delivery, but only while the pushNotifications feature is on.
 */
package com.lanrezo.online.presentation.alerts

import android.content.Context

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.melteno.hulksdk.HulkNotification

class HulkNotificationHandler(val context: Context) {

    fun onHulkNotificationReceived(notification: HulkNotification) {
        val builder = ArticleNotification.Builder()
        val articleId = notification.assetId
        // A notification without an asset id is ignored: nothing is built or sent.
        if(articleId != null) {
            // The asset id becomes the article id through toLong, and both channel codes are fixed
            // to "news" whatever the incoming notification holds.
            val articleNotification = builder.setArticleId(articleId.toLong())
                .setChannelCode("news")
                .setHeaderChannelCode("news")
                .setTitle(notification.title)
                .setSummary(notification.body)
                .setShortUrl(notification.clickThroughUrl)
                .setFeatureIcon(notification.imageUrl)
                .setHulkNotification(notification)
                .build()

            sendArticleNotification(articleNotification)
        }
    }

    private fun sendArticleNotification(articleNotificationsData: ArticleNotification) {
        val globalSettings = (DependencyResolverImpl.getInstance() as DependencyResolver).settingStore.globalSettings
        // The flag is read on every send, so switching the feature off stops later notifications
        // without re-creating the handler.
        if (globalSettings.checkFeatureStatus("pushNotifications")) {
            NotificationUtil.sendArticleNotificationAsync(
                context.applicationContext,
                articleNotificationsData,
                -1
            )
        }
    }
}
