// Stand-in for Welredor: connectivity and retrying on reconnection.
package com.welredor.android.network

import io.reactivex.Observable
import io.reactivex.SingleTransformer

interface NetworkConnectivityProvider {
    enum class Status { CONNECTED, NOT_CONNECTED }

    val observable: Observable<Status>
}

/** Retries a failed request once the device is connected again. */
class NetworkErrorHandler(private val connectivity: NetworkConnectivityProvider) {
    fun <T> retryWhenConnected(): SingleTransformer<T, T> = SingleTransformer { single ->
        single.retryWhen { errors ->
            errors.flatMap { error ->
                if (error is java.io.IOException) {
                    connectivity.observable
                        .filter { it != NetworkConnectivityProvider.Status.NOT_CONNECTED }
                        .firstElement()
                        .toFlowable()
                } else {
                    io.reactivex.Flowable.error<NetworkConnectivityProvider.Status>(error)
                }
            }
        }
    }
}
