/*
 * Holds an identifier and timestamp, and hands itself to the service at most once to report a bid
 * result.
 */
package com.github.landazo.services

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PublisherProvidedId internal constructor(
    val id: String,
    val timestamp: Long,
    service: IntentIqService
) {

    /**
     * Atomic, so when callers race, only one getAndSet returns the service and the rest get null.
     */
    private val service = atomic<IntentIqService?>(service)

    fun reportBidResult() {
        // The service is cleared so the result is reported only once
        val service = service.getAndSet(null)

        service?.let {
            GlobalScope.launch {
                service.reportBidResult(this@PublisherProvidedId)
            }
        }
    }

}
