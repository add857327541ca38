/*
 * Builds ConnectivityViewModel instances around one shared NetworkMonitor for ViewModelProvider,
 * and rejects any other requested class.
 */
package com.lanrezo.online.dependency.network

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ConnectivityViewModelFactory(
    private val networkMonitor: NetworkMonitor
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ConnectivityViewModel::class.java)) {
            return ConnectivityViewModel(networkMonitor) as T
        }
        // Requests for a class that is neither ConnectivityViewModel nor a supertype of it fail
        // here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
