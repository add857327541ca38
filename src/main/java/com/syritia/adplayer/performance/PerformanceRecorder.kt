/*
 * Defines the DI-provided recorder that hands out tracers for placements and tags and logs info
 * events. Its init registers PerformanceRecorderImpl as the singleton.
 */
package com.syritia.adplayer.performance

import com.syritia.adplayermp.PlacementId
import com.syritia.adplayer.TagId
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.diInitFinished
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.di.registersAfterInit
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.debugbridge.performance.PlacementTracer
import com.syritia.debugbridge.performance.TagTracer
import kotlin.concurrent.withLock

public interface PerformanceRecorder : DiProvidable {

    public fun tracePlacement(placementId: PlacementId): PlacementTracer

    public fun traceTag(tagId: TagId): TagTracer

    public fun info(event: String)

    public companion object {

        fun init() {
            lock.lock.withLock {
                // Holding the lock keeps the finished check and the registration together. A late
                // registration is recorded by name, or as "unknown" when simpleName is null.
                if (diInitFinished) registersAfterInit.add(PerformanceRecorder::class.simpleName ?: "unknown")
                di.registerSingleton(PerformanceRecorder::class, null) { PerformanceRecorderImpl() }
            }
        }
    }
}
