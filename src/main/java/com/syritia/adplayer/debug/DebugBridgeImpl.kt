/*
 * Registers a DebugBridge implementation in the DI container and connects SDK state to the
 * AdPlayerDebugBridge object. initDebugBridge registers the singleton under the shared DI lock and
 * records it as a late registration when DI setup has already finished. The implementation reads
 * debug settings directly from the bridge. It pushes state values and per-tag event strings into
 * the bridge. Its constructor installs listeners for crash reports and config refreshes.
 */
package com.syritia.adplayer.debug

import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayer.utils.add
import com.syritia.adplayer.utils.remove
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.debug.DebugBridge
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.diInitFinished
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.di.registersAfterInit
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayer.platform.logd
import com.syritia.adplayermp.player.web.JsNativeIncoming
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import com.syritia.adplayermp.player.web.JsPlayerIncoming
import com.syritia.adplayermp.player.web.JsPlayerOutgoing
import com.syritia.debugbridge.AdPlayerDebugBridge
import kotlin.concurrent.withLock
import kotlin.random.Random

/**
 * Holding lock.lock makes the diInitFinished check, the late-registration record and the
 * registration a single step for any other code that takes the same lock.
 */
internal fun initDebugBridge() {
    lock.lock.withLock {
        // Track registrations that happen after DI initialization has completed
        if (diInitFinished) {
            registersAfterInit.add(DebugBridge::class.simpleName ?: "unknown")
        }
        // The lambda builds DebugBridgeImpl, whose init block installs the listeners on
        // AdPlayerDebugBridge.
        di.registerSingleton(DebugBridge::class, null) { DebugBridgeImpl() }
    }
}

private class DebugBridgeImpl : DebugBridge {

    private val TAG = DebugBridge::class.simpleName.toString()

    /**
     * Refers to the AdPlayerDebugBridge object itself, so each getter below reads the bridge's
     * current setting on every call rather than a stored snapshot.
     */
    private var bridge = AdPlayerDebugBridge

    /**
     * Both helpers rethrow the crash as the cause of a new Exception and differ only in name.
     */
    private fun randomException1(exception: Exception) {
        throw Exception(exception)
    }

    private fun randomException2(exception: Exception) {
        throw Exception(exception)
    }

    init {
        // Random.nextInt(0, 2) yields 0 or 1, so 1 calls randomException1 and 0 calls
        // randomException2.
        bridge.crashListener = {
            logd(TAG, "Debug exception thrown: ${it.message}", it)
            if (Random.nextInt(0, 2) > 0) randomException1(it) else randomException2(it)
        }
        bridge.fullVersion = "1.7.5-beta12-current-publish"
        // Each DI lookup takes the lock on its own, and refreshConfig runs after the lock is
        // released. The lookups throw if either dependency is missing.
        bridge.refreshConfigListener = {
            logd(TAG, "Refresh config")
            val sdkConfigProvider = lock.lock.withLock { di.get(SdkConfigProvider::class) }
            val analyticsDataProvider = lock.lock.withLock { di.get(AnalyticsDataProvider::class) }
            sdkConfigProvider.refreshConfig(analyticsDataProvider)
        }
    }

    override fun getEchoConfig(): PlatformJson? {
        // Wraps the raw echo config in PlatformJson only when one is set, and otherwise returns
        // null.
        return bridge.echoConfig?.let { PlatformJson(it) }
    }

    override fun getForceDefaultConfig(): Boolean {
        return bridge.forceDefaultConfig
    }

    override fun getNoTagCaching(): Boolean {
        return bridge.noTagCaching
    }

    override fun getOverrideConfigUrlGet(): String? {
        return bridge.overrideConfigUrlGet
    }

    override fun getOverrideConfigUrlPost(): String? {
        return bridge.overrideConfigUrlPost
    }

    override fun onNewConfig(config: String) {
        bridge.config.value = config
    }

    override fun onPausedByUserAdded(tagId: String) {
        bridge.pausedByUser.add(tagId)
    }

    override fun onPausedByUserRemoved(tagId: String) {
        bridge.pausedByUser.remove(tagId)
    }

    override fun onPlayedByUser(tagId: String?) {
        bridge.playedByUser.value = tagId
    }

    override fun onPlayerApiCall(tagId: String, api: String) {
        // Emits only when events already holds an entry for tagId, and nothing happens for other
        // tags. For example, tag "a" with api "play" emits "playerApi:play".
        bridge.events.value[tagId]?.tryEmit("playerApi:$api")
    }

    override fun onPlayingTag(tagId: String?) {
        bridge.playingTag.value = tagId
    }

    override fun onTagDownloaded(tagId: String) {
        bridge.onTagAdded(tagId)
    }

    override fun onWebViewEvent(tagId: String, playerEvent: JsPlayerOutgoing) {
        // The four onWebViewEvent overloads differ only in their prefix, so each emitted string
        // records source and direction, such as "player:outgoing:" followed by the event's string
        // form.
        bridge.events.value[tagId]?.tryEmit("player:outgoing:$playerEvent")
    }

    override fun setInstallationId(id: String) {
        bridge.installationId.value = id
    }

    override fun setSessionId(id: String) {
        bridge.sessionId.value = id
    }

    override fun onWebViewEvent(tagId: String, playerEvent: JsPlayerIncoming) {
        bridge.events.value[tagId]?.tryEmit("player:incoming:$playerEvent")
    }

    override fun onWebViewEvent(tagId: String, playerEvent: JsNativeIncoming) {
        bridge.events.value[tagId]?.tryEmit("native:incoming:$playerEvent")
    }

    override fun onWebViewEvent(tagId: String, playerEvent: JsNativeOutgoing) {
        bridge.events.value[tagId]?.tryEmit("native:outgoing:$playerEvent")
    }

}
