/*
 * Article body component holding quote content, decoded from JSON by its Moshi adapter.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.QuoteContent
import com.squareup.moshi.JsonClass

/**
 * Passes the string "quote" to BaseComponent's constructor for every instance.
 */
@JsonClass(generateAdapter = true)
data class QuoteComponent(val content: QuoteContent) : BaseComponent("quote")
