package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object `ComposableSingletons$PodcastDetailsScreenKt$6` : Function2<Composer, Int, Unit> {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Wraps a different content lambda than the $2 preview, again providing previewColors
        // through localPodcastDetailsColors.
        CompositionLocalProvider(
            localPodcastDetailsColors provides previewColors,
            content = `ComposableSingletons$PodcastDetailsScreenKt`.`lambda$_1289850673`,
            `$composer`,
            ProvidedValue.`$stable` or 0x30,
        )
    }
}
