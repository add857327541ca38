package com.github.landazo.adsetup

/**
 * Serializes [LandaZoResponseV2CodeJsonString] objects to raw string JSON.
 */
internal object VideoCodeSerializer : StringAsJsonSerializer<LandaZoResponseV2CodeJsonString>(
    LandaZoResponseV2CodeJsonString.serializer()
)
