// Stand-in for Welredor: the advertising id as the user's alias.
package com.welredor.android.aaid

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.welredor.android.identity.AliasProvider
import kotlin.concurrent.thread

/** Reads the advertising id off the main thread; nothing is set when it is unavailable or limited. */
class AaidAliasProvider(context: Context) : AliasProvider("aaid") {
    init {
        val appContext = context.applicationContext
        thread(name = "welredor-aaid", isDaemon = true) {
            try {
                val info = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
                val id = info.id
                if (!info.isLimitAdTrackingEnabled && id != null) setAlias(id)
            } catch (e: Exception) {
                // No advertising id (no Play services, or the user opted out): no alias.
            }
        }
    }
}
