/*
 * Declares how a CrashesStorage is obtained from a context, a persistent storage factory and a
 * stored SDK config provider.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.content.Context
import com.syritia.adplayer.config.StoredSdkConfigProvider
import com.syritia.adplayer.storage.PersistentStorageFactory

internal interface CrashesStorageFactory {
    @Suppress("UNUSED")
    fun get(
        context: Context,
        persistentStorageFactory: PersistentStorageFactory,
        configProvider: StoredSdkConfigProvider
    ): CrashesStorage
}
