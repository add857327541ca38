/*
 * Declares the DI-provided factory that builds a NativeAdsPresenter from a context id,
 * NativeAdData and PlayerTag. Its init, under the shared DI lock, registers
 * NativeAdsPresenterFactoryImpl as the singleton and records the type name if DI init had already
 * finished.
 */
package com.syritia.adplayer.player.native_

import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.diInitFinished
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.di.registersAfterInit
import com.syritia.adplayermp.di.DiProvidable
import kotlin.concurrent.withLock

internal interface NativeAdsPresenterFactory : DiProvidable {


    public fun create(
        contextId: String,
        adData: NativeAdData,
        playerTag: PlayerTag,
    ): NativeAdsPresenter

    public companion object {

        fun init() {
            lock.lock.withLock {
                if (diInitFinished) registersAfterInit.add(NativeAdsPresenterFactory::class.simpleName ?: "unknown")
                di.registerSingleton(NativeAdsPresenterFactory::class, null) { NativeAdsPresenterFactoryImpl() }
            }
        }
    }
}
