/*
 * Runs a job on one background thread, first after initialDelay and then again only when the
 * result or error callback calls the reschedule function it receives. start and cancel share the
 * current future and executor. cancel shuts the executor down, and a later start makes a new one.
 */
package landaZo.core.domain

import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class PeriodicTask<Result>(
    private val initialDelay: Long,
    private val defaultDelay: Long,
    private val unit: TimeUnit
) {
    private var future: Future<*>? = null
    private var executor = ScheduledThreadPoolExecutor(1)

    fun start(
        getResult: () -> Result,
        onResult: (Result, onNext: ((delay: Long) -> Future<*>)) -> Unit,
        onError: (Throwable, onNext: ((delay: Long) -> Future<*>)) -> Unit
    ) {
        if (executor.isShutdown) {
            executor = ScheduledThreadPoolExecutor(1)
        }
        // A run that is still pending from an earlier start is cancelled first, so the new chain
        // does not run beside an old one.
        if (future?.isCancelled != true) {
            if (future?.isDone != true) {
                future?.cancel(true)
            }
        }
        val runnable = object : Runnable {
            override fun run() {
                // Reschedules this runnable and keeps the new future so that cancel() stops it
                val scheduleNext: (Long) -> Future<*> = { delay ->
                    executor.schedule(this, delay, unit).also { future = it }
                }
                try {
                    onResult(getResult(), scheduleNext)
                } catch (e: Exception) {
                    onError(e, scheduleNext)
                }
            }
        }
        future = executor.schedule(runnable, initialDelay, unit)
    }

    fun cancel() {
        future?.cancel(true)
        future = null
        executor.shutdownNow()
    }
}
