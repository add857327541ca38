package com.github.landazo.adsetup

/**
 * A single shared instance built on the generated LandaZoResponseV2DisplayCode serializer.
 */
internal object DisplayCodeSerializer : StringAsJsonSerializer<LandaZoResponseV2DisplayCode>(LandaZoResponseV2DisplayCode.serializer())
