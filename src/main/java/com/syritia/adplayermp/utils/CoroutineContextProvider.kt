package com.syritia.adplayermp.utils

import com.syritia.adplayermp.di.DiProvidable

import kotlin.coroutines.CoroutineContext

/**
 * Provide to SDK coroutine contexts for different purposes.
 */
interface CoroutineContextProvider : DiProvidable {
    val main: CoroutineContext
    val io: CoroutineContext
    val default: CoroutineContext
    val mainImmediate: CoroutineContext

    /**
     * Creates a new, single-thread coroutine context.
     */
    fun newSingleThreadCoroutineContext(): CoroutineContext
}
