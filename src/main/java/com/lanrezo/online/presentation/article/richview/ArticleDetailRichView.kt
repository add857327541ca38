/*
 * Shows one article page in the article pager, either as a native list fed by ArticleDetailAdapter
 * or, for web-type articles, as an ArticleWebView with an optional timed paywall. setProperties
 * stores the arguments in the properties Bundle, and onAttachedToWindow builds the presenter, ads
 * delegate, adapter and list before attaching the presenter. setDataProvider hands article
 * metadata to the adapter, finds outbrainPosition and outbrainLoadAdPosition, runs onContentReady,
 * restores saved scroll state and picks the container. Ads load when the page becomes current or
 * the host resumes, and a scroll listener hides or restores the sticky banner near
 * outbrainPosition. Detaching saves list state to the host under articleId.
 */
package com.lanrezo.online.presentation.article.richview

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.databinding.RichviewArticledetailBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentListener
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.AbstractArticleActivity
import com.lanrezo.online.presentation.article.ArticleActivity
import com.lanrezo.online.presentation.article.SingleArticleActivity
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.adapter.ArticlePagerAdapter
import com.lanrezo.online.presentation.article.ads.ArticleAdsDelegate
import com.lanrezo.online.presentation.article.interfaces.ArticleActionsHandler
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.article.views.ArticleItemViewMoreView
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.displayoptions.model.DisplayOptionsState
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.generics.ChannelRichView
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.viewmodels.StatusBarSizeViewModel
import com.lanrezo.online.presentation.home.views.NewContentBubbleComposable
import com.lanrezo.online.presentation.interfaces.DataRecipient
import com.lanrezo.online.presentation.interfaces.IsToolbarObserver
import com.lanrezo.online.presentation.premium.ArticleItemPremiumPaywall
import com.lanrezo.online.presentation.premium.ArticleItemFentenoPaywall
import com.lanrezo.online.presentation.premium.PremiumPaywallViewModel
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.presentation.utils.ActivityObservable
import com.lanrezo.online.presentation.utils.ArticleUtility
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.SnackBarDispenser
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.presentation.views.MolChannelToolbarView
import com.lanrezo.online.repository.api.pojo.article.ProductShop
import com.lanrezo.online.repository.api.pojo.article.content.RelatedItem
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Needs a host activity that is an AbstractArticleActivity and a RecyclerPoolProvider.
 * ArticleActivity hosts also get previous and next items and notch padding, while
 * SingleArticleActivity hosts switch to the channel of the article itself.
 */
