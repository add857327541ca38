/*
 * Keeps one process-wide resolver behind a companion-object singleton. init must run before
 * getInstance, which otherwise throws IllegalStateException. Later init calls are ignored, so the
 * context, settings and callback from the first call stay in effect for the life of the process.
 */
package com.lanrezo.cmplib.dependency

import android.content.Context
import com.lanrezo.cmplib.CMPSettings
import com.lanrezo.cmplib.Consent

class CMPDependencyResolverImpl private constructor(appContext: Context,
                                                    cmpSettings: CMPSettings,
                                                    callback: ((Consent) -> Unit)? = null) : CMPDependencyResolverBaseImpl(appContext, cmpSettings, callback) {

    companion object {

        private var sInstance: CMPDependencyResolverImpl? = null

        fun getInstance(): CMPDependencyResolverImpl {
            return if (sInstance != null) {
                sInstance!!
            } else {
                throw IllegalStateException("Call init(context) first")
            }
        }

        fun init(appContext: Context,
                 settings: CMPSettings,
                 callback: ((Consent) -> Unit)?) {
            if (sInstance == null) {
                sInstance = CMPDependencyResolverImpl(appContext, settings, callback)
            }
        }
    }

}
