/*
 * Turns a web or XP module into an article list item. Present just calls ArticleWebModuleView with
 * the index and the save and restore callbacks, so the item's WebView can be stored and reused
 * under that index.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import android.webkit.WebView
import androidx.compose.runtime.Composable
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.repository.api.pojo.article.BaseComponent

/**
 * When onSavedState returns null for index, ArticleWebModuleView builds a fresh view.
 */
data class ArticleXpModuleItem(val index: Int,
                               val component: BaseComponent,
                               val channelSettings: ChannelSettings,
                               val onSaveState : (WebView) -> Unit,
                               val onSavedState: (Int) -> WebView?
) : ArticleItem {

    @Composable
    override fun Present() {
        ArticleWebModuleView(index, component, channelSettings, onSaveState, onSavedState)
    }
}
