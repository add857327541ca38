/*
 * Passes top-level WebView navigations to DeeplinkActivity.resolveActivity so that the WebView
 * does not load them itself.
 */
package com.lanrezo.online.presentation.article.views

import android.app.Activity
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.deeplink.DeeplinkActivity
import com.lanrezo.online.presentation.extensions.getActivity

object MolWebViewDeeplinkHandler {
    fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {

        // Only main-frame requests that are not redirects are taken over; subframe loads and
        // redirects return false, so the WebView loads them as usual.
        return if (request.isForMainFrame && !request.isRedirect) {
            DeeplinkActivity.resolveActivity(
                activity = view.context.getActivity() as Activity,
                data = request.url,
                referringSource = ReferringSource("xp")
            )
            true
        } else {
            false
        }
    }
}
