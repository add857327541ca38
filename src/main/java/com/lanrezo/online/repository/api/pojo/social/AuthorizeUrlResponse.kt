/*
 * Pairs an authorize URL with its encrypted state; both fields nullable.
 */
package com.lanrezo.online.repository.api.pojo.social

data class AuthorizeUrlResponse(
    val authorizeUrl: String?,
    val encryptedState: String?
)
