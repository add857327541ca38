/*
 * Holds the five required text fields of an ad-free product offer, read through Moshi.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdFreeProduct(
        val id: String,
        val title: String,
        val subtitle: String,
        val action: String,
        val terms: String
)
