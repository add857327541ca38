/*
 * A Drawable that draws a vertical dashed line in the brand accent colour. The line runs from
 * startMargin down to the bounds' height minus endMargin, at an x equal to half the blue_dot
 * drawable's intrinsic width. Alpha and colour filters are ignored, and the drawable reports
 * itself as translucent.
 */
package com.lanrezo.online.presentation.home.views.article

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.lanrezo.online.R

class VerticalDottedDrawable(context: Context, private val startMargin: Float, private val endMargin: Float) : Drawable() {

    private val paint: Paint
    private val x: Float

    init {
        val resources = context.resources
        paint = Paint().apply {
            val density = resources.displayMetrics.density
            color = context.getColor(R.color.brand_accent)
            // The dashes are density pixels on and 2 × density off, so a density of 3 gives 3px
            // dashes with 6px gaps. The stroke width stays at Paint's default.
            pathEffect = DashPathEffect(floatArrayOf(density, 2 * density), 0f)
        }

        val blueDot = resources.getDrawable(R.drawable.blue_dot)
        // For example, a 24px-wide blue_dot puts the line at x = 12.
        x = blueDot.intrinsicWidth / 2f
    }

    override fun draw(canvas: Canvas) {
        // The coordinates are measured from the canvas origin, not from bounds.left or bounds.top;
        // only bounds.height() is used.
        canvas.drawLine(x, startMargin, x, bounds.height() - endMargin, paint)
    }

    override fun setAlpha(alpha: Int) = Unit
    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
