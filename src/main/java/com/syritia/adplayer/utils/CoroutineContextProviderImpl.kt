package com.syritia.adplayer.utils

import com.syritia.adplayermp.utils.CoroutineContextProvider
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.f1_2
import kotlinx.coroutines.t1_2

public open class CoroutineContextProviderImpl : CoroutineContextProvider {

    /**
     * Each context is created on first access and then reused by every later getter call.
     */
    private val defaultLazy = lazy {
        f1_2.a()
    }
    private val mainLazy = lazy {
        f1_2.c()
    }
    private val mainImmediateLazy = lazy {
        f1_2.c().g1()
    }
    private val ioLazy = lazy {
        f1_2.b()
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
     * Every call creates a separate executor, so contexts returned from different calls never
     * share a thread.
     */
    override fun newSingleThreadCoroutineContext(): CoroutineContext {
        val executorService: ExecutorService = Executors.newSingleThreadExecutor()
        return t1_2.b(executorService)
    }
}
