/*
 * Returns wall-clock milliseconds since the Unix epoch, via System.currentTimeMillis.
 */
package com.lanrezo.online.presentation.utils

class TimeProviderImpl: TimeProvider {
    override fun now() = System.currentTimeMillis()
}
