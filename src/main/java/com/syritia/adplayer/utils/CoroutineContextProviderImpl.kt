/*
 * Supplies CoroutineContextProvider's contexts from kotlinx Dispatchers. Each standard dispatcher
 * sits behind its own lazy holder and is resolved on the first read of its property, so
 * Dispatchers.Main is untouched until main or mainImmediate is read; the class is open for
 * overriding.
 */
package com.syritia.adplayer.utils

import com.syritia.adplayermp.utils.CoroutineContextProvider
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

public open class CoroutineContextProviderImpl : CoroutineContextProvider {

    private val defaultLazy = lazy {
        Dispatchers.Default
    }
    private val mainLazy = lazy {
        Dispatchers.Main
    }
    private val mainImmediateLazy = lazy {
        Dispatchers.Main.immediate
    }
    private val ioLazy = lazy {
        Dispatchers.IO
    }

    override val default: CoroutineContext
        get() = defaultLazy.value

    override val main: CoroutineContext
        get() = mainLazy.value

    override val mainImmediate: CoroutineContext
        get() = mainImmediateLazy.value

    override val io: CoroutineContext
        get() = ioLazy.value

    /**
     * Each call builds a fresh single-thread executor, so contexts from separate calls never share
     * a thread.
     */
    override fun newSingleThreadCoroutineContext(): CoroutineContext {
        val executorService: ExecutorService = Executors.newSingleThreadExecutor()
        return executorService.asCoroutineDispatcher()
    }
}
