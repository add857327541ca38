/*
 * Turns HTML strings into styled text, optionally tinting struck-through parts, and tells whether
 * a URL lies outside a fixed set of site hosts.
 */
package com.lanrezo.online.presentation.extensions

import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan

fun String.fromHtml(strikeThroughColor: Int? = null): Spanned {
  val spanned: Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
  return if (strikeThroughColor != null) {
    val spannableBuilder = SpannableStringBuilder(spanned)
    // Spans are read from the parsed text and set on the copy, so each strikethrough range also
    // gets the given color.
    spanned.getSpans(0, spannableBuilder.length, StrikethroughSpan::class.java)
        .forEach {
          val spanStart: Int = spanned.getSpanStart(it)
          val spanEnd: Int = spanned.getSpanEnd(it)
          spannableBuilder.setSpan(
              ForegroundColorSpan(strikeThroughColor), spanStart, spanEnd,
              Spannable.SPAN_INCLUSIVE_EXCLUSIVE
          )
        }
    spannableBuilder
  } else spanned
}

private val inboundHosts = listOf(
    "news-uk.example",
    "news-online.example",
    "news-us.example",
    "news-int.example"
)

fun String.isOutboundUrl(): Boolean {
  return !inboundHosts.contains(Uri.parse(this).host?.replace("www.", ""))
}
