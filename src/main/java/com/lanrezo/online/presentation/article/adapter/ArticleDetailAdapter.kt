/*
 * Lays out an article as a vertical RecyclerView list of typed rows. Content arrives through
 * setArticleMetaData, which stores the metadata, hands the article to the ads delegate and adopts
 * the metadata's list of row descriptors (the nested ViewHolder records). Each row's ViewType
 * ordinal is the RecyclerView view type: onCreateViewHolder turns it back into a concrete article
 * view, and onBindViewHolder fills that view through ArticleDetailViewBindings or the view's own
 * bind. After filling, every bind restyles the row's factbox background and then its margins and
 * padding, using the neighbouring rows' types and callout/bullet flags. Outbrain views are built
 * once per component, cached, and rebound after notifyOutbrain; a display-option margin change
 * rebinds everything with a new side inset.
 */
package com.lanrezo.online.presentation.article.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutManager

import com.lanrezo.cmplib.presentation.extensions.getActivity
import com.lanrezo.online.R
import com.lanrezo.online.constants.ArticleConstants
import com.lanrezo.online.constants.ArticleConstants.ViewType.*
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.ads.ArticleAdsDelegate
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.video.ArticleVideoPreviewViewHolder
import com.lanrezo.online.presentation.article.video.ArticleVideoViewHolder
import com.lanrezo.online.presentation.article.views.ArticleItemAddCommentView
import com.lanrezo.online.presentation.article.views.ArticleItemAuthorsView
import com.lanrezo.online.presentation.article.views.ArticleItemBlobView
import com.lanrezo.online.presentation.article.views.ArticleItemBottomShareView
import com.lanrezo.online.presentation.article.views.ArticleItemCalloutFooterView
import com.lanrezo.online.presentation.article.views.ArticleItemCalloutTitleView
import com.lanrezo.online.presentation.article.views.ArticleItemColumnsView
import com.lanrezo.online.presentation.article.views.ArticleItemCommentCtaView
import com.lanrezo.online.presentation.article.views.ArticleItemCopyrightView
import com.lanrezo.online.presentation.article.views.ArticleItemCreatedDateView
import com.lanrezo.online.presentation.article.views.ArticleItemDianomiView
import com.lanrezo.online.presentation.article.views.ArticleItemImageGroupView
import com.lanrezo.online.presentation.article.views.ArticleItemImagePreviewView
import com.lanrezo.online.presentation.article.views.ArticleItemImageView
import com.lanrezo.online.presentation.article.views.ArticleItemNewsletterView
import com.lanrezo.online.presentation.article.views.ArticleItemOutbrainView
import com.lanrezo.online.presentation.article.views.ArticleItemPageBreakView
import com.lanrezo.online.presentation.article.views.ArticleItemParagraphView
import com.lanrezo.online.presentation.article.views.ArticleItemPodcastView
import com.lanrezo.online.presentation.article.views.ArticleItemProductView
import com.lanrezo.online.presentation.article.views.ArticleItemQuoteView
import com.lanrezo.online.presentation.article.views.ArticleItemRelatedArticlesView
import com.lanrezo.online.presentation.article.views.ArticleItemRelatedFactboxView
import com.lanrezo.online.presentation.article.views.ArticleItemRelatedImageGridView
import com.lanrezo.online.presentation.article.views.ArticleItemRelatedVideoGridView
import com.lanrezo.online.presentation.article.views.ArticleItemShareView
import com.lanrezo.online.presentation.article.views.ArticleItemSponsorNameView
import com.lanrezo.online.presentation.article.views.ArticleItemTopicsView
import com.lanrezo.online.presentation.article.views.ArticleItemVideoOriginalsView
import com.lanrezo.online.presentation.article.views.ArticleItemViewMoreView
import com.lanrezo.online.presentation.article.views.ArticleLiveKeyUpdateView
import com.lanrezo.online.presentation.article.views.ArticleLivePostView
import com.lanrezo.online.presentation.article.views.ArticleNavigationView
import com.lanrezo.online.presentation.article.views.ArticleWebModuleView
import com.lanrezo.online.presentation.article.views.factboxBackground
import com.lanrezo.online.presentation.article.views.FactboxPart
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.displayoptions.model.DisplayOptionsState
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.premium.ArticleItemPremiumPaywall
import com.lanrezo.online.presentation.premium.ArticleItemFentenoPaywall
import com.lanrezo.online.presentation.utils.DisplayOptionsUtil
import com.lanrezo.online.presentation.utils.FontResizeManager
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.online.presentation.views.StickyHeaderContainer
import com.lanrezo.online.presentation.widget.SimpleViewHolder
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.DianomiComponent
import com.lanrezo.online.repository.api.pojo.article.ImagePreviewComponent
import com.lanrezo.online.repository.api.pojo.article.LiveKeyUpdateComponent
import com.lanrezo.online.repository.api.pojo.article.LivePostComponent
import com.lanrezo.online.repository.api.pojo.article.OutbrainComponent
import com.lanrezo.online.repository.api.pojo.article.PodcastComponent
import com.lanrezo.online.repository.api.pojo.article.VideoOriginalsComponent

import java.util.LinkedList
import java.util.Locale
import java.util.TreeSet

import timber.log.Timber

