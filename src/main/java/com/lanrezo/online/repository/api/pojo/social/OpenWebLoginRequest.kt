/*
 * Sends a token and codeA. Both are non-null, unlike the fields of LoginRequest.
 */
package com.lanrezo.online.repository.api.pojo.social

data class OpenWebLoginRequest(val token: String, val codeA: String)
