/*
 * Carries onboarding texts, with each property filled by Moshi from the JSON key of the same name.
 */
package com.lanrezo.online.domain.iap.data

import com.squareup.moshi.Json

/**
 * Only agreeTrial, agreeSubscription and decline have non-null types; the title, messages,
 * checkMarks list and button labels may be null and need checks before use.
 */
data class IAPOnboarding(@Json(name = "title") val title: String?,
                         @Json(name = "message") val message: String?,
                         @Json(name = "messageTrial") val messageTrial: String?,
                         @Json(name = "messageSubscription") val messageSubscription: String?,
                         @Json(name = "checkMarks") val checkMarks: List<String>?,
                         @Json(name = "agreeTrial") val agreeTrial: String,
                         @Json(name = "agreeSubscription") val agreeSubscription: String,
                         @Json(name = "decline") val decline: String,
                         @Json(name = "termsOpenButton") val termsOpenButton: String?,
                         @Json(name = "termsButton") val termsButton: String?,
                         @Json(name = "privacyButton") val privacyButton: String?)
