// Stand-in for the AdPlayer SDK: the playlist strip under a player, one row of its content items.
package com.syritia.adplayer.player.playlist

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.syritia.adplayermp.player.playlist.ContentDataManager

internal class PlaylistView(
    context: Context,
    private val dataManager: ContentDataManager,
    backgroundColorInt: Int,
    private val highlightColorInt: Int,
    private val onClick: (Int) -> Unit,
) : LinearLayout(context) {
    val itemsMargin: Int = (8 * resources.displayMetrics.density).toInt()
    private val itemHeight: Int = (48 * resources.displayMetrics.density).toInt()

    init {
        orientation = HORIZONTAL
        setBackgroundColor(backgroundColorInt)
        val count = dataManager.contentData.value?.playlistItems?.size ?: 0
        repeat(count) { index ->
            addView(TextView(context).apply {
                text = (index + 1).toString()
                setOnClickListener { onClick(index) }
            })
        }
    }

    fun getPlaylistHeight(width: Int): Int = if (childCount == 0) 0 else itemHeight

    fun resizePlaylist(width: Int) = requestLayout()

    fun enable() {
        isEnabled = true
        alpha = 1f
    }

    fun disable() {
        isEnabled = false
        alpha = 0.5f
    }
}
