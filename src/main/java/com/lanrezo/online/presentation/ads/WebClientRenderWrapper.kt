package com.lanrezo.online.presentation.ads

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Hands the page calls to the client it wraps, and outlives a crashed or killed renderer: the
 * WebView is taken off the screen and destroyed instead of taking the app down with it.
 */
open class WebClientRenderWrapper(private val client: WebViewClient) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        client.shouldOverrideUrlLoading(view, request)

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) =
        client.onPageStarted(view, url, favicon)

    override fun onPageFinished(view: WebView, url: String?) =
        client.onPageFinished(view, url)

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        (view.parent as? ViewGroup)?.removeView(view)
        view.destroy()
        return true
    }
}
