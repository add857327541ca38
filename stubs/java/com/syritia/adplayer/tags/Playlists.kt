// Stand-in for the AdPlayer SDK: a tag's content playlist, read from the SDK's playlist feed for each CMS type.
package com.syritia.adplayer.tags

import com.syritia.adplayer.TagId
import com.syritia.adplayer.config.SdkConfig
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.player.playlist.globalContentDataProvider
import com.syritia.adplayermp.player.playlist.ContentData as PlaylistData
import com.syritia.adplayermp.utils.AvResult
import kotlinx.coroutines.coroutineScope

/**
 * A playlist and how many times it plays through on its own.
 */
internal class ContentData(val data: PlaylistData, val loopCount: Int)

internal class DynamicContentFilter(val params: String)

/**
 * Reads a playlist from the playlist feed of the SDK config.
 */
internal open class PlaylistServiceClient(val tagId: TagId) {
    val dynamicContentParam: String = ""

    suspend fun fetch(cmsId: String): PlaylistData = coroutineScope {
        var playlist = PlaylistData(cmsId)
        globalContentDataProvider.getContentData(cmsId, this) { result ->
            if (result is AvResult.Success) playlist = result.value
        }
        playlist
    }
}

internal class VistarClient(tagId: TagId) : PlaylistServiceClient(tagId)
internal class AxisClient(tagId: TagId) : PlaylistServiceClient(tagId)
internal class VenzaClient(tagId: TagId) : PlaylistServiceClient(tagId)
internal class PrismaClient(tagId: TagId) : PlaylistServiceClient(tagId)

internal fun getPlaylistServiceClient(tagId: TagId): PlaylistServiceClient = when (sdkConfig.cmsType) {
    SdkConfig.CmsType.VISTAR -> VistarClient(tagId)
    SdkConfig.CmsType.AXIS -> AxisClient(tagId)
    SdkConfig.CmsType.VENZA, SdkConfig.CmsType.VENZA_JS, SdkConfig.CmsType.VENZA_V3 -> VenzaClient(tagId)
    SdkConfig.CmsType.SN, SdkConfig.CmsType.PRISMA -> PrismaClient(tagId)
}

/**
 * A playlist as a CMS returns it, with its own play-through count.
 */
internal class CmsPlaylistData(playlist: PlaylistData, val autoPlay: Int) : PlaylistData(playlist.playlistId) {
    init {
        mutablePlaylistItems.addAll(playlist.playlistItems)
    }
}
internal typealias VistarPlaylistData = CmsPlaylistData
internal typealias AxisPlaylistData = CmsPlaylistData

internal class VistarPlaylistProvider(private val playlistServiceClient: VistarClient, private val timezone: String) {
    suspend fun getPlaylist(cmsId: String): PlaylistData = CmsPlaylistData(playlistServiceClient.fetch(cmsId), 1)
}

internal class AxisPlaylistProvider(private val playlistServiceClient: AxisClient) {
    suspend fun getPlaylist(cmsId: String): PlaylistData = CmsPlaylistData(playlistServiceClient.fetch(cmsId), 1)
}

internal class PrismaPlaylistProvider(private val prismaClient: PrismaClient) {
    suspend fun getPlaylist(cmsId: String) = CmsPlaylistData(prismaClient.fetch(cmsId), 1)
}

internal class NimbusPlaylistProvider(
    private val playlistServiceClient: VenzaClient,
    private val mediaHeight: Int,
    private val mediaH264Hp: String,
    private val toFrequentParams: (VenzaClient) -> DynamicContentFilter,
) {
    suspend fun getPlaylist(cmsId: String) = ContentData(playlistServiceClient.fetch(cmsId), 1)
}

internal class PlaylistProviderV3(
    private val playlistServiceClient: VenzaClient,
    private val fullScheduleDurationMs: Long,
    private val mediaHeight: Int,
    private val mediaH264Hp: String,
    private val toFrequentParams: (VenzaClient) -> DynamicContentFilter,
) {
    suspend fun getPlaylist(cmsId: String) = ContentData(playlistServiceClient.fetch(cmsId), 1)
}

/**
 * Width of the tag's player in dp, the width its playlist media is sized for.
 */
internal val PlayerTag.contentWidthDp: Int
    get() = attachedToPlacement.value?.let { placement ->
        com.syritia.adplayer.placements.globalPlacementsProvider.getPlacementView(placement.placementId)?.let {
            (it.measuredWidth / it.resources.displayMetrics.density).toInt()
        }
    } ?: 320

/**
 * Height of playlist media for a player width, at 16:9.
 */
internal fun getPlaylistHeight(widthDp: Int): Int = widthDp * 9 / 16
