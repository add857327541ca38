/*
 * Runs suspend blocks on the IO dispatcher, and repeats calls that return LandaZoResponse with a
 * growing delay that has an upper limit.
 */
package landaZo.core.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import landaZo.core.data.remote.model.responses.LandaZoResponse

suspend fun <T> onBackground(block: suspend () -> T): T {
    return withContext(Dispatchers.IO) {
        block()
    }
}

suspend inline fun <T> executeWithRetry(
    times: Int = 3,
    initialDelay: Long = 1000L,
    maxDelay: Long = 2000L,
    factor: Double = 2.0,
    block: () -> LandaZoResponse<T>
): LandaZoResponse<T> {
    var currentDelay = initialDelay
    // The loop makes times - 1 attempts and returns the first response that is not an Error; the
    // final call's result is returned whatever it is. With the defaults, the waits are 1000 ms and
    // then 2000 ms (4000 capped to 2000). If times is 1 or less, block runs once.
    repeat(times - 1) {
        val response = block()
        if (response !is LandaZoResponse.Error) {
            return response
        }
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return block() // final try
}
