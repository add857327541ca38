/*
 * Loads the ad setup from one network endpoint in the background and publishes it through a state
 * flow. start launches worker on a Default-dispatcher scope. worker requests the endpoint and,
 * after each failure, sleeps for the next delay from the backoff sequence before trying again. On
 * the first success it stores the payload's data in adSetup.
 */
package com.github.landazo.adsetup

import com.github.landazo.network.NetworkClient
import com.github.landazo.network.NetworkEndpoint
import com.github.landazo.platform.isDebugBuild
import com.github.landazo.platform.platformLog
import com.github.landazo.platform.Logger
import com.github.landazo.platform.Severity
import com.github.landazo.utils.AvResult
import kotlin.sequences.Sequence
import kotlin.sequences.sequence
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

public class AdSetupProviderImpl(
    private val networkClient: NetworkClient,
    private val endpoint: NetworkEndpoint<AdSetup>
) : AdSetupProvider {
    /**
     * The class owns this scope. Each start call launches another worker in it, so two calls run
     * two concurrent retry loops that both write the same flow.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Stays null until a load succeeds, then holds the success value's data field.
     */
    override val adSetup: MutableStateFlow<AdSetup?> = MutableStateFlow(null)

    override fun start() {
        scope.launch {
            worker()
        }
    }

    private suspend fun worker() {
        val timeoutSequence = buildExponentialBackoffTimeoutSequence()
        val timeoutSequenceIterator = timeoutSequence.iterator()
        if (!timeoutSequenceIterator.hasNext()) {
            return
        }

        // The first delay, 1 second, is taken before the first request so that the Failure branch
        // can log the wait it is about to use.
        var nextRetryTimeout = timeoutSequenceIterator.next()

        var adSetupLoadAttemptResult = networkClient.request(endpoint)
        // The timeout sequence never ends, so this loop exits only through a successful load.
        while (true) {
            when (adSetupLoadAttemptResult) {
                is AvResult.Success -> {
                    if (isDebugBuild()) {
                        val message = "loaded: setup = ${adSetupLoadAttemptResult.value}"
                        platformLog(
                            log.tag,
                            if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message,
                            Severity.Debug,
                            null
                        )
                    }
                    adSetup.value = adSetupLoadAttemptResult.value.data
                    return
                }
                is AvResult.Failure -> {
                    val failure = adSetupLoadAttemptResult.failure
                    val message = "retrying: timeout = $nextRetryTimeout"
                    platformLog(
                        log.tag,
                        if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message,
                        Severity.Error,
                        failure
                    )
                }
            }

            // Waits 1, 2, 4 and so on up to 128 seconds across the first eight failures, then 256
            // seconds for every later one.
            delay(nextRetryTimeout)

            if (!timeoutSequenceIterator.hasNext()) {
                return
            }
            nextRetryTimeout = timeoutSequenceIterator.next()

            adSetupLoadAttemptResult = networkClient.request(endpoint)
        }
    }

    // Doubles the timeout for the first attempts, then keeps repeating the last value forever
    private fun buildExponentialBackoffTimeoutSequence(): Sequence<Duration> {
        val timeoutEnumerationLength = 8
        val initialTimeoutDelay = 1.toDuration(DurationUnit.SECONDS)
        val nextTimeoutFactor = 2
        return sequence {
            var currentTimeoutDelay = initialTimeoutDelay
            repeat(timeoutEnumerationLength) {
                yield(currentTimeoutDelay)
                // After the eighth yield this step turns 128 s into 256 s, which the loop below
                // then repeats.
                currentTimeoutDelay *= nextTimeoutFactor
            }
            while (true) {
                yield(currentTimeoutDelay)
            }
        }
    }

    companion object {
        private val log = Logger("AdSetupProvider")
    }
}
