/*
 * Models a game deep link as a sealed, serializable DeepLink whose one Game case carries an
 * optional URL, an id and a referring source.
 */
package com.lanrezo.online.presentation.deeplink

import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import java.io.Serializable

sealed class GameDeepLink : DeepLink(), Serializable {
    abstract val gameUrl: String?

    data class Game(override val gameUrl: String? = null, override val id: String?, override val referringSource: ReferringSource) : GameDeepLink()

    /**
     * Counts as empty when gameUrl is null or has no characters.
     */
    fun isEmpty() = gameUrl.isNullOrEmpty()
}
