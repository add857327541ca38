/*
 * Holds the single codeB string carried inside an OpenWebLoginResponse payload.
 */
package com.lanrezo.online.repository.api.pojo.social

data class OpenWebLoginPayload(val codeB: String)
