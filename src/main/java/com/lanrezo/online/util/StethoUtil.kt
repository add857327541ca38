package com.lanrezo.online.util

import android.app.Application

/**
 * Hook for the Stetho debug inspector. The inspector is a debug-build tool and this build does
 * not ship it, so there is nothing to start here.
 */
object StethoUtil {

    @JvmStatic
    fun init(application: Application) {
    }
}
