package com.syritia.adplayer.utils

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * With replay 0, collectors get only values emitted after they subscribe; up to 10 are buffered
 * before emit suspends and tryEmit returns false.
 */
internal fun<T> MutableSharedFlowConfigured() = MutableSharedFlow<T>(
    replay = 0,
    extraBufferCapacity = 10,
    onBufferOverflow = BufferOverflow.SUSPEND,
)

// Replaces the value with a modified copy instead of mutating the current one.
internal fun <T> MutableStateFlow<List<T>>.add(value: T) {
    // A new list is assigned because StateFlow emits only when the new value differs by equals
    // from the current one.
    val list = this.value.mutableCopyOf()
    list.add(value)
    this.value = list
}

// Replaces the value with a modified copy instead of mutating the current one.
internal fun <T> MutableStateFlow<List<T>>.remove(value: T) {
    val list = this.value.mutableCopyOf()
    // Removes only the first equal element; if value is absent, the copy equals the old list and
    // nothing is emitted.
    list.remove(value)
    this.value = list
}

// Replaces the value with a modified copy instead of mutating the current one.
internal fun <K,V> MutableStateFlow<Map<K, V>>.put(key: K, value: V) {
    val list = this.value.mutableCopyOf()
    // If key already maps to an equal value, the new map equals the old one and StateFlow emits
    // nothing.
    list[key] = value
    this.value = list
}

// Replaces the value with a modified copy instead of mutating the current one.
internal fun <K,V> MutableStateFlow<Map<K, V>>.removeKey(key: K) {
    val list = this.value.mutableCopyOf()
    list.remove(key)
    this.value = list
}

/**
 * Shallow snapshot: later changes to the source are not seen, but elements are shared.
 */
internal fun <T> Collection<T>.copyOf(): Collection<T> {
    val collection = mutableListOf<T>()
    collection.addAll(this)
    return collection
}

internal fun <T> List<T>.copyOf(): List<T> {
    val collection = mutableListOf<T>()
    collection.addAll(this)
    return collection
}

internal fun <K, V> Map<K, V>.copyOf(): Map<K, V> {
    val collection = mutableMapOf<K, V>()
    collection.putAll(this)
    return collection
}

internal fun <T> Collection<T>.mutableCopyOf(): MutableCollection<T> {
    val collection = mutableListOf<T>()
    collection.addAll(this)
    return collection
}

internal fun <T> List<T>.mutableCopyOf(): MutableList<T> {
    val collection = mutableListOf<T>()
    collection.addAll(this)
    return collection
}

internal fun <K, V> Map<K, V>.mutableCopyOf(): MutableMap<K, V> {
    val collection = mutableMapOf<K, V>()
    collection.putAll(this)
    return collection
}
