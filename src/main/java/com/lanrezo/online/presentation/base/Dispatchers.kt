/*
 * Pairs an IO and a main dispatcher; BaseCoroutineScope launches and switches context through
 * them.
 */
package com.lanrezo.online.presentation.base

import kotlinx.coroutines.CoroutineDispatcher

interface Dispatchers {

    val io: CoroutineDispatcher

    val main: CoroutineDispatcher
}
