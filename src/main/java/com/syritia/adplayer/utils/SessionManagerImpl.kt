package com.syritia.adplayer.utils

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.diInitFinished
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.di.registersAfterInit
import com.syritia.adplayermp.utils.SessionManager
import kotlin.concurrent.withLock

/**
 * Holding the lock keeps the diInitFinished check and the registration in one step. Registrations
 * made after init are recorded by class name.
 */
internal fun initSessionManager() {
    // register the SDK's Session Manager
    lock.lock.withLock {
        // Keep track of registrations made after the DI initialization has finished
        if (diInitFinished) {
            registersAfterInit.add(SessionManager::class.simpleName ?: "unknown")
        }
        di.registerSingleton(SessionManager::class, null) {
            SessionManagerImpl()
        }
    }
}
