/*
 * Registers NetworkManagerImpl as the DI singleton for NetworkManager while holding the shared DI
 * lock. It also records the type name when registration comes after DI init has finished.
 */
package com.syritia.adplayer.network

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.diInitFinished
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.di.registersAfterInit
import com.syritia.adplayermp.network.NetworkManager
import kotlin.concurrent.withLock

fun initNetworkManager() {
    lock.lock.withLock {
        if (diInitFinished) registersAfterInit.add(NetworkManager::class.simpleName ?: "unknown")
        di.registerSingleton(NetworkManager::class, null) { NetworkManagerImpl() }
    }
}
