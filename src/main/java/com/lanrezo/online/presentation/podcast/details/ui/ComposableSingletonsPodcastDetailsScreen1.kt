package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composer
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState

@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$PodcastDetailsScreenKt$1` : Function2<Composer, Int, Unit> {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Previews the populated screen with a title and previewPodcastDetails set. The intent and
        // share callbacks ignore every event.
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
