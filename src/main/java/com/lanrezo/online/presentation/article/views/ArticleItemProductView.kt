/*
 * Renders a product block inside an article. bind casts the component to ProductComponent and
 * fills the caption, price, body text, image and shop button from its content. Clicks on the
 * caption, on links in the price and on the shop button each fire a tracking event labelled with
 * their source, then send the URL to the callbacks' web listener. The price and body paragraph
 * lists are joined by mergeParagraphs into one ParagraphContent, with their formatting and link
 * ranges moved so they still point at their text. The binding is created in onFinishInflate, so
 * bind needs a view that was inflated from its layout.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleItemProductBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.ProductComponent
import com.lanrezo.online.repository.api.pojo.article.content.Formatting
import com.lanrezo.online.repository.api.pojo.article.content.Hyperlink
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl

class ArticleItemProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ArticleDetailAdapter.ArticleViewContract {

    /**
     * Accessing this before onFinishInflate throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewArticleItemProductBinding

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding = ViewArticleItemProductBinding.bind(this)
    }

    override fun bind(channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {
        val item = component as? ProductComponent
        // Returns quietly if the component is not a ProductComponent or has no content, and leaves
        // whatever was bound before.
        val data = item?.content ?: return

        // If the callbacks or their web listener are null, the click is tracked but the URL goes
        // nowhere.
        val webOpen: (url: String?) -> Unit = { callbacks?.webListener?.onWebOpen(it) }

        binding.caption.apply {
            text = data.caption
            setOnClickListener {
                TrackEvent.create("trackShopButtonProductClick")
                .local("label", "product caption")
                .build()
                .fire(context)
                webOpen(data.url)
            }
            setTextColor(ColorUtil.getAttrColor(context.theme, R.attr.articleHyperLink))
        }

        binding.price.apply {
            setParagraph(mergeParagraphs(data.price))
            // Links in the price take the theme's body colour, while the caption uses the
            // hyperlink colour.
            setLinkTextColor(ColorUtil.getAttrColor(context.theme, R.attr.articleBody))
            setWebListener(object : ArticleDetailRichView.WebListener {
                override fun onWebOpen(url: String?) {
                    TrackEvent.create("trackShopButtonProductClick")
                        .local("label", "product price")
                        .build()
                        .fire(context)
                    webOpen(url)
                }
            })
            setTypeface(Typeface.DEFAULT_BOLD)
        }

        binding.text.setParagraph(mergeParagraphs(data.content))

        binding.molImageView.apply {
            // Without an image the image view is left untouched.
            data.image?.let {
                setAspectRatio(it.aspectRatio)
                loadImage(it.url)
                val params = layoutParams as ConstraintLayout.LayoutParams
                // The constraint ratio is the inverse of the aspect ratio. For example, an
                // aspectRatio of 0.5 gives "2.0".
                params.dimensionRatio = (1f / it.aspectRatio) .toString()
            }
        }

        binding.btnShop.apply {
            // mutate gives this button its own drawable state, so the colour filter does not tint
            // other views that share the same drawable.
            background = background?.mutate()
            // The product's purchaseColor is used as the channel key to look up the tint in global
            // settings.
            background?.setColorFilter(
                DependencyResolverImpl.Companion.instance.globalSettings.getChannelSettings(
                    data.purchaseColor
                ).channelColour, PorterDuff.Mode.SRC_ATOP
            )

            text = data.purchaseCaption
            setOnClickListener {
                TrackEvent.create("trackShopButtonProductClick")
                    .local("label", "product shop button")
                    .build()
                    .fire(context)
                webOpen(data.url)
            }
        }

        return
    }

    /**
     * A null list gives an empty paragraph with no formatting or links.
     */
    private fun mergeParagraphs(list: List<ParagraphContentImpl>?): ParagraphContent {
        if (list == null)
            return ParagraphContentImpl("")

        val sb = StringBuilder()
        val formattings = mutableListOf<Formatting>()
        val links = mutableListOf<Hyperlink>()

        // For example, with the paragraphs "ab" and "cd", the first gets offset 0 and the buffer
        // becomes "ab". The second gets offset 3 and the buffer becomes "ab\ncd", so a range
        // starting at 0 in "cd" is stored as starting at 3.
        for (i in list.indices) {
            val paragraph = list[i]

            // The offset is the buffer length after this paragraph's newline, so the first
            // paragraph gets 0.
            val offset = if (i > 0) sb.length + 1 else sb.length

            sb.append(if (i > 0) "\n" else "")
            sb.append(paragraph.text)

            // Each range is copied with this paragraph's offset, which keeps the source paragraph
            // unchanged.
            paragraph.formatting.forEach {
                formattings.add(it.copyWithOffset(offset))
            }

            paragraph.hyperlinks.forEach {
                links.add(it.copyWithOffset(offset))
            }
        }

        return ParagraphContentImpl(sb.toString(), formattings, links)
    }

    companion object {
        /**
         * The view is inflated without attaching it to the parent, and onFinishInflate runs during
         * inflation, so the binding exists before bind is called.
         */
        fun getView(context: Context, parent: ViewGroup): View =
            LayoutInflater.from(context).inflate(R.layout.view_article_item_product, parent, false)

    }
}
