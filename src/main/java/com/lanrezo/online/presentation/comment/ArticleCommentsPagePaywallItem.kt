package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.PrimitiveResources_androidKt

import com.lanrezo.online.R
import com.lanrezo.online.presentation.games.gamesui.GameScreenKt
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.ui.theme.FigmaColors
import com.lanrezo.online.ui.theme.ThemeKt

import kotlin.Unit
import kotlin.jvm.functions.Function3

/**
 * This is a single lazy-list item showing the full-screen paywall for the MailPlusChat placement
 * on a light border-colour background.
 */
internal class ArticleCommentsPagePaywallItem(
    private val boxWithConstraintsScope: BoxWithConstraintsScope
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(itemScope: LazyItemScope, composer: Composer, i: Int) {
        if ((i and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1380311733, i, -1,
                    "com.lanrezo.online.presentation.comment.ArticleCommentsPage.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ArticleCommentsPage.kt:217)"
                )
            }

            // At least as tall as the available height, full width
            val modifier = SizeKt.`fillMaxWidth$default`(
                SizeKt.`heightIn_VpY3zN4$default`(
                    Modifier,
                    boxWithConstraintsScope.getMaxHeight_D9Ej5fM(),
                    0.0f,
                    2,
                    null
                ),
                0.0f,
                1,
                null
            )

            ComposerKt.sourceInformationMarkerStart(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
            // The colours come from the theme composition local, so the background follows the
            // current theme.
            val figmaColors: FigmaColors = composer.consume(ThemeKt.getLocalFigmaColors())
            ComposerKt.sourceInformationMarkerEnd(composer)
            val borderLight = figmaColors.getBorderNeutralLight_0d7_KjU()

            // The minimum height is the enclosing box's maximum height. Lazy items get unbounded
            // height, so this keeps the paywall at least one viewport tall. The gradient height
            // comes from a dimension resource.
            GameScreenKt.FullScreenFentenoPaywallWithGradient_942rkJo(
                BackgroundKt.`background_bw27NRU$default`(modifier, borderLight, null, 2, null),
                FentenoPlacement.MailPlusChat.id,
                PrimitiveResources_androidKt.dimensionResource(R.dimen.chat_paywall_gradient_height, composer, 0),
                null,
                composer,
                48,
                8
            )

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
