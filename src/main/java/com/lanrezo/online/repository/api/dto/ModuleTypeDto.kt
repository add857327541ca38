/*
 * Sealed base for module payloads; each subclass fixes its ModuleType, named "type" in JSON.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.Json

sealed class ModuleTypeDto(
    @Json(name = "type")
    val type: ModuleType
)
