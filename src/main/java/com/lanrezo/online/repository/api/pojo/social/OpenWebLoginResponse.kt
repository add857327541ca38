/*
 * Wraps a status, a code and a non-null payload. With no @Json annotations, the property names
 * serve as the JSON keys.
 */
package com.lanrezo.online.repository.api.pojo.social

data class OpenWebLoginResponse(val status: String, val code: String, val payload: OpenWebLoginPayload)
