// Stand-in for the AdPlayer SDK: where its default storage comes from.
package com.syritia.adplayer.storage

import android.content.Context
import com.syritia.adplayermp.storage.PersistentStorage
import com.syritia.adplayermp.storage.SharedPreferencesStorage

interface PersistentStorageFactory {
    fun getDefaultStorage(context: Context): PersistentStorage
}

object PersistentStorageFactoryObject : PersistentStorageFactory {
    override fun getDefaultStorage(context: Context): PersistentStorage =
        SharedPreferencesStorage(context.getSharedPreferences("adplayer_storage", Context.MODE_PRIVATE))
}
