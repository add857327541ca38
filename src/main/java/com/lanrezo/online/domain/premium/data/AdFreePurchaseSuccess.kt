/*
 * Holds the required caption, description, block texts and action label shown after an ad-free
 * purchase.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdFreePurchaseSuccess(
        val caption: String,
        val description: String,
        val blockCaption: String,
        val blockDescription: String,
        val action: String
)
