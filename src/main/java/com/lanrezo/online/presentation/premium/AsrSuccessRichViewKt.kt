/*
 * Turns an HTML string into styled text with link underlines removed, for the purchase success
 * view's labels.
 */
package com.lanrezo.online.presentation.premium

import com.lanrezo.online.presentation.article.views.stripUnderlines
import com.lanrezo.online.presentation.extensions.fromHtml

internal fun String.applyFormat(): CharSequence {
    val spanned = fromHtml()
    return spanned.stripUnderlines()
}
