/*
 * Provides the WebView used for web articles, with JavaScript, DOM storage and autoplay switched
 * on. HTML5 full-screen video is wrapped in a black safe-area layout and shown as an activity
 * overlay. Top-level link clicks open a new article screen through the render wrapper client.
 * Touch scrolling can be blocked at runtime with disableScroll.
 */
package com.lanrezo.online.presentation.article.richview

import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.res.ResourcesCompat

import com.lanrezo.online.R
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.SingleArticleActivity
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.presentation.ads.WebClientRenderWrapper
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.views.SafeAreaFrameLayout

class ArticleWebView(context:Context) : WebView(context) {
    /**
     * When true, onTouchEvent swallows move events instead of passing them to the WebView.
     */
    private var disableScroll: Boolean = false

    init {
        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            // Viewport meta tags are ignored, so pages lay out to the view's own width.
            useWideViewPort = false
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
        }
        isVerticalScrollBarEnabled = false
        isFocusable = true
        isFocusableInTouchMode = true
        webChromeClient = object : WebChromeClient() {
            // Holds the overlay layout from the moment full-screen video shows until it is hidden.
            private var mFullScreenView: SafeAreaFrameLayout? = null

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
                val activity = ContextUtil.getActivity(this@ArticleWebView.context)
                val layout = SafeAreaFrameLayout(activity)
                layout.setSafeArea(true, true, true, true)
                layout.setApplyToScrollables(false)
                layout.setBackgroundColor(
                        ResourcesCompat.getColor(layout.resources, R.color.black, context.theme)
                )
                layout.addView(
                        view,
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
                if (activity is BaseActivity) {
                    // When the activity closes the overlay itself, the callback tells the WebView
                    // that full-screen mode has ended. Activities that are not BaseActivity get no
                    // overlay, but the layout is still stored.
                    activity.addFullScreenOverlay(layout) { callback.onCustomViewHidden() }
                }
                mFullScreenView = layout
            }

            override fun onHideCustomView() {
                super.onHideCustomView()

                val activity = ContextUtil.getActivity(this@ArticleWebView.context)
                if (activity is BaseActivity) {
                    activity.removeFullScreenOverlay()
                }
                mFullScreenView = null
            }

            override fun getDefaultVideoPoster(): Bitmap? {
                // A 1x1 transparent bitmap stands in for the WebView's default video poster image.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
        }
        // Main-frame navigations open in a new article screen instead of this view
        webViewClient = object : WebClientRenderWrapper(WebViewClient()) {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Only user navigations in the main frame leave this view; iframe loads and
                // redirects return false and load here as normal.
                return if (request.isForMainFrame && !request.isRedirect) {
                    context.startActivity(
                            SingleArticleActivity.createIntent(
                                    context, request.url, ReferringSource("native_web_article")
                            )
                    )
                    // Returning true stops the WebView from loading the URL itself, because the
                    // new activity handles it.
                    true
                } else false
            }
        }

        // This static call disables remote debugging for every WebView in the app process, not
        // just this one.
        setWebContentsDebuggingEnabled(false)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (disableScroll) {
            // When disabled, move events report true but never reach the WebView, so it cannot
            // scroll. Other events return false, so taps are not handled either.
            event != null && event.action == MotionEvent.ACTION_MOVE
        } else super.onTouchEvent(event)
    }

    fun disableScroll(isDisabled: Boolean) {
        disableScroll = isDisabled
    }
}
