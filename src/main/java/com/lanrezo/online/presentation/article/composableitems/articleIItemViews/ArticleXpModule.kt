/*
 * Embeds a web or XP module as an Android view in Compose and lets the caller reuse that view. On
 * creation it first asks onSavedState for a view stored under index, and builds and binds a new
 * one only if that returns null. When the composable leaves, or when index changes, the last view
 * seen in update is handed to onSaveState.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.views.ArticleWebModuleView
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.WebModuleComponent
import com.lanrezo.online.repository.api.pojo.article.XPModuleComponent

@Composable
fun ArticleWebModuleView(index : Int,
        component: BaseComponent,
        channelSettings: ChannelSettings,
        onSaveState : (WebView) -> Unit,
        onSavedState : (Int) -> WebView?
) {
    // This is a plain local, not remembered state. The update callback fills it after the view is
    // created, so the dispose step can save it.
    var webviewRef : WebView? = null
    AndroidView(
        factory = {
            val view = onSavedState(index) ?:  ArticleWebModuleView(it).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // Only WebModuleComponent and XPModuleComponent get bound. Any other BaseComponent
                // produces an unbound view.
                if(component is WebModuleComponent) {
                    bind(channelSettings, component, null)
                }
                if(component is XPModuleComponent) {
                    bind(channelSettings, component, null)
                }
            }
            view
        },
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 5.dp),
        update = {
            webviewRef = it
        }
    )

    // Keyed on index, so a new index also disposes the effect and saves the current view.
    DisposableEffect(index) {
        onDispose {
            webviewRef?.let {
                onSaveState(it)
            }
        }
    }
}
