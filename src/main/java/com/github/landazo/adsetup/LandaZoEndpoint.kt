/*
 * Describes the GET request that fetches a spot's setup, with no body, params or headers. The JSON
 * reply is decoded as LandaZoResponseV2 and converted with toAdSetup, so conversion errors surface
 * from the response parser.
 */
package com.github.landazo.adsetup

import com.github.landazo.BuildConfiguration
import com.github.landazo.network.NetworkContentType
import com.github.landazo.network.NetworkEndpoint
import com.github.landazo.network.NetworkMethod
import com.github.landazo.utils.JsonSerializer

internal class LandaZoEndpoint(
    spotId: String,
) : NetworkEndpoint<AdSetup> {
    override val body: Nothing? = null
    /**
     * The server URL is joined to the path without a separator, so it has to end with a slash.
     */
    override val path: String = "${BuildConfiguration.serverUrl}v1.0.0/owa-gw/sdk/iau/spot/$spotId/v2"
    override val method: NetworkMethod = NetworkMethod.GET
    override val params: Map<String, String> = emptyMap()
    override val headers: Map<String, String> = emptyMap()

    override val contentType: NetworkContentType = NetworkContentType.JSON

    override val responseParser: (json: String) -> AdSetup = { response ->
        JsonSerializer.json.decodeFromString(LandaZoResponseV2.serializer(), response).toAdSetup()
    }
}
