/*
 * Keeps a small stock of items made by a suspending loader so that load can return a ready item
 * instead of waiting. load takes the newest cached item or calls the loader itself. Preloads run
 * the loader in coroutines and add their results to the cache, recycle puts unused items back, and
 * release disposes of cached items through onRelease. The list, the running-preload count and the
 * released flag are shared with preload coroutines and are changed only under the lock.
 */
package com.github.landazo.utils

import com.github.landazo.platform.Logger
import com.github.landazo.platform.Severity
import com.github.landazo.platform.isDebugBuild
import com.github.landazo.platform.platformLog
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val log = Logger("AsyncCache")

// Debug messages are only emitted in debug builds, prefixed with the logger's prefix if it has one
private inline fun Logger.debug(message: () -> String) {
    // The message lambda is invoked only inside this branch, so its string is never built in other
    // builds.
    if (isDebugBuild()) {
        val text = if (prefix.isNotEmpty()) "[$prefix] ${message()}" else message()
        platformLog(tag, text, Severity.Debug, null)
    }
}

internal class AsyncCache<T, Args>(
    private val loader: suspend (Args) -> T,
    private val onRelease: (T & Any) -> Unit,
) {
    companion object {
        /**
         * Each limit is compared with cached items plus running preloads. With preloadLimit 2, one
         * cached item and one running preload add up to 2, so no further preload starts.
         */
        private const val autoPreloadLimit = 0
        private const val preloadLimit = 2
        private const val recycleLimit = 4
    }

    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * A blocking lock, held only for short list and counter updates; the loader always runs
     * outside it.
     */
    private val lock = ReentrantLock()

    // Guarded by lock
    private val cache = ArrayList<T & Any>()

    // Guarded by lock
    private var pendingPreloadsCount = 0

    // Guarded by lock
    private var released = false

    fun release() {
        log.debug { "release" }
        // Cancelling the scope first means preloads launched afterwards never run their body.
        scope.cancel()

        lock.withLock {
            released = true
            cache.forEach { onRelease(it) }
            cache.clear()
        }
    }

    suspend fun load(loadArgs: Args): T? {
        // Give preference to ready item if any
        val readyItem = lock.withLock { cache.removeLastOrNull() }
        if (readyItem != null) {
            log.debug { "load: returned from cache" }
            doPreload(auto = true, loadArgs)
            return readyItem
        }

        // NonCancellable lets the loader finish even if the caller is cancelled meanwhile;
        // ensureActive below then reports that cancellation.
        val item = withContext(NonCancellable) {
            loader(loadArgs)
        }
        try {
            if (item == null) return null
            coroutineContext.ensureActive()
            log.debug { "load: finished" }
            return item
        } catch (ex: Exception) {
            if (item != null) {
                log.debug { "load: recycle to cache" }
                recycle(item)
            }
            throw ex
        }
    }

    fun recycle(item: T & Any): Any =
        lock.withLock {
            // Three cached items plus one running preload reach recycleLimit 4, so the item goes
            // to onRelease.
            if (released || cache.size + pendingPreloadsCount >= recycleLimit) {
                log.debug { "recycle: released" }
                onRelease(item)
            } else {
                log.debug { "recycle: done" }
                cache.add(item)
            }
        }

    fun preload(loadArgs: Args) {
        doPreload(auto = false, loadArgs)
    }

    private fun doPreload(auto: Boolean, loadArgs: Args) {
        if (released) return
        scope.launch {
            val limit = if (auto) autoPreloadLimit else preloadLimit
            lock.withLock {
                if (cache.size + pendingPreloadsCount >= limit) {
                    log.debug { "preload: size limit reached" }
                    return@launch
                }
                pendingPreloadsCount++
            }

            val item = withContext(NonCancellable) {
                loader(loadArgs)
            }

            lock.withLock {
                // The count drops whether or not the loader produced an item; a null result is
                // simply not cached.
                pendingPreloadsCount--
                if (item != null) {
                    if (released) {
                        log.debug { "preload: released" }
                        onRelease(item)
                    } else {
                        log.debug { "preload: done" }
                        cache.add(item)
                    }
                }
            }
        }
    }
}
