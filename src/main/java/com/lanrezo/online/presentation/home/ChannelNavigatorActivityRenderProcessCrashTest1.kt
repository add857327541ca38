/*
 * Handles a WebView's render process dying by removing the view from its layout and destroying it,
 * instead of letting the default handling run.
 */
package com.lanrezo.online.presentation.home

import android.os.Build
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient

import timber.log.Timber

/**
 * WebViewClient for [mWebView] that removes and destroys the WebView
 * once its render process is gone.
 */
class RenderProcessCrashTest internal constructor(private val mWebView: WebView) : WebViewClient() {
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        // Returning true marks the loss as handled so the app process isn't killed; on older
        // releases the default result is kept.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Timber.e("onRenderProcessGone %s", detail.didCrash())
            (mWebView.parent as ViewGroup?)?.removeView(mWebView)
            mWebView.destroy()
            true
        } else {
            super.onRenderProcessGone(view, detail)
        }
    }
}
