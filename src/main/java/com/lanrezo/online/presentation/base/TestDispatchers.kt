/*
 * Maps both io and main to Unconfined, which runs each coroutine in the calling thread until its
 * first suspension.
 */
package com.lanrezo.online.presentation.base

import kotlinx.coroutines.CoroutineDispatcher

class TestDispatchers : Dispatchers {

    override val io: CoroutineDispatcher
        get() = kotlinx.coroutines.Dispatchers.Unconfined

    override val main: CoroutineDispatcher
        get() = kotlinx.coroutines.Dispatchers.Unconfined
}
