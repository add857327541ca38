/*
 * Lists newsletter scopes, defaulting to none when the key is absent.
 */
package com.lanrezo.online.repository.api.pojo.premium

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsletterSubscriptionResponse(
        val scopes: List<String> = emptyList()
)
