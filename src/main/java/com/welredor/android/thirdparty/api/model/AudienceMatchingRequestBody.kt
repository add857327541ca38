/*
 * Wraps a list of Identity values sent as one JSON identities field.
 */
package com.welredor.android.thirdparty.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AudienceMatchingRequestBody(val identities: List<Identity>)
