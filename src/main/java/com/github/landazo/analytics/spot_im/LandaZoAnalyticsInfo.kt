/*
 * Page context, a URL and a post identifier, attached to analytics events.
 */
package com.github.landazo.analytics.spot_im

data class LandaZoAnalyticsInfo(
    val url: String,
    val postId: String,
)
