/*
 * Draws a thin horizontal divider, one dp wide in stroke, across the middle of a fixed-height row.
 * The height comes from grid_8 and the width from the parent's measure spec. Padding, the comfort
 * inset and the inset padding each shorten the line on their side, and changing any inset redraws
 * it. bind is empty, so the view shows the same divider for any component.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.ComfortInset
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.online.repository.api.pojo.article.BaseComponent

class ArticleItemPageBreakView @kotlin.jvm.JvmOverloads constructor(context: Context,
                                                                    attrs: AttributeSet? = null,
                                                                    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr),
        InsetPadding, ComfortInset, ArticleDetailAdapter.ArticleViewContract {
    private lateinit var paint: Paint

    private var heightView = 0
    private var insetLeft = 0
    private var insetRight = 0
    private var comfortInset = 0

    init {
        initialize(context)
    }

    private fun initialize(context: Context) {
        // FrameLayout skips onDraw by default, so without this the line would never be drawn.
        setWillNotDraw(false)
        val strokeWidth = ViewUtils.getPxFromDp(context, 1)

        paint = Paint()
        paint.isAntiAlias = true
        paint.color = ColorUtil.getAttrColor(context.theme, R.attr.w89)
        paint.strokeWidth = strokeWidth.toFloat()

        heightView = resources.getDimensionPixelSize(R.dimen.grid_8)
    }

    /**
     * The height spec is ignored and the height is always grid_8. The width takes the spec's size
     * whatever its mode is.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(widthSize, heightView)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each side adds its own padding, the comfort inset and the inset. For example, padding 0,
        // comfort 16 and inset 8 on each side of a 400px-wide view draw the line from x=24 to
        // x=376.
        val inLeft = paddingLeft + comfortInset + insetLeft
        val inRight = paddingRight + comfortInset + insetRight

        canvas.drawLine(inLeft.toFloat(), measuredHeight / 2f,
                (measuredWidth - inRight).toFloat(), measuredHeight / 2f,
                paint)
    }

    override fun setComfortInset(sides: Int) {
        comfortInset = sides
        invalidate()
    }

    /**
     * Only left and right are stored. Top and bottom have no effect on the line.
     */
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        insetLeft = left
        insetRight = right
        invalidate()
    }

    override fun bind(channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {

    }

    companion object {
        fun getView(context: Context): View {
            return ArticleItemPageBreakView(context)
        }
    }
}
