/*
 * Supplies a value of T on each get call; factory and singleton providers implement it.
 */
package com.syritia.adplayermp.di

internal interface DependencyProvider<T> {

    fun get(): T

}
