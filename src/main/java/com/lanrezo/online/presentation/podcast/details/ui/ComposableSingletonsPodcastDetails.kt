package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds each composable lambda once, so every caller shares one instance instead of allocating a
 * new lambda on each recomposition.
 */
@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$PodcastDetailsKt` {
    /**
     * Each key passed to composableLambdaInstance matches the number in its property name and must
     * stay unique within this object. Tracked is false throughout.
     */
    internal var `lambda$_1339942443`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1339942443, false, `ComposableSingletons$PodcastDetailsKt$1`)
            as Function3<LazyItemScope, Composer, Int, Unit>
        /**
         * Only this object assigns these properties. Callers only read them.
         */
        private set

    internal var `lambda$_1489795109`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1489795109, false, `ComposableSingletons$PodcastDetailsKt$2`)
            as Function3<LazyItemScope, Composer, Int, Unit>
        private set

    internal var `lambda$764852350`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(764852350, false, `ComposableSingletons$PodcastDetailsKt$lambda$764852350$1`)
            as Function3<LazyItemScope, Composer, Int, Unit>
        private set

    internal var `lambda$_738245956`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-738245956, false, `ComposableSingletons$PodcastDetailsKt$3`)
            as Function3<LazyItemScope, Composer, Int, Unit>
        private set

    /**
     * These two take no receiver scope, only the Composer and its change flags.
     */
    internal var `lambda$_811680741`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-811680741, false, `ComposableSingletons$PodcastDetailsKt$4`)
            as Function2<Composer, Int, Unit>
        private set

    internal var `lambda$927319437`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(927319437, false, `ComposableSingletons$PodcastDetailsKt$lambda$927319437$1`)
            as Function2<Composer, Int, Unit>
        private set

    /**
     * The RowScope receiver means this content can only be invoked inside a Row.
     */
    internal var `lambda$2021072326`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(2021072326, false, `ComposableSingletons$PodcastDetailsKt$lambda$2021072326$1`)
            as Function3<RowScope, Composer, Int, Unit>
        private set

    /**
     * Unlike the other LazyItemScope entries, this one takes an extra Int ahead of the Composer.
     */
    internal var `lambda$1254001580`: Function4<LazyItemScope, Int, Composer, Int, Unit> =
        composableLambdaInstance(1254001580, false, `ComposableSingletons$PodcastDetailsKt$lambda$1254001580$1`)
            as Function4<LazyItemScope, Int, Composer, Int, Unit>
        private set

    internal var `lambda$13303197`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(13303197, false, `ComposableSingletons$PodcastDetailsKt$lambda$13303197$1`)
            as Function3<LazyItemScope, Composer, Int, Unit>
        private set

    internal var `lambda$2053623034`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(2053623034, false, `ComposableSingletons$PodcastDetailsKt$lambda$2053623034$1`)
            as Function3<LazyItemScope, Composer, Int, Unit>
        private set
}
