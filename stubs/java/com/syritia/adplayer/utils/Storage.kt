// Stand-in for the AdPlayer SDK: its default storage, and the provider of its context.
package com.syritia.adplayer.utils

import android.content.Context
import com.syritia.adplayer.appContext
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.storage.PersistentStorage

internal val persistentStorage: PersistentStorage by lazy {
    PersistentStorageFactoryObject.getDefaultStorage(appContext)
}

interface ContextProvider : DiProvidable {
    val context: Context
}
