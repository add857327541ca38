/*
 * Declares the themed appearance data as twelve optional properties: eleven nullable strings and
 * one nullable LinearGradientData. Moshi generates its JSON adapter.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FullscreenThemeData(
        val tagLineImage: String?,
        val heroImage: String?,
        val backgroundImage: String?,
        val backgroundGradient: LinearGradientData?,
        val textColor: String?,
        val checkmarksColor: String?,
        val checkmarksTextColor: String?,
        val checkmarksBackgroundColor: String?,
        val strikeThroughColor: String?,
        val subscribeColor: String?,
        val subscribeStrikeThroughColor: String?,
        val subscribeBackgroundColor: String?,
)
