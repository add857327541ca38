/*
 * Computes the wait before a retry from the try number and base interval, using one of three
 * growth modes.
 */
package com.github.landazo.utils

import kotlin.math.pow

public enum class RetryStrategy {
    CONSTANT {
        override fun calculateDelay(tryNumber: Int, initialIntervalMilli: Long): Long {
            return initialIntervalMilli
        }
    },
    LINEAR {
        override fun calculateDelay(tryNumber: Int, initialIntervalMilli: Long): Long {
            // With a 1000 ms base, try 3 waits 3000 ms.
            return initialIntervalMilli * tryNumber
        }
    },
    EXPONENTIAL {
        override fun calculateDelay(tryNumber: Int, initialIntervalMilli: Long): Long {
            // With a 1000 ms base, try 3 waits 1000 * 8 = 8000 ms.
            return initialIntervalMilli * (2.0.pow(tryNumber)).toLong()
        }
    };

    internal abstract fun calculateDelay(tryNumber: Int, initialIntervalMilli: Long): Long
}
