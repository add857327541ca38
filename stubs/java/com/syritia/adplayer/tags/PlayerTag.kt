// Stand-in for the AdPlayer SDK: the inside of a player tag, as its placements and player see it.
package com.syritia.adplayer.tags

import androidx.compose.ui.graphics.ImageBitmap
import com.syritia.adplayer.TagId
import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayer.placements.PlayerPlacement
import com.syritia.adplayer.player.PlayerState
import com.syritia.adplayer.web.HtmlProvider
import com.syritia.adplayer.web.config.PlayerConfig
import com.syritia.adplayermp.player.playlist.ContentDataManager
import com.syritia.adplayermp.web.config.Position
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

internal interface PlayerTag : AdPlayerTag {
    val initData: TagInitData
    val playerConfig: PlayerConfig
    val script: HtmlProvider
    var contentDataManager: ContentDataManager?
    val tagId: TagId
    val who: String
    val type: PlayerType
    val userData: MutableMap<Any, Any>
    val logo: MutableStateFlow<Logo?>
    val noVideoRatio: MutableStateFlow<Float?>
    val internalPlayerState: StateFlow<PlayerState?>
    val shouldPlay: StateFlow<Boolean>
    val adMutedState: StateFlow<Boolean>
    val resumeRequested: SharedFlow<Unit>
    val attachedToPlacement: StateFlow<PlayerPlacement?>
    val contentVolumeState: StateFlow<Float>
    val autoPlayEnabled: StateFlow<Boolean>
    val playlistItemsMargin: Int
    val playlistBackgroundColor: Int
    val hasPlayer: Boolean
    var didLaunchFullscreenActivity: Boolean
    var backgroundColor: Int?
    var playerGuiState: MutableStateFlow<AdPlayerGuiState>
    var interstitialConfiguration: AdPlayerInterstitialConfiguration?

    fun onDismissInterstitial()
    fun getCloseButtonDisplayData(type: PlacementType): CloseButtonDisplayData?
    fun shouldShowCloseButton(placementType: PlacementType): Boolean
    fun requestPlayerLayout()
    fun showPlayer()
    fun hidePlayer(by: String)
    fun openUrl(url: String)
    fun getContentAspectRatio(type: PlacementType, fallbackAspectRatio: Float? = null): Float
    fun getPlaylistHeightForWidth(width: Int): Int
    fun onPlayerSizeChanged()
}

enum class PlayerType { INSTREAM, OUTSTREAM }

/**
 * The logo shown over the player, sized in dp.
 */
data class Logo(val logo: ImageBitmap?, val logoSizeDp: Int?, val linkUrl: String?)

enum class PlayerRelativePosition { INSIDE, OUTSIDE }

class CloseButtonDisplayData(
    closeButtonSize: Int,
    val position: Position,
    relativePositionToPlayer: PlayerRelativePosition,
    marginFromPlayerOutside: Int,
    val marginFromSide: Int,
    hitBoxSize: Int,
    showOnlyForCompanion: Boolean,
) {
    val sizePx = closeButtonSize
    val playerRelativePosition = relativePositionToPlayer
    val marginFromPlayerPx = marginFromPlayerOutside
    val hitBoxSizePx = hitBoxSize
    val onlyForCompanion = showOnlyForCompanion

    override fun toString() = "CloseButtonDisplayData($sizePx px, $position, $playerRelativePosition)"
}
