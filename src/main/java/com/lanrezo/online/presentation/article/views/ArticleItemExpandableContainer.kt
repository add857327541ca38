/*
 * Hosts an ad container whose height follows the scrolling of the enclosing RecyclerView. On
 * attach it walks up the parent chain to the nearest RecyclerView and registers the scroll
 * listener, and on detach it removes it, so scrolling resizes the container only while this view
 * is in a window. The listener writes currentHeight into the container's layout params and
 * requests a new layout.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewParent
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.R
import com.lanrezo.online.presentation.utils.ViewUtils

import kotlin.math.max
import kotlin.math.min

class ArticleItemExpandableContainer : FrameLayout {
    private val minHeight = ViewUtils.getPxFromDp(context, 44) // dp
    private var maxHeight = ViewUtils.getPxFromDp(context, 250) // dp
    private var currentHeight = minHeight
    private var recyclerViewInParent: RecyclerView? = null
    var adContainer: FrameLayout? = null
    // Grows the ad container with the list scroll until it reaches maxHeight; it never shrinks
    private val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (currentHeight < maxHeight) {
                // Example with minHeight 132 px and maxHeight 750 px: from 132, dy 30 gives 162,
                // dy -50 keeps 132, and dy 1000 is capped at 750, after which the check above
                // skips every later scroll.
                currentHeight = max(currentHeight, min(maxOf(currentHeight + dy, minHeight), maxHeight))
                adContainer?.layoutParams?.height = currentHeight
                adContainer?.requestLayout()
            }
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_article_item_expandable_container, this, true)
        adContainer = findViewById(R.id.ad_container)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        recyclerViewInParent = findRecyclerViewParent(this.parent)
        recyclerViewInParent?.addOnScrollListener(listener)
    }

    private fun findRecyclerViewParent(parent: ViewParent): RecyclerView? {
        // The recursion returns the closest RecyclerView ancestor.
        return parent as? RecyclerView ?: findRecyclerViewParent(parent.parent)
    }

    override fun onDetachedFromWindow() {
        recyclerViewInParent?.removeOnScrollListener(listener)
        super.onDetachedFromWindow()
    }
}
