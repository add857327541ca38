// Stand-in for the AdPlayer SDK: the hooks its debug bridge offers.
package com.syritia.adplayermp.debug

import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayermp.player.web.JsNativeIncoming
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import com.syritia.adplayermp.player.web.JsPlayerIncoming
import com.syritia.adplayermp.player.web.JsPlayerOutgoing

internal interface DebugBridge : DiProvidable {
    fun getEchoConfig(): PlatformJson?
    fun getForceDefaultConfig(): Boolean
    fun getNoTagCaching(): Boolean
    fun getOverrideConfigUrlGet(): String?
    fun getOverrideConfigUrlPost(): String?
    fun onNewConfig(config: String)
    fun onPausedByUserAdded(tagId: String)
    fun onPausedByUserRemoved(tagId: String)
    fun onPlayedByUser(tagId: String?)
    fun onPlayerApiCall(tagId: String, api: String)
    fun onPlayingTag(tagId: String?)
    fun onTagDownloaded(tagId: String)
    fun onWebViewEvent(tagId: String, playerEvent: JsPlayerOutgoing)
    fun onWebViewEvent(tagId: String, playerEvent: JsPlayerIncoming)
    fun onWebViewEvent(tagId: String, playerEvent: JsNativeIncoming)
    fun onWebViewEvent(tagId: String, playerEvent: JsNativeOutgoing)
    fun setInstallationId(id: String)
    fun setSessionId(id: String)
}
