/*
 * Hands out one CrashesStorageSql instance, created on the first get call and cached in this
 * object, so later callers share it.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.content.Context
import com.syritia.adplayer.config.StoredSdkConfigProvider
import com.syritia.adplayer.storage.PersistentStorageFactory

internal object CrashesStorageFactoryObject : CrashesStorageFactory {
    /**
     * Stays null until the first get call, and nothing here resets it afterwards.
     */
    private var crashStorage: CrashesStorage? = null

    override fun get(
        context: Context,
        persistentStorageFactory: PersistentStorageFactory,
        configProvider: StoredSdkConfigProvider
    ): CrashesStorage {
        // a single shared storage instance, created on first use
        if (crashStorage == null) {
            crashStorage = CrashesStorageSql()
        }
        return crashStorage!!
    }
}
