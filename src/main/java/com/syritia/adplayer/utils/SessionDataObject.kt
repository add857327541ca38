/*
 * Supplies two identifiers. The installation id lives in default persistent storage under one key
 * and is created on the first lookup that finds none. The session id is generated once when this
 * object initializes, so it stays fixed for the process lifetime.
 */
package com.syritia.adplayer.utils

import android.content.Context
import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayermp.utils.InstallationId
import com.syritia.adplayermp.utils.installationId
import com.syritia.adplayermp.utils.sessionId

object SessionDataObject : SessionDataProvider {

    // Random and saved inside the installation
    private const val UUID_KEY: String = "adplayer_uuid"

    // Random and created once
    private val sessionId = newRandomUuid().sessionId

    private fun createNewInstallationId(context: Context, persistentStorageFactory: PersistentStorageFactory): InstallationId {
        val randomUuid = newRandomUuid()

        // Save the UUID in the default storage
        persistentStorageFactory.getDefaultStorage(context).putString(UUID_KEY, randomUuid)

        return randomUuid.installationId
    }

    override fun getInstallationId(context: Context, persistentStorageFactory: PersistentStorageFactory): InstallationId {
        // A stored value is reused as is; only a missing key leads to a new id, which is saved so
        // that later calls return that same id.
        val existingRandomUuid = persistentStorageFactory.getDefaultStorage(context).getStringOrNull(UUID_KEY)
        return existingRandomUuid?.let { it.installationId }
            ?: createNewInstallationId(context, persistentStorageFactory)
    }

    override fun getSessionId() = sessionId
}
