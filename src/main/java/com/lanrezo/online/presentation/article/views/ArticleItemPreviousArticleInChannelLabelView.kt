/*
 * Shows a "next article" label for a channel. The view is inflated detached through getView, and
 * its TextView is looked up once inflation finishes. Callers then paint the label's background
 * with the channel colour and put the channel code into the next_article string.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.lanrezo.online.R

class ArticleItemPreviousArticleInChannelLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null until onFinishInflate binds it, so setters called before that do nothing because
     * of the safe calls.
     */
    private var mNextArticleLabel: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        bindViews()
    }

    private fun bindViews() {
        // If the layout has no view with this id, findViewById returns null and the cast throws.
        mNextArticleLabel = findViewById<View>(R.id.source_title_textview) as TextView
    }

    fun setLabelColour(@ColorInt channelColour: Int) {
        mNextArticleLabel?.setBackgroundColor(channelColour)
    }

    fun setChannelCode(channelCode: String?) {
        // The channel code goes in as the format argument of the string resource, and a null code
        // is passed through as is.
        mNextArticleLabel?.text = context.getString(R.string.next_article, channelCode)
    }

    companion object {
        /**
         * Passing the parent with attach set to false gives the view that parent's layout params
         * without adding it, so the caller must add it.
         */
        fun getView(context: Context, parent: ViewGroup): View =
            LayoutInflater.from(context).inflate(
                R.layout.view_article_item_previous_article_label,
                parent,
                false
            )
    }
}
