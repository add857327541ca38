/*
 * Draws a counter badge behind its text: a filled rounded rectangle with a stroked border of the
 * same shape. The corner radius is half the width, so a square view becomes a circle and a wider
 * one a pill. onSizeChanged stores the sizes that onDraw uses, and setBackgroundColor recolours
 * only the border.
 */
package landaZo.core.view.notificationsview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import landaZo.core.R

internal class NotificationCounterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val outerCirclePaint = Paint()
    private val innerCirclePaint = Paint()
    /**
     * Border thickness in whole pixels, used as the stroke width.
     */
    private val border =
        context.resources.getDimensionPixelOffset(R.dimen.landazo_core_notification_counter_border)
            .toFloat()
    /**
     * Left and top stay at 0; onDraw sets right and bottom from the stored sizes.
     */
    private val innerRect = RectF(0f, 0f, 0f, 0f)

    private var cornerRadius = 0F
    private var maxWidthSize: Float = 0F
    private var maxHeightSize: Float = 0F
    private val borderColor by lazy {
        ContextCompat.getColor(context, R.color.landazo_core_g1)
    }

    init {
        gravity = Gravity.CENTER

        outerCirclePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = border
            isAntiAlias = true
            flags = Paint.ANTI_ALIAS_FLAG
            color = borderColor
        }

        innerCirclePaint.apply {
            style = Paint.Style.FILL
            flags = Paint.ANTI_ALIAS_FLAG
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.landazo_core_dm_g4)
        }
    }

    /**
     * Sizes are only recomputed here, so changing the text alone does not switch between the
     * circle and the full height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.maxWidthSize = w.toFloat()
        // Example: a width of 40 gives a radius of 20.
        this.cornerRadius = maxWidthSize / 2
        // Without text the counter is drawn as a circle
        this.maxHeightSize = if (text.isNullOrEmpty()) width.toFloat() else height.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        innerRect.right = maxWidthSize
        innerRect.bottom = maxHeightSize
        // The fill is drawn first and the border on top, and the text is drawn last so it sits
        // above both.
        canvas.drawRoundRect(
            innerRect,
            cornerRadius,
            cornerRadius,
            innerCirclePaint
        )
        canvas.drawRoundRect(
            innerRect,
            cornerRadius,
            cornerRadius,
            outerCirclePaint
        )
        super.onDraw(canvas)
    }

    /**
     * The view's own background is left untouched; the fill colour does not change either.
     */
    override fun setBackgroundColor(color: Int) {
        outerCirclePaint.color = color
        invalidate()
    }
}
