/*
 * Feedback email, subject and type held by IAPData; each may be null.
 */
package com.lanrezo.online.stores.iap.data

data class IAPFeedback(
        val email: String?,
        val subject: String?,
        val type: String?
)
