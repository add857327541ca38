// Stand-in for the AdPlayer SDK: the container behind its service locator (di).
package com.syritia.adplayermp.di

import kotlin.reflect.KClass

class DependencyInjection {
    private val providers = mutableMapOf<Pair<KClass<*>, String?>, DependencyProvider<*>>()

    fun registerFactory(cls: KClass<*>, named: String?, creator: () -> Any?) {
        providers[cls to named] = FactoryProvider(creator)
    }

    fun registerSingleton(cls: KClass<*>, named: String?, creator: () -> Any?) {
        providers[cls to named] = SingletonProvider(creator)
    }

    fun unregister(cls: KClass<*>, named: String?) {
        providers.remove(cls to named)
    }

    fun <T : Any> get(cls: KClass<T>, named: String? = null): T =
        getOrNull(cls, named) ?: throw DiException("nothing registered for ${cls.simpleName} ($named)")

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getOrNull(cls: KClass<T>, named: String? = null): T? = providers[cls to named]?.get() as T?

    fun <T : Any> inject(cls: KClass<T>, named: String? = null): Lazy<T> = lazy { get(cls, named) }

    fun <T : Any> injectOrNull(cls: KClass<T>, named: String?): Lazy<T?> = lazy { getOrNull(cls, named) }
}
