/*
 * Builds one channel screen: a ViewPager of subchannel list pages, a top banner ad container, an
 * optional sponsored sub-header, a "new stories" bubble and status-bar padding. Construction
 * inflates the binding and sets up the pager adapter and the activity-scoped status bar view
 * model. setProperties then loads the ChannelSettings for ARG_CHANNEL, hands the bundle to the
 * adapter and builds the subchannel list, while notifyChannelLoaded later sets up the banner.
 * Visibility changes flow from viewVisibilityChanged to the adapter's primary page and to banner
 * loading. Saved state is a Bundle holding the parent state, the adapter's per-page state map and
 * the current page.
 */
package com.lanrezo.online.presentation.home.generics

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import coil.Coil
import coil.request.ImageRequest
import com.lanrezo.online.R
import com.lanrezo.online.constants.NavigationMethod
import com.lanrezo.online.databinding.RichviewChannelListBinding
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.domain.settings.entities.Subchannel
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentListener
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.home.interfaces.VisibilityChangedListener
import com.lanrezo.online.presentation.home.viewmodels.StatusBarSizeViewModel
import com.lanrezo.online.presentation.home.views.NewContentBubbleComposable
import com.lanrezo.online.presentation.interfaces.CloseControlCallback
import com.lanrezo.online.presentation.interfaces.IsToolbarObserver
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.SimpleAnimatorListener
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.presentation.utils.ToolbarUtil
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.online.presentation.views.MolChannelToolbarView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.io.Serializable
import java.util.LinkedList
import java.util.concurrent.Callable
import timber.log.Timber

/**
 * presenterFactory is called once per instantiated page, so each subchannel list view gets its own
 * presenter; dependencyResolver supplies settings, ad configuration and subscription state to both
 * this view and its adapter.
 */
