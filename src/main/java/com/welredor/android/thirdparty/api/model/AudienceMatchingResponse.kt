/*
 * Maps each string key to a list of strings returned by matching.
 */
package com.welredor.android.thirdparty.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AudienceMatchingResponse(val items: Map<String, List<String>>)
