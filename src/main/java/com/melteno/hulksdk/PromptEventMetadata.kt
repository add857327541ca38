/*
 * Optional prompt event context whose fields all default to null, so it can be built with no
 * arguments.
 */
package com.melteno.hulksdk

data class PromptEventMetadata(
    val geo: String? = null,
    val channel: String? = null,
    val subchannel: String? = null,
)
