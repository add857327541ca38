/*
 * Caches WebViews per index and channel code pair. Saving the same pair again replaces the earlier
 * view, and clearing the view model empties the cache.
 */
package com.lanrezo.online.presentation.channel.layout

import android.webkit.WebView
import androidx.lifecycle.ViewModel

class ChannelListViewModel : ViewModel() {

    private var webViewMap = mutableMapOf<Pair<Int, String>, WebView>()

    fun saveWebView(index: Int, channelCode: String, webView: WebView) {
        webViewMap[index to channelCode] = webView
    }

    fun getWebViewByIndexAndChannelCode(index: Int, channelCode: String): WebView? {
        return webViewMap[index to channelCode]
    }

    override fun onCleared() {
        super.onCleared()
        webViewMap.clear()
    }

}
