/*
 * Holds onboarding texts as strings: the message and the agree and decline labels are required,
 * while the other fields may be null.
 */
package com.lanrezo.online.stores.iap.data

data class IAPOnboarding(
        val title: String?,
        val message: String,
        val checkMarks: List<String>?,
        val agreeTrial: String,
        val agreeSubscription: String,
        val decline: String,
        val termsOpenButton: String?,
        val termsButton: String?,
        val privacyButton: String?
)
