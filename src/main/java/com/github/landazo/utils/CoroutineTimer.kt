package com.github.landazo.utils

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel

import org.koin.mp.KoinPlatformTimeTools

/**
 * A timer which keep a singled coroutine and suspends according to a list of
 * outstanding deadlines, instead of having many Jobs waiting on this timer.
 *
 */
internal class CoroutineTimer(scope: CoroutineScope, active: Boolean = true) {
    /**
     * Unbounded, so trySend from the setter and from await never fails for lack of space; events
     * queue until the worker reads them.
     */
    private val channel = Channel<Event>(capacity = Int.MAX_VALUE)
    var active: Boolean = active
        set(value) {
            if(field != value) {
                val event = if(value) Event.Resume else Event.Pause
                field = value
                channel.trySend(event)
            }
        }

    init {
        scope.launch {
            worker(active)
        }
    }

    suspend fun await(timeout: Duration) {
        val record = Record(resumeAt = now() + timeout)
        try {
            channel.send(Event.AddRecord(record))
            record.job.join()
        } catch(e: Throwable) {
            // If this wait was interrupted, still remove the record
            channel.trySend(Event.RemoveRecord(record))
            throw e
        }
        // The worker may already have completed and dropped this record; removing a record that is
        // not in the deque does nothing.
        channel.trySend(Event.RemoveRecord(record))
    }

    private suspend fun worker(initiallyActive: Boolean) {
        val records = ArrayDeque<Record>()
        var active = initiallyActive
        while(true) {
            val now = now()
            // When we're not active, don't pop any records - wait for the resume message to happen.
            val record = if(!active) null else records.popNextNonExpiredRecord(now)
            val event = if(record != null) {
                val waitTime = (record.resumeAt - now)
                // Any event cuts the wait short; the loop then recomputes the nearest deadline.
                val nextEvent = withTimeoutOrNull(waitTime) {
                    channel.receive()
                }
                // Received no event in time; assume readiness and resume the job of this record
                if(nextEvent == null) {
                    record.job.complete()
                    continue
                }
                // Add the record back, it wasn't handled yet and might need to be detached later
                records.addFirst(record)
                nextEvent
            } else {
                // No records to wait, so block until any event is received
                channel.receive()
            }
            when(event) {
                is Event.Pause -> active = false
                is Event.Resume -> active = true
                is Event.AddRecord -> records.insertRecord(event.record)
                is Event.RemoveRecord -> records.remove(event.record)
            }
        }
    }

    private fun ArrayDeque<Record>.popNextNonExpiredRecord(now: Duration): Record? {
        do {
            val record = removeFirstOrNull() ?: return null
            if(record.resumeAt > now) return record
            // Records that are already expired are completed right away.
            record.job.complete()
        } while(true)
    }

    private fun ArrayDeque<Record>.insertRecord(record: Record) {
        // Strict comparison places a new record after those with the same deadline, so equal
        // deadlines complete in insertion order.
        val index = indexOfFirst { record.resumeAt < it.resumeAt }
        if(index < 0) addLast(record) else add(index, record)
    }

    private fun now(): Duration = KoinPlatformTimeTools.getTimeInNanoSeconds().toDuration(DurationUnit.NANOSECONDS)

    /**
     * Plain class, so records compare by identity and RemoveRecord removes only this exact
     * instance.
     */
    private class Record(val resumeAt: Duration) {
        val job: CompletableJob = Job()
    }

    private sealed interface Event {
        data class AddRecord(val record: Record): Event
        data class RemoveRecord(val record: Record): Event
        data object Pause: Event
        data object Resume: Event
    }
}