class ArticleDetailRichView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRichView(context, attr, defStyleAttr),
    ArticleDetailView,
    ArticleDetailAdapter.LayoutManagerCallback,
    ArticlePagerAdapter.Pageable,
    ArticlePagerAdapter.StartedPagingToListener,
    ArticleContentCallbacks,
    DataRecipient<ArticleDetailAdapter.ArticleMetaData?> {

    /**
     * Set once loadAds has run for this page. It is cleared on attach and on lifecycle event 4 so
     * the next load starts over, and it gates the scroll-triggered checkLoadOutbrain call.
     */
    internal var adsLoaded = false
    private lateinit var articleAdsDelegate: ArticleAdsDelegate
    /**
     * Taken from the channel item in setProperties and left unchanged when none is given; keys the
     * list state saved in the host activity.
     */
    var articleId: Long = 0L
        private set
    /**
     * Counts sticky banner refreshes; refreshBannerAd stops at 2 and restoreStickyForOutbrain sets
     * it back to 0.
     */
    private var bannerAdLoaded = 0
    /**
     * Copied from the midArticleRefresh flag of the sticky article banner config each time data
     * arrives.
     */
    internal var bannerRefreshEnabled = false
    private lateinit var binding: RichviewArticledetailBinding
    var currentArticle: ArticleData? = null
        private set
    private lateinit var detailAdapter: ArticleDetailAdapter
    internal lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Adapter position at which initOutbrain is triggered; 0 makes loadAds trigger it at once
     * instead of waiting for the scroll listener.
     */
    internal var outbrainLoadAdPosition = 0
    /**
     * Makes checkLoadOutbrain run initOutbrain at most once per view instance; nothing in this
     * class resets it.
     */
    private var outbrainLoaded = false
    /**
     * True while the sticky banner is hidden because the list scrolled near outbrainPosition;
     * loadAds reads it to reapply that state when the page is shown again.
     */
    internal var outbrainStickyDestroyed: Boolean = false
    /**
     * Index of this page in the pager, from setProperties; used to look up the neighbouring
     * channel items.
     */
    var position = 0
        private set
    private var presenter: ArticleDetailPresenter? = null
    private var recyclerPoolProvider: RecyclerPoolProvider? = null
    /**
     * Read only in onContentReady, where a value above 0 scrolls the list there once and is then
     * cleared.
     */
    private var recyclerViewPosition = 0
    private lateinit var scrollListener: RecyclerView.OnScrollListener
    private var statusBarSizeViewModel: StatusBarSizeViewModel? = null
    private var webArticle: ArticleWebView? = null
    /**
     * Starts as home; setProperties overwrites it, and for a single article setDataProvider
     * replaces it with the article's own channel.
     */
    private var channelCode = "home"
    private val subscriptions = CompositeDisposable()
    /**
     * -1 means the list's original bottom padding has not been captured yet.
     */
    private var defaultArticlePadding = -1
    private val dependencyResolver: DependencyResolverImpl = DependencyResolverImpl.getInstance()
    /**
     * Int.MAX_VALUE marks no position, and the scroll listener skips all sticky banner logic while
     * it holds that value.
     */
    internal var outbrainPosition: Int = Int.MAX_VALUE
    /**
     * Items before outbrainPosition at which the sticky banner hides; the showing offset below
     * decides when it returns, so together they form a band in which scrolling does not toggle it.
     */
    internal var outbrainStickyHidingOffset: Int =
        dependencyResolver.globalSettings.outbrainHidePosition
    internal var outbrainStickyShowingOffset: Int =
        dependencyResolver.globalSettings.outbrainShowPosition
    /**
     * Passed to hideAdBanner to choose whether hiding is animated.
     */
    private var outbrainStickyAnimation: Boolean =
        dependencyResolver.globalSettings.outbrainStickyAnimation

    /**
     * Each listener below is exposed through ArticleDetailView and forwards item clicks to the
     * presenter or the host; these two cast to ArticleActivity to reach its ViewPager.
     */
    override val previousArticleClickListener: PreviousArticleClickListener =
        object : PreviousArticleClickListener {
            override fun onPreviousArticleClick() {
                previousArticle(articleActivity.getViewPager())
            }
        }

    override val nextArticleClickListener: NextArticleClickListener =
        object : NextArticleClickListener {
            override fun onNextArticleClick() {
                nextArticle(articleActivity.getViewPager())
            }
        }

    override val webListener: WebListener = object : WebListener {
        override fun onWebOpen(url: String?, source: ReferringSource) {
            presenter?.openArticleLink(url, source)
        }
    }

    override val relatedArticleClickListener: RelatedArticleClickListener =
        object : RelatedArticleClickListener {
            override fun onRelatedArticleClick(data: RelatedItem?) {
                presenter?.articleSelected(data)
            }

            override fun onRelatedArticleCommentsClick(channelItemData: ChannelItemData) {
                presenter?.articleCommentsClick(channelItemData)
            }
        }
    /**
     * Ignores the click when the article has no gallery images, unlike the image listener below,
     * which forwards whenever an article is loaded.
     */
    override val galleryClickListener: GalleryClickListener =
        object : GalleryClickListener {
            override fun onGalleryClick(imageIndex: Int) {
                currentArticle?.let {
                    if (it.gallery.isNotEmpty()) presenter?.gallerySelected(
                        channelCode,
                        it.channel,
                        articleId,
                        imageIndex,
                        it.articleUrl
                    )
                }
            }
        }
    /**
     * Plays the video through the app's video provider with the current channel code, labelled as
     * a related video opened from an article.
     */
    override val thumbnailVideosClickListener: ThumbnailVideosClickListener =
        object : ThumbnailVideosClickListener {
            override fun onRelatedVideoClick(videoChannelData: VideoChannelData?) {
                val videoProvider = DependencyResolverImpl.getInstance().videoProvider
                val activity: FragmentActivity = ContextUtil.getActivity(context)
                videoProvider.playVideo(
                    activity,
                    channelCode,
                    videoChannelData,
                    "related_video",
                    "article",
                    videoChannelData
                )
            }
        }
    /**
     * Does nothing until an article is loaded; the click source is passed through to the
     * presenter.
     */
    override val commentsClickListener: CommentsClickListener =
        object : CommentsClickListener {
            override fun onCommentsClick(source: CommentClickSource) {
                currentArticle?.let {
                    presenter?.viewCommentsSelected(
                        channelCode,
                        it.channel,
                        articleId,
                        it.articleUrl,
                        source
                    )
                }
            }
        }
    override val imageClickListener: ImageClickListener =
        object : ImageClickListener {
            override fun onImageClick(imageIndex: Int) {
                currentArticle?.let {
                    presenter?.gallerySelected(
                        channelCode,
                        it.channel,
                        articleId,
                        imageIndex,
                        it.articleUrl
                    )
                }
            }
        }
    /**
     * Runs before every draw of the toolbar's view tree and keeps the sticky header just under the
     * moving toolbar: with paddingTop 168 and the toolbar slid up to translationY -56, the top
     * offset is 112. Returning true lets the draw go ahead.
     */
    private val mToolbarOffsetListener = ViewTreeObserver.OnPreDrawListener {
        val toolbar: Toolbar? = abstractArticleActivity.getToolbar()
        if (toolbar != null) {
            binding.stickyHeader.setTopOffset(binding.articleDetailList.paddingTop + toolbar.translationY.toInt())
        }
        true
    }

    private val settingStore: SettingsStore = dependencyResolver.settingStore
    /**
     * Starts from the last viewed channel until setProperties or setReferringSource replaces it;
     * setDataProvider passes it to onContentReady.
     */
    private var referringSource = ReferringSource(settingStore.lastViewedChannel ?: "")
    /**
     * When true, destroyStickyForOutbrain and restoreStickyForOutbrain return at once, so the
     * sticky banner is never hidden or restored for scrolling.
     */
    internal val outbrainKeepSticky: Boolean

    /**
     * Property initializers and this block run in declaration order, so settingStore, declared
     * above, is ready here, and inflating first sets binding before anything reads it.
     */
    init {
        inflateLayout(context)
        clipToPadding = false
        outbrainKeepSticky = settingStore.globalSettings.checkAdStatus("outbrainKeepSticky")
    }

    /**
     * Delegates to BaseRichView's implementation, naming that supertype explicitly.
     */
    override fun isTablet(): Boolean {
        return super<BaseRichView>.isTablet()
    }

    /**
     * Attaches the inflated layout to this view, then runs the finish-inflate hook and applies
     * notch padding; called from init.
     */
    override fun inflateLayout(context: Context) {
        binding =
            RichviewArticledetailBinding.inflate(LayoutInflater.from(context), this as ViewGroup, true)
        onFinishInflate()
        configStatusBarViewModel()
    }

    /**
     * The view model is scoped to the activity, so every page in that activity reads the same
     * status bar size; a missing view model gives 0.
     */
    private fun configStatusBarViewModel() {
        val fragmentActivity: FragmentActivity = ContextUtil.getActivity(context)
        statusBarSizeViewModel = ViewModelProvider(fragmentActivity).get(StatusBarSizeViewModel::class.java)
        invalidateForNotch(statusBarSizeViewModel?.statusBarSize ?: 0)
    }

    private fun invalidateForNotch(size: Int) {
        // Only an ArticleActivity host pads the container down by the status bar size.
        if (activity is ArticleActivity) binding.articleContainer.setPadding(0, size, 0, 0)
    }

    /**
     * Extends the sticky header's layout space by the ad prefetch distance converted from dp, and
     * moves the refresh spinner below the toolbar: with a 40 px circle, a 28 px half toolbar and
     * 16 px medium spacing, it starts at -12 and settles at 44.
     */
    override fun bindViews() {
        binding.stickyHeader.setExtraLayoutSpace(
            ViewUtils.getPxFromDp(context, settingStore.globalSettings.articleAdPrefetchDp)
        )
        val halfToolbarHeight = resources.getDimensionPixelOffset(R.dimen.grid_12)
        binding.swipeRefresh.setProgressViewOffset(
            false, -binding.swipeRefresh.progressCircleDiameter + halfToolbarHeight,
            resources.getDimensionPixelSize(R.dimen.spacing_medium) + halfToolbarHeight
        )
    }

    /**
     * Expects the Bundle built by onSaveInstanceState and unwraps the parent's state from
     * KEY_VIEW_STATE.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState((state as Bundle).getParcelable(KEY_VIEW_STATE))
    }

    /**
     * Wraps the parent's state in a Bundle so onRestoreInstanceState can unwrap it from the same
     * key.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable(KEY_VIEW_STATE, super.onSaveInstanceState())
        return bundle
    }

    /**
     * Order matters: the ads delegate must exist before configDetailAdapter hands it on, the
     * layout manager before configRecyclerView installs it, and the presenter is attached last,
     * once list and adapter can take data. Clearing adsLoaded lets a re-attached page load ads
     * again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adsLoaded = false
        subscribeToOnResume(context)
        presenter = ArticleDetailPresenter.newInstance(
            DependencyResolverImpl.getInstance(), ContextProviderImpl.newInstance(
                activity
            ), ScreenRouterImpl.newInstance(activity), articleDetailConfig
        )
        articleAdsDelegate = ArticleAdsDelegate(
            context,
            channelCode,
            (context.getActivity() as? AbstractArticleActivity)?.adsCorrelator ?: ""
        )
        // The host must implement RecyclerPoolProvider; otherwise attaching fails with a
        // ClassCastException naming the activity.
        try {
            recyclerPoolProvider = activity as RecyclerPoolProvider
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement RecyclerPoolProvider")
        }
        configHeaderContainer()
        configLayoutManager()
        configDetailAdapter()
        configRecyclerView()
        configSwipeRefresh(binding.swipeRefresh)
        presenter?.attachView(this)
        articleAdsDelegate.onAttachedToWindow()
    }

    /**
     * Rebuilt on each read from the properties Bundle and the current fields; the cast expects a
     * ReferringSource stored under ARG_REFERRER.
     */
    private val articleDetailConfig: ArticleDetailConfig
        get() {
            val channelItemData = properties.getSerializable(ARG_CHANNEL_ITEM) as ChannelItemData?
            val referrer = properties.getSerializable(ARG_REFERRER) as ReferringSource
            return ArticleDetailConfig(referrer, position, channelItemData, articleId, channelCode)
        }

    /**
     * Skips registration when the toolbar has no view tree observer; onDetachedFromWindow removes
     * the same listener.
     */
    private fun configHeaderContainer() {
        val observer: ViewTreeObserver = abstractArticleActivity.getToolbar().viewTreeObserver ?: return
        observer.addOnPreDrawListener(mToolbarOffsetListener)
    }

    /**
     * Pull-to-refresh asks the presenter for an online refresh; setDataProvider stops the spinner
     * when data comes back.
     */
    private fun configSwipeRefresh(swipeRefresh: SwipeRefreshLayout?) {
        swipeRefresh?.let { it.setOnRefreshListener { presenter?.onlineRefresh() } }
    }

    /**
     * Unregisters the listeners and releases the adapter, then saves the layout manager state
     * under articleId in the host, where setDataProvider reads it back after the next data load.
     * Unsetting the recycled pool leaves the detached list without a reference to the host's pool.
     */
    override fun onDetachedFromWindow() {
        abstractArticleActivity.getToolbar().viewTreeObserver?.removeOnPreDrawListener(mToolbarOffsetListener)
        presenter?.detachView()
        articleAdsDelegate.onDetachedFromWindow()
        subscriptions.clear()
        detailAdapter.cleanUp()
        binding.articleDetailList.setRecycledViewPool(null)
        recyclerPoolProvider = null
        val state = Bundle()
        state.putParcelable(STATE_LAYOUT_MANAGER, linearLayoutManager.onSaveInstanceState())
        abstractArticleActivity.saveArticleViewState(articleId, state)
        super.onDetachedFromWindow()
    }

    /**
     * Packs the arguments into a Bundle and goes through the Bundle overload, so both entry points
     * share one parser.
     */
    fun setProperties(
        channelCode: String?,
        position: Int,
        channelItemData: ChannelItemData?,
        referrer: ReferringSource?,
        optionalId: String?) {

        val bundle = Bundle().apply {
            putSerializable(ARG_CHANNEL_ITEM, channelItemData)
            putString(ARG_CHANNEL_CODE, channelCode)
            putInt(ARG_ARTICLE_POSITION, position)
            putSerializable(ARG_REFERRER, referrer)
            putString(ARG_CLICK_THROUGH_ID, optionalId)
        }

        setProperties(bundle)
    }

    /**
     * A missing or null channel code falls back to home, and the presenter reloads only if the
     * view is already attached; before that, onAttachedToWindow builds the presenter from these
     * properties anyway. The refresh spinner takes the channel's colour.
     */
    override fun setProperties(props: Bundle) {
        super.setProperties(props)
        position = props.getInt(ARG_ARTICLE_POSITION)
        referringSource = props.get(ARG_REFERRER) as ReferringSource
        channelCode = props.getString(ARG_CHANNEL_CODE, "home")
        val channelItemData = props.getSerializable(ARG_CHANNEL_ITEM) as? ChannelItemData
        // articleId keeps its earlier value when the Bundle holds no channel item.
        if (channelItemData != null) articleId = channelItemData.articleId
        if (isAttachedToWindowCompat) presenter?.reload()
        binding.swipeRefresh.setColorSchemeColors(settingStore.getChannelSettings(channelCode).channelColour)
    }

    fun scrollToTop() {
        binding.articleDetailList.smoothScrollToPosition(0)
    }

    /**
     * Jumps without animation to the live post with this id; a negative position from the adapter
     * means no such post, and nothing scrolls.
     */
    private fun scrollToLivePostWithId(livePostId: String) {
        val adapter = binding.articleDetailList.adapter as ArticleDetailAdapter
        val position = adapter.findLivePostPositionById(livePostId)
        if (position >= 0) {
            binding.articleDetailList.layoutManager?.let { it.scrollToPosition(position) }
        }
    }

    /**
     * Does nothing until the adapter has metadata. Example: first visible item 20, first live post
     * 3, so 20 - 3 = 17 > 5 and the list jumps to 8, then animates the last five items; from item
     * 6 it only animates, and from above the post the difference is negative, so there is no jump.
     */
    private fun scrollToFirstLivePost() {
        detailAdapter.getArticleMetaData()?.let { articleMetaData ->
            val position = articleMetaData.firstLivePost
            val scrollLayoutManager =
                binding.articleDetailList.layoutManager as LinearLayoutManager
            val startPosition = scrollLayoutManager.findFirstVisibleItemPosition()
            // jump close to the first live post before animating to it
            if (startPosition - position > 5) {
                binding.articleDetailList.scrollToPosition(position + 5)
            }
            binding.articleDetailList.smoothScrollToPosition(position)
        }
    }

    /**
     * Blocks focus on the sticky header's children, then returns without an article or metadata.
     * Only the current pager page fires tracking, the content change, indexing, ads and pending
     * comments, so neighbouring pages stay quiet until they become current.
     */
    override fun onContentReady(actionType: ReferringSource?) {
        binding.stickyHeader.descendantFocusability =
            ViewGroup.FOCUS_BLOCK_DESCENDANTS
        val article = currentArticle.takeIf { it != null } ?: return
        val metaData = detailAdapter.getArticleMetaData() ?: return
        if (abstractArticleActivity.isCurrentItem(this@ArticleDetailRichView)) {
            // Marks the impression as tracked on this article's paywall view model before firing
            // the event; onContentHidden resets that tracking.
            if (metaData.paywallCollapse) {
                paywallViewModel?.let {
                    it.isPaywallImpressionTrackingFired = true
                    TrackEvent.create("mailplusPaywallImpression").build().fire(context)
                }
            }
            (activity as ContentListener).onContentChanged(position, article, actionType)
            googleAppIndex()
            // Ads start here only when the host allows immediate loading; otherwise
            // onStartedPagingTo or the resume subscription calls loadAds.
            if (abstractArticleActivity.shouldLoadAdsImmediately()) loadAds()
            if (activity is SingleArticleActivity) {
                // Posted so it runs after the list lays out; it scrolls only if the list still
                // sits at the top and the view is still attached, then clears the saved position
                // so this happens once.
                binding.articleDetailList.post(Runnable {
                    if (recyclerViewPosition > 0 && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 && isAttachedToWindowCompat) {
                        linearLayoutManager.scrollToPositionWithOffset(recyclerViewPosition, 0)
                        recyclerViewPosition = 0
                    }
                })
            }
            abstractArticleActivity.startCommentsIfPending(channelCode, article)
        }
    }

    override fun articleNotFound() {
        abstractArticleActivity.articleNotFound()
    }

    override fun setReferringSource(value: ReferringSource) {
        this.referringSource = value
    }

    override fun isCurrentArticle(): Boolean = abstractArticleActivity.isCurrentItem(this)

    // show indication there are new updates in the live article
    override fun showUpdateBubble() {
        ChannelRichView.animateUpdateBubbleIn(binding.btnUpdate)
    }

    /**
     * Loads ads as soon as paging to this page is reported.
     */
    override fun onStartedPagingTo() {
        loadAds()
    }

    /**
     * Stops ad loading and resets the paywall view model's tracking for the current article.
     */
    override fun onContentHidden() {
        articleAdsDelegate.stopLoadingAds()
        paywallViewModel?.resetTracking()
    }

    /**
     * Keyed by the article id string in the activity's ViewModelProvider, so each article gets its
     * own instance that outlives this view; null while no article is loaded.
     */
    private val paywallViewModel: PremiumPaywallViewModel?
        private get() {
            val viewModelProvider = ViewModelProvider(context.getActivity())
            return currentArticle?.let { viewModelProvider.get(it.articleId.toString(), PremiumPaywallViewModel::class.java) }
        }

    /**
     * Sets the selection source before changing the page, so the adapter already holds next_story
     * when the switch happens; currentItem 4 moves to 5, and ViewPager clamps an index past the
     * last page.
     */
    fun nextArticle(viewPager: ViewPager) {
        val position = viewPager.currentItem + 1
        (viewPager.adapter as ArticlePagerAdapter?)?.setSelectionSource(ReferringSource("next_story"))
        viewPager.currentItem = position
    }

    /**
     * Mirrors nextArticle with previous_story; currentItem 0 would ask for -1, which ViewPager
     * clamps to 0.
     */
    fun previousArticle(viewPager: ViewPager) {
        val position = viewPager.currentItem - 1
        (viewPager.adapter as ArticlePagerAdapter?)?.setSelectionSource(ReferringSource("previous_story"))
        viewPager.currentItem = position
    }


    /**
     * Hides the ad banner before anchoring the snackbar to the article container.
     */
    override fun showAlert(resource: Int) {
        abstractArticleActivity.hideAdBanner()
        SnackBarDispenser.showAlert(binding.articleContainer, resource, null)
    }

    override fun showToast(resource: Int) {
        Toast.makeText(context, resource, Toast.LENGTH_SHORT).show()
    }

    override fun setArticleData(value: ArticleData?) {
        this.currentArticle = value
    }

    /**
     * A null state leaves the adapter's display options unchanged.
     */
    override fun setDisplayOptions(vo: DisplayOptionsState?) {
        vo?.let { detailAdapter.setDisplayOptions(vo) }
    }

    /**
     * Only a MolChannelToolbarView supplies swipes, requested with -1, and events pass only while
     * this page is current; any other toolbar gives an empty stream.
     */
    override fun getSwipeObservable(): Observable<Int> {
        val toolbar: Toolbar = abstractArticleActivity.getToolbar()
        return if (toolbar is MolChannelToolbarView) toolbar.getSwipeObservable(-1)
            .filter { abstractArticleActivity.isCurrentItem(this) } else Observable.empty()
    }

    /**
     * Width in dp derived from the measured pixel width, so it reads 0 before the first measure.
     */
    override fun getArticleWidth(): Int = ViewUtils.getDpFromPx(context, measuredWidth).toInt()

    /**
     * The refresh spinner stops even when the call is ignored for a missing article or metadata.
     * Metadata reaches the adapter before the outbrain positions are looked up in it,
     * onContentReady runs after they are known so loadAds sees them, and scroll state is restored
     * once the adapter holds the items.
     */
    override fun setDataProvider(dataProvider: ArticleDetailAdapter.ArticleMetaData?) {
        binding.swipeRefresh.isRefreshing = false
        if (currentArticle == null || dataProvider == null) return
        val correctedChannelCode = ArticleUtility.correctChannelCode(currentArticle?.channel)
        if (correctedChannelCode != null && activity is SingleArticleActivity) {
            // a single article takes the channel of its own content
            channelCode = correctedChannelCode
            (activity as AbstractArticleActivity).setChannelCode(channelCode)
        }
        // Only an ArticleActivity host has neighbouring items for the previous and next links.
        if (activity is ArticleActivity) {
            detailAdapter.setPreviousArticleItemData(previousArticleItemData)
            detailAdapter.setNextArticleItemData(nextArticleItemData)
        }
        detailAdapter.channel = channelCode
        detailAdapter.setArticleMetaData(dataProvider)
        val globalSettings = dependencyResolver.globalSettings
        // Derived by the adapter from the configured fetch position and scroll percentage.
        outbrainLoadAdPosition = detailAdapter.findOutbrainLoadPosition(
            globalSettings.outbrainFetchAdPosition,
            globalSettings.outbrainFetchScrollPercentage
        )
        outbrainPosition = detailAdapter.findOutbrainPosition()
        onContentReady(referringSource)
        val savedState = abstractArticleActivity.restoreArticleViewState(articleId)
        linearLayoutManager.onRestoreInstanceState(savedState.getParcelable(STATE_LAYOUT_MANAGER))
        // Looked up per channel, so a single article that switched channel above reads its own
        // channel's setting.
        bannerRefreshEnabled =
            dependencyResolver.adsSettings.getAdsConfig(channelCode, Placement.Article, Pos.StickyBannerArticle.id).midArticleRefresh
        setupArticleContainerForType(dataProvider.articleData)
        presenter?.setupUpdateTimer(dataProvider.articleData)
    }

    /**
     * Native types tear down any earlier web view and show the list; Web reuses the existing web
     * view, adds it only while it has no parent and swaps which container is visible.
     */
    private fun setupArticleContainerForType(articleData: ArticleData) {
        when (articleData.articleType) {
            ArticleType.Standard, ArticleType.Live, ArticleType.Chat -> {
                binding.webViewContainer.removeAllViews()
                webArticle?.destroy()
                webArticle = null
                binding.swipeRefresh.visibility = VISIBLE
                binding.webViewContainer.visibility = GONE
                if (articleData.articleType == ArticleType.Live) {
                    // The bubble's callback confirms pending updates, hides the bubble and scrolls
                    // to the first live post; remember(this) keeps one lambda for this view across
                    // recompositions.
                    binding.btnUpdate.setContent {
                        NewContentBubbleComposable(
                            stringResource(R.string.live_article_new_updates),
                            remember(this) {
                                { _: Boolean ->
                                    presenter?.confirmTimerUpdates()
                                    ChannelRichView.hideUpdateBubble(binding.btnUpdate)
                                    scrollToFirstLivePost()
                                }
                            })
                    }
                    // A click-through id given to setProperties scrolls straight to that live
                    // post.
                    properties.getString(ARG_CLICK_THROUGH_ID)?.let {eventId -> scrollToLivePostWithId(eventId) }
                }
            }
            ArticleType.Web -> {
                SharedPrefsManager.newInstance(context)
                // The paywall applies only to paywalled articles for users the premium store
                // reports as not eligible.
                val shouldShowPaywall =
                    !dependencyResolver.premiumStore.isEligible &&
                        articleData.isPaywall

                // Reuses the previous web view so repeated data loads keep a single instance.
                val mRichView = webArticle ?: ArticleWebView(context)
                mRichView.loadUrl(articleData.articleUrl)
                if (mRichView.parent == null) {
                    binding.webViewContainer.removeAllViews()
                    binding.webViewContainer.addView(mRichView)
                    binding.swipeRefresh.visibility = GONE
                    binding.webViewContainer.visibility = VISIBLE
                }
                // The ArticleItemFentenoPaywall is added after the delay and web scrolling is
                // disabled; a configured delay of 5 becomes 8 and waits 8000 ms, while 12 stays
                // and waits 12000 ms.
                if (shouldShowPaywall) {
                    val channelSettings = ChannelSettings.Builder()
                        .setChannelCode(articleData.channel).build()
                    val paywallFenteno =
                        ArticleItemFentenoPaywall.getView(mRichView.context, null) as ArticleItemFentenoPaywall
                    paywallFenteno.setGradientHeight(0)
                    paywallFenteno.setPlacementId(FentenoPlacement.DeepDive.id)
                    val deepDivePaywallDisplayCSSDelay = DependencyResolverImpl.getInstance().deepDiveDelay
                    // the paywall is shown after at least 8 seconds
                    val realDelay = if (deepDivePaywallDisplayCSSDelay < 8L) 8L else deepDivePaywallDisplayCSSDelay

                    Handler(Looper.getMainLooper()).postDelayed({
                            mRichView.disableScroll(true)
                            paywallFenteno.bind(channelSettings, null, null)
                            binding.webViewContainer.addView(paywallFenteno)
                        },
                        (realDelay * 1000)
                    )
                } else {
                    // Without a paywall, scrolling is re-enabled and any paywall view still in the
                    // container, found by R.id.fentenoPaywall, is removed.
                    mRichView.disableScroll(false)
                    binding.webViewContainer.findViewById<View>(R.id.fentenoPaywall).let {
                        if (it != null) binding.webViewContainer.removeView(it)
                    }
                }
                webArticle = mRichView
            }
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return linearLayoutManager
    }

    /**
     * Resolved from context on every read; the typed accessors below cast it to the host types
     * they need.
     */
    val activity: Activity
        get() = context.getActivity()

    /**
     * The layout manager comes from the sticky header and is installed on the list in
     * configRecyclerView, so both share it.
     */
    private fun configLayoutManager() {
        linearLayoutManager = binding.stickyHeader.layoutManager as LinearLayoutManager
        binding.articleDetailList.addItemDecoration(OverlappingItemDecoration())
    }

    /**
     * Installs the pool, scroll listener, layout manager and adapter only while the list has no
     * adapter yet.
     */
    private fun configRecyclerView() {
        if (binding.articleDetailList.adapter == null) {
            binding.articleDetailList.setRecycledViewPool(recyclerPoolProvider?.recycledViewPool)
            scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Example with outbrainPosition 40, hiding offset 3 and showing offset 6: the
                    // banner hides once the last visible item reaches 37 and returns only when it
                    // falls below 34.
                    val lastVisible = linearLayoutManager.findLastVisibleItemPosition()
                    if (adsLoaded && lastVisible >= outbrainLoadAdPosition) checkLoadOutbrain()
                    if (outbrainPosition == Int.MAX_VALUE) return
                    // the sticky banner is hidden near the outbrain module and shown again above it
                    if (!outbrainStickyDestroyed && lastVisible >= outbrainPosition - outbrainStickyHidingOffset) {
                        destroyStickyForOutbrain()
                    } else if (outbrainStickyDestroyed && lastVisible < outbrainPosition - outbrainStickyShowingOffset) {
                        restoreStickyForOutbrain()
                    }
                }
            }
            binding.articleDetailList.addOnScrollListener(scrollListener)
            binding.articleDetailList.layoutManager = linearLayoutManager
            binding.articleDetailList.adapter = detailAdapter
            binding.articleDetailList.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        }
    }

    // the sticky banner is kept when outbrainKeepSticky is set
    internal fun destroyStickyForOutbrain() {
        if (outbrainKeepSticky) return
        Timber.d("StickyOutbrain - hidden (scroll)")
        outbrainStickyDestroyed = true
        abstractArticleActivity.hideAdBanner(true, outbrainStickyAnimation)
    }

    // the sticky banner is kept when outbrainKeepSticky is set
    internal fun restoreStickyForOutbrain() {
        if (outbrainKeepSticky) return
        // Acts only when the host reports the sticky ad view destroyed; resetting the counter lets
        // refreshBannerAd request the banner again even after two earlier refreshes.
        if (abstractArticleActivity.isStickyAdViewDestroyed()) {
            Timber.d("StickyOutbrain - showing - restore (scroll)")
            outbrainStickyDestroyed = false
            bannerAdLoaded = 0
            refreshBannerAd(fromMidArticleRefresh = false)
        }
    }

    /**
     * The first call for a loaded article sets up the sticky product button, starts the ads
     * delegate, requests the banner only when there is no product button and the banner is not
     * hidden for scrolling, and triggers initOutbrain at once when its load position is 0,
     * otherwise notifying the adapter. Later calls only reapply the sticky banner state, such as
     * after swiping back.
     */
    internal fun loadAds() {
        if (currentArticle == null) return
        if (adsLoaded) {
            if (outbrainStickyDestroyed) {
                Timber.d("StickyOutbrain - hidden (swipe back)")
                destroyStickyForOutbrain()
                return
            }
            Timber.d("StickyOutbrain - showing (swipe)")
            restoreStickyForOutbrain()

            return
        }
        adsLoaded = true
        val stickyProductButton: ProductShop? = presenter?.getStickyProductButton()
        abstractArticleActivity.setupStickyProductButton(stickyProductButton) { url: String ->
            presenter?.openArticleLink(url, ReferringSource("article"))
        }
        articleAdsDelegate.loadAds()
        if (stickyProductButton == null && !outbrainStickyDestroyed) {
            refreshBannerAd(fromMidArticleRefresh = false)
        }
        if (outbrainLoadAdPosition == 0) {
            checkLoadOutbrain()
            return
        }
        detailAdapter.notifyOutbrain()
    }

    /**
     * Guarded so initOutbrain runs once, whether reached from loadAds or from the scroll listener.
     */
    internal fun checkLoadOutbrain() {
        if (outbrainLoaded) return
        outbrainLoaded = true
        detailAdapter.initOutbrain(binding.articleDetailList)
    }

    /**
     * At most two refreshes per counter reset: the first loadAds counts 1, a mid-article refresh
     * 2, and a third call returns early until restoreStickyForOutbrain sets the counter back to 0.
     */
    internal fun refreshBannerAd(fromMidArticleRefresh: Boolean) {
        if (bannerAdLoaded >= 2) return
        ++bannerAdLoaded
        abstractArticleActivity.refreshBannerAd(currentArticle, fromMidArticleRefresh)
    }

    /**
     * Watches the host's lifecycle stream: event 4 clears adsLoaded and the update timer so that
     * the next event 1 reloads ads, and event 1 on the current page restarts the timer and calls
     * loadAds. The subscription is held in subscriptions, cleared on detach, and errors are only
     * logged.
     */
    private fun subscribeToOnResume(context: Context?) {
        if (context == null) return
        val activity = ContextUtil.getActivity(context) as AbstractArticleActivity
        subscriptions.add(
            ActivityObservable.bind(activity).doOnNext { lifeCycleEvent ->
                if (lifeCycleEvent == 4) {
                    adsLoaded = false
                    if (currentArticle != null) presenter?.clearUpdateTimer()
                }
            }.filter { lifeCycleEvent -> lifeCycleEvent == 1 }
                .filter { activity.isCurrentItem(this) }
                .subscribe({
                    currentArticle?.let { presenter?.setupUpdateTimer(it) }
                    loadAds()
                }) { t: Throwable -> Timber.e(t, "subscribeToOnResume::Error()") })
    }

    /**
     * A new adapter is built on each attach, given this view for layout manager and content
     * callbacks and the ads delegate created just before it.
     */
    private fun configDetailAdapter() {
        detailAdapter = ArticleDetailAdapter((
                activity), channelCode).apply {
             setLayoutManagerCallback(this@ArticleDetailRichView)
            }
        detailAdapter.setArticleAdsDelegate(articleAdsDelegate)
        detailAdapter.articleContentCallbacks = this
    }

    /**
     * Only an ArticleActivity host has an indexer, and a null indexer skips the call.
     */
    private fun googleAppIndex() {
        if (activity is ArticleActivity) (activity as ArticleActivity).getGoogleAppIndexer()?.view(currentArticle)
    }

    private val abstractArticleActivity: AbstractArticleActivity
        get() = activity as AbstractArticleActivity

    private val articleActivity: ArticleActivity
        get() = activity as ArticleActivity

    /**
     * Both neighbours are looked up by this page's position and need an ArticleActivity host.
     */
    private val previousArticleItemData: ChannelItemData?
        private get() = articleActivity.getPreviousChannelItemData(position)

    private val nextArticleItemData: ChannelItemData?
        private get() = articleActivity.getNextChannelItemData(position)

    /**
     * Exposes the presenter as an ArticleActionsHandler; null before the first attach.
     */
    fun getArticleActionsHandlerPresenter(): ArticleActionsHandler? {
        return presenter
    }

    /**
     * The first call captures the original bottom padding, so insets replace each other instead of
     * adding up: with 24 original, an inset of 50 gives 74 and a later inset of 0 goes back to 24.
     */
    fun setArticleBottomPadding(extraInset: Int) {
        if (defaultArticlePadding < 0) {
            defaultArticlePadding = binding.articleDetailList.paddingBottom
        }
        binding.articleDetailList.setPadding(
            binding.articleDetailList.paddingLeft,
            binding.articleDetailList.paddingTop,
            binding.articleDetailList.paddingRight,
            defaultArticlePadding + extraInset
        )
    }

    /**
     * Keeps the ads delegate's width in step with the list's measured width on every layout pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        articleAdsDelegate.articleWidth = binding.articleDetailList.measuredWidth
    }

    override val isAutoPlayEnabled: Boolean
        get() = settingStore.isAutoPlayVideosEnabled

    /**
     * False while no presenter exists.
     */
    override fun areImagesCollapsed(): Boolean {
        return presenter?.isImagesCollapsed ?: false
    }

    /**
     * Tracks the view-more click before asking the presenter to expand the article.
     */
    override fun expandArticleCallback() {
        TrackEvent.create("trackViewMoreClick").build().fire(context)
        presenter?.expandArticle()
    }

    /**
     * Places the item so the point offset pixels into it sits grid_14 below the list top: with
     * offset 120 and a 56 px grid_14, the item starts 64 px above the top.
     */
    override fun scrollModuleToTop(itemView: View, offset: Int) {
        val position = linearLayoutManager.getPosition(itemView)
        Timber.d("Scrolling to top of pos=$position offset=$offset - $itemView")
        val statusBarHeight = resources.getDimensionPixelSize(R.dimen.grid_14)
        linearLayoutManager.scrollToPositionWithOffset(position, -offset + statusBarHeight)
    }

    /**
     * Pushes the visibility flag into the context's toolbarSubject, failing with a
     * ClassCastException when the context lacks it.
     */
    internal fun postShowHideEvent(visible: Boolean) {
        // the host context must expose the toolbar relay
        try {
            (context as IsToolbarObserver).toolbarSubject.accept(visible)
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement IsToolbarObserver")
        }
    }

    override val articleData: ArticleData?
        get() = currentArticle

    override fun clearDataProvider() {
        // do nothing
    }

    interface PreviousArticleClickListener {
        fun onPreviousArticleClick()
    }

    /**
     * Implemented by the host activity; configRecyclerView sets the returned pool on the list and
     * onDetachedFromWindow unsets it.
     */
    interface RecyclerPoolProvider {
        val recycledViewPool: RecyclerView.RecycledViewPool?
    }

    interface NextArticleClickListener {
        fun onNextArticleClick()
    }

    /**
     * Both methods have defaults: the one-argument form forwards with an article referring source
     * and the two-argument form does nothing, so implementers override the latter.
     */
    interface WebListener {
        fun onWebOpen(url: String?) {
            onWebOpen(url, ReferringSource("article"))
        }
        fun onWebOpen(url: String?, source: ReferringSource) {}
    }

    /**
     * Pulls "view more" and paywall items up over the item above them by the gradient height.
     */
    class OverlappingItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * outRect[0, -gradientHeight, 0] = 0 is Kotlin's indexed set, calling Rect.set(0,
         * -gradientHeight, 0, 0); with a 32 px gradient the item moves 32 px up over its
         * predecessor. Views with no adapter position keep zero offsets.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (view is ArticleItemViewMoreView) {
                if (parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
                    val gradientHeight =
                        view.getResources().getDimensionPixelSize(R.dimen.article_view_more_gradient_height)
                    // Set an negative padding above the top so the two items overlap
                    outRect[0, -gradientHeight, 0] = 0
                }
            } else if (view is ArticleItemPremiumPaywall || view is ArticleItemFentenoPaywall) {
                if (parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
                    val gradientHeight =
                        view.getResources().getDimensionPixelSize(R.dimen.article_view_more_gradient_height)
                    // Set an negative padding above the top so the two items overlap
                    outRect[0, -gradientHeight, 0] = 0
                }
            }
        }
    }

    /**
     * Empty defaults let implementers override only the callbacks they need.
     */
    interface RelatedArticleClickListener {
        fun onRelatedArticleClick(data: RelatedItem?) {}
        fun onRelatedArticleCommentsClick(channelItemData: ChannelItemData) {}
    }

    interface ThumbnailVideosClickListener {
        fun onRelatedVideoClick(videoChannelData: VideoChannelData?) {}
    }

    interface GalleryClickListener {
        fun onGalleryClick(imageIndex: Int)
    }

    interface CommentsClickListener {
        fun onCommentsClick(source: CommentClickSource)
    }

    interface ImageClickListener {
        fun onImageClick(imageIndex: Int)
    }

    /**
     * Keys for the properties Bundle and for the list state saved in the host; KEY_VIEW_STATE
     * wraps the parent's saved state.
     */
    companion object {
        private const val STATE_LAYOUT_MANAGER =
            "com.lanrezo.online.accounts.STATE_LAYOUT_MANAGER"
        private const val ARG_CHANNEL_ITEM = "com.lanrezo.online.accounts.ARG_CHANNEL_ITEM"
        private const val ARG_REFERRER = "com.lanrezo.online.accounts.ARG_REFERRER"
        private const val ARG_CLICK_THROUGH_ID = "com.lanrezo.online.accounts.ARG_CLICK_THROUGH_ID"
        private const val ARG_ARTICLE_POSITION = "com.lanrezo.online.accounts.ARG_ARTICLE_POSITION"
        private const val ARG_CHANNEL_CODE = "com.lanrezo.online.accounts.ARG_CHANNEL_CODE"
        private const val KEY_VIEW_STATE = "state"

    }
}
