package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composer
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object `ComposableSingletons$PodcastDetailsScreenKt$10` : Function2<Composer, Int, Unit> {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Neither loading nor in error, yet podcastDetails is null, so this previews the settled
        // state with nothing to show.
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
