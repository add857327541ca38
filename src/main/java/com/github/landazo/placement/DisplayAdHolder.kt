/*
 * A ViewGroup with a single child that hosts one display ad view, centres it, and reports the
 * child's measured height through onHeightChanged each time it changes. replaceDisplayAdView swaps
 * the child and first detaches it from any old parent. Layout then measures the child at full
 * width with unbounded height. A null child reports height 0.
 */
package com.github.landazo.placement

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.github.landazo.utils.removeFromParent

internal class DisplayAdHolder(context: Context, val onHeightChanged: (displayAdViewHeight: Int) -> Unit) :
    ViewGroup(context) {

    private var displayAdView: View? = null

    /**
     * The equality guard skips the callback on repeated values, so listeners see only real
     * changes.
     */
    private fun setDisplayAdViewHeight(value: Int) {
        if (displayAdViewHeight == value) return
        displayAdViewHeight = value
        onHeightChanged.invoke(value)
    }

    private var displayAdViewHeight = 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val adView = displayAdView
        if (adView == null) {
            setDisplayAdViewHeight(0)
            return
        }
        val availableWidth = r - l
        adView.measure(
            MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val contentWidth = adView.measuredWidth
        val contentHeight = adView.measuredHeight
        val left = (availableWidth - contentWidth) / 2
        // A child taller than the holder gets a negative top; for example, a child 100 high in a
        // holder 60 high gets (60 - 100) / 2 = -20.
        val top = (b - t - contentHeight) / 2

        adView.layout(
            left, top, left + contentWidth, top + contentHeight
        )
        setDisplayAdViewHeight(contentHeight)
    }

    fun replaceDisplayAdView(view: View?) {
        if (view == displayAdView && view?.parent == this) return
        if (displayAdView?.parent == this) displayAdView?.removeFromParent()
        if (view != null) {
            view.removeFromParent()
            addView(view)
        } else {
            setDisplayAdViewHeight(0)
        }
        displayAdView = view
    }

}
