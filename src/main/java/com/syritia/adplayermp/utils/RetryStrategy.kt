/*
 * Turns a retry attempt number and a base interval into a wait time: the same every time, scaled
 * by the attempt, or doubled per attempt.
 */
package com.syritia.adplayermp.utils

import kotlin.math.pow
import kotlin.time.Duration

enum class RetryStrategy {
    CONSTANT {
        override fun calculateDelay(tryNumber: Int, initialInterval: Duration): Duration {
            return initialInterval
        }
    },
    LINEAR {
        override fun calculateDelay(tryNumber: Int, initialInterval: Duration): Duration {
            return initialInterval * tryNumber
        }
    },
    EXPONENTIAL {
        override fun calculateDelay(tryNumber: Int, initialInterval: Duration): Duration {
            // With 100 ms, try 3 waits 100 ms × 2³ = 800 ms, and try 0 waits 100 ms.
            return initialInterval * (2.0).pow(tryNumber.toDouble())
        }
    };

    internal abstract fun calculateDelay(tryNumber: Int, initialInterval: Duration): Duration
}
