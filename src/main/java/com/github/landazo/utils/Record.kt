/*
 * Pairs a mutable resume time with a dedicated coroutine Job.
 */
package com.github.landazo.utils

import kotlin.time.Duration
import kotlinx.coroutines.Job

private class Record(var resumeAt: Duration) {

    val job = Job()
}
