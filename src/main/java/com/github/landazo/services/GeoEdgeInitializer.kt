/*
 * Starts the GeoEdge SDK with an API key and reports success or failure as an AvResult.
 */
package com.github.landazo.services

import com.github.landazo.utils.AvResult

interface GeoEdgeInitializer {
    fun initialize(apiKey: String, result: (AvResult<Unit>) -> Unit)
}
