package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanrezo.online.presentation.podcast.details.ui.model.UiPodcastEpisode

class ContentStateItemsDefault4(
    private val items: List<Any>,
    private val handleIntent: (PodcastDetailsIntent) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        sourceInformation(composer, "C178@8834L22:LazyDsl.kt#428nma")
        // The low two bits of changed hold the scope's state. When both are zero, the composer
        // compares the scope itself and marks 4 if it changed or 2 if not.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // The index works the same way in bits 0x30, marking 32 if it changed or 16 if not.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skips the item when neither the scope nor the index changed
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            // Throws ClassCastException unless every item is a UiPodcastEpisode.
            val item = items[index] as UiPodcastEpisode
            // The card and the spacer sit in one group, which is closed before tracing ends.
            composer.startReplaceGroup(-618380447)
            UiEpisodeCard(
                Modifier.padding(horizontal = 16.dp),
                item,
                handleIntent,
                false,
                composer,
                6,
                8,
            )
            EpisodeSpacer(
                Modifier.padding(horizontal = 16.dp),
                composer,
                6,
                0,
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        // Keeps the card and spacer that were composed before.
        composer.skipToGroupEnd()
    }
}
