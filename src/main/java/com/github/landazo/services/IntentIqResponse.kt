/*
 * Serializable top-level wrapper; every field sits under the required data key.
 */
package com.github.landazo.services

import kotlinx.serialization.Serializable

@Serializable
internal class IntentIqResponse(val data: IntentIqResponseData)
