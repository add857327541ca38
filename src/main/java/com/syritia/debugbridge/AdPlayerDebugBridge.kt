/*
 * Process-wide debug state for an ad player: callbacks that run only when a listener is set,
 * config switches and override URLs held as plain mutable fields, and state flows that collectors
 * can read or watch. Per-tag event streams sit in a map that is replaced, not changed, on each
 * addition.
 */
package com.syritia.debugbridge

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import org.json.JSONObject

object AdPlayerDebugBridge {

    const val TAG = "AdPlayerDebug"

    var crashListener: ((e: Exception) -> Unit)? = null

    fun crash(e: Exception) {
        // Does nothing when no listener is registered.
        crashListener?.invoke(e)
    }

    var refreshConfigListener: (() -> Unit)? = null

    fun refreshConfig() {
        refreshConfigListener?.invoke()
    }

    var echoConfig: JSONObject? = null
    var forceDefaultConfig = false
    var overrideConfigUrlGet: String? = null
    var overrideConfigUrlPost: String? = null
    var noTagCaching = false

    var config = MutableStateFlow("undefined")
    var installationId = MutableStateFlow("undefined")
    var sessionId = MutableStateFlow("undefined")
    val playingTag = MutableStateFlow<String?>(null)
    val playedByUser = MutableStateFlow<String?>(null)
    val pausedByUser = MutableStateFlow<List<String>>(emptyList())
    val events = MutableStateFlow<Map<String, MutableSharedFlow<String>>>(mutableMapOf())
    var fullVersion = "undefined"

    fun onTagAdded(tagId: String) {
        // A new map instance is set so that the state flow emits the change.
        val list = LinkedHashMap<String, MutableSharedFlow<String>>()
        list.putAll(events.value)
        // No replay and ten buffered slots, so an eleventh pending emit suspends until a collector
        // catches up. Re-adding an existing tagId replaces its flow.
        list[tagId] = MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 10,
            onBufferOverflow = BufferOverflow.SUSPEND,
        )
        events.value = list
    }
}
