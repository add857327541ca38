/*
 * Builds Rhino engine implementations for the engine layer and also supplies an optional tracker
 * and a scheduler. Each create call returns a new implementation, while every scheduler call
 * shares one single-threaded executor.
 */
package com.welredor.android.rhinoengine

import com.welredor.android.engine.EngineImplementation
import com.welredor.android.engine.EngineImplementationFactory
import com.welredor.android.engine.EngineTracker
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

class RhinoEngineFactory(private val tracker: EngineTracker? = null) : EngineImplementationFactory {
    // Single-threaded scheduler on which the engine runs, created on first use
    private val schedulerLazy = lazy { Schedulers.from(Executors.newSingleThreadExecutor(EngineThreadFactory)) }

    override fun create(): EngineImplementation {
        return RhinoEngineImplementation()
    }

    override val engineTracker: EngineTracker?
        get() = tracker

    /**
     * The executor and its thread are built on the first call only; later calls get the same
     * scheduler.
     */
    override fun scheduler(): Scheduler = scheduler

    private val scheduler: Scheduler
        get() = schedulerLazy.value

    companion object
}
