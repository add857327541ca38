package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composer
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object `ComposableSingletons$PodcastDetailsScreenKt$5` : Function2<Composer, Int, Unit> {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Shows the same settled but empty state as the $10 preview: not loading, no error, and
        // podcastDetails null.
        PodcastDetailsComposable(
            state =
                PodcastDetailsUiState.default.copy(
                    isLoading = false,
                    isError = false,
                    podcastDetails = null,
                ),
            intent = {},
            onShareClicked = {},
            sanitizer = "",
            `$composer`,
            3504,
        )
    }
}
