/*
 * Fills each kind of article-detail row view with data taken from the owning ArticleDetailAdapter,
 * which supplies the article data, channel settings, content callbacks, font resizing and row
 * items by position. Each bind method reads what it needs from the adapter or its arguments and
 * pushes it into the view through setters. It also wires click listeners from the adapter's
 * ArticleContentCallbacks. Several binders hand the view back to the adapter so it can set the row
 * background, and the live key-update binder calls back into the adapter to find and scroll to a
 * live post. Beyond the adapter, the context and a resolver fetched once at construction, the
 * bindings keep no state.
 */
package com.lanrezo.online.presentation.article.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.ArticleItemCopyrightView
import com.lanrezo.online.presentation.article.views.ArticleItemImageGroupView
import com.lanrezo.online.presentation.article.views.ArticleItemImagePreviewView
import com.lanrezo.online.presentation.article.views.ArticleItemImageView
import com.lanrezo.online.presentation.article.views.ArticleItemParagraphView
import com.lanrezo.online.presentation.article.views.ArticleItemRelatedImageGridView
import com.lanrezo.online.presentation.article.views.ArticleItemRelatedVideoGridView
import com.lanrezo.online.presentation.article.views.ArticleLiveKeyUpdateView
import com.lanrezo.online.presentation.article.views.ArticleLivePostView
import com.lanrezo.online.presentation.article.views.ArticleNavigationView
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.presentation.widget.SlideyImageView
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.HeadlineComponent
import com.lanrezo.online.repository.api.pojo.article.ImagePreviewComponent
import com.lanrezo.online.repository.api.pojo.article.LiveKeyUpdateComponent
import com.lanrezo.online.repository.api.pojo.article.LivePostComponent
import com.lanrezo.online.repository.api.pojo.article.ParagraphComponent
import com.lanrezo.online.repository.api.pojo.article.SlideyImageComponent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContent
import com.lanrezo.online.repository.api.pojo.article.content.SlideyImageContent
import java.util.ArrayList

/**
 * Every bind call reads the adapter's current fields, so values such as channel settings and media
 * count are whatever the adapter holds at the moment of binding.
 */
class ArticleDetailViewBindings(private val adapter: ArticleDetailAdapter, private val context: Context) {
    val dependencyResolver: DependencyResolverImpl?

    init {
        dependencyResolver = DependencyResolverImpl.getInstance()
    }

    /**
     * The aspect ratio is height over width: an image 600 high and 800 wide gives 0.75. Without
     * content only the image count is set, and that count falls back to 0 when the article data or
     * its media count is missing.
     */
    fun bindImagePreviewView(view: ArticleItemImagePreviewView, imageComponent: ImagePreviewComponent?) {
        val image = imageComponent?.content
        if (image != null) {
            view.setAspectRatio(image.height.toFloat() / image.width)
            view.loadImage(image.url)
            view.setGalleryClickListener(adapter.articleContentCallbacks?.galleryClickListener)
        }

        view.setImageCount(adapter.articleData?.mediaCount ?: 0)
    }

    fun bindHtmlView(
        view: ArticleItemParagraphView,
        component: BaseComponent?,
        position: Int,
        articleContentCallbacks: ArticleContentCallbacks?,
        isPaywall: Boolean
    ) {
        view.setFontResizeManager(adapter.fontResizeManager)

        // In the dark theme the first character takes the theme's articleBody colour. In other
        // themes it takes the channel colour, which needs channelSettings to be set or the !!
        // throws.
        view.setFirstCharColor(if (MOLThemeUtils.MolTheme.DARK == MOLThemeUtils.getActiveTheme()) ColorUtil.getAttrColor(context.theme, R.attr.articleBody) else adapter.channelSettings!!.channelColour)

        // Paragraph and headline rows both carry ParagraphContent; any other component type leaves
        // the view's paragraph as it was.
        if (component is ParagraphComponent) {
            view.setParagraph(component.content as ParagraphContent)
        } else if (component is HeadlineComponent) {
            view.setParagraph(component.content as ParagraphContent)
        }
        view.setArticleContentCallbacks(articleContentCallbacks)
        // The adapter picks the row background from the position, after the content and callbacks
        // are in place.
        adapter.manageViewBackgroundColor(view, position)
    }

