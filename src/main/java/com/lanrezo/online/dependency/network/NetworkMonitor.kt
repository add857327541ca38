/*
 * Contract for a source that reports connectivity as an observable true/false state.
 */
package com.lanrezo.online.dependency.network

import kotlinx.coroutines.flow.StateFlow

interface NetworkMonitor {
    fun isOnline(): StateFlow<Boolean>
}
