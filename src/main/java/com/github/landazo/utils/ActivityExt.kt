/*
 * Turns an activity's lifecycle events into a flow of their target states, which keeps running
 * until the collector stops.
 */
package com.github.landazo.utils

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

inline fun Activity.trackLifecycle(): Flow<Lifecycle.State> = flow {
    val componentActivity = this@trackLifecycle as? ComponentActivity

    // Activities without a lifecycle are reported as destroyed
    if (componentActivity == null) {
        emit(Lifecycle.State.DESTROYED)
        return@flow
    }

    val lifecycle = componentActivity.lifecycle
    // Conflated, so a slow collector sees only the newest state, and trySend never suspends inside
    // the observer callback.
    val states = Channel<Lifecycle.State>(Channel.CONFLATED)

    val observer = LifecycleEventObserver { _, event ->
        states.trySend(event.targetState)
    }

    try {
        lifecycle.addObserver(observer)

        // Nothing here closes the channel, so this loop ends only on cancellation, and the finally
        // block then removes the observer.
        for (state in states) {
            emit(state)
        }

    } finally {
        lifecycle.removeObserver(observer)
    }
}
