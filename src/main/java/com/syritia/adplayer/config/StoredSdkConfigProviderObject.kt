/*
 * Reads the SDK config string stored under "sdk_config" in default persistent storage and parses
 * it, using the parser's default whenever parsing yields null.
 */
package com.syritia.adplayer.config

import android.content.Context
import com.syritia.adplayer.storage.PersistentStorageFactory

internal object StoredSdkConfigProviderObject : StoredSdkConfigProvider {

    override fun getStoredConfig(
        storageFactory: PersistentStorageFactory,
        context: Context,
    ): SdkConfig {
        return SdkConfigParser.parse(
            storageFactory.getDefaultStorage(context).getStringOrNull("sdk_config"),
        ) ?: SdkConfigParser.DEFAULT
    }
}
