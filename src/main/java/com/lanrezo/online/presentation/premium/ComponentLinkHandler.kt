/*
 * A hyperlink interceptor that never handles browser links itself, returning false for them, and
 * passes each non-null component link URL to the given action; null URLs are dropped.
 */
package com.lanrezo.online.presentation.premium

import com.lanrezo.online.presentation.touchdecorator.InterceptHyperlink

class ComponentLinkHandler(action: (String) -> Unit) : InterceptHyperlink(
    object : InterceptHyperlink.Callbacks{
        override fun openInBrowser(text: String?, uri: String?): Boolean = false
        override fun openComponent(url: String?) {
            url?.let { action(it) } ?: Unit
        }
    }
) {
}
