/*
 * Models media deep links as a sealed, serializable DeepLink with Video and Audio cases. Both
 * cases carry the same optional show id, episode id and id. Their referring source defaults to
 * http.
 */
package com.lanrezo.online.presentation.deeplink

import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import java.io.Serializable

sealed class MediaDeepLink : DeepLink(), Serializable {
    abstract val showId: String?
    abstract val episodeId: String?

    data class Video(
        override val showId: String? = null,
        override val episodeId: String? = null,
        override val id: String? = null,
        override val referringSource: ReferringSource = ReferringSource.http
    ) : MediaDeepLink()

    data class Audio(
        override val showId: String? = null,
        override val episodeId: String? = null,
        override val id: String? = null,
        override val referringSource: ReferringSource = ReferringSource.http
    ) : MediaDeepLink()

    /**
     * Checks only showId, so a link that has an episodeId but no showId still counts as empty.
     */
    fun isEmpty() = showId.isNullOrEmpty()
}
