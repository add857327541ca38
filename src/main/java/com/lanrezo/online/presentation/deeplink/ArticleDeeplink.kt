/*
 * Models a serializable sealed link type whose referring source is http unless a case overrides
 * it.
 */
package com.lanrezo.online.presentation.deeplink

import com.lanrezo.online.presentation.application.tracking.data.ReferringSource

import java.io.Serializable

sealed class ArticleDeeplink private constructor() : Serializable {
    abstract val id: String
    open val referringSource: ReferringSource = ReferringSource.http

    /**
     * Callers must pass a referring source explicitly, and the id may be null.
     */
    data class Article(val channel: String, override val referringSource: ReferringSource, override val id: String?) : DeepLink()
}
