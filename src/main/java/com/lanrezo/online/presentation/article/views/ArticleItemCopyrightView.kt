/*
 * A FrameLayout that pads its bottom by the navigation bar inset, requesting insets once attached;
 * a companion helper inflates its layout.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout

import androidx.core.view.WindowInsetsCompat

import com.lanrezo.online.R

class ArticleItemCopyrightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Insets are dispatched only to attached views, so the request is made here.
        requestApplyInsets()
    }

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        insets?.let {
            // Other padding is reset to zero. A 48px navigation bar gives 48px bottom padding.
            setPadding(0, 0, 0, WindowInsetsCompat.toWindowInsetsCompat(insets).getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        }
        return super.onApplyWindowInsets(insets)
    }

    companion object {
        fun getView(context: Context, parent: ViewGroup): View {
            // attachToRoot is false, so the caller adds the view, while parent still supplies
            // layout params.
            return LayoutInflater.from(context).inflate(R.layout.view_article_item_copyright, parent, false)
        }
    }
}
