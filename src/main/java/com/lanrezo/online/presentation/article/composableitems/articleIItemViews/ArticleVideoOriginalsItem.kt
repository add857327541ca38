/*
 * Shows a video-originals module inside an article by passing it to ShortsModuleComposable with a
 * ShortsViewModel taken from the host activity's ViewModelStore.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.pojo.VideoOriginalsModule
import com.lanrezo.online.presentation.shorts.ShortsModuleComposable
import com.lanrezo.online.presentation.shorts.ShortsViewModel

data class ArticleVideoOriginalsItem(val videoOriginalsModule : VideoOriginalsModule,
                                     val index: Int): ArticleItem {

    @Composable
    override fun Present() {
        val context = LocalContext.current
        val activity = context.getActivity()
        // The view model is keyed by index.toString(), so each item index gets its own
        // ShortsViewModel and the same index returns the same one. The value from getActivity must
        // be a ViewModelStoreOwner, or the cast throws.
        ShortsModuleComposable(data = videoOriginalsModule, shortsViewModel= ViewModelProvider(activity as ViewModelStoreOwner)[index.toString(),
            ShortsViewModel::class.java])
    }
}
