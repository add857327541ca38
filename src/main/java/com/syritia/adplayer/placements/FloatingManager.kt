/*
 * Starts floating handling and handles a tag's close click within a scope.
 */
package com.syritia.adplayer.placements

import android.view.ViewGroup
import com.syritia.adplayer.TagId

internal interface FloatingManager {
    fun start()
    fun onCloseClicked(tagId: TagId, scope: ViewGroup)
}
