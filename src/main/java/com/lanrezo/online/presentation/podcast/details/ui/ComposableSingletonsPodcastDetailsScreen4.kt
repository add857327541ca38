package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composer
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object `ComposableSingletons$PodcastDetailsScreenKt$4` : Function2<Composer, Int, Unit> {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Only isError changes from the defaults, so every other field keeps its default value in
        // this error preview.
        PodcastDetailsComposable(
            state =
                PodcastDetailsUiState.default.copy(
                    isError = true,
                ),
            intent = {},
            onShareClicked = {},
            sanitizer = "",
            `$composer`,
            3504,
        )
    }
}
