package com.lanrezo.online.presentation.splash

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max

/**
 * The splash branding image: scaled to cover the view, or to fill its width when fitWidth is set,
 * and cropped around the crop offset. An offset of (0.5, 1) keeps the bottom centre in view.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var offsetX = 0.5f
    private var offsetY = 0.5f
    private var fitWidth = false

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setCropOffset(x: Float, y: Float) {
        offsetX = x
        offsetY = y
        updateMatrix()
    }

    fun setFitWidth(fitWidth: Boolean) {
        this.fitWidth = fitWidth
        updateMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        updateMatrix()
        return changed
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateMatrix()
    }

    private fun updateMatrix() {
        val image = drawable ?: return
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        if (viewWidth <= 0 || viewHeight <= 0 || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return
        val scale = if (fitWidth) {
            viewWidth.toFloat() / image.intrinsicWidth
        } else {
            max(viewWidth.toFloat() / image.intrinsicWidth, viewHeight.toFloat() / image.intrinsicHeight)
        }
        // What overflows (or, with fitWidth, what is left over) is shared out by the offset.
        val dx = (viewWidth - image.intrinsicWidth * scale) * offsetX
        val dy = (viewHeight - image.intrinsicHeight * scale) * offsetY
        imageMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(dx, dy)
        }
    }
}
