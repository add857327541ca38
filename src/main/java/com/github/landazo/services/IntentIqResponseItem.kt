/*
 * Deserialized group of identifiers, tagged with the source that issued them.
 */
package com.github.landazo.services

import kotlinx.serialization.Serializable

@Serializable
internal class IntentIqResponseItem(
    val source: String,
    val uids: List<IntentIqResponseId>
)
