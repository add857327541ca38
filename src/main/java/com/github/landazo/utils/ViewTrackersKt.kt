/*
 * Turns a View's window attachment, its activity's lifecycle and its on-screen visible fraction
 * into cold Flows. Attach events feed a conflated channel. The other two flows restart through
 * flatMapLatest on each distinct attach change and fall back to DESTROYED or 0f while detached.
 * Visibility is sampled on draw callbacks at most once per 250 ms. Each listener is removed in a
 * finally block when collection ends.
 */
package com.github.landazo.utils

import com.syritia.adplayer.utils.findActivity
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*

fun View.trackAttachedState(): Flow<Boolean> =
    flow {
        // Conflated, so a slow collector sees only the latest attach state.
        val updates = Channel<Boolean>(Channel.CONFLATED)
        val listener =
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    updates.trySend(true)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    updates.trySend(false)
                }
            }
        try {
            addOnAttachStateChangeListener(listener)
            // The current state is emitted first because the listener reports only later changes.
            emit(isAttachedToWindow)
            for (attached in updates) {
                emit(attached)
            }
        } finally {
            // finally also runs on cancellation, so the listener never outlives collection.
            removeOnAttachStateChangeListener(listener)
        }
    }

fun View.trackActivityLifecycle(): Flow<Lifecycle.State> =
    trackAttachedState()
        .distinctUntilChanged()
        .flatMapLatest { attached ->
            val activity = context.findActivity()
            if (attached && activity != null) {
                activity.trackLifecycle()
            } else {
                // Reports DESTROYED while detached or when no activity is found.
                flowOf(Lifecycle.State.DESTROYED)
            }
        }

fun View.trackActualVisibility(): Flow<Float> =
    trackAttachedState()
        .distinctUntilChanged()
        .flatMapLatest { attached ->
            if (!attached) {
                // A detached view emits a single 0f and waits for the next attach change.
                return@flatMapLatest flowOf(0f)
            }
            flow {
                val debounceTimeout = 250.milliseconds
                var lastTimestamp = SystemClock.elapsedRealtime()
                val updates = Channel<Float>(Channel.CONFLATED)
                // Recomputes visibility on draw, at most once per debounce window.
                val onDraw =
                    ViewTreeObserver.OnDrawListener {
                        val now = SystemClock.elapsedRealtime()
                        // lastTimestamp starts at collection time, so with draws 100 ms and 300 ms
                        // later only the second sends (300 > 250).
                        if (now - lastTimestamp > debounceTimeout.inWholeMilliseconds) {
                            lastTimestamp = now
                            updates.trySend(getActualVisibility())
                        }
                    }
                try {
                    viewTreeObserver.addOnDrawListener(onDraw)
                    for (visibility in updates) {
                        emit(visibility)
                    }
                } finally {
                    viewTreeObserver.removeOnDrawListener(onDraw)
                }
            }
        }

fun View.getActualVisibility(): Float {
    if (!isShown) return 0f

    if (parent !is ViewGroup) return 0f
    val actualPosition = Rect()
    if (!getGlobalVisibleRect(actualPosition)) return 0f

    val current = Rect()
    if (!getGlobalVisibleRect(current)) return 0f

    val screen = resources.displayMetrics.run { Rect(0, 0, widthPixels, heightPixels) }
    // intersect clips current and screen to actualPosition in place and returns false when there
    // is no overlap.
    if (!current.intersect(actualPosition) || !screen.intersect(actualPosition)) {
        return 0f
    }

    fun Rect.computeArea(): Int = width() * height()

    // The floor of 1 avoids division by zero for a zero-sized view.
    val viewArea = (width * height).toFloat().coerceAtLeast(1f)
    // For a 100x100 view with a 100x40 visible rect, this gives 4000 / 10000 = 0.4.
    val visibility =
        minOf(
            current.computeArea() / viewArea,
            screen.computeArea() / viewArea,
        )
    return visibility.coerceAtMost(1f)
}
