/*
 * Calls the creator on the first get and returns that cached value afterwards; a null result makes
 * get throw.
 */
package com.syritia.adplayermp.di

internal class SingletonProvider<T>(private val creator: () -> T) : DependencyProvider<T> {

    private var instance: T? = null

    override fun get(): T {
        if (instance == null)
            instance = creator()
        return instance!!
    }
}
