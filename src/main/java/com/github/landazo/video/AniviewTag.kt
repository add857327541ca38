/*
 * Exposes a tag's current state as a StateFlow and its video events as a SharedFlow, plus a call
 * to start preloading.
 */
package com.github.landazo.video

import com.github.landazo.placement.ContentEvents
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Abstraction over a native Aniview SDK tag.
 */
public interface AniviewTag {
    public val id: String

    public val state: StateFlow<AniviewTagState>

    public val videoEvent: SharedFlow<ContentEvents.Video>

    public fun preloadVideo()
}
