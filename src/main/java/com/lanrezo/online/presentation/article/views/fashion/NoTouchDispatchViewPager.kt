/*
 * ViewPager that sends every touch it handles to NoHorizontalTouchInterceptTouchListener, so the
 * parent cannot intercept horizontal swipes but can take over vertical drags.
 */
package com.lanrezo.online.presentation.article.views.fashion

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * [ViewPager] с запрещенным перехватом событий
 */
class NoTouchDispatchViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private val noHorizontalTouchInterceptTouchListener = NoHorizontalTouchInterceptTouchListener()

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The result is ignored; this call only sets the parent's intercept flag before the pager
        // handles the event.
        noHorizontalTouchInterceptTouchListener.onTouch(this, ev)
        return super.onTouchEvent(ev)
    }

    override fun canScrollHorizontally(direction: Int): Boolean = true
}
