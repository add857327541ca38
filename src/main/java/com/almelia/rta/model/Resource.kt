/*
 * Models the page or item that an analytics event points at, as a closed set of article, channel
 * and none cases that each carry a url and an AppRef.
 */
package com.almelia.rta.model

/**
 * The private constructor keeps every subclass inside this class, and each one overrides appRef
 * and url as its own properties.
 */
sealed class Resource private constructor(
        open val appRef: AppRef = AppRef.None,
        /**
         * Represents the unique identifier for the resource
         */
        open val url: String
) {

    data class ArticleResource(
            val channel: String? = null,
            val subchannel: String? = null,
            val article: Long? = null,
            val title: String? = null,
            override val appRef: AppRef = AppRef.None,
            override val url: String
    ) : Resource(appRef, url)

    data class ChannelResource(
            val channel: String? = null,
            val subchannel: String? = null,
            override val appRef: AppRef = AppRef.None,
            override val url: String
    ) : Resource(appRef, url)

    /**
     * Stands for an event with no resource behind it.
     */
    object None : Resource(appRef = com.almelia.rta.model.AppRef.None, url = "")
}
