/*
 * Contract for a DI-provided connectivity monitor that exposes connection and metered status as
 * StateFlows.
 */
package com.syritia.adplayermp.network

import com.syritia.adplayermp.di.DiProvidable
import kotlinx.coroutines.flow.StateFlow

interface NetworkManager : DiProvidable {
    fun start()

    fun isConnected(): StateFlow<Boolean>

    val isConnectionMetered: StateFlow<Boolean>
}
