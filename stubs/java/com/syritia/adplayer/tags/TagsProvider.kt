// Stand-in for the AdPlayer SDK: the tags known on the device, each downloaded once from the player host.
package com.syritia.adplayer.tags

import android.net.Uri
import com.syritia.adplayer.AdPlayerError
import com.syritia.adplayer.TagId
import com.syritia.adplayer.config.SdkConfigDefaults
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.network.globalNetworkProvider
import com.syritia.adplayer.utils.AvResult
import com.syritia.adplayer.web.config.PlayerConfig
import com.syritia.adplayer.web.config.PlayerConfigParser
import com.syritia.adplayer.web.globalPlayerDataProvider
import com.syritia.adplayermp.network.NetworkError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

internal class TagsProvider {
    private val localTagsMut = MutableStateFlow<Map<TagId, PlayerTag>>(emptyMap())
    val localTags: StateFlow<Map<TagId, PlayerTag>> = localTagsMut

    /**
     * The tag's player config comes from the player host; without one there is no tag, and the
     * error says why.
     */
    suspend fun getOrDownloadTag(initData: TagInitData): AvResult<PlayerTag, AdPlayerError> {
        localTags.value[initData.tagId]?.let { return AvResult.Success(it) }
        val url = Uri.parse(SdkConfigDefaults.playerUrl + initData.tagId.value).buildUpon()
            .appendQueryParameter("publisherId", initData.publisherId.value)
            .apply { initData.channelId?.let { appendQueryParameter("channelId", it) } }
            .build().toString()
        return when (val result = globalNetworkProvider.get(url, JSONObject::class)) {
            is AvResult.Failure -> AvResult.Failure(result.value.toAdPlayerError())
            is AvResult.Success -> try {
                val playerConfig = PlayerConfigParser.process(result.value, sdkConfig)
                val tag = PlayerTagImpl(
                    initData = initData,
                    playerConfig = PlayerConfig(playerConfig),
                    script = globalPlayerDataProvider.htmlFor(playerConfig.scriptId),
                )
                localTagsMut.value = localTags.value + (initData.tagId to tag)
                AvResult.Success(tag)
            } catch (e: Exception) {
                AvResult.Failure(AdPlayerError.Internal("invalid player config: ${e.message}"))
            }
        }
    }

    private fun NetworkError.toAdPlayerError(): AdPlayerError = when (this) {
        is NetworkError.Network -> AdPlayerError.Network(message ?: "HTTP $code", code)
        else -> AdPlayerError.Network(message ?: toString(), 0)
    }
}

internal val globalTagsProvider = TagsProvider()
