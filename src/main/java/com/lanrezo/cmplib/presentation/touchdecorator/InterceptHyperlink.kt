package com.lanrezo.cmplib.presentation.touchdecorator

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.presentation.utils.SnackBarDispenser
import com.lanrezo.cmplib.presentation.web.CustomTabActivityHelper

internal class InterceptHyperlink(val actionCallback: (String) -> Unit) :
        LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        // Only press and release are handled here; moves, cancels and other events keep the
        // default link behaviour.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event)
        }
        // Maps view coordinates to layout coordinates by removing padding and adding scroll, so a
        // tap on a scrolled view still finds the right character.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        // A zero-length range returns only spans covering that offset; if several overlap, the
        // first is used.
        val spans = buffer.getSpans(offset, offset, URLSpan::class.java)
        if (spans.isNotEmpty()) {
            val context = widget.context
            when (action) {
                MotionEvent.ACTION_UP -> {
                    val uri = Uri.parse(spans[0].url)
                    // Schemes other than cmp, http and https do nothing, yet the event is still
                    // consumed below.
                    when (uri.scheme) {
                        SCHEME_CMP -> handleCmpScheme(uri)
                        HTTP, HTTPS -> showWebView(context, uri.toString())
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    Selection.setSelection(buffer,
                                           buffer.getSpanStart(spans[0]),
                                           buffer.getSpanEnd(spans[0]))
                }
            }
            return true
        }
        // A tap off any link clears the highlight left by an earlier press.
        Selection.removeSelection(buffer)
        return super.onTouchEvent(widget, buffer, event)
    }

    // Handles links of the form cmp://action?type=<value> by passing the type to the callback
    private fun handleCmpScheme(url: Uri): Boolean {
        return when (url.host) {
            HOST_ACTION -> {
                val type = url.getQueryParameter(QUERY_TYPE) ?: return false
                actionCallback(type)
                true
            }
            else -> false
        }
    }


    private fun showWebView(context: Context, url: String) {
        if (hasInternetConnection(context, R.string.message_no_connection_external_link)) {
            CustomTabActivityHelper.launchCustomTabWithUrl(context, url)
        }
    }

    private fun hasInternetConnection(context: Context, resId: Int): Boolean {
        val connected =
                CMPDependencyResolverImpl.getInstance().connectivity.let { it.isConnected() }
        // When the context is not an Activity, no alert is shown and the tap is dropped silently.
        if (!connected && context is Activity) {
            SnackBarDispenser.showAlert(context, android.R.id.content, resId, null)
        }
        return connected
    }

    companion object {
        private const val SCHEME_CMP = "cmp"

        private const val HOST_ACTION = "action"
        private const val QUERY_TYPE = "type"
        private const val HTTP = "http"
        private const val HTTPS = "https"
    }
}
