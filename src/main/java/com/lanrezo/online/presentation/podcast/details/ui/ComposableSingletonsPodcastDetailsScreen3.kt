package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composer
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object `ComposableSingletons$PodcastDetailsScreenKt$3` : Function2<Composer, Int, Unit> {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Renders the same populated state as the $1 preview, with a title and
        // previewPodcastDetails. Intent and share clicks do nothing.
        PodcastDetailsComposable(
            state =
                PodcastDetailsUiState.default.copy(
                    title = "Test Title",
                    podcastDetails = previewPodcastDetails,
                ),
            intent = {},
            onShareClicked = {},
            sanitizer = "",
            `$composer`,
            3504,
        )
    }
}
