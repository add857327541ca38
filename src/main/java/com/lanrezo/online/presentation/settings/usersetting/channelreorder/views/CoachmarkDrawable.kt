/*
 * Paints a coachmark bubble: a rounded rectangle in the theme's coachmark background color, with a
 * downward-pointing triangle below it near the right edge. All sizes scale by display density. The
 * bottom 15 dp of the bounds is left for the pointer, and getPadding reports the same 15 dp so
 * content stays inside the bubble. Alpha and color filter requests are ignored.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.lanrezo.online.R
import com.lanrezo.online.presentation.utils.ColorUtil

class CoachmarkDrawable(val context: Context) : Drawable() {
    private val res: Resources

    // background paint
    private val coachmarkPaint: Paint

    // display density
    private val density: Float

    //pointer
    private val pointerPath: Path
    val rounding: Int

    init {
        res = context.getResources()
        coachmarkPaint = Paint()
        coachmarkPaint.setColor(ColorUtil.getAttrColor(context.getTheme(), R.attr.coachmarkBackgroundColor))
        coachmarkPaint.setAntiAlias(true)
        density = res.getDisplayMetrics().density
        pointerPath = Path()
        // The triangle runs from the origin to 21 dp right, then to a tip 15 dp down at the
        // horizontal middle, so it points downward.
        pointerPath.lineTo(21 * density, 0f)
        pointerPath.lineTo(10.5f * density, 15 * density)
        pointerPath.close()
        rounding = res.getDimensionPixelSize(R.dimen.grid_half)
    }

    override fun setAlpha(alpha: Int) {}
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun draw(canvas: Canvas) {
        val save = canvas.save()
        // The body stops 14 dp above the bottom while the pointer starts 15 dp above it. They
        // overlap by 1 dp, so no gap shows between them.
        canvas.drawRoundRect(
            bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(),
            bounds.bottom - 14 * density, rounding.toFloat(), rounding.toFloat(), coachmarkPaint
        )
        // Moves the pointer's origin so its left edge sits 50.5 dp from the right and its top sits
        // 15 dp above the bottom. At density 2 on a width of 400 px, x = 400 - 21 - 80 = 299.
        canvas.translate(bounds.width() - 10.5f * density - 40 * density, bounds.height() - 15 * density)
        canvas.drawPath(pointerPath, coachmarkPaint)
        canvas.restoreToCount(save)
    }

    override fun getPadding(padding: Rect): Boolean {
        // The indexed set is Rect.set(0, 0, 0, x), so only the bottom padding is non-zero.
        padding[0, 0, 0] = (15 * density).toInt()
        return true
    }
}
