/*
 * Keeps a per-key failure flag in persistent storage: putBoolean sets it true, remove clears it,
 * and a missing key reads as false, so cleared and never-set look alike.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayermp.storage.PersistentStorage

internal object RealtimeReporterObject {
    fun didHaveWorkReportingFailure(persistentStorage: PersistentStorage, key: String): Boolean {
        return persistentStorage.getBoolean(key, false)
    }

    fun onWorkFailureHandled(persistentStorage: PersistentStorage, key: String) {
        persistentStorage.remove(key)
    }

    fun onWorkReportingFailed(persistentStorage: PersistentStorage, key: String) {
        persistentStorage.putBoolean(key, true)
    }
}
