/*
 * Content for when limited access expires: a fullscreen flag, messages, check marks and button
 * labels. Only message, agreeTrial and agreeSubscription are non-null.
 */
package com.lanrezo.online.stores.iap.data

data class IAPLimitedAccessExpired(
        val fullscreen: Boolean,
        val message: String,
        val messageTwo: String?,
        val checkMarks: List<String>?,
        val agreeTrial: String,
        val agreeSubscription: String,
        val decline: String?,
        val termsButton: String?,
        val privacyButton: String?
)
