/*
 * Serializable payload holding the eids list; with no default value, decoding fails if eids is
 * absent.
 */
package com.github.landazo.services

import kotlinx.serialization.Serializable

@Serializable
internal class IntentIqResponseData(val eids: List<IntentIqResponseItem>)
