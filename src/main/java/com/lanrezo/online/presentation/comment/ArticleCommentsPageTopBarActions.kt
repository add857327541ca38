package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.PainterResources_androidKt

import com.lanrezo.online.R
import com.lanrezo.online.presentation.article.views.ArticleItemShareViewKt
import com.lanrezo.online.presentation.utils.ComposeHelperKt
import com.lanrezo.online.ui.theme.FigmaColors
import com.lanrezo.online.ui.theme.ThemeKt

import kotlin.Unit
import kotlin.jvm.functions.Function3

/**
 * Top-bar row content: a share button and a read-later toggle, each followed by a spacer of
 * composePadding width.
 */
internal class ArticleCommentsPageTopBarActions(
    private val articleCommentsViewModel: ArticleCommentsViewModel,
    private val composePadding: Float,
    private val articleViewModelState: State<ArticleCommentsUiState>
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(topBarWithBackButtonAndActions: RowScope, composer: Composer, i: Int) {
        // When (i and 17) equals 16, the caller reports nothing changed, so a skipping composer
        // reuses the previous output instead of recomposing.
        if ((i and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1754716847,
                    i,
                    -1,
                    "com.lanrezo.online.presentation.comment.ArticleCommentsPage.<anonymous>.<anonymous>.<anonymous> (ArticleCommentsPage.kt:156)"
                )
            }

            // Share button
            val shareColor = ComposeHelperKt.getAttrColor(R.attr.primaryProfileForeground, composer, 0)
            ComposerKt.sourceInformationMarkerStart(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
            val shareFigmaColors: FigmaColors = composer.consume(ThemeKt.getLocalFigmaColors())
            ComposerKt.sourceInformationMarkerEnd(composer)
            val shareBorderColor = shareFigmaColors.getBorderNeutralGreyDark_0d7_KjU()

            val iconRes = R.drawable.baseline_share_24
            val contentDescription = null
            val sharePainter = PainterResources_androidKt.painterResource(iconRes, composer, 0)

            // Click handler is remembered and recreated only when the view model instance changes
            composer.startReplaceGroup(5004770)
            val shareViewModelChanged = composer.changedInstance(articleCommentsViewModel)
            var onShareClick: Any? = composer.rememberedValue()
            // The click lambda is rebuilt only for a different view model instance or an empty
            // slot; otherwise the same lambda is reused, so the button sees a stable callback.
            if (shareViewModelChanged || onShareClick === Composer.Empty) {
                onShareClick = {
                    articleCommentsViewModel.shareArticleComment()
                    Unit
                }
                composer.updateRememberedValue(onShareClick)
            }
            composer.endReplaceGroup()

            ArticleItemShareViewKt.MolShareButton__M4oF9c(
                null,
                sharePainter,
                shareColor,
                contentDescription,
                Color.box_impl(shareBorderColor),
                false,
                onShareClick as () -> Unit,
                composer,
                Painter.`$stable` shl 3,
                41
            )

            SpacerKt.Spacer(SizeKt.width_3ABfNKs(Modifier, composePadding), composer, 0)

            // Read Later button
            val readLaterColor = ComposeHelperKt.getAttrColor(R.attr.primaryProfileForeground, composer, 0)
            ComposerKt.sourceInformationMarkerStart(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
            val readLaterFigmaColors: FigmaColors = composer.consume(ThemeKt.getLocalFigmaColors())
            ComposerKt.sourceInformationMarkerEnd(composer)
            val readLaterBorderColor = readLaterFigmaColors.getBorderNeutralGreyDark_0d7_KjU()

            // Reading the state value here subscribes this scope, so toggling read-later
            // recomposes with the other bookmark drawable.
            val readLaterIconRes = if (articleViewModelState.value.isInReadLater()) {
                R.drawable.baseline_bookmark_active
            } else {
                R.drawable.baseline_bookmark
            }
            val readLaterPainter = PainterResources_androidKt.painterResource(readLaterIconRes, composer, 0)

            // This uses the same group key as the share handler. Slots are positional, so each
            // group still keeps its own remembered lambda.
            composer.startReplaceGroup(5004770)
            val readLaterViewModelChanged = composer.changedInstance(articleCommentsViewModel)
            var onReadLaterClick: Any? = composer.rememberedValue()
            if (readLaterViewModelChanged || onReadLaterClick === Composer.Empty) {
                onReadLaterClick = {
                    articleCommentsViewModel.toggleReadLater()
                    Unit
                }
                composer.updateRememberedValue(onReadLaterClick)
            }
            composer.endReplaceGroup()

            ArticleItemShareViewKt.MolShareButton__M4oF9c(
                null,
                readLaterPainter,
                readLaterColor,
                null,
                Color.box_impl(readLaterBorderColor),
                false,
                onReadLaterClick as () -> Unit,
                composer,
                Painter.`$stable` shl 3,
                41
            )

            // The trailing spacer keeps the same gap after the last button as between the two.
            SpacerKt.Spacer(SizeKt.width_3ABfNKs(Modifier, composePadding), composer, 0)

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
