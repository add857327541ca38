/*
 * Shows an HTML snippet in a WebView that is built in code rather than inflated. The init block
 * enables JavaScript, DOM storage, script-opened windows and media playback without a user
 * gesture. bind loads the markup, and inset padding sets only the horizontal padding.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding

class ArticleItemDianomiView(context: Context, parent: ViewGroup) : WebView(context), InsetPadding {
    companion object {
        fun getView(context: Context, parent: ViewGroup): View {
            return ArticleItemDianomiView(context, parent)
        }
    }

    init {
        with(settings) {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = false
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
        }
        isVerticalScrollBarEnabled = false
        isFocusable = true
        isFocusableInTouchMode = true
    }

    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left, 0, right, 0)
    }

    fun bind(html: String) {
        // loadData takes no base URL, so the markup is loaded as standalone data.
        loadData(html, "text/html; charset=utf-8", "UTF-8")
    }
}
