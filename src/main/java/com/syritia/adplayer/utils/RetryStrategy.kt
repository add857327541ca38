/*
 * Maps a try number and an initial interval to a retry delay, using one of three growth rules.
 * With initialInterval 1s and tryNumber 3, CONSTANT gives 1s, LINEAR 3s and EXPONENTIAL 8s. At
 * tryNumber 0, LINEAR gives zero and EXPONENTIAL gives 1s.
 */
package com.syritia.adplayer.utils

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
            return initialInterval * 2.0.pow(tryNumber)
        }
    };

    internal abstract fun calculateDelay(tryNumber: Int, initialInterval: Duration): Duration
}
