/*
 * Creates the display ad source from the Android Context held in Koin's root scope; the file-level
 * opt-in permits reaching scopeRegistry.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.github.landazo.display

import android.content.Context

import com.github.landazo.dependencyinjection.ensureKoin

class AndroidDisplayAdsSourceFactory : DisplayAdsSourceFactory {
    override fun create(): DisplayAdsSource =
        PubmaticDisplayAdsSource(ensureKoin().scopeRegistry.rootScope.get<Context>())
}
