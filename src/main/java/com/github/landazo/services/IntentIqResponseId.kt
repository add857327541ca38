/*
 * Serializable id entry that pairs an id string with its ext records, both required when decoding.
 */
package com.github.landazo.services

import kotlinx.serialization.Serializable

@Serializable
internal class IntentIqResponseId(
    val id: String,
    val ext: List<IntentIqResponseIdExt>
)
