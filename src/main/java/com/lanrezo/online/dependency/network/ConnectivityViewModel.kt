/*
 * Exposes the network monitor's online flag to the UI as a view model property.
 */
package com.lanrezo.online.dependency.network

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow

class ConnectivityViewModel(networkMonitor: NetworkMonitor) : ViewModel() {
    val isOnline: StateFlow<Boolean> = networkMonitor.isOnline()
}
