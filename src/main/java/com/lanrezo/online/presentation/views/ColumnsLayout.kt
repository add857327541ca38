/*
 * Lays out child views in columns, filling each column top to bottom before moving right. The
 * column count comes from a styled attribute when the view is inflated. onMeasure works out the
 * column width, the child index where the next column starts, and a height equal to the first
 * column's stacked children plus padding. onLayout reuses those stored values, so it depends on
 * onMeasure having run first. The layout-params overrides make every child carry
 * MarginLayoutParams, which both passes cast to.
 */
package com.lanrezo.online.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.lanrezo.online.R

/**
 * This layout arranges child views into a number of columns, specified by the `columnCount` attribute. Views
 * are then arranged down the column and the layout then jumps to the next column once the "break point" is reached,
 * which is calculated to have approximately the same number of views in each column
 *
 */
class ColumnsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {

    private var columnCount = 1
    private var itemsPerColumn = 0
    private var columnWidth = 0

    init {
        readAttributes(context, attrs, defStyleAttr, 0)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ColumnsLayout, defStyleAttr, defStyleRes)
        // Reads the first entry of the styleable array and falls back to one column when it is not
        // set.
        columnCount = styledAttributes.getInt(0, 1)
        styledAttributes.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)

        // Content width is split evenly and rounded down: a width of 1000 with padding 20 and 20
        // in 3 columns gives 320 per column.
        columnWidth = (width - paddingLeft - paddingRight) / columnCount
        // -1 means the start of the second column has not been found yet.
        itemsPerColumn = -1

        // AT_MOST lets a child be narrower than its column, while the parent's height spec passes
        // through unchanged.
        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.AT_MOST)
        val childCount = childCount
        var totalHeight = 0

        for (i in 0 until childCount) {
            val view = getChildAt(i)
            measureChild(view, childWidthMeasureSpec, heightMeasureSpec)

            // Children per column, rounded up. For example, 5 children in 2 columns gives
            // ceil(2.5) = 3, and 7 in 3 gives ceil(2.33) = 3.
            val perColumnHeight = Math.ceil(childCount.toDouble() / columnCount).toInt()
            // Only children in the first column add to the measured height.
            if (i < perColumnHeight) {
                val layoutParams = view.layoutParams as MarginLayoutParams
                totalHeight += view.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
            } else if (itemsPerColumn < 0) {
                // Records the first index past the first column. For 5 children in 2 columns this
                // is 3.
                itemsPerColumn = i
            }
        }

        // If no child went past the first column, as with one column or no children, the whole
        // child count stays in one column.
        if (itemsPerColumn < 0) {
            itemsPerColumn = this.childCount
        }

        // The width is the spec's size whatever its mode.
        setMeasuredDimension(width, totalHeight + paddingTop + paddingBottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        var currentX = 0
        var y = 0
        var col = 0

        for (i in 0 until childCount) {
            val view = getChildAt(i)
            val layoutParams = view.layoutParams as MarginLayoutParams

            // Each child fills the full column width from its column's left edge. The top margin
            // and padding are applied, but horizontal margins are not.
            view.layout(currentX + paddingLeft, layoutParams.topMargin + paddingTop + y,
                    currentX + paddingLeft + columnWidth, layoutParams.topMargin + paddingTop + y + view.measuredHeight)
            y += view.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
            col++

            if (col >= itemsPerColumn) {
                // After itemsPerColumn children, x moves one column right and y resets. For 5
                // children in 2 columns, indices 0 to 2 go in column 0 and 3 to 4 in column 1.
                currentX += columnWidth
                y = 0
                col = 0
            }
        }
    }

    override fun generateLayoutParams(attributeSet: AttributeSet) = MarginLayoutParams(context, attributeSet)

    override fun generateDefaultLayoutParams() = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(layoutParams: LayoutParams?): LayoutParams {
        if (layoutParams !is MarginLayoutParams) {
            // Keeps the incoming width and height, using MATCH_PARENT and WRAP_CONTENT when the
            // params are null.
            return MarginLayoutParams(layoutParams?.width ?: LayoutParams.MATCH_PARENT, layoutParams?.height ?: LayoutParams.WRAP_CONTENT)
        }

        return layoutParams
    }

    override fun checkLayoutParams(layoutParams: ViewGroup.LayoutParams?) = layoutParams is MarginLayoutParams
}