class ChannelRichView(
    context: Context,
    private val dependencyResolver: DependencyResolver,
    private val presenterFactory: Callable<ChannelPresenter>
) : BaseRichView(context), CloseControlCallback.HasCloseControl, VisibilityChangedListener {

    /**
     * Emits the position of the first new item when the update bubble reports a click; subscribers
     * get it through observeBubbleIntent.
     */
    private val bubbleClicks = PublishRelay.create<Int>()
    /**
     * One correlator shared by the top banner request and every page's SimpleChannelListView, so
     * all their ad requests carry the same correlator tag.
     */
    private val adsCorrelator = MolAdView.createCorrelator()

    private var homeButtonEnabled = false
    private var closePanelCallback: View.OnClickListener? = null

    private var statusBarSizeViewModel: StatusBarSizeViewModel? = null
    /**
     * Kept as a field so the exact same observer instance can be removed in onDetachedFromWindow;
     * observeForever would otherwise keep this view referenced.
     */
    private val statusBarSizeObserver = Observer<Int> { statusBarSize ->
        invalidateForNotch(statusBarSize)
    }

    private var channelSettings: ChannelSettings? = null
    private var toolbarDisposable: Disposable = Disposables.empty()
    /**
     * -1 means no page position is waiting; any value >= 0 is applied at the end of setProperties
     * and then reset.
     */
    private var pendingPosition: Int = -1
    private var pagerAdapter: SubchannelPagerAdapter? = null
    private var topBannerAdView: MolAdView? = null
    private var bannerId: String = ""
    /**
     * Read only when a page is instantiated, so pages that already exist keep whatever pool they
     * were given.
     */
    private var recycledViewPool: RecyclerView.RecycledViewPool? = null
    private var darkToolbar = false
    /**
     * Set by viewVisibilityChanged and read by the adapter, which gives each newly primary page
     * this value and only sends tracking while it is true.
     */
    private var visible = false
    /**
     * Stays 0 until showUpdateBubble sets it; the bubble emits it only while it is >= 0.
     */
    private var firstNewItem = 0
    private var autoPlayVideos = false

    /**
     * Compose state shared by the tab composable and the page change listener, so a swipe and a
     * tab tap both move the highlighted tab.
     */
    private val selectedTab = mutableIntStateOf(0)
    internal lateinit var binding: RichviewChannelListBinding

    /**
     * Runs after the property initializers above it. Any field with an initializer that is
     * declared below this block would be assigned after configPager and could overwrite what
     * inflation set up, such as pagerAdapter.
     */
    init {
        initialize(context)
    }

    fun setHomeButtonEnabled(enabled: Boolean) {
        homeButtonEnabled = enabled
    }

    override fun setCloseControlAction(callback: View.OnClickListener?) {
        closePanelCallback = callback
    }

    private fun initialize(context: Context) {
        inflateLayout(context)
    }

    /**
     * The binding attaches itself to this view. onFinishInflate is then called directly so the
     * pager and view model are configured as soon as the binding exists.
     */
    override fun inflateLayout(context: Context) {
        binding = RichviewChannelListBinding.inflate(
            LayoutInflater.from(context), this, true
        )

        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        configPager()
        configStatusBarViewModel()
    }

    /**
     * Adds the channel top margin unless the screen is single-channel or uses the mailplus header.
     * It also installs the bubble composable: a callback with true and a non-negative firstNewItem
     * emits that position, and any other callback hides the bubble.
     */
    override fun bindViews() {
        val layoutParams = binding.topContainer.layoutParams
        if (!isSingleChannelActivity && !isMailPlus && layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.channel_top_margin)
        }

        binding.btnUpdate.setContent {
            NewContentBubbleComposable(
                stringResource(R.string.channel_new_stories_updated)
            ) { isVisible ->
                if (isVisible && firstNewItem >= 0) {
                    bubbleClicks.accept(firstNewItem)
                } else {
                    hideUpdateBubble()
                }
            }
        }
    }

    fun hideUpdateBubble() {
        hideUpdateBubble(binding.btnUpdate)
    }

    /**
     * Scoped to the activity returned by ContextUtil.getActivity, so every view under that
     * activity reads the same status bar size.
     */
    private fun configStatusBarViewModel() {
        statusBarSizeViewModel = ViewModelProvider(ContextUtil.getActivity(context)).get(
            StatusBarSizeViewModel::class.java
        )
        // The observer is registered while this view is attached to a window.
    }

    /**
     * Only the top padding changes. For example, a status bar size of 72 gives a top padding of 72
     * on a normal screen and 0 when isSingleChannelActivity is true.
     */
    private fun invalidateForNotch(statusBarSize: Int) {
        setPadding(
            0,
            if (isSingleChannelActivity) 0 else statusBarSize,
            0,
            0
        )
    }

    /**
     * Returns false here, so the margin, padding, tab and toolbar code below all take their
     * non-single-channel branch.
     */
    private val isSingleChannelActivity: Boolean
        get() =
            false

    /**
     * Stays false until setProperties loads channelSettings, so bindViews or onAttachedToWindow
     * running earlier treat the channel as non-mailplus.
     */
    private val isMailPlus: Boolean
        get() = channelSettings != null && channelSettings!!.headerStyle == ChannelSettings.HeaderStyle.mailplus

    /**
     * The adapter keeps a reference to this view so its pages can read visible, recycledViewPool,
     * autoPlayVideos and adsCorrelator.
     */
    private fun configPager() {
        pagerAdapter = SubchannelPagerAdapter(presenterFactory, this, dependencyResolver)
        binding.viewPager.adapter = pagerAdapter
    }

    /**
     * Despite its name, returns the adapter's current primary page, or null before the first page
     * has become primary.
     */
    fun getPagerAdapter(): ChannelRichViewInterface? {
        return if (pagerAdapter != null) pagerAdapter!!.primaryItem else null
    }

    /**
     * A banner is set up only when showBannerAd is true, the user is not Subscribed, the settings
     * have a channelCode and the device is not a tablet. If any of the inner checks fail, the
     * container's visibility is left as it was; only showBannerAd == false hides it. The ad view
     * is created at most once. When the config is adaptive, the width is measuredWidth in px
     * turned into dp, so 1080 px at density 2.625 asks for 411 dp sizes.
     */
    private fun configTopBannerContainer(showBannerAd: Boolean) {
        if (showBannerAd) {
            if (dependencyResolver.iapStore.subscriptionState != SubscriptionState.Subscribed) {
                if (channelSettings != null) {
                    val channelCode = channelSettings!!.channelCode
                    if (channelCode != null) {
                        val useLeaderBoardAd =
                            resources.getBoolean(R.bool.useLeaderBoardAds)
                        if (!isTablet) {
                            bannerId = if (useLeaderBoardAd)
                                Pos.LeaderBoardChannel.id
                            else
                                Pos.StickyBannerChannel.id

                            val config =
                                dependencyResolver.adsSettings
                                    .getAdsConfig(channelCode, Placement.Channel, bannerId)
                            val enabled = config.enabled
                            binding.channelBannerContainer
                                .visibility = if (enabled) View.VISIBLE else View.GONE
                            if (topBannerAdView == null && enabled) {
                                val context = context
                                val bannerWidth = if (config.adaptive) measuredWidth else ViewGroup.LayoutParams.MATCH_PARENT
                                topBannerAdView = MolAdView.createAdView(context)
                                    .setAdSizes(
                                        *config.getAdSizesWithAdaptive(
                                            context,
                                            (bannerWidth / resources.displayMetrics.density).toInt()
                                        )
                                    )
                                    .setMaxHeightDp(100)
                                val layoutParams = FrameLayout.LayoutParams(
                                    bannerWidth,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                )
                                layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                                val container =
                                    binding.channelBannerContainer.findViewById<ViewGroup>(R.id.channelBannerAdContainer)
                                container.addView(topBannerAdView!!, layoutParams)

                                // When the view is not visible yet, loading waits until
                                // viewVisibilityChanged(true) calls refreshBanner.
                                if (visible) {
                                    refreshBanner()
                                }
                            }
                        }
                    }
                }
            }
        } else {
            binding.channelBannerContainer.visibility = View.GONE
        }
    }

    /**
     * Shows the sponsored strip only when the settings carry a subHeader. Its height in dp,
     * converted to px, becomes the pages' top content padding. The image request is bounded to
     * that height with unbounded width. A click opens subHeader.url in a custom tab, but only when
     * the url is non-empty.
     */
    private fun configSponsoredContainer() {
        val subHeader = channelSettings?.subHeader
        binding.channelSponsoredContainer.visibility = if (subHeader != null) View.VISIBLE else View.GONE
        subHeader?.let {
            val topPadding = ViewUtils.getPxFromDp(context, subHeader.height)
            if (pagerAdapter != null) {
                pagerAdapter!!.setBannerTopPadding(
                    binding.viewPager,
                    topPadding
                )
            }
            binding.channelSponsoredContainer.setBackgroundColor(subHeader.background)
            val icon = binding.channelSponsoredContainer.findViewById<ImageView>(R.id.imSponsored)
            val url: String = subHeader.image
            val imageLoader = Coil.imageLoader(icon.context)
            imageLoader.enqueue(
                ImageRequest.Builder(icon.context)
                    .data(url)
                    .target(icon)
                    .size(Int.MAX_VALUE, topPadding)
                    .build()
            )
            if (!TextUtils.isEmpty(subHeader.url)) {
                binding.channelSponsoredContainer.setOnClickListener {
                    ScreenRouterImpl.newInstance(ContextUtil.getActivity(context)).showInCustomTab(subHeader.url)
                }
            }
        }
    }

    /**
     * Does nothing until the ad view exists, and also whenever a sponsored sub-header is set, so
     * the banner and the sponsor strip never both load here. Each call sets the unit id and
     * listener and starts a new request, so every switch to visible reloads the banner.
     */
    private fun refreshBanner() {
        if (topBannerAdView == null || channelSettings?.subHeader != null) {
            return
        }

        val context = context
        val channelSlug = channelSettings?.channelCode
        if (channelSlug != null) {
            // Chosen the same way as bannerId in configTopBannerContainer, so the request position
            // matches the config the ad view was sized from.
            val adPos = (if (resources.getBoolean(R.bool.useLeaderBoardAds))
                Pos.LeaderBoardChannel
            else
                Pos.StickyBannerChannel).id
            // The "home" channel maps to site_host + "/"; any other slug is inserted into the
            // channel_path_url format after site_host.
            val contentUrl =
                context.getString(R.string.site_host) +
                    if (channelSlug == "home")
                        "/"
                    else
                        context.getString(R.string.channel_path_url, channelSlug)

            val tablet = context.resources.getBoolean(R.bool.isTablet)
            topBannerAdView?.setAdUnitId(
                dependencyResolver.getDFPAdUnitId(
                    channelSlug,
                    true,
                    adPos,
                    tablet
                )
            )
            topBannerAdView?.setListener(object : MolAdView.Listener() {
                // Grows the container from its current measured height to the top and bottom
                // spacing plus the ad height. For example, from 0 with 8 px spacing on each side
                // and a 150 px ad, it animates 0 to 166.
                override fun onAdLoaded(height: Int) {
                    super.onAdLoaded(height)
                    Timber.d("Channel TopBanner Ad loaded %s", bannerId)
                    val minHeight = resources.getDimensionPixelSize(R.dimen.channel_banner_ad_top_spacing) + resources.getDimensionPixelSize(
                        R.dimen.channel_banner_ad_bottom_spacing
                    )
                    val animator =
                        ValueAnimator.ofInt(binding.channelBannerContainer.measuredHeight, minHeight + height)
                    Timber.d("Channel TopBanner: %s -> %s", topBannerAdView?.measuredHeight, height)
                    binding.channelBannerContainer.requestLayout()
                    // Each frame applies the same value to the container height and to the pages'
                    // top content padding, so list content stays just below the growing banner.
                    animator.addUpdateListener { animation ->
                        val layoutParams = binding.channelBannerContainer.layoutParams
                        if (layoutParams != null) {
                            layoutParams.height = animation.animatedValue as Int
                        }
                        pagerAdapter?.setBannerTopPadding(
                            binding.viewPager,
                            animation.animatedValue as Int
                        )

                        binding.channelBannerContainer.requestLayout()
                    }
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        // At the end the fixed height is replaced by WRAP_CONTENT, so later size
                        // changes of the ad follow its content.
                        override fun onAnimationEnd(animation: Animator) {
                            val layoutParams = binding.channelBannerContainer.layoutParams
                            if (layoutParams != null) {
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    animator.start()
                }

                // A failed load is only logged; the container keeps whatever height it already
                // had.
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    Timber.d("Channel TopBanner: NO_FILL %s", errorCode)
                    Timber.d("Channel TopBanner Failed Ad loaded %s", bannerId)
                }
            })
            topBannerAdView?.loadAd(
                MolAdRequest.Builder()
                    .setAdConfig(
                        dependencyResolver.adsSettings
                            .getAdsConfig(channelSlug, Placement.Channel, adPos)
                    )
                    .setPos(adPos)
                    .setContentUrl(contentUrl)
                    .setTag("channelCode", channelSlug)
                    .setTag("correlator", adsCorrelator)
                    .build()
            )
        }
    }

    /**
     * Silently does nothing when there is no adapter or no primary page yet.
     */
    fun scrollToTop() {
        val adapter = pagerAdapter ?: return
        val view = adapter.primaryItem ?: return
        view.scrollTo(0)
    }

    /**
     * Posted to the view's message queue, so the banner setup runs later on the UI thread rather
     * than inside the caller.
     */
    fun notifyChannelLoaded(showBannerAd: Boolean) {
        post { configTopBannerContainer(showBannerAd) }
    }

    /**
     * A null settings value leaves the pager untouched.
     */
    private fun initSubchannels(channelSettings: ChannelSettings?) {
        if (channelSettings == null) {
            return
        }
        val newSubChannels = LinkedList<Subchannel>()
        // On non-single-channel screens, or when there are no subchannels, the pager holds exactly
        // one page built from the channel's own title and code.
        if (channelSettings.subChannels.isEmpty() || !isSingleChannelActivity) {
            newSubChannels.add(
                Subchannel(
                    channelSettings.title,
                    channelSettings.title,
                    channelSettings.channelCode
                )
            )
        } else {
            newSubChannels.addAll(channelSettings.subChannels)
            // Selects the subchannel whose path equals channelCode; when none matches,
            // indexOfFirst gives -1, which coerceAtLeast turns into tab 0.
            selectedTab.intValue = channelSettings.subChannels.indexOfFirst { it.path == channelSettings.channelCode }.coerceAtLeast(0)

            // tabs are only populated for the single channel activity
            binding.tabsSubChannels.setContent {
                SubchannelTabsComposable(
                    channelSettings.imageBadgeColor,
                    newSubChannels,
                    selectedTab,
                ) {
                    binding.viewPager.setCurrentItem(it)
                }
            }
        }

        if (pagerAdapter != null) {
            pagerAdapter!!.setData(newSubChannels)
        }

        // Setting the adapter again makes the ViewPager drop its current pages and create them
        // afresh for the new subchannel list.
        binding.viewPager.adapter = pagerAdapter

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectedTab.intValue = position
            }
        })
        // Moves the pager to the tab picked above, which is 0 in the one-page case.
        binding.viewPager.setCurrentItem(selectedTab.intValue)
    }

    /**
     * Registration here pairs with removal in onDetachedFromWindow, so the status bar observer and
     * toolbar subscription only live while the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        statusBarSizeViewModel?.observeStatusBarSize()?.observeForever(statusBarSizeObserver)
        if (!isSingleChannelActivity && !isMailPlus) {
            subscribeToolbarObserver()
        }
    }

    override fun onDetachedFromWindow() {
        toolbarDisposable.dispose()
        statusBarSizeViewModel?.observeStatusBarSize()?.removeObserver(statusBarSizeObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Order matters here. The settings must be loaded before configSponsoredContainer and
     * initSubchannels read them. The adapter must hold properties before initSubchannels creates
     * pages, because instantiateItem clones that bundle with a non-null assertion.
     */
    override fun setProperties(properties: Bundle) {
        super.setProperties(properties)

        channelSettings = dependencyResolver.settingStore.getChannelSettings(properties.getString(ARG_CHANNEL))
        if (pagerAdapter != null) {
            pagerAdapter!!.setProperties(mProperties)
        }

        // Without a banner ad view, pages get zero banner padding. configSponsoredContainer may
        // then replace this with the sub-header height.
        if (topBannerAdView == null && pagerAdapter != null) {
            pagerAdapter!!.setBannerTopPadding(binding.viewPager, 0)
        }

        configSponsoredContainer()
        initSubchannels(channelSettings)

        // Applied only after initSubchannels has filled the pager, so the saved position refers to
        // an existing page; it is then cleared.
        if (pendingPosition >= 0) {
            binding.viewPager.setCurrentItem(pendingPosition, false)
            pendingPosition = -1
        }
    }

    /**
     * Stores three entries: the superclass state, the adapter's position-to-state map (null
     * without an adapter) and the current page index.
     */
    public override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val state = Bundle()
        state.putParcelable(STATE_PARENT, superState)
        state.putSerializable(
            STATE_PAGER_ADAPTER,
            if (pagerAdapter != null) pagerAdapter!!.onSaveInstanceState() else null
        )

        state.putInt(STATE_PAGER_POSITION, binding.viewPager.currentItem)

        return state
    }

    /**
     * Restores the per-page map before moving to the saved page, so a page created for that
     * position can read its saved state. The parent state is passed to the superclass last.
     */
    public override fun onRestoreInstanceState(state: Parcelable?) {
        if (state == null) {
            return
        }
        val bundle = state as Bundle?
        val parent = bundle!!.getParcelable<Parcelable>(STATE_PARENT)

        if (pagerAdapter != null) {
            pagerAdapter!!.onRestoreInstanceState(bundle.getSerializable(STATE_PAGER_ADAPTER))
        }

        pendingPosition = bundle.getInt(STATE_PAGER_POSITION)
        binding.viewPager.setCurrentItem(pendingPosition, false)
        pendingPosition = -1

        super.onRestoreInstanceState(parent)
    }

    /**
     * Sends "bottomnav" tracking only when this view has been marked visible through
     * viewVisibilityChanged and the aggregated visibility is also true.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (visible && isVisible) {
            notifyChannelChanged(channelSettings, "bottomnav")
        }
    }

    /**
     * Forwards the new visibility to the primary page. "channeltabs" tracking goes out only when
     * such a page exists, while the banner reloads on every change to visible.
     */
    override fun viewVisibilityChanged(visible: Boolean) {
        this.visible = visible
        val listView = if (pagerAdapter != null) pagerAdapter!!.primaryItem else null

        if (listView != null) {
            listView.viewVisibilityChanged(this.visible)
            if (this.visible) {
                notifyChannelChanged(channelSettings, "channeltabs")
            }
        }
        if (this.visible) {
            refreshBanner()
        }
    }

    /**
     * Ignored when no page is primary.
     */
    fun setSelectedArticle(selectedArticle: Any?) {
        val listView = if (pagerAdapter != null) pagerAdapter!!.primaryItem else null

        if (listView != null) {
            listView.setSelectedArticle(selectedArticle)
        }
    }

    /**
     * Looks the toolbar up from the root view; without one nothing moves. Shown means translationY
     * 0; hidden slides the top container by the toolbar's animation offset over 350 ms.
     */
    private fun toggleToolbars(display: Boolean) {
        val toolbar = rootView.findViewById<MolChannelToolbarView>(R.id.toolbar)
        val view = binding.topContainer
        toolbar?.let { toolbar ->
            val animator = if (display) {
                view.animate().translationY(0f)
            } else {
                view.animate().translationY(toolbar.getAnimationOffset())
            }
            animator
                .setDuration(350)
                .setInterpolator(ToolbarUtil.DECELERATE_INTERPOLATOR)
                .setUpdateListener { view.postInvalidateOnAnimation() }
        }
    }

    /**
     * Any earlier subscription is disposed first, so repeated attaches keep only one. A context
     * that does not implement IsToolbarObserver fails with a ClassCastException naming that
     * context.
     */
    protected fun subscribeToolbarObserver() {
        try {
            toolbarDisposable.dispose()
            toolbarDisposable = (context as IsToolbarObserver).subscribeToolbar { display ->
                toggleToolbars(display)
            }
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement IsToolbarObserver")
        }
    }

    fun observeBubbleIntent(): Observable<Int> = bubbleClicks

    /**
     * The position is stored first so that a later bubble click emits it.
     */
    fun showUpdateBubble(firstItemPosition: Int) {
        firstNewItem = firstItemPosition
        animateUpdateBubbleIn(binding.btnUpdate)
    }

    fun setDarkToolbar(darkToolbar: Boolean) {
        this.darkToolbar = darkToolbar
    }

    fun setRecyclerViewPool(pool: RecyclerView.RecycledViewPool?) {
        recycledViewPool = pool
    }

    fun setAutoPlayVideos(autoPlay: Boolean) {
        autoPlayVideos = autoPlay
    }

    fun setSubchannelSwipingEnabled() {
        binding.viewPager.setPagingEnabled(true)
    }

    /**
     * Keeps the banner in place while the scroll offset is below the threshold and otherwise
     * slides it up by its full measured height. For example, with a threshold of 144 px, an offset
     * of 100 shows it and an offset of 200 hides it.
     */
    private fun toggleBanner(offset: Int) {
        val threshold = ViewUtils.getPxFromDp(context, dependencyResolver.globalSettings.channelBannerHideDp)
        val bannerContainer: LinearLayout = binding.channelBannerContainer
        bannerContainer.animate()
            .translationY(if (offset < threshold) 0F else -bannerContainer.measuredHeight.toFloat())
    }

    /**
     * Tracking is sent only when the hosting activity implements ContentListener; the position
     * argument is always 0.
     */
    private fun notifyChannelChanged(
        channelSettings: ChannelSettings?,
        @NavigationMethod.Source navMethod: String
    ) {
        val activity = ContextUtil.getActivity(context)
        if (activity is ContentListener) {
            activity.onContentChanged(
                0,
                ChannelTrackingEvent(channelSettings),
                ReferringSource(navMethod)
            )
        }
    }

    /**
     * Each page is a SimpleChannelListView for one Subchannel. Saved page state is kept by
     * position in mState, so it outlives destroyed pages and is fed back when that position is
     * created again.
     */
    class SubchannelPagerAdapter(
        private val mPresenterFactory: Callable<ChannelPresenter>,
        private val channelRichView: ChannelRichView,
        private val dependencyResolver: DependencyResolver
    ) : PagerAdapter() {

        private val mData: MutableList<Subchannel> = LinkedList()

        /**
         * Maps a page position to its last saved view state; entries stay after a page is
         * destroyed.
         */
        private val mState = HashMap<Int, Parcelable?>()

        var primaryItem: ChannelRichViewInterface? = null
            private set

        /**
         * Remembered so pages instantiated later get the same top padding as those already
         * attached.
         */
        private var mBannerTopPadding = 0

        private var mProperties: Bundle? = null

        fun setProperties(properties: Bundle?) {
            mProperties = properties
        }

        /**
         * A null list clears the adapter to zero pages.
         */
        fun setData(data: List<Subchannel>?) {
            mData.clear()
            if (data != null) {
                mData.addAll(data)
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return mData.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mData[position].title
        }

        /**
         * ViewPager calls this repeatedly, so work happens only when the primary object changes.
         * The old page is told it is hidden and the new page gets the parent's current visibility.
         * A list page first gets a null callback at offset 0, then toggleBanner at the hide
         * offset. The banner is applied at once for the page's current offset, and "VIEW_PAGER"
         * tracking is sent only while the parent is visible.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
            if (primaryItem != `object`) {
                if (primaryItem != null) {
                    primaryItem!!.viewVisibilityChanged(false)
                }
                primaryItem = `object` as ChannelRichViewInterface
                if (primaryItem != null) {
                    primaryItem!!.viewVisibilityChanged(channelRichView.visible)
                    val offset = ViewUtils.getPxFromDp(
                        container.context,
                        channelRichView.dependencyResolver.globalSettings.channelBannerHideDp
                    )
                    if (primaryItem is SimpleChannelListView) {
                        val listView = primaryItem as SimpleChannelListView
                        listView.notifyOnBoundaryCrossing(0, null)
                        listView.notifyOnBoundaryCrossing(offset) { o: Int ->
                            channelRichView.toggleBanner(o)
                        }
                        channelRichView.toggleBanner(listView.getOffsetY())
                    }
                    if (channelRichView.visible) {
                        channelRichView.notifyChannelChanged(
                            primaryItem!!.channelSettings,
                            "VIEW_PAGER"
                        )
                    }
                }
            }
        }

        /**
         * Each page gets a fresh presenter, the state saved for its position (null if none) and a
         * copy of the shared properties with ARG_SUBCHANNEL set to that subchannel's path. Its
         * position comes from the parent's ARG_INDEX, defaulting to 0.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val recyclerView = SimpleChannelListView(
                container.context,
                mPresenterFactory.call(),
                channelRichView.adsCorrelator
            )
            recyclerView.onRestoreInstanceState(mState[position])
            val properties = mProperties!!.clone() as Bundle
            properties.putString(ARG_SUBCHANNEL, mData[position].path)
            recyclerView.position = channelRichView.properties.getInt(ARG_INDEX, 0)
            recyclerView.setProperties(properties)
            recyclerView.setRecyclerViewPool(channelRichView.recycledViewPool)
            recyclerView.setContentPaddingTop(mBannerTopPadding)
            recyclerView.setChannelRichView(channelRichView)
            recyclerView.setAutoPlayVideos(channelRichView.autoPlayVideos)
            container.addView(recyclerView)

            return recyclerView
        }

        /**
         * The page object returned by instantiateItem is the view itself, so identity is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * The page's state is saved under its position before it is removed and its data provider
         * cleared. If it was primary, its boundary callback is replaced with null and primaryItem
         * is reset, so the next setPrimaryItem sees a change.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val simpleChannelListView = `object` as SimpleChannelListView
            simpleChannelListView.setChannelRichView(null)
            mState[position] = simpleChannelListView.onSaveInstanceState()
            container.removeView(simpleChannelListView)
            simpleChannelListView.clearDataProvider()
            if (primaryItem === simpleChannelListView) {
                simpleChannelListView.notifyOnBoundaryCrossing(0, null)
                primaryItem = null
            }

        }

        /**
         * Accepts any HashMap and merges it into the existing map. If a list page is already
         * primary, it is restored right away from the entry for the pager's current item.
         */
        fun onRestoreInstanceState(serializable: Serializable?) {
            if (serializable is HashMap<*, *>) {
                val state = serializable as HashMap<Int, Parcelable>
                mState.putAll(state)
                if (primaryItem is SimpleChannelListView) {
                    (primaryItem as SimpleChannelListView).onRestoreInstanceState(state[channelRichView.binding.viewPager.currentItem])
                }
            }
        }

        /**
         * Refreshes the current primary page's entry before returning the map itself.
         */
        fun onSaveInstanceState(): Serializable {
            if (primaryItem != null && primaryItem is SimpleChannelListView) {
                val listView = primaryItem as SimpleChannelListView
                mState[channelRichView.binding.viewPager.currentItem] = listView.onSaveInstanceState()
            }
            return mState
        }

        /**
         * A null container is ignored. Every child of the container is cast to
         * ChannelRichViewInterface, so a child of any other type throws.
         */
        fun setBannerTopPadding(container: ViewGroup?, padding: Int) {
            if (container == null) {
                return
            }
            mBannerTopPadding = padding
            for (i in 0 until container.childCount) {
                val childView = container.getChildAt(i)
                (childView as ChannelRichViewInterface).setContentPaddingTop(padding)
            }

        }

    }

    /**
     * ARG_* are Bundle keys for view properties; STATE_* are keys inside the saved-state Bundle.
     */
    companion object {
        const val ARG_TITLE = "title"
        const val ARG_CHANNEL = "channel"
        const val ARG_CHANNEL_LAYOUT = "channelLayout"
        const val ARG_INDEX = "index"
        const val ARG_SUBCHANNEL = "subchannel"
        const val ARG_VIEW_STATE = "ChannelRichView.viewState"
        const val ARG_SINGLE_CHOICE = "singleChoice"
        const val ARG_COMPACT_LAYOUT = "compactLayout"

        private const val STATE_PARENT = "parent"
        private const val STATE_PAGER_POSITION = "subchannelPosition"
        private const val STATE_PAGER_ADAPTER = "pagerAdapter"

        /**
         * Runs only when the bubble is GONE. Scale is reset to 1 because hiding shrinks it to 0.8.
         * The bubble starts 100 px above and transparent, then slides and fades in over 200 ms.
         * setListener(null) removes the hide listener, which would otherwise set it GONE at the
         * end.
         */
        fun animateUpdateBubbleIn(btnUpdate: View) {
            if (btnUpdate.visibility == View.GONE) {
                btnUpdate.alpha = 0F
                btnUpdate.scaleX = 1F
                btnUpdate.scaleY = 1F
                btnUpdate.translationY = -100F
                btnUpdate.visibility = View.VISIBLE
                btnUpdate.animate()
                    .alpha(1F)
                    .translationY(0F)
                    .setListener(null)
                    .setDuration(200)
                    .start()
            }
        }

        /**
         * Runs only when the bubble is VISIBLE: it fades and shrinks to 0.8 over 180 ms and
         * becomes GONE when the animation ends, leaving the shrunk scale for animateUpdateBubbleIn
         * to reset.
         */
        fun hideUpdateBubble(btnUpdate: View) {
            if (btnUpdate.visibility == View.VISIBLE) {
                btnUpdate.animate()
                    .alpha(0F)
                    .scaleX(0.8F)
                    .scaleY(0.8F)
                    .setDuration(180)
                    .setListener(object : SimpleAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            btnUpdate.visibility = View.GONE
                        }
                    })
                    .start()
            }
        }

    }
}
