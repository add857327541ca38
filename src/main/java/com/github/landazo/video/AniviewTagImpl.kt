/*
 * Wraps an AdPlayerTag as an AniviewTag by mapping its playing state and its events into this
 * package's types and passing preload calls straight through. Both flows share one upstream
 * collection in the given scope, which begins with the first subscriber and runs until that scope
 * is cancelled.
 */
package com.github.landazo.video

import com.syritia.adplayer.tags.AdPlayerTag
import com.github.landazo.placement.ContentEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

class AniviewTagImpl(
    private val tag: AdPlayerTag,
    coroutineScope: CoroutineScope
) : AniviewTag {

    /**
     * Read once at construction, so later changes to the tag's id are not seen.
     */
    override val id: String = tag.id

    /**
     * Readers see HaveNoVideo until the tag's first mapped state arrives, then the latest one,
     * with equal consecutive values collapsed.
     */
    override val state: StateFlow<AniviewTagState> = tag.playingState.map { it.toAniviewTagState() }.stateIn(
        scope = coroutineScope,
        started = SharingStarted.Lazily,
        initialValue = AniviewTagState.HaveNoVideo
    )

    /**
     * Same sharing rule; every mapped tag event is passed on, repeats included, and none is
     * replayed to a later subscriber.
     */
    override val videoEvent: SharedFlow<ContentEvents.Video> = tag.eventsFlow.map { it.toAniviewVideoEvent() }.shareIn(
        scope = coroutineScope,
        started = SharingStarted.Lazily,
    )

    override fun preloadVideo() {
        tag.preloadVideo()
    }
}
