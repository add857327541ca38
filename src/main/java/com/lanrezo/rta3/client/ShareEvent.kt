/*
 * Share action record; video and reference ids default to null.
 */
package com.lanrezo.rta3.client

data class ShareEvent(
        val loc: String,
        val on: String,
        val videoId: String? = null,
        val referenceId: String? = null
)
