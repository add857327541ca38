/*
 * Renders an article page by putting an ArticleWebView inside Compose through AndroidView, sized
 * to fill its parent.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.lanrezo.online.presentation.article.richview.ArticleWebView

data class ArticleWebViewItem(val articleUrl: String,
                              val isPayWalled: Boolean,
                              val payWallDelay: Long? = null) : ArticleItem {

    @Composable
    override fun Present(modifier : Modifier) {
        // The factory runs only when the AndroidView is first created, and there is no update
        // block, so articleUrl is loaded once per view.
        AndroidView(factory = {
            val view = ArticleWebView(it)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.setOnTouchListener { v, _ ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                // Each touch first stops parent containers from intercepting the gesture, so the
                // web view keeps it. Returning false still lets the view handle the event itself.
                false
            }
            view.loadUrl(articleUrl)
            view
        }, modifier = modifier)
    }
}
