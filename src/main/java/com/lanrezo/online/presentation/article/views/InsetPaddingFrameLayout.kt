/*
 * This frame passes inset padding on to its first child, but only when that child also implements
 * InsetPadding. In every other case the call does nothing, and the frame's own padding is never
 * changed by it.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding

class InsetPaddingFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
), InsetPadding {
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount > 0 && getChildAt(0) is InsetPadding) {
            (getChildAt(0) as InsetPadding).setInsetPadding(left, top, right, bottom)
        }
    }
}
