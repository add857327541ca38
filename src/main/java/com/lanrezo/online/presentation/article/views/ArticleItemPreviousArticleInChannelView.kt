/*
 * Displays a previous article from the same channel as a headline, caption and thumbnail. getView
 * inflates the layout without attaching it, and onFinishInflate then looks up the child views. The
 * setters write into those views and do nothing if they run before binding. The child views are
 * also public, so callers can reach them directly.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanrezo.online.R
import com.lanrezo.online.presentation.widget.MolImageView

class ArticleItemPreviousArticleInChannelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Holds whatever fragment_anchor resolves to, cast to this same class.
     */
    private var mContentLayout: ArticleItemPreviousArticleInChannelView? = null
    var thumbnailView: MolImageView? = null
    var headlineView: TextView? = null
    var captionView: TextView? = null


    override fun onFinishInflate() {
        super.onFinishInflate()

        bindViews()
    }

    private fun bindViews() {
        // findViewById also checks this view itself, and the cast throws unless the match is an
        // ArticleItemPreviousArticleInChannelView.
        mContentLayout = findViewById<View>(R.id.fragment_anchor) as ArticleItemPreviousArticleInChannelView

        headlineView = findViewById<View>(R.id.article_title) as TextView
        captionView = findViewById<View>(R.id.article_desc) as TextView
        thumbnailView = findViewById<View>(R.id.article_image_view) as MolImageView

    }

    fun setHeadline(headline: String?) {
        headlineView?.text = headline
    }

    fun setCaption(caption: String?) {
        captionView?.text = caption
    }

    /**
     * Passes the URL unchanged to MolImageView.loadImage.
     */
    fun setThumbnail(url: String?) {
        thumbnailView?.loadImage(url)
    }

    companion object {
        fun getView(context: Context, parent: ViewGroup): View =
            LayoutInflater.from(context).inflate(R.layout.view_article_item_previous_article, parent, false)
    }

}
