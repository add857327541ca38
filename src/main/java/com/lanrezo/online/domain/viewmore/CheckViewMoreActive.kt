/*
 * Decides whether the view-more feature applies to a channel by checking, in order, that a global
 * config exists, that the channel is not excluded, and that the user's test group is
 * "articleTruncation". The first check that fails picks the status that is returned.
 */
package com.lanrezo.online.domain.viewmore

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.viewmore.entities.ViewMoreConfig
import timber.log.Timber

class CheckViewMoreActive(private val dependencyResolver: DependencyResolver) {

    @Suppress("ReturnCount")
    fun execute(channel: String): ViewMoreStatus {
        Timber.d("ViewMore checking - from $channel")
        val viewMoreSettings = dependencyResolver.globalSettings.viewMoreConfig

        if (viewMoreSettings == null) {
            Timber.d("ViewMore inactive - no config")
            return ViewMoreStatus.InactiveConfig
        }

        // A channel listed in channelFilter is excluded; a null or empty filter excludes no
        // channel.
        if (!viewMoreSettings.channelFilter.isNullOrEmpty() && viewMoreSettings.channelFilter!!.contains(channel)) {
            Timber.d("ViewMore inactive - channel")
            return ViewMoreStatus.InactiveChannel
        }

        if (dependencyResolver.mvtManager.resolveGroup("viewMore", "") != "articleTruncation") {
            Timber.d("ViewMore inactive - mvt")
            return ViewMoreStatus.InactiveUser
        }

        return ViewMoreStatus.Active
    }
}
