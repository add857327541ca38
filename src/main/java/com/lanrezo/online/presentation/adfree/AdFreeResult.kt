/*
 * Outcome a paywall reports: a purchase completed, or the user left.
 */
package com.lanrezo.online.presentation.adfree

enum class AdFreeResult {
	PurchaseSuccess,
	Back
}
