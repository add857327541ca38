/*
 * Copies the text into a SpannableString and returns it with underlines stripped, optionally
 * emboldened.
 */
package com.lanrezo.online.presentation.article.views

import android.text.SpannableString
import android.text.Spanned

fun Spanned?.stripUnderlines(bold: Boolean = false): CharSequence {
    val spanned = SpannableString(this)
    ArticleItemParagraphView.stripUnderlines(spanned, bold)
    return spanned
}
