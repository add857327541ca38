package com.lanrezo.online.presentation.article.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter.ArticleViewContract
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.repository.api.dto.XPModuleContentDto
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.WebModuleComponent
import com.lanrezo.online.repository.api.pojo.article.XPModuleComponent

/**
 * Shows a web module or an XP module of an article or a channel: the module's HTML, decoded from
 * the payload, in a WebView. Links tapped in the module go through the app's deep links.
 */
@SuppressLint("SetJavaScriptEnabled")
class ArticleWebModuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs), ArticleViewContract {

    private var loadedHtml: String? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                MolWebViewDeeplinkHandler.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?,
    ) {
        val html = when (component) {
            is WebModuleComponent -> component.content.decodedContent
            is XPModuleComponent -> xpModuleHtml(component.content)
            else -> return
        }
        // A rebind with the same module keeps the page as it is.
        if (html == loadedHtml) return
        loadedHtml = html
        loadDataWithBaseURL(context.getString(R.string.site_host), html, "text/html", "UTF-8", null)
    }

    /**
     * An XP module is a page made of its head links, its style, its markup and its scripts.
     */
    private fun xpModuleHtml(content: XPModuleContentDto): String = buildString {
        append("<html><head>")
        content.head?.styles?.forEach { append("<link rel=\"stylesheet\" href=\"").append(it).append("\">") }
        content.head?.syncScripts?.forEach { append("<script src=\"").append(it).append("\"></script>") }
        content.head?.scripts?.forEach { append("<script async src=\"").append(it).append("\"></script>") }
        append("<style>").append(content.decodedStyleTemplate).append("</style>")
        append("<script>").append(content.decodedSyncScriptTemplate).append("</script>")
        append("</head><body>")
        append(content.decodedHtmlTemplate)
        append("<script>").append(content.decodedScriptTemplate).append("</script>")
        append("</body></html>")
    }

    companion object {
        fun getView(context: Context): View = ArticleWebModuleView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
