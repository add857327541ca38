/*
 * Small extensions for contexts, views, numbers, strings and locks, mostly independent; only px
 * reads shared state, taking the context from the DI container under its lock.
 */
package com.syritia.adplayer.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import kotlin.math.abs

val Context.activity: Activity?
    get() = try {
        // Unwraps nested ContextWrapper base contexts until an Activity turns up, or null when the
        // chain ends.
        this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity
    } catch (e: Throwable) {
        null
    }

val ViewGroup.allViewChildren: List<View>
    get() {
        val views = mutableListOf<View>()
        // Recurses into nested groups and keeps only leaf views; the groups themselves are never
        // added.
        for (child in children) {
            if (child is ViewGroup) {
                views.addAll(child.allViewChildren)
            } else {
                views.add(child)
            }
        }
        return views
    }

/**
 * abs keeps inverted rects positive: left 10, right 0, top 0, bottom 5 gives 50.
 */
val Rect.area get() = abs(right - left) * abs(bottom - top)
/**
 * 0 to 3 are MotionEvent's down, up, move and cancel codes; any other value prints as its number,
 * so 5 gives "5".
 */
val Int.asMotionEventAction get() = when (this) {
    0 -> "down"
    1 -> "up"
    2 -> "move"
    3 -> "cancel"
    else -> this.toString()
}
fun getMotionEventAction(action: Int?): String = action?.asMotionEventAction ?: "null"

val String.notBlankOrNull: String? get() = if (isBlank()) null else this

inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String) = getParcelable<T>(key)

val Int.px: Int
    get() {
        // The lock covers only the provider lookup; toInt truncates, so 10 at density 2.75 gives
        // 27.
        val diLock = lock.lock
        diLock.lock()
        val providable: DiProvidable
        try {
            providable = di.get(ContextProvider::class)
        } finally {
            diLock.unlock()
        }
        return (toFloat() * providable.context.resources.displayMetrics.density).toInt()
    }

internal fun toPx(
    context: Context, value: Int
): Int {
    return (value * context.resources.displayMetrics.density).toInt()
}

val isMainThread: Boolean get() = Looper.getMainLooper().isCurrentThread

val View.activity: Activity?
    get() = try {
        FragmentManager.findFragment<Fragment>(this).activity
    } catch (e: Throwable) {
        null
    }

// Intentionally a no-op.
fun logCaller(tag: String) {
}

fun Double.roundTo(n: Int): Double {
    // Locale.US keeps a dot as separator so the parse back works; 1.2345 with n 2 gives 1.23.
    return "%.${n}f".format(Locale.US, this).toDouble()
}

/*
 * Round float to n decimal places.
 */
fun Float.roundTo(n: Int): Float {
    return "%.${n}f".format(Locale.US, this).toFloat()
}


fun String.toDoubleOrNull(): Double? {
    var s = this
    var result: Double? = null
    // Drops the last character until a parse succeeds, so "12.5px" gives 12.5, and text with no
    // numeric prefix gives null.
    while (s.isNotEmpty() && result == null) {
        try {
            result = s.toDouble()
        } catch (_: NumberFormatException) {
            s = s.dropLast(1)
        }
    }
    return result
}

inline fun guard(condition: Boolean, doElse: () -> Nothing) { if (!condition) { doElse() } }
inline fun guard(value: Any?, doElse: () -> Nothing) { if (value == null) { doElse() } }

fun newRandomUuid() = UUID.randomUUID().toString()

fun <T> Lock.withLock(time: Long, units: TimeUnit, action: () -> T): T? {
    // Null means the lock wasn't acquired in time; unlock runs even if action throws.
    return if (tryLock(time, units)) {
        try {
            return action()
        } finally {
            unlock()
        }
    } else {
        null
    }
}
