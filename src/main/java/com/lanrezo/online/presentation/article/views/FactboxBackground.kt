/*
 * Builds a background Drawable for one segment of a factbox that may be split into stacked pieces.
 * A FactboxPart value decides which corners are rounded and which edges are hidden. A
 * GradientDrawable with a 1dp stroke and a fill is set up once, when the wrapper is created. On
 * each draw() it is resized for that part and then drawn, and alpha, color filter and opacity are
 * all passed through to it.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.mobilefuse.sdk.utils.dpToPx

fun factboxBackground(
    context: Context,
    channelSettings: ChannelSettings,
    part: FactboxPart
): Drawable {
    // This is the stroke width in pixels. It sets the outline width and also how far joined edges
    // are pushed out in draw().
    val stroke = dpToPx(1, context)
    return object : Drawable() {
        val drawable: GradientDrawable = GradientDrawable().apply {
            setStroke(
                stroke,
                context.resources.getColor(R.color.background_stroke_article_container)
            )
            val articleInsetColor = channelSettings.articleInsetColor
            // The theme is checked only once, when the drawable is built. A drawable made before a
            // theme change keeps its old fill.
            setColor(
                if (MOLThemeUtils.MolTheme.DARK == MOLThemeUtils.getActiveTheme()) {
                    ColorUtil.getAttrColor(context.theme, R.attr.articleCalloutBackground)
                } else {
                    articleInsetColor
                }
            )
            val corners = context.resources.getDimensionPixelSize(R.dimen.grid_4).toFloat()
            // GradientDrawable takes x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left. So top rounds only the upper corners, bottom only the lower ones, and
            // middle none.
            val cornerRadii: FloatArray = when (part) {
                FactboxPart.full -> floatArrayOf(
                    corners,
                    corners,
                    corners,
                    corners,
                    corners,
                    corners,
                    corners,
                    corners
                )

                FactboxPart.top -> floatArrayOf(
                    corners,
                    corners,
                    corners,
                    corners,
                    0f,
                    0f,
                    0f,
                    0f
                )

                FactboxPart.bottom -> floatArrayOf(
                    0f,
                    0f,
                    0f,
                    0f,
                    corners,
                    corners,
                    corners,
                    corners
                )

                FactboxPart.middle -> floatArrayOf(
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f,
                    0f
                )
            }
            setCornerRadii(cornerRadii)
        }

        override fun draw(canvas: Canvas) {
            // Joined edges are pushed past the bounds so their stroke is not drawn
            val bounds = when (part) {
                FactboxPart.top -> Rect(this.bounds).apply {
                    // Example: with a 3 px stroke and a bottom bound of 100, the inner drawable's
                    // bottom becomes 104.
                    bottom += stroke + 1
                }

                FactboxPart.bottom -> Rect(this.bounds).apply {
                    top -= stroke + 1
                }

                FactboxPart.middle -> Rect(this.bounds).apply {
                    top -= stroke + 1
                    bottom += stroke + 1
                }

                // Only a full factbox keeps all four stroked edges within its own bounds.
                FactboxPart.full -> this.bounds
            }
            // The bounds are set again on every draw, so the inner drawable follows any change to
            // this wrapper's bounds.
            drawable.bounds = bounds
            drawable.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            drawable.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            drawable.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int {
            return drawable.opacity
        }
    }
}
