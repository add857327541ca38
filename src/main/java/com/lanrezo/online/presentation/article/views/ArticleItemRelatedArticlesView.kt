/*
 * Shows up to three related articles as small editorial rows inside a titled, factbox-styled
 * container. Each bind resets the container and rebuilds the rows from the component's list,
 * skipping articles whose images are missing or cannot be converted. Each row's click builds a
 * RelatedItem and each comment click passes the row's ChannelItemData, both through the listener
 * taken from the callbacks. The listener is read from the field when the click happens, so the
 * latest bind decides where clicks go. Rows get dividers between them, and the last row added
 * always ends without one.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleItemContainerBinding
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.views.article.ArticleCommentsButton
import com.lanrezo.online.presentation.home.views.article.EditorialArticleView
import com.lanrezo.online.repository.toEntity
import com.lanrezo.online.repository.api.dto.toPageItemImages
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.RelatedComponent
import com.lanrezo.online.repository.api.pojo.article.content.RelatedItem

class ArticleItemRelatedArticlesView : FrameLayout, ArticleDetailAdapter.ArticleViewContract {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private val binding: ViewArticleItemContainerBinding =
        ViewArticleItemContainerBinding.inflate(LayoutInflater.from(context), this, true)
    private var relatedArticleClickListener: ArticleDetailRichView.RelatedArticleClickListener? = null

    override fun bind(channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {
        // Unlike the factbox view, a missing or wrong component does not return early: the title
        // and background are still set and the container is emptied.
        val content = (component as? RelatedComponent)?.content
        relatedArticleClickListener = callbacks?.relatedArticleClickListener

        binding.title.text = resources.getString(R.string.related_article_label)
        binding.background.background = factboxBackground(this.context, channelSettings, FactboxPart.full)
        // Clearing first keeps a rebind from stacking new rows under old ones.
        binding.container.removeAllViews()

        content?.let {
            // The index runs over the taken list, so it also counts articles that are skipped
            // below.
            for ((index, article) in content.take(3).withIndex()) {
                val articleView = EditorialArticleView(context, R.layout.view_item_channel_small)
                val builder = ChannelItemData.Builder().setArticleId(article.itemId)
                // An article with no images, or whose images cannot be converted, gets no row, so
                // fewer than three rows can show.
                val images = article.images ?: continue
                val channelItemData = builder.setImages(images.toPageItemImages() ?: continue)
                    .setChannelHeadline(article.headline)
                    .setCommentStatus(article.comments.toEntity())
                    .setPaywall(article.isPaywalled)
                    .build()
                articleView.setChannelItemData(channelItemData)
                articleView.loadImage(images.thumb?.url)
                articleView.setOnClickListener {
                    // Images are converted again here, at click time, for the RelatedItem.
                    relatedArticleClickListener?.onRelatedArticleClick(
                        RelatedItem(article.itemId, null, article.headline, images.toPageItemImages(),
                                    article.isPaywalled, article.articleType)
                    )
                }
                articleView.onCommentClickListener = {
                    relatedArticleClickListener?.onRelatedArticleCommentsClick(channelItemData)
                }
                val commentsButton = articleView.findViewById<ArticleCommentsButton?>(R.id.btnComments)
                // The safe call covers a row layout with no comments button.
                commentsButton?.setInContainerBackground(true)
                // With five articles, minOf(3, 5) - 1 is 2, so indices 0 and 1 get dividers and
                // index 2 does not.
                articleView.setDivider(index < minOf(3, content.size) - 1)
                articleView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                binding.container.addView(articleView)
            }
            // If the last taken article was skipped, the row before it keeps its divider, and this
            // clears it; with no rows, getChildAt(-1) returns null and nothing happens.
            val lastRow = binding.container.getChildAt(binding.container.childCount - 1)
            (lastRow as? EditorialArticleView)?.setDivider(false)
        }
    }
}
