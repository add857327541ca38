// Stand-in for the AdPlayer SDK: the player view of a tag. No ad engine runs in it, so it stays in its initial state.
package com.syritia.adplayer.player

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.PlacementScreenId
import com.syritia.adplayermp.player.PlayerDisplayData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal interface PlayerWrapper {
    val state: StateFlow<PlayerState>
    val playerEvents: Flow<AdPlayerEvent>
    val createdRealTimeMilli: Long
    var label: String

    fun setPlayerBackgroundColor(color: Int)
    fun setVisible()
    fun setInvisible(by: String)
    fun requestWebPlayerResize()
    fun requestWebPlayerResize(width: Int, height: Int)
    fun onAttachedToPlacement(screenId: PlacementScreenId)
    fun isFirstAttach(screenId: PlacementScreenId): Boolean
    fun hasParent(): Boolean
    fun detachFromParent(): Boolean
    fun notifyFullscreenState(isFullscreen: Boolean)
    fun layout(l: Int, t: Int, r: Int, b: Int)
    fun pause()
    fun skipAd()
    fun nextContent()
    fun prevContent()
    fun setContentByIndex(index: Int)
    suspend fun getReadyAdsCount(): Int
    fun releasePlayer()
}

internal class PlayerWrapperView(
    private val player: PlayerTag,
    context: Context,
    private val displayData: PlayerDisplayData,
) : FrameLayout(context), PlayerWrapper {
    private val stateMut = MutableStateFlow<PlayerState>(PlayerState.Initial)
    private val attachedScreens = mutableSetOf<PlacementScreenId>()

    override val state: StateFlow<PlayerState> = stateMut
    override val playerEvents = MutableSharedFlow<AdPlayerEvent>()
    override val createdRealTimeMilli: Long = SystemClock.elapsedRealtime()
    override var label: String = ""

    override fun setPlayerBackgroundColor(color: Int) = setBackgroundColor(color)
    override fun setVisible() {
        visibility = VISIBLE
    }
    override fun setInvisible(by: String) {
        visibility = INVISIBLE
    }
    override fun requestWebPlayerResize() = requestLayout()
    override fun requestWebPlayerResize(width: Int, height: Int) = requestLayout()
    override fun onAttachedToPlacement(screenId: PlacementScreenId) {
        attachedScreens.add(screenId)
    }
    override fun isFirstAttach(screenId: PlacementScreenId) = screenId !in attachedScreens
    override fun hasParent() = parent != null
    override fun detachFromParent(): Boolean {
        val parent = parent as? ViewGroup ?: return false
        parent.removeView(this)
        return true
    }
    override fun notifyFullscreenState(isFullscreen: Boolean) = Unit
    override fun pause() = Unit
    override fun skipAd() = Unit
    override fun nextContent() = Unit
    override fun prevContent() = Unit
    override fun setContentByIndex(index: Int) = Unit
    override suspend fun getReadyAdsCount() = 0
    override fun releasePlayer() {
        detachFromParent()
    }

    override fun toString() = "PlayerWrapperView($label, ${displayData.width}x${displayData.height}, ${player.who})"
}
