/*
 * Immutable onboarding screen texts, all non-null, with separate labels for opening the terms and
 * for the terms button.
 */
package com.lanrezo.online.presentation.iap.viewmodel

data class IAPOnboardingState(
    val title: String,
    val message: String,
    val checkMarks: List<String>,
    val agree: String,
    val decline: String,
    val termsOpenButton: String,
    val termsButton: String,
    val privacyButton: String,
)
