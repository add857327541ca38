package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableKt
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/**
 * Body of a BoxWithConstraints: a vertically scrollable LazyColumn whose only item is the paywall,
 * sized from the box's constraints.
 */
internal class ArticleCommentsPageLazyContent(
    private val scrollState: ScrollState
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {

    override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope, composer: Composer, i: Int) {
        var localI = i

        // If the caller left the scope bits unset, compare them here: 4 marks the scope as
        // changed, 2 as unchanged.
        if ((localI and 6) == 0) {
            localI = localI or if (composer.changed(boxWithConstraintsScope)) 4 else 2
        }

        // Skipping is allowed only when the scope is known unchanged and the composer permits it.
        if ((localI and 19) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    2073297014, localI, -1,
                    "com.lanrezo.online.presentation.comment.ArticleCommentsPage.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ArticleCommentsPage.kt:210)"
                )
            }

            // Vertical drags go to the caller's scrollState. The list is also at least the box's
            // maximum height.
            val scrollModifier = SizeKt.`fillMaxSize$default`(
                SizeKt.`heightIn_VpY3zN4$default`(
                    ScrollableKt.`scrollable$default`(
                        Modifier,
                        scrollState,
                        Orientation.Vertical,
                        false,
                        false,
                        null,
                        null,
                        60,
                        null
                    ),
                    boxWithConstraintsScope.getMaxHeight_D9Ej5fM(),
                    0.0f,
                    2,
                    null
                ),
                0.0f,
                1,
                null
            )

            // List content is rebuilt only when the constraints scope changes
            composer.startReplaceGroup(5004770)
            // A value of 4 in bits 2–3 means the scope changed. The content lambda captures that
            // scope, so it must be rebuilt; a stale one would size the paywall from old
            // constraints.
            val scopeChanged = (localI and 14) == 4
            var content: Any? = composer.rememberedValue()
            if (scopeChanged || content === Composer.Empty) {
                content = { lazyColumnScope: LazyListScope ->
                    LazyListScope.`item$default`(
                        lazyColumnScope,
                        null,
                        null,
                        ComposableLambdaKt.composableLambdaInstance(
                            -1380311733,
                            true,
                            ArticleCommentsPagePaywallItem(boxWithConstraintsScope = boxWithConstraintsScope)
                        ),
                        3,
                        null
                    )
                }
                composer.updateRememberedValue(content)
            }
            composer.endReplaceGroup()

            LazyDslKt.LazyColumn(
                scrollModifier,
                null,
                null,
                false,
                null,
                null,
                null,
                false,
                null,
                content as Function1<LazyListScope, Unit>,
                composer,
                0,
                510
            )

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
