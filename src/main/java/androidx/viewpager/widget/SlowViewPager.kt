package androidx.viewpager.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

/**
 * A [ViewPager] whose page changes made in code settle slowly, and whose pages can be clipped to
 * a shape by a [PageClipper]. It sits in the pager's package to reach its package-private scroll.
 */
class SlowViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var pageClipper: PageClipper? = null

    fun setPageClipper(pageClipper: PageClipper?) {
        this.pageClipper = pageClipper
        invalidate()
    }

    override fun setCurrentItem(item: Int) {
        // The lowest velocity gives the longest settle the pager allows.
        setCurrentItemInternal(item, true, false, 1)
    }

    override fun dispatchDraw(canvas: Canvas) {
        val clipper = pageClipper
        if (clipper == null) {
            super.dispatchDraw(canvas)
            return
        }
        clipper.beforeDispatch(measuredWidth, measuredHeight, scrollX, canvas)
        super.dispatchDraw(canvas)
        clipper.afterDispatch(canvas)
        clipper.drawForeground(measuredWidth, measuredHeight, scrollX, canvas)
    }
}
