/*
 * Top-level functions expose a shared container held in di, and each one takes the global lock
 * before delegating lookup, lazy injection, registration or removal to it. The di property must be
 * assigned before any of these calls, because reading an unset lateinit throws. Registrations made
 * after diInitFinished is set are also recorded by type name. The OrNull variants turn any
 * throwable into null.
 */
package com.syritia.adplayermp.di

import com.syritia.adplayermp.platform.PlatformLock
import com.syritia.adplayermp.platform.isAssignableFrom
import com.syritia.adplayermp.platform.isInterface
import kotlin.concurrent.withLock
import kotlin.reflect.KClass

@PublishedApi
internal lateinit var di: DependencyInjection
var diInitStarted = false
/**
 * Once true, registerFactory and registerSingleton append the registered type's simple name to
 * registersAfterInit.
 */
var diInitFinished = false

@PublishedApi
internal val lock = PlatformLock()
/**
 * Gets "unknown" for a type without a simple name, such as an anonymous class.
 */
@PublishedApi
internal val registersAfterInit = mutableListOf<String>()

private const val VALIDATE_REGISTRATION = false

inline fun <reified T: DiProvidable> get(): T = lock.lock.withLock {
    di.get(T::class)
}

inline fun <reified T: DiProvidable> get(named: String?): T = lock.lock.withLock {
    di.get(T::class, named)
}

/**
 * Any throwable, including reading di before it is assigned, yields null rather than propagating.
 */
inline fun <reified T: DiProvidable> getOrNull(named: String? = null): T? = lock.lock.withLock {
    try {
        di.getOrNull(T::class, named)
    } catch (ex: Throwable) {
        null
    }
}

inline fun <reified T: DiProvidable> inject(): Lazy<T> = lock.lock.withLock {
    di.inject(T::class)
}

internal inline fun <reified T: DiProvidable> injectOrNull(named: String? = null): Lazy<T?> = lock.lock.withLock {
    try {
        di.injectOrNull(T::class, named)
    } catch (ex: Throwable) {
        lazy { null }
    }
}

inline fun <reified T: DiProvidable> registerFactory(named: String? = null, noinline creator: () -> T) {
    lock.lock.withLock {
        if (diInitFinished) registersAfterInit += T::class.simpleName ?: "unknown"
        di.registerFactory(T::class, named, creator)
    }
}

inline fun <reified T: DiProvidable> registerSingleton(named: String? = null, noinline creator: () -> T) {
    lock.lock.withLock {
        if (diInitFinished) registersAfterInit += T::class.simpleName ?: "unknown"
        di.registerSingleton(T::class, named, creator)
    }
}

inline fun <reified T: DiProvidable> unregister(named: String? = null) {
    lock.lock.withLock {
        di.unregister(T::class, named)
    }
}

fun <R: DiProvidable> get(cls: KClass<*>, named: String?): R = lock.lock.withLock {
    // The cast is unchecked because of erasure, so a mismatched R surfaces only where the caller
    // uses the value.
    di.get(cls, named) as R
}

fun <R: DiProvidable> inject(cls: KClass<*>): Lazy<R> = lock.lock.withLock {
    di.inject(cls) as Lazy<R>
}

fun <R: DiProvidable> inject(cls: KClass<*>, named: String?): Lazy<R> = lock.lock.withLock {
    (named?.let { di.inject(cls, it) } ?: di.inject(cls)) as Lazy<R>
}

inline fun <reified R: DiProvidable> inject(named: String): Lazy<R> = lock.lock.withLock {
    di.inject(R::class, named)
}

private val KClass<*>.isInterface: Boolean
    get() = isInterface(this)

private val KClass<*>.canBeInjected: Boolean
    get() = isInterface || isAssignableFrom(this, DiProvidableClass::class)
