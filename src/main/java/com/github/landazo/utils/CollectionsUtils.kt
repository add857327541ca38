package com.github.landazo.utils

/**
 * Returns a mutable, shallow copy of this collection.
 */
public fun <T> Collection<T>.mutableCopyOf(): MutableCollection<T> = toMutableList()

/**
 * Returns a mutable, shallow copy of this collection.
 */
public fun <T> List<T>.copyOf(): List<T> = toMutableList()

/**
 * Returns a mutable copy of this map.
 */
public fun <K, V> Map<K, V>.copyOf(): Map<K, V> = toMutableMap()

/**
 * Returns a mutable, shallow copy of this collection.
 */
public fun <T> Collection<T>.copyOf(): Collection<T> = toMutableList()

/**
 * Returns a mutable, shallow copy of this collection.
 */
public fun <T> List<T>.mutableCopyOf(): MutableList<T> = toMutableList()

/**
 * Returns a mutable copy of this map.
 */
public fun <K, V> Map<K, V>.mutableCopyOf(): MutableMap<K, V> = toMutableMap()
