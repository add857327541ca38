/*
 * Shows a "next article" row: the layout is inflated through getView, and once inflation finishes
 * the view looks up its headline, caption, thumbnail and clickable anchor children. Callers then
 * fill the row through the three setters. Clicks on the anchor go to the held listener, if there
 * is one.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lanrezo.online.R
import com.lanrezo.online.presentation.widget.MolImageView

class ArticleItemNextArticleInChannelView @kotlin.jvm.JvmOverloads constructor(context: android.content.Context, attrs: android.util.AttributeSet? = null,
                                                                               defStyleAttr: Int = 0) : android.widget.RelativeLayout(context, attrs, defStyleAttr) {
    private var nextArticleClickListener: com.lanrezo.online.presentation.article.richview.ArticleDetailRichView.NextArticleClickListener? = null

    private var headlineView: android.widget.TextView? = null
    private var captionView: android.widget.TextView? = null
    private var thumbnail: com.lanrezo.online.presentation.widget.MolImageView? = null
    private var contentLayout: ArticleItemNextArticleInChannelView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    private fun bindViews() {
        // The view with id fragment_anchor must itself be an ArticleItemNextArticleInChannelView,
        // because this cast throws a ClassCastException for any other type.
        contentLayout = findViewById<View>(R.id.fragment_anchor) as ArticleItemNextArticleInChannelView
        contentLayout?.setOnClickListener {
            nextArticleClickListener?.onNextArticleClick()
        }

        headlineView = findViewById<View>(R.id.article_title) as TextView
        captionView = findViewById<View>(R.id.article_desc) as TextView
        thumbnail = findViewById<View>(R.id.article_image_view) as MolImageView
    }
    /**
     * The three setters do nothing until onFinishInflate has bound the child views, because the
     * fields start out null.
     */
    fun setHeadline(headline: String?) {
        headlineView?.text = headline
    }

    fun setCaption(caption: String?) {
        captionView?.text = caption
    }

    fun setThumbnail(url: String?) {
        thumbnail?.loadImage(url)
    }

    companion object {

        /**
         * attachToRoot is false, so parent only supplies layout params, and the caller must add
         * the returned view itself.
         */
        fun getView(context: Context?, parent: ViewGroup?): View {
            return LayoutInflater.from(context).inflate(R.layout.view_article_item_next_article, parent, false)
        }
    }
}
