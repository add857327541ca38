/*
 * Hooks that let a pager clip page drawing before dispatch, undo the clip afterwards, and draw a
 * foreground.
 */
package androidx.viewpager.widget

import android.graphics.Canvas

interface PageClipper {
    fun beforeDispatch(measuredWidth: Int, measuredHeight: Int, scrollX: Int, canvas: Canvas)
    fun afterDispatch(canvas: Canvas)
    fun drawForeground(measuredWidth: Int, measuredHeight: Int, scrollX: Int, canvas: Canvas)
}
