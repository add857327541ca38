/*
 * Calls the creator anew on every get and never caches its result.
 */
package com.syritia.adplayermp.di

internal class FactoryProvider<T>(private val creator: () -> T) : DependencyProvider<T> {

    override fun get(): T {
        return creator()
    }
}
