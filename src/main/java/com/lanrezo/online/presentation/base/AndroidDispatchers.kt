/*
 * Supplies the real dispatchers: the IO pool for background work and Android's main thread for UI
 * updates.
 */
package com.lanrezo.online.presentation.base

import kotlinx.coroutines.CoroutineDispatcher

class AndroidDispatchers : Dispatchers {

    override val io: CoroutineDispatcher
        get() = kotlinx.coroutines.Dispatchers.IO

    override val main: CoroutineDispatcher
        get() = kotlinx.coroutines.Dispatchers.Main
}