    /**
     * The image position comes from the adapter's row item at the same position. The media count
     * falls back to 0 when the article data is absent.
     */
    fun bindImageView(view: ArticleItemImageView, baseComponent: BaseComponent?, position: Int, addTopMargin: Boolean, showDivider: Boolean) {
        view.bind(adapter.channelSettings, baseComponent, adapter.articleContentCallbacks)
        view.setImageCount(adapter.articleData?.mediaCount ?: 0)
        view.setImagePosition(adapter.getItem(position).imagePosition)
        view.setDividerVisibility(showDivider)
        if (view.getLayoutParams() != null) {
            val marginLayoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT
            )
            marginLayoutParams.topMargin = if (addTopMargin) context.resources.getDimensionPixelSize(R.dimen.article_detail_items_base_spacing_top) else 0
        }
    }

    /**
     * Takes the same inputs as bindImageView, but the group view receives the position of its
     * first image rather than a single image position.
     */
    fun bindImageGroupView(view: ArticleItemImageGroupView, baseComponent: BaseComponent?, position: Int, addTopMargin: Boolean, showDivider: Boolean) {
        view.setImageCount(adapter.articleData?.mediaCount ?: 0)
        view.setFirstImagePosition(adapter.getItem(position).imagePosition)
        view.setDividerVisibility(showDivider)
        view.bind(adapter.channelSettings, baseComponent, adapter.articleContentCallbacks)
        if (view.getLayoutParams() != null) {
            val marginLayoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT
            )
            marginLayoutParams.topMargin = if (addTopMargin) context.resources.getDimensionPixelSize(R.dimen.article_detail_items_base_spacing_top) else 0
        }
    }

    //bind slider view here
    fun bindSlidingImageView(view: View, position: Int, addTopMargin: Boolean) {
        // Row data is cast to SlideyImageComponent and throws if the row holds another type. A row
        // with a null component or null content is left unbound.
        val slideyImageComponent = adapter.getItem(position).data as SlideyImageComponent?

        if(slideyImageComponent?.content == null) {
            return
        }

        val content: SlideyImageContent? = slideyImageComponent.content!!
        // The first image in the list becomes the slider's before image and the second its after
        // image.
        val beforeImage = content?.images?.get(0)
        val afterImage = content?.images?.get(1)
        val slidey = view.findViewById<SlideyImageView>(R.id.slidey)

        // The handle uses the channel colour, or white when channel settings are absent.
        slidey.setHandleColor(adapter.channelSettings?.channelColour ?: Color.WHITE)
        slidey.setImages(beforeImage, afterImage);


        val textView = view.findViewById<TextView>(android.R.id.text1)

        // The caption is hidden when TextUtils.isEmpty reports the description empty, and is
        // otherwise shown with the description text.
        if (TextUtils.isEmpty(slideyImageComponent?.content?.description)) {
            textView.visibility = View.GONE
        } else {
            textView.text = slideyImageComponent?.content?.description
            textView.visibility = View.VISIBLE
        }

        adapter.manageViewBackgroundColor(view, position)

        if (view.getLayoutParams() != null) {
            val marginLayoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT
            )
            marginLayoutParams.topMargin = if (addTopMargin) context.resources.getDimensionPixelSize(R.dimen.article_detail_items_base_spacing_top) else 0
        }
    }

    fun bindCopyrightView(view: ArticleItemCopyrightView) {
    }

    /**
     * The description shows when the gallery has any entry of any type, but only entries with
     * viewType 0 reach the grid. For example, a gallery typed 0, 1, 0 passes two items and shows
     * the description. Nothing is bound when the article data or its gallery is null.
     */
    fun bindRelatedImage(view: ArticleItemRelatedImageGridView, contentCallbacks: ArticleContentCallbacks?) {
        adapter.articleData?.let {
            val galleryVOList: List<GalleryItem?>? = it.gallery
            galleryVOList?.let {
                val size = galleryVOList.size
                view.setDescriptionVisibility(if (size >= 1) View.VISIBLE else View.GONE)
                view.setGalleryClickListener(contentCallbacks?.galleryClickListener)
                // Capacity is the full gallery size, even though only image entries are added.
                val relatedListItemData: MutableList<GalleryItem> = ArrayList<GalleryItem>(size)
                for (i in 0 until size) {
                    val galleryItemVO = galleryVOList[i]
                    // view type 0 marks an image entry
                    if (galleryItemVO?.viewType == 0) {
                        galleryItemVO?.let {
                            relatedListItemData.add(it)
                        }
                    }
                }
                view.setDataProvider(relatedListItemData)
            }
        }
    }

    /**
     * The video list is derived by the adapter from the same gallery the image grid uses; nothing
     * is bound when the article data or gallery is null.
     */
    fun bindRelatedVideoGridView(view: ArticleItemRelatedVideoGridView, articleContentCallbacks: ArticleContentCallbacks?) {

        adapter.articleData?.let {
            val galleryVOList = it.gallery

            galleryVOList?.let {
                val relatedListItemData = adapter.getVideoList(galleryVOList)
                // getVideoList must return non-null or the !! throws; an empty list hides the
                // description.
                view.setDescriptionVisibility(if (relatedListItemData!!.isEmpty()) View.GONE else View.VISIBLE)
                // Falls back to a transparent colour when channel settings are absent.
                val channelColor: Int = adapter.channelSettings?.channelColour ?: Color.TRANSPARENT
                view.setChannelColor(channelColor)
                view.setDataProvider(relatedListItemData)
                view.setRelatedVideosClickListener(articleContentCallbacks?.thumbnailVideosClickListener)
            }
        }


    }

    /**
     * The previous link is shown only when the neighbouring item exists and has a thumbMainImage
     * thumbnail. Otherwise that half of the navigation view is hidden, even if a headline is
     * available.
     */
    fun bindPreviousArticleNavigation(view: ArticleNavigationView, channelColour: Int, channelCode: String?, previousArticleItemData: ChannelItemData?) {
        val thumbnail: ImageVO? = getNavigationImage(previousArticleItemData)
        if (previousArticleItemData == null || thumbnail == null) {
            view.setPreviousArticleVisibilityGone()
        } else {
            view.setChannelCode(channelCode)
            view.setLabelColour(channelColour)
            view.setPreviousHeadline(previousArticleItemData.channelHeadline)
            view.setPreviousCaption(previousArticleItemData.previewText)
            view.setPreviousThumbnail(thumbnail)
            view.setPreviousArticleClickListener(adapter.articleContentCallbacks?.previousArticleClickListener)
        }
    }

    /**
     * Mirrors bindPreviousArticleNavigation for the next article, with the same thumbnail
     * requirement.
     */
    fun bindNextArticleNavigation(view: ArticleNavigationView, channelColour: Int, channelCode: String?, nextArticleItemData: ChannelItemData?) {
        var thumbnail: ImageVO? = getNavigationImage(nextArticleItemData)
        if (nextArticleItemData == null || thumbnail == null) {
            view.setNextArticleVisibilityGone()
        } else {
            view.setChannelCode(channelCode)
            view.setLabelColour(channelColour)
            view.setNextHeadline(nextArticleItemData.channelHeadline)
            view.setNextCaption(nextArticleItemData.previewText)
            view.setNextThumbnail(thumbnail)
            view.setNextArticleClickListener(adapter.articleContentCallbacks?.nextArticleClickListener)
        }
    }

    fun bindArticleLiveKeyUpdate(liveBlogView: ArticleLiveKeyUpdateView, liveKeyUpdateComponent: LiveKeyUpdateComponent) {
        liveBlogView.setData(liveKeyUpdateComponent.content)
        // Tapping a key update looks up the live post row with that id. A negative position means
        // no such row, so the list does not scroll.
        liveBlogView.onKeyUpdateClick = { id ->
            val position = adapter.findLivePostPositionById(id)
            if (position >= 0) {
                adapter.layoutManager.scrollToPosition(position)
            }
        }
    }

    fun bindArticleLivePostUpdate(livePostView: ArticleLivePostView, livePostComponent: LivePostComponent, articleContentCallbacks: ArticleContentCallbacks?) {
        livePostView.setData(livePostComponent,adapter.channelSettings, articleContentCallbacks)
    }

    /**
     * Returns the image stored under thumbMainImage in the item's images map, or null when the
     * item, its map or that key is missing.
     */
    private fun getNavigationImage(articleItemData: ChannelItemData?): ImageVO? {
        articleItemData ?: return null
        if (articleItemData.images == null) {
            return null
        }

        val thumbnail: ImageVO?
        if (articleItemData.images!!.containsKey("thumbMainImage")) {
            thumbnail = articleItemData.images!!.get("thumbMainImage")
        } else {
            return null
        }
        return thumbnail
    }
}
