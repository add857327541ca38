/*
 * Immutable record of url, user and visit strings plus a created Long, with generated equals and
 * copy.
 */
package com.lanrezo.rta3

data class RtaIds(
    val url: String,
    val user: String,
    val visit: String,
    val created: Long
)
