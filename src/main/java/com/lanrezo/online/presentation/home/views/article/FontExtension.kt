/*
 * Estimates text height from a TextPaint's font metrics as the negated ascent plus twice the
 * descent. getTagHeight scales that by 0.8 by default and truncates the result. For example,
 * ascent −40 and descent 10 give 60, and a tag height of 48.
 */
package com.lanrezo.online.presentation.home.views.article

import android.text.TextPaint

@JvmOverloads
fun TextPaint.getTagHeight(scale: Float = 0.8f): Int {
    return (scale * getLineHeight()).toInt()
}

fun TextPaint.getLineHeight(): Float {
    getFontMetrics(fontMetrics)
    return -fontMetrics.ascent + 2f * fontMetrics.descent
}
