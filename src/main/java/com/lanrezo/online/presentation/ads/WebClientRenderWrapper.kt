package com.lanrezo.online.presentation.ads

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import timber.log.Timber

/**
 * Wraps a WebView's client and passes its calls on, but survives the loss of the WebView's render
 * process: the dead WebView is taken out of its parent and destroyed, rather than the app being
 * killed with it.
 */
open class WebClientRenderWrapper(private val client: WebViewClient) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        client.shouldOverrideUrlLoading(view, request)

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) =
        client.onPageStarted(view, url, favicon)

    override fun onPageFinished(view: WebView, url: String?) = client.onPageFinished(view, url)

    override fun onLoadResource(view: WebView, url: String?) = client.onLoadResource(view, url)

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        client.shouldInterceptRequest(view, request)

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) =
        client.onReceivedError(view, request, error)

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) =
        client.onReceivedHttpError(view, request, errorResponse)

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        Timber.w("WebView render process gone, crashed: %s", detail.didCrash())
        (view.parent as? ViewGroup)?.removeView(view)
        view.destroy()
        return true
    }
}
