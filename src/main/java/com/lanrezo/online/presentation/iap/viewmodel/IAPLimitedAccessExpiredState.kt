/*
 * Immutable texts for the expired limited-access screen; only messageTwo may be null.
 */
package com.lanrezo.online.presentation.iap.viewmodel

data class IAPLimitedAccessExpiredState(
    val message: String,
    val messageTwo: String?,
    val checkMarks: List<String>,
    val agree: String,
    val decline: String,
    val termsButton: String,
    val privacyButton: String,
)
