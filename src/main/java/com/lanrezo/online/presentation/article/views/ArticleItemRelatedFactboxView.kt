/*
 * Shows a single related article as a big card inside a factbox-styled container, with an optional
 * "read more" title. bind leaves the view untouched when the component is missing or of another
 * type. Once content exists, it first resets the title, background, spacer and container. It then
 * builds a card only if the article's images are present and convert, so the factbox can end up
 * showing with an empty container. Clicks on the card and on its comments go through the listener
 * taken from the callbacks, read from the field at click time.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleItemContainerBinding
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.views.article.EditorialArticleView
import com.lanrezo.online.repository.toEntity
import com.lanrezo.online.repository.api.dto.toPageItemImages
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.RelatedFactboxComponent
import com.lanrezo.online.repository.api.pojo.article.content.RelatedItem

class ArticleItemRelatedFactboxView : FrameLayout, ArticleDetailAdapter.ArticleViewContract {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private val binding: ViewArticleItemContainerBinding =
        ViewArticleItemContainerBinding.inflate(LayoutInflater.from(context), this, true)
    private var relatedArticleClickListener: ArticleDetailRichView.RelatedArticleClickListener? = null

    override fun bind(channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {
        // Returning here comes before any change, so the view keeps what an earlier bind showed.
        val content = (component as? RelatedFactboxComponent ?: return).content ?: return
        relatedArticleClickListener = callbacks?.relatedArticleClickListener

        // The component's own read-more text wins, and the default label is used only when it is
        // null.
        binding.title.text = content.readMore ?: resources.getString(R.string.related_factbox_label)
        binding.title.visibility = if (content.hideReadMore) GONE else VISIBLE
        binding.background.background = factboxBackground(this.context, channelSettings, FactboxPart.full)
        binding.container.removeAllViews()
        // Only this spacer is changed, and it is hidden on every bind that gets this far.
        binding.relatedSpacer2.visibility = GONE

        val relatedArticleView = EditorialArticleView(context, R.layout.view_article_item_related_factbox)
        val builder = ChannelItemData.Builder().setArticleId(content.itemId)
        // These returns come after the container was cleared, so missing or unconvertible images
        // leave a titled factbox with no card.
        val images = content.images ?: return
        val channelItemData = builder.setImages(images.toPageItemImages() ?: return)
            .setChannelHeadline(content.headline)
            .setCommentStatus(content.comments.toEntity())
            .setPaywall(content.isPaywalled)
            .setLayout(ChannelItemData.ChannelItemLayout.ARTICLE_BIG)
            .build()

        relatedArticleView.setChannelItemData(channelItemData)
        // A missing thumbnail width or height is passed as 0.
        relatedArticleView.loadImage(images.thumb?.url, images.thumb?.width ?: 0, images.thumb?.height ?: 0)

        val articleImageView = relatedArticleView.findViewById<View?>(R.id.article_image_view_card)
        // Hiding the image card does not stop the image load that already started above.
        articleImageView?.visibility = if (content.hideImage) GONE else VISIBLE
        relatedArticleView.setOnClickListener {
            // The RelatedItem is built when the click happens, converting the images again.
            relatedArticleClickListener?.onRelatedArticleClick(
                RelatedItem(content.itemId, null, content.headline, images.toPageItemImages(),
                            content.isPaywalled, content.articleType)
            )
        }
        relatedArticleView.onCommentClickListener = {
            relatedArticleClickListener?.onRelatedArticleCommentsClick(channelItemData)
        }

        relatedArticleView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        binding.container.addView(relatedArticleView)
    }
}
