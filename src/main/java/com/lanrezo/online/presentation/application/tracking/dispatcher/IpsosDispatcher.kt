/*
 * Sends one "pageView" tag to the dot-metrics session for every dispatched event, using a section
 * id made from the fixed root, the channel and the content type.
 */
package com.lanrezo.online.presentation.application.tracking.dispatcher

import android.content.Context
import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.dispatcher.TrackingDispatcher
import co.uk.almelia.android.framework.tracking.provider.ProviderData
import com.lanrezo.online.dependency.DependencyResolverImpl

class IpsosDispatcher : TrackingDispatcher {
    @Synchronized
    override fun dispatch(
        context: Context,
        trackEvent: TrackEvent,
        data: ProviderData
    ) {
        // Without a session nothing is sent.
        val dotMetricsSession = DependencyResolverImpl.getInstance().dotMetricsSession ?: return
        var channel = data.get(CHANNEL_KEY)

        // Example: "/topic/cars" becomes "topic/cars", giving "MoLAndroid_topic/cars_article";
        // other channels keep their slash, as in "MoLAndroid_/news_article".
        if (channel.startsWith("/topic/")) {
            channel = channel.substring(1)
        }
        dotMetricsSession.tagEvent(
            "pageView",
            mapOf("sectionId" to "${PAGE_NAME_ROOT}_${channel}_${data.get(CONTENT_TYPE_KEY)}")
        )
    }

    companion object {
        private const val CHANNEL_KEY = "channel"
        private const val CONTENT_TYPE_KEY = "contentType"
        private const val PAGE_NAME_ROOT = "MoLAndroid"
    }
}
