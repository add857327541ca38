/*
 * Supplies an RxJava scheduler, new engine implementations and an optional tracker.
 */
package com.welredor.android.engine

import io.reactivex.Scheduler

interface EngineImplementationFactory {
    fun scheduler(): Scheduler
    fun create(): EngineImplementation
    val engineTracker: EngineTracker?
}
