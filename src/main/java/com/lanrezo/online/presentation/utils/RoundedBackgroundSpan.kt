package com.lanrezo.online.presentation.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws text on a rounded rectangle. When left or right is false, that side's corners are squared
 * so the span can join a neighbour flush.
 */
class RoundedBackgroundSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private val radius: Int,
    private val left: Boolean,
    private val right: Boolean
) : ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val measureText = paint.measureText(text.subSequence(start, end).toString())

        // Adding extra radius in each side
        // as we need  text to be wrapped inside circle shape
        return (radius + measureText + radius).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Must match getSize: the width is the text plus one radius on each side. For example,
        // 40px of text with radius 8 gives 56px.
        val measureText = paint.measureText(text.subSequence(start, end).toString())

        // Drawing outer oval space
        val rect = RectF(x, top.toFloat(),
            x + measureText + (radius * 2),
            bottom.toFloat()
        )

        // Setting a color for the oval
        paint.color = backgroundColor
        canvas.drawRoundRect(
            rect, radius.toFloat(), radius.toFloat(), paint
        )
        // If the span has no trailing or leading span then we need to make it sharp, otherwise it will inherit the radius from the current span.
        if (!left) {
            // Covers the rounded left corners with a plain rectangle of radius width.
            canvas.drawRect(rect.left, rect.top, rect.left + radius, rect.bottom, paint)
        }
        if (!right) {
            canvas.drawRect(rect.right - radius, rect.top, rect.right, rect.bottom, paint)
        }
        // Setting a color for the text
        paint.color = textColor
        // The shared paint keeps textColor and FILL_AND_STROKE after this call.
        paint.style = Paint.Style.FILL_AND_STROKE
        // The text starts one radius in, matching the padding counted in getSize.
        canvas.drawText(text, start, end, x + radius, y.toFloat(), paint)
    }
}
