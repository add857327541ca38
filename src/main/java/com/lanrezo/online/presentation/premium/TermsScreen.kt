/*
 * Enumerates three terms screens: TC, PrivacyPolicy and TermsOfUse.
 */
package com.lanrezo.online.presentation.premium

enum class TermsScreen {
	TC, PrivacyPolicy, TermsOfUse
}
