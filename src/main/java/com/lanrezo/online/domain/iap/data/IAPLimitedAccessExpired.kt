/*
 * Moshi model for the texts of the screen shown once limited access has expired; most strings may
 * be null, but both agree labels must be present.
 */
package com.lanrezo.online.domain.iap.data

import com.squareup.moshi.Json

/**
 * With a Kotlin-aware Moshi adapter, fullscreen falls back to true when its key is absent, and a
 * missing agreeTrial or agreeSubscription makes parsing fail; each message line has plain, trial
 * and subscription variants.
 */
data class IAPLimitedAccessExpired(
    @Json(name = "fullscreen")
    val fullscreen: Boolean = true,
    @Json(name = "message")
    val message: String?,
    @Json(name = "messageTrial")
    val messageTrial: String?,
    @Json(name = "messageSubscription")
    val messageSubscription: String?,
    @Json(name = "messageTwo")
    val messageTwo: String?,
    @Json(name = "messageTwoTrial")
    val messageTwoTrial: String?,
    @Json(name = "messageTwoSubscription")
    val messageTwoSubscription: String?,
    @Json(name = "checkMarks")
    val checkMarks: List<String>?,
    @Json(name = "agreeTrial")
    val agreeTrial: String,
    @Json(name = "agreeSubscription")
    val agreeSubscription: String,
    @Json(name = "decline")
    val decline: String?,
    @Json(name = "termsButton")
    val termsButton: String?,
    @Json(name = "privacyButton")
    val privacyButton: String?,
)
