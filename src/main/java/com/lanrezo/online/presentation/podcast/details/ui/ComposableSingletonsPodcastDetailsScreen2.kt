package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object `ComposableSingletons$PodcastDetailsScreenKt$2` : Function2<Composer, Int, Unit> {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // The content lambda reads its colours from localPodcastDetailsColors, so it sees
        // previewColors only inside this provider.
        CompositionLocalProvider(
            localPodcastDetailsColors provides previewColors,
            content = `ComposableSingletons$PodcastDetailsScreenKt`.`lambda$_29982784`,
            `$composer`,
            ProvidedValue.`$stable` or 0x30,
        )
    }
}