/**
 * Also serves as the sticky header provider, reporting header positions from the current metadata.
 */
class ArticleDetailAdapter(
    private val context: Context,
    private var channelString: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderContainer.HeaderProvider {

    /**
     * Describes one row rather than holding a view: its type, its bound payload (a component, or
     * an Int for mid-article ads), and whether it sits inside a callout or bullet block, which
     * drives background and spacing.
     */
    class ViewHolder(
        var viewType: ArticleConstants.ViewType,
        var data: Any? = null,
        var isCallout: Boolean = false,
        var isBullet: Boolean = false,
    ) {
        /**
         * Defaults to 0 and is never read in this adapter.
         */
        var imagePosition: Int = 0
    }

    /**
     * One prepared Outbrain view per component, so rebinding a row reuses the view instead of
     * building it again; lookups rely on the component's equals/hashCode.
     */
    private val outbrainViews: MutableMap<OutbrainComponent, View> = mutableMapOf()

    /**
     * Receives this adapter so the binding helpers can work with the adapter's own state while
     * filling views.
     */
    private val viewBindings: ArticleDetailViewBindings = ArticleDetailViewBindings(this, context)
    /**
     * Last applied display-option margin key, compared in setDisplayOptions so an unchanged margin
     * does not trigger a full rebind.
     */
    private var margin = ""
    /**
     * The live row list that getItemCount, getItemViewType and binding all read; after
     * setArticleMetaData it is the same list object as the metadata's viewHolders.
     */
    private var viewHolders: MutableList<ViewHolder> = LinkedList()
    private var adsDelegate: ArticleAdsDelegate? = null
    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()
    /**
     * Inner width (measured width minus horizontal padding) taken from the parent in the latest
     * onCreateViewHolder and passed to the ads delegate when a mid-article ad is bound; stays 0
     * until the first view is created.
     */
    private var recyclerViewWidth: Int = 0
    /**
     * Side margin of ordinary rows in pixels, derived from the display-option margin; 0 until
     * setDisplayOptions applies a margin.
     */
    private var comfortInset: Int = 0


    val settingStore: SettingsStore = (dependencyResolver as DependencyResolverImpl).settingStore

    /**
     * Looked up from the settings store for the current channel; only the channel setter replaces
     * it.
     */
    var channelSettings: ChannelSettings = this.settingStore.getChannelSettings(channelString)
        private set

    private val isTablet = context.resources.getBoolean(R.bool.isTablet)
    /**
     * Setting a new channel also reloads channelSettings, so later binds use that channel's
     * colours and title.
     */
    var channel: String
        get() = channelString
        set(value) {
            this.channelString = value
            this.channelSettings = this.settingStore.getChannelSettings(value)
        }

    /**
     * Default top spacing between rows; checkZeroSpacing decides when a row gets 0 instead.
     */
    private val baseItemMarginTop: Int =
        context.resources.getDimensionPixelSize(R.dimen.article_detail_items_base_spacing_top)
    private val basePaddingSide: Int =
        context.resources.getDimensionPixelSize(R.dimen.article_detail_items_base_spacing_side)
    private val insetPaddingSide: Int =
        context.resources.getDimensionPixelSize(R.dimen.article_detail_items_inset_padding_side)

    val fontResizeManager: FontResizeManager = FontResizeManager.get(context.applicationContext)

    /**
     * Set only through setArticleData, which ignores null, so just cleanUp clears it.
     */
    private var data: ArticleData? = null
    val articleData: ArticleData?
        get() = data

    /**
     * Neighbour articles for the navigation row; binding the navigation row can null the previous
     * one, and it stays null until set again.
     */
    private var previousArticleItemData: ChannelItemData? = null
    var articleContentCallbacks: ArticleContentCallbacks? = null

    private val activeTheme: MOLThemeUtils.MolTheme

    /**
     * Ignores null; otherwise hands the article to the ads delegate and keeps it.
     *
     * @param articleData
     */
    private fun setArticleData(articleData: ArticleData?) {
        if (articleData == null) {
            return
        }

        // set article for advert before init (creation of viewHolders)
        adsDelegate?.setArticle(articleData)

        this.data = articleData
    }

    /**
     * Does not notify; the navigation row shows the new value only on its next bind.
     */
    fun setNextArticleItemData(data: ChannelItemData?) {
        this.nextArticleItemData = data
    }

    fun setPreviousArticleItemData(data: ChannelItemData?) {
        this.previousArticleItemData = data
    }

    private var nextArticleItemData: ChannelItemData? = null

    /**
     * reset clears the row list in place, and because that list is shared with the metadata, the
     * metadata's viewHolders are emptied as well; the final notify makes the RecyclerView drop all
     * rows.
     */
    fun cleanUp() {
        reset()
        articleContentCallbacks = null
        this.data = null
        notifyDataSetChanged()
    }

    /**
     * Called at the end of every bind, after the background is set. It picks the top margin, then
     * the side margins by row kind, then inner padding. Mid-article ads leave before padding, and
     * InsetPadding views take inset padding instead of view padding.
     */
    fun manageMarginAndPadding(view: View, position: Int) {
        // The row may still carry layout params of another class; in that case the layout
        // manager's defaults are used, cast to MarginLayoutParams.
        var marginLayoutParams = view.layoutParams as? MarginLayoutParams

            if (marginLayoutParams == null) {
                marginLayoutParams =
                    layoutManager.generateDefaultLayoutParams() as MarginLayoutParams
            }
        view.layoutParams = marginLayoutParams

        val item = getItem(position)

        // Zero spacing wins; otherwise every row but a mid-article ad gets the base top margin,
        // and a mid-article ad keeps the grid_8 margin from onCreateViewHolder.
        val checkZeroSpacing = checkZeroSpacing(view, position)
        if (checkZeroSpacing) {
            marginLayoutParams!!.topMargin = 0
        } else if (item.viewType != MID_ARTICLE_ADVIEW) {
            marginLayoutParams!!.topMargin = baseItemMarginTop
        }

        // Special case: an embed module as the first item spans the full width.
        if (position == 0 && item.viewType === WEB_MODULE) {
            marginLayoutParams!!.leftMargin = 0
            marginLayoutParams.rightMargin = 0
        } else if (item.viewType === MID_ARTICLE_ADVIEW) {
            marginLayoutParams!!.leftMargin = 0
            marginLayoutParams.rightMargin = 0
        } else if (item.isCallout) {
            // Callout rows use half the base side padding as margin so the factbox background sits
            // wider than ordinary text; e.g. 32px base padding gives 16px margins.
            marginLayoutParams!!.leftMargin = basePaddingSide / 2
            marginLayoutParams.rightMargin = basePaddingSide / 2
        } else {
            // Ordinary rows follow the reader's margin choice, so a new display option moves them
            // in or out.
            marginLayoutParams!!.leftMargin =
                this.comfortInset
            marginLayoutParams.rightMargin =
                this.comfortInset
        }

        var previousItemViewType: ArticleConstants.ViewType =
            ArticleConstants.ViewType.COPYRIGHT
        if (position > 0) {
            previousItemViewType = getItem(position - 1).viewType
        }

        // Neighbour callout flags let the HTML rows in one callout drop their inner top and bottom
        // padding, so consecutive paragraphs read as a single box.
        val previousItemInCallout: Boolean =
            position > 0 && getItem(position - 1).isCallout
        val nextItemInCallout: Boolean =
            itemCount > position + 1 && getItem(position + 1).isCallout

        // Margins are already final here; ads fill their frame edge to edge, so no padding is
        // applied.
        if (item.viewType == MID_ARTICLE_ADVIEW) {
            // Mid article ads get no padding.
            return
        }

        // These views apply their own inner padding, so the view padding is left as it is.
        if (view is InsetPadding) {
            if ((item.isCallout || item.isBullet)) {
                (view as InsetPadding).setInsetPadding(insetPaddingSide, 0, insetPaddingSide, 0)
            } else {
                (view as InsetPadding).setInsetPadding(basePaddingSide, 0, basePaddingSide, 0)
            }
            return
        }

        // Callout HTML gets padding only on the outer edges of the callout run. Example: callout
        // title, HTML, HTML, footer. The first HTML follows the title, so it keeps top padding but
        // has 0 bottom; the second has 0 top and keeps bottom padding only if the next row is
        // outside the callout.
        if (item.isCallout && item.viewType === ArticleConstants.ViewType.HTML) {
            // Apply callout specific padding for HTML views
            val calloutPadding =
                context.resources.getDimensionPixelSize(R.dimen.article_detail_items_html_callout_padding)
            // A callout title above counts as a boundary, so the first paragraph under a title
            // keeps its top padding.
            val paddingTop =
                if (previousItemInCallout && previousItemViewType !== ArticleConstants.ViewType.CALLOUT_TITLE) {
                    0
                } else {
                    calloutPadding
                }
            val paddingBottom = if (nextItemInCallout) {
                0
            } else {
                calloutPadding
            }

            // Horizontal padding never falls below the inset padding, even if the callout padding
            // resource is smaller.
            val paddingHorizontal = Math.max(calloutPadding, insetPaddingSide)
            view.setPadding(
                paddingHorizontal,
                paddingTop,
                paddingHorizontal,
                paddingBottom
            )
        } else {
            // Apply non-callout specific padding for normal views
            if ((item.isCallout || item.isBullet)) {
                // Callout and bullet rows that are not HTML are indented by the inset padding; all
                // other rows use the base side padding.
                view.setPadding(insetPaddingSide, 0, insetPaddingSide, 0)
            } else {
                view.setPadding(basePaddingSide, 0, basePaddingSide, 0)
            }
        }
    }

    /**
     * Sets views to have no spacing. Edge cases where no spacing is required
     *
     * @param view
     * @param position
     * @return
     */
    private fun checkZeroSpacing(
        view: View,
        position: Int,
    ): Boolean {
        // Stays null at position 0; null is not HTML, so the "previous is not HTML" branches below
        // apply to the first row.
        var previousViewType: ArticleConstants.ViewType? = null

        if (position > 0) {
            previousViewType = getItem(position - 1).viewType
        }

        val viewType = getItem(position).viewType
        // The branches are tested in order and the first match wins. Examples: a web module at
        // position 0 gives true; a video, image or image group gives its callout flag even right
        // after a callout title; a callout title after HTML gives false; a quote not matched
        // earlier gives true; anything else falls back to its callout flag.
        return if (position == 0 && viewType === WEB_MODULE) {
            true
        } else if (previousViewType !== ArticleConstants.ViewType.HTML && viewType === READER_COMMENTS) {
            true
        } else if (viewType === VIDEO) {
            getItem(position).isCallout
        } else if (viewType === VIDEO_ORIGINALS) {
            getItem(position).isCallout
        } else if (viewType === IMAGE) {
            getItem(position).isCallout
        } else if (viewType === IMAGE_GROUP) {
            getItem(position).isCallout
        } else if (previousViewType === ArticleConstants.ViewType.HTML && viewType === CALLOUT_TITLE) {
            false
        } else if (view is InsetPadding && previousViewType !== ArticleConstants.ViewType.HTML) {
            // InsetPadding views lose their spacing unless they follow an html view
            true
        } else if (previousViewType === CALLOUT_TITLE) {
            true
        } else if (viewType === QUOTE) {
            true
        } else getItem(position).isCallout
    }

    /**
     * Direct index into the row list, so an index outside 0 until itemCount throws instead of
     * returning null.
     */
    fun getItem(position: Int): ViewHolder {
        return viewHolders[position]
    }

    fun setArticleAdsDelegate(articleAdsDelegate: ArticleAdsDelegate) {
        adsDelegate = articleAdsDelegate
    }

    /**
     * On phones the set comes from the current metadata, so it is null before any metadata is set.
     */
    override fun getHeaderPositions(): TreeSet<Int>? {
        return if (isTablet) {
            // no sticky heading on tablet
            TreeSet()
        } else {
            metaData?.headers
        }
    }

    /**
     * Notify data set changed as it is possible the margin has changed.
     *
     * @param vo
     */
    fun setDisplayOptions(vo: DisplayOptionsState) {
        // Only a changed margin key triggers a rebind; the comfort inset is then recomputed for
        // every row's side margins.
        if (margin != vo.margin) {
            margin = vo.margin
            comfortInset = DisplayOptionsUtil.getMarginValue(context, vo.margin)

            notifyDataSetChanged()
        }
    }

    /**
     * Swaps the list reference without notifying; the caller must notify for the change to show.
     */
    fun setViewHolders(viewHolders: MutableList<ViewHolder>) {
        this.viewHolders = viewHolders
    }

    /**
     * Builds, or reuses from the cache, one Outbrain view per Outbrain component in the article
     * text; without article data it does nothing.
     */
    fun initOutbrain(recyclerView: RecyclerView) {
        val articleData = articleData
        if (articleData != null) {
            val outbrains = articleData.articleText.filterIsInstance<OutbrainComponent>()
            for (outbrain in outbrains) {
                this.initOutbrain(articleData, recyclerView, outbrain)
            }
        }
    }


    /**
     * Once true it is never reset, so every later Outbrain bind goes through initOutbrain.
     */
    private var outbrainNotified = false
    /**
     * Rebinds only the Outbrain rows, which now build or fetch their views because of the flag.
     */
    fun notifyOutbrain() {
        this.outbrainNotified = true

        for (i in 0 until this.viewHolders.size) {
            if (this.viewHolders[i].viewType === ArticleConstants.ViewType.OUTBRAIN) {
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Returns the cached view for this component, or creates one with the hosting activity,
     * channel, article and paywall-collapse flag and caches it. The cast of the context's activity
     * to Activity throws if the view's context has no activity.
     */
    private fun initOutbrain(articleData: ArticleData, view: ViewGroup, outbrain: OutbrainComponent) : View {
        return this.outbrainViews[outbrain] ?: run {
            val isTablet = view.resources.getBoolean(R.bool.isTablet)
            val outbrainView = ArticleItemOutbrainView.initView(
                isTablet,
                view.context.getActivity() as Activity,
                channel,
                articleData,
                outbrain,
                getArticleMetaData()?.paywallCollapse ?: false,
            )
            this.outbrainViews[outbrain] = outbrainView
            outbrainView
        }
    }

    /**
     * Precomputed layout facts for one article: its rows, sticky header positions, and counts and
     * first positions of certain row kinds.
     */
    class ArticleMetaData(
        val channel: String?,
        var articleData: ArticleData,
        var articleWidthDp: Int = 0,
        var collapseImages: Boolean = false,
        var collapseArticle: Boolean = true,
        var paywallCollapse: Boolean = false,
    ) {
        /**
         * Int.MAX_VALUE marks "not found"; no real row index matches it, so a comparison such as
         * the first-bullet check fails when there are no bullets.
         */
        var firstHtmlPosition = Int.MAX_VALUE
        var firstBulletPosition = Int.MAX_VALUE
        var firstLivePost = Int.MAX_VALUE
        var imageCount = 0
        var advertCount = 0
        /**
         * Becomes the adapter's live row list in setArticleMetaData, so changes to it are changes
         * to the displayed rows.
         */
        var viewHolders: MutableList<ViewHolder> = arrayListOf()
        /**
         * Row indices served to the sticky header container on phones.
         */
        var headers = TreeSet<Int>()
        var collapsed = false
    }

    /**
     * Null until setArticleMetaData receives a non-null value; header positions, the first-bullet
     * check and the Outbrain paywall flag read from it.
     */
    private var metaData: ArticleMetaData? = null

    private var layoutManagerCallback: LayoutManagerCallback? = null

    fun setLayoutManagerCallback(callback: LayoutManagerCallback) {
        layoutManagerCallback = callback
    }

    /**
     * The type is the enum ordinal, and onCreateViewHolder maps it back with fromOrdinal.
     */
    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions report IMAGE; onBindViewHolder relies on this when it asks for
        // the neighbours of the first and last rows.
        return if (position in viewHolders.indices) {
            viewHolders[position].viewType.ordinal
        } else {
            ArticleConstants.ViewType.IMAGE.ordinal
        }
    }


    /**
     * Views are recycled, so every bind must either paint the factbox background or clear one a
     * previous row may have left.
     */
    fun manageViewBackgroundColor(view: View, position: Int) {
        val item = getItem(position)
        val isCallout = item.isCallout
        val isBullet = item.isBullet

        // Apply callout specific styling
        if (isCallout) {
            // A callout row with no callout row before it opens the box.
            val isFirstOfCallout = position == 0 || !getItem(position - 1).isCallout
            // Example: title, HTML, HTML, footer gives top, middle, middle, bottom; a callout that
            // starts with HTML and has no title starts with top instead.
            val part =
                when (item.viewType) {
                    CALLOUT_TITLE -> FactboxPart.top
                    CALLOUT_FOOTER -> FactboxPart.bottom
                    else -> {
                        if (isFirstOfCallout) {
                            FactboxPart.top
                        } else {
                            FactboxPart.middle
                        }
                    }
                }
            // Layouts with a factboxBackground child take the background there, so padding around
            // that child stays unpainted; other views are painted whole.
            val factboxView = view.findViewById<View>(R.id.factboxBackground)
            if (factboxView != null) {
                factboxView.background = factboxBackground(context, this.channelSettings, part)
            } else {
                view.background = factboxBackground(context, this.channelSettings, part)
            }
        } else {
            // The first bullet keeps its background
            if (isBullet && position == metaData?.firstBulletPosition) {
                // The first bullet row keeps whatever background its view already has and skips
                // the clearing below.
                return
            }
            // Callout titles and share rows keep their own backgrounds; all other non-callout rows
            // are cleared.
            if (item.viewType !== CALLOUT_TITLE && item.viewType !== ArticleConstants.ViewType.SHARE) {
                ViewUtils.setBackground(view, null)
            }
        }
    }

    /**
     * Clears in place rather than assigning a new list, so any holder of this list reference sees
     * it emptied.
     */
    private fun reset() {
        viewHolders.clear()
    }


    /**
     * Keeps the recycler view's inner width, which the mid article ads are given on bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewTypeRef: Int): RecyclerView.ViewHolder {
        val ctx = parent.context
        // Recomputed on each creation, so ads bound later get the width from the most recent
        // parent measurement.
        recyclerViewWidth = parent.measuredWidth - parent.paddingLeft - parent.paddingRight
        val viewType = ArticleConstants.ViewType.fromOrdinal(viewTypeRef)
        val itemView: View
        when (viewType) {
            // Which paywall view is created depends on the mvtManager flag at creation time;
            // holders already created keep their variant.
            PREMIUM_PAYWALL -> itemView = if (dependencyResolver.mvtManager.isFentenoEnabled) {
                ArticleItemFentenoPaywall.getView(ctx, parent)
            } else {
                ArticleItemPremiumPaywall.getView(ctx, parent)
            }
            CALLOUT_TITLE -> itemView = getFullWidthLayoutParams(ArticleItemCalloutTitleView(ctx))
            CALLOUT_FOOTER -> itemView =
                getFullWidthLayoutParams(ArticleItemCalloutFooterView(ctx))
            SPONSOR -> itemView = ArticleItemSponsorNameView.getView(ctx, parent)
            AUTHOR -> itemView = ArticleItemAuthorsView.getView(ctx, parent)
            CREATED -> itemView = ArticleItemCreatedDateView.getView(ctx, parent)
            IMAGE_PREVIEW -> itemView = ArticleItemImagePreviewView.getView(ctx, parent)
            // Video rows use their own holder classes; all other types are wrapped in a
            // SimpleViewHolder at the end.
            VIDEO_PREVIEW -> return ArticleVideoPreviewViewHolder(ctx)
            IMAGE_GROUP -> itemView = ArticleItemImageGroupView.getView(ctx, parent)
            SHARE -> itemView = getFullWidthLayoutParams(ArticleItemShareView(ctx))
            HTML -> itemView = ArticleItemParagraphView.getView(ctx, parent)
            COLUMNS -> itemView = ArticleItemColumnsView.getView(ctx, parent)
            QUOTE -> itemView = ArticleItemQuoteView.getView(ctx, parent)
            IMAGE -> itemView = ArticleItemImageView.getView(ctx, parent)
            SLIDING_IMAGE -> itemView = LayoutInflater.from(ctx).inflate(
                R.layout.view_article_item_slidey,
                parent,
                false,
            )
            VIDEO -> return ArticleVideoViewHolder(ctx)
            RELATED_IMAGE_GRID -> itemView = ArticleItemRelatedImageGridView.getView(
                ctx,
                parent,
            )
            RELATED_VIDEO_GRID -> itemView = ArticleItemRelatedVideoGridView.getView(
                ctx,
                parent,
            )
            READER_COMMENTS -> itemView = ArticleItemAddCommentView(ctx)
            SHARE_BOTTOM -> itemView = ArticleItemBottomShareView(ctx)
            TOPICS -> itemView = ArticleItemTopicsView(ctx)
            COMMENT_CTA -> itemView = getFullWidthLayoutParams(ArticleItemCommentCtaView(ctx))
            NEWSLETTER ->
                itemView = getFullWidthLayoutParams(ArticleItemNewsletterView(ctx))
            VIEW_MORE -> itemView = ArticleItemViewMoreView.getView(ctx, parent)
            COPYRIGHT -> itemView = ArticleItemCopyrightView.getView(ctx, parent)
            BULLET -> itemView = ArticleItemBlobView.getView(ctx)
            RELATED_ARTICLES -> itemView =
                getFullWidthLayoutParams(ArticleItemRelatedArticlesView(ctx))
            RELATED_FACTBOX -> itemView =
                getFullWidthLayoutParams(ArticleItemRelatedFactboxView(ctx))
            ARTICLE_NAVIGATION -> itemView = ArticleNavigationView.getView(ctx, parent)
            // Ads get a bare full-width frame; the ad view is added on bind, and the top and
            // bottom margins set here are the only vertical spacing they keep.
            MID_ARTICLE_ADVIEW, EXPANDABLE_AD -> {
                itemView = getFullWidthLayoutParams(FrameLayout(ctx))
                val layoutParams = itemView.layoutParams as MarginLayoutParams
                layoutParams.topMargin = ctx.resources.getDimensionPixelSize(R.dimen.grid_8)
                layoutParams.bottomMargin = ctx.resources.getDimensionPixelSize(R.dimen.grid_8)
            }
            WEB_MODULE, XP_MODULE -> itemView = ArticleWebModuleView.getView(ctx)
            PRODUCT -> itemView = ArticleItemProductView.getView(ctx, parent)
            OUTBRAIN -> itemView = ArticleItemOutbrainView.getView(ctx, parent)
            PAGE_BREAK -> itemView = ArticleItemPageBreakView.getView(ctx)
            DIANOMI -> itemView = ArticleItemDianomiView(ctx,parent)
            PODCAST -> itemView = ArticleItemPodcastView(ctx)
            VIDEO_ORIGINALS -> itemView = ArticleItemVideoOriginalsView(ctx)
            LIVE_KEY_UPDATE -> itemView = ArticleLiveKeyUpdateView(ctx)
            LIVE_POST -> itemView = ArticleLivePostView(ctx)
            else -> throw AssertionError("View type =$viewTypeRef is not managed.")
        }

        // Types that reach the else branch above throw AssertionError, so every ViewType that rows
        // use must be handled in this when.
        return SimpleViewHolder(itemView)
    }

    /**
     * Binds content by type, then always sets the background and then margins and padding; that
     * order matters because the margin step can create layout params and the background step can
     * repaint a reused view.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, innerActual: Int) {
        // For the first row this asks for position -1, which getItemViewType reports as IMAGE, so
        // the first image is treated as not under a callout title; the last row's next neighbour
        // is likewise IMAGE.
        val previousViewHolder =
            ArticleConstants.ViewType.fromOrdinal(getItemViewType(innerActual - 1))
        val nextViewHolder = ArticleConstants.ViewType.fromOrdinal(getItemViewType(innerActual + 1))

        // The payload type depends on the row: a component for content rows, and the value cast to
        // Int for ad rows.
        val item = viewHolders[innerActual].data

        val viewType = ArticleConstants.ViewType.fromOrdinal(getItemViewType(innerActual))

        when (viewType) {
            // Paragraphs also receive whether the article is paywalled; with no article data this
            // is false.
            HTML -> viewBindings.bindHtmlView(
                viewHolder.itemView as ArticleItemParagraphView,
                item as BaseComponent,
                innerActual,
                articleContentCallbacks,
                data?.isPaywall ?: false,
            )
            IMAGE_PREVIEW -> viewBindings.bindImagePreviewView(
                viewHolder.itemView as ArticleItemImagePreviewView,
                item as ImagePreviewComponent?,
            )
            // Image rows are told whether a callout title is above them and whether a mid-article
            // ad follows them.
            IMAGE_GROUP -> viewBindings.bindImageGroupView(
                viewHolder.itemView as ArticleItemImageGroupView,
                item as BaseComponent?,
                innerActual,
                previousViewHolder != ArticleConstants.ViewType.CALLOUT_TITLE,
                nextViewHolder != MID_ARTICLE_ADVIEW,
            )
            IMAGE -> viewBindings.bindImageView(
                viewHolder.itemView as ArticleItemImageView,
                item as BaseComponent?,
                innerActual,
                previousViewHolder != ArticleConstants.ViewType.CALLOUT_TITLE,
                nextViewHolder != MID_ARTICLE_ADVIEW,
            )
            SLIDING_IMAGE -> viewBindings.bindSlidingImageView(
                viewHolder.itemView,
                innerActual,
                previousViewHolder != ArticleConstants.ViewType.CALLOUT_TITLE,
            )
            RELATED_IMAGE_GRID -> viewBindings.bindRelatedImage(
                viewHolder.itemView as ArticleItemRelatedImageGridView,
                articleContentCallbacks,
            )
            RELATED_VIDEO_GRID -> viewBindings.bindRelatedVideoGridView(
                viewHolder.itemView as ArticleItemRelatedVideoGridView,
                articleContentCallbacks,
            )
            COPYRIGHT -> viewBindings.bindCopyrightView(viewHolder.itemView as ArticleItemCopyrightView)
            ARTICLE_NAVIGATION -> {
                // Channel colour and upper-cased title (default locale) are read fresh from the
                // settings on every bind instead of from channelSettings.
                val channelColour = this.settingStore.getChannelSettings(this.channelString).channelColour
                val channelDisplayTitle: String = this.settingStore.getChannelSettings(this.channelString).title.uppercase(Locale.getDefault())

                // With both neighbours present, only show next unless both directions are supported
                if (previousArticleItemData != null && nextArticleItemData != null) {
                    // With both neighbours known and the resource flag off, only the next link
                    // shows. The previous value is nulled for good, so later binds keep showing
                    // only next.
                    if (!context.resources.getBoolean(R.bool.article_navigation_both_directions)) {
                        previousArticleItemData = null
                    }
                }

                viewBindings.bindPreviousArticleNavigation(
                    viewHolder.itemView as ArticleNavigationView,
                    channelColour,
                    channelDisplayTitle,
                    previousArticleItemData,
                )

                viewBindings.bindNextArticleNavigation(
                    viewHolder.itemView as ArticleNavigationView,
                    channelColour,
                    channelDisplayTitle,
                    nextArticleItemData,
                )
            }
            MID_ARTICLE_ADVIEW, EXPANDABLE_AD -> {
                val expandableAd = viewHolder.itemView as ViewGroup
                // The frame may be a recycled one that still holds an earlier ad, so it is emptied
                // first.
                expandableAd.removeAllViews()

                Timber.d("onBindViewHolder() MID_ARTICLE_ADVIEW calls getArticleMidAdView(...)")
                // Rows without a payload stay empty; the payload is cast to Int and passed with
                // the recorded width and this row's type.
                item?.let {
                    val ad = adsDelegate?.getArticleMidAdView(
                        it as Int,
                        recyclerViewWidth,
                        ArticleConstants.ViewType.fromOrdinal(getItemViewType(innerActual)),
                    )
                    if (ad != null) {
                        // A View can have only one parent, so an ad still attached elsewhere is
                        // detached before being added here.
                        if (ad.parent != null) {
                            (ad.parent as ViewGroup).removeView(ad)
                        }
                        expandableAd.addView(ad)
                    }
                }
            }
            DIANOMI -> {
                    val dianomiView = viewHolder.itemView as ArticleItemDianomiView
                    val dianomiComponent = item as DianomiComponent
                    dianomiView.bind(dianomiComponent.dianomiHtmlTemplate())
            }
            OUTBRAIN -> {
                val outbrainItem = viewHolder.itemView as ArticleItemOutbrainView
                val view : View?
                if (this.outbrainNotified) {
                    // Returns from the whole bind when there is no article, which skips the
                    // background and margin steps for this row.
                    val articleData = articleData ?: return
                    view = initOutbrain(articleData, outbrainItem.recyclerView, item as OutbrainComponent)
                } else {
                    // Before notifyOutbrain only a view already cached by initOutbrain is shown;
                    // otherwise null is bound.
                    view = outbrainViews[item as OutbrainComponent]
                }
                outbrainItem.bind(view)
            }
            PODCAST -> {
                val article = viewHolder.itemView as ArticleItemPodcastView
                article.setData(data?.articleId, (item as PodcastComponent).content)
            }
            VIDEO_ORIGINALS -> {
                val article = viewHolder.itemView as ArticleItemVideoOriginalsView
                article.setData((item as VideoOriginalsComponent).content)
            }
            LIVE_KEY_UPDATE -> {
                viewBindings.bindArticleLiveKeyUpdate(viewHolder.itemView as ArticleLiveKeyUpdateView, item as LiveKeyUpdateComponent)
            }
            LIVE_POST -> {
                viewBindings.bindArticleLivePostUpdate(viewHolder.itemView as ArticleLivePostView, item as LivePostComponent, articleContentCallbacks)
            }
            else -> {
                // Remaining types bind through ArticleViewContract, checked first on the holder
                // and then on its item view.
                when (viewHolder) {
                    is ArticleViewContract -> viewHolder.bind(this.channelSettings, item as BaseComponent?, articleContentCallbacks)

                    else -> {
                        when (viewHolder.itemView) {
                            is ArticleViewContract -> (viewHolder.itemView as ArticleViewContract)
                                .bind(this.channelSettings, item as BaseComponent?, articleContentCallbacks)

                            else -> {
                                // Reaching this means a type with no binding; it fails loudly
                                // instead of showing an empty row.
                                throw AssertionError(
                                    "View type ${viewHolder.itemView} for position=$innerActual is not managed.",
                                )
                            }
                        }
                    }
                }
            }
        }

        // Runs for every bound row type, after the content is bound.
        manageViewBackgroundColor(viewHolder.itemView, innerActual)
        manageMarginAndPadding(viewHolder.itemView, innerActual)
    }

    /**
     * Each time a paragraph view is attached, its enabled state is switched off and back on, so it
     * goes through an enabled-state change again.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemView is ArticleItemParagraphView) {
            holder.itemView.isEnabled = false
            holder.itemView.isEnabled = true
        }
    }

    /**
     * Sets match-parent width and wrap-content height as margin params, so manageMarginAndPadding
     * can adjust them without falling back to the layout manager.
     */
    private fun getFullWidthLayoutParams(view: View): View {
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )
        view.layoutParams = MarginLayoutParams(layoutParams)
        return view
    }

    /**
     * Keeps only gallery items whose viewType field equals 1, in their original order.
     */
    fun getVideoList(gallery: List<GalleryItem>): List<GalleryItem> {
        return gallery.filter { it.viewType == 1 }
    }

    /**
     * Follows the current row list, so a list swapped without a notify can disagree with what the
     * RecyclerView has drawn.
     */
    override fun getItemCount(): Int {
        return viewHolders.size
    }


    /**
     * The returned index counts components in the article text, not adapter rows; -1 means there
     * is no article or no live post with that id.
     */
    fun findLivePostPositionById(idString: String) : Int {
        articleData?.articleText?.let {
            var position = 0
            it.forEach { item: BaseComponent ->
                if (item is LivePostComponent && item.content.id == idString) {
                    return position
                }
                position++
            }
        }
        return -1
    }


    /**
     * First row of type OUTBRAIN in adapter order, or -1 when there is none.
     */
    fun findOutbrainPosition(): Int {
        viewHolders.forEachIndexed { index, viewHolder ->
            if (viewHolder.viewType == ArticleConstants.ViewType.OUTBRAIN) {
                return index
            }
        }
        return -1
    }

    /**
     * The result is a component index. The scroll percentage gives the default, and if a positive
     * advert ordinal is given and enough adverts exist, the index of that advert is used instead.
     */
    fun findOutbrainLoadPosition(outbrainFetchAdPosition: Int, outbrainFetchScrollPercentage: Int): Int {
        val viewHolderCount = articleData?.articleText?.size ?: 0
        // Example: 40 components at 50 percent gives (40 * 0.5).toInt() = 20; without an article
        // the size is 0, so the result is 0.
        var loadOutbrainPosition = (viewHolderCount * (outbrainFetchScrollPercentage / 100f)).toInt()

        // Example: with adverts at indices 5, 12 and 30 and an ad position of 2, the index is 12;
        // with an ad position of 4, no advert matches and the percentage value stays.
        if (outbrainFetchAdPosition > 0) {
            articleData?.articleText?.let {
                var advertCount = 0
                it.forEachIndexed { index, component ->
                    if (component.type == "advert") {
                        advertCount++
                        if (advertCount == outbrainFetchAdPosition) {
                            loadOutbrainPosition = index
                        }
                    }
                }
            }
        }

        return loadOutbrainPosition
    }

    /**
     * Null until setArticleMetaData has received non-null metadata.
     */
    fun getArticleMetaData(): ArticleMetaData? {
        return this.metaData
    }

    /**
     * Null is ignored, so the previous article stays displayed; otherwise the article is handed
     * over first, then the rows.
     */
    fun setArticleMetaData(metaDataRef: ArticleMetaData?) {
        if (metaDataRef == null) {
            return
        }
        metaData = metaDataRef
        setArticleData(metaDataRef.articleData)
        // Shares the list object with the metadata instead of copying it, so reset and any change
        // to metaData.viewHolders affect the displayed rows directly.
        viewHolders = metaDataRef.viewHolders
        // The ads delegate gets the final row list before the notify, so it is ready when ad rows
        // are bound.
        adsDelegate?.init(viewHolders)
        notifyDataSetChanged()
    }

    /**
     * Each read asks the callback again; without a callback or when it returns null, a new
     * vertical LinearLayoutManager is created, used here only for its default layout params.
     */
    val layoutManager: LayoutManager
        get() {
            var layoutManager = layoutManagerCallback?.getLayoutManager()
            if (layoutManager == null) {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
            return layoutManager
        }

    /**
     * Lets the host supply the RecyclerView's real layout manager.
     */
    fun interface LayoutManagerCallback {
        fun getLayoutManager(): LayoutManager?
    }

    /**
     * The placeholder bitmap lives in the companion, so it is decoded once and shared by all
     * adapter instances.
     */
    init {
        if (ArticleDetailAdapter.sPlaceHolder == null) {
            ArticleDetailAdapter.sPlaceHolder = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_default_article_puff,
            )
        }
        // Stable ids come from getItemId, which uses the position as the id.
        setHasStableIds(true)
        this.activeTheme = MOLThemeUtils.getActiveTheme()
    }

    /**
     * Ids follow positions, not content, so a row that moves to another position takes that
     * position's id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Fallback binding for row types that have no explicit case in onBindViewHolder; implemented
     * either by a holder or by its item view.
     */
    interface ArticleViewContract {
        fun bind(
            channelSettings: ChannelSettings,
            component: BaseComponent?,
            callbacks: ArticleContentCallbacks?,
        )
    }

    companion object {
        /**
         * Shared across all adapters in the process and never released here.
         */
        private var sPlaceHolder: Bitmap? = null
    }
}
