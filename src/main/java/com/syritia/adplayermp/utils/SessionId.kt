/*
 * Wraps a session identifier string in an inline class, so it is kept apart from plain strings at
 * compile time.
 */
package com.syritia.adplayermp.utils

@JvmInline
value class SessionId(val value: String)
