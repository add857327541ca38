/*
 * Exposes connectivity and metered-connection state as StateFlows, plus start().
 */
package com.github.landazo.platform

import kotlinx.coroutines.flow.StateFlow

interface PlatformNetworkManager {
    val isConnected: StateFlow<Boolean>
    val isConnectionMetered: StateFlow<Boolean>
    fun start()
}
