/*
 * Shows a channel's articles as swipeable pages and places interstitial ad pages between them for
 * non-subscribers on phones. Startup reads the channel, article id and referring source from the
 * intent or from saved state, then gives the presenter a fetch config. The presenter sends back a
 * list through setDataProvider; injectAdPositions mixes ad pages into it, and configAdapter binds
 * it to the ViewPager and jumps to the stored article id. A page change listener keeps
 * currentArticleId, the banner offset, toolbar visibility and the side panel selection in step
 * with the visible page. An optional side panel delegate shows a second channel list, and picking
 * an article in it re-targets the pager.
 */
package com.lanrezo.online.presentation.article

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ActivityArticleBinding
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.iap.IAPStore
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ArticleDataTracker
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.adapter.ArticlePagerAdapter
import com.lanrezo.online.presentation.article.ads.AdArticlePage
import com.lanrezo.online.presentation.article.interfaces.ArticleActionsHandler
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.home.adapters.LayoutAdapter
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.generics.ChannelPresenter
import com.lanrezo.online.presentation.home.generics.SimpleChannelListView
import com.lanrezo.online.presentation.home.pojo.ArticleNavigationEvent
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.interfaces.ArticleSelectionCallback
import com.lanrezo.online.presentation.interfaces.DataObservable
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import java.io.Serializable
import java.util.LinkedList
import kotlin.math.min
import timber.log.Timber

/**
 * Also acts as the adapter's over-scroll callback: pulling past either end of the pager finishes
 * the activity.
 */
class ArticleActivity : AbstractArticleActivity(), ArticlePagerAdapter.OverScrollCallback {
    private var articleAdapter: ArticlePagerAdapter? = null
    private lateinit var binding: ActivityArticleBinding
    private var channel: ChannelSettings? = null
    /**
     * Set only on a fresh start; configAdapter then releases the postponed enter transition once
     * the first data is bound.
     */
    private var postponedTransition = false
    /**
     * Id of the article to show or keep. It is seeded from the intent or saved state, updated on
     * each page selection and in onPause, and used by setPositionByArticleId to find the page
     * index.
     */
    private var currentArticleId: Long = 0
    private var settingInitialArticlePosition = false
    /**
     * Mixed page list of ChannelItemData articles and AdArticlePage entries, indexed the same way
     * as the pager. It is null after clearDataProvider, so every reader guards for null.
     */
    var channelItemData: MutableList<Any>? = LinkedList()
        private set
    private var channelRefreshSubscription = Disposables.empty()
    /**
     * Starts as the no-op delegate, so the delegate calls in onDestroy and the page listener work
     * even when no side channel was passed.
     */
    private var sidePanelDelegate: SidePanelDelegate = EMPTY_SIDE_PANEL_DELEGATE
    /**
     * Cleared after the first shouldLoadAdsImmediately call, so only the first article loads ads
     * without checking the feature flag.
     */
    private var firstArticle = true

    override fun onCreate(savedInstanceState: Bundle?) {
        val intent = intent
        // A fresh start reads everything from the intent; a recreation reads only the channel code
        // and article id from the saved bundle. Both happen before super.onCreate, so these fields
        // are already set when the base class's onCreate runs.
        if (savedInstanceState == null) {
            postponedTransition = true
            channel =
                intent.getSerializableExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL") as ChannelSettings?
            val channelCode = channel?.channelCode ?: "home"
            articleChannelCode = channelCode
            ArticleDataTracker.getInstance(this).channelCode = articleChannelCode
            currentArticleId = intent.getLongExtra("arg_article_id", 0)
            articleSource = intent.getSerializableExtra("arg_comment_referring_source") as ReferringSource?
            pendingStartComments = intent.getBooleanExtra("com.lanrezo.online.accounts.extra.KEY_START_COMMENTS", false)
            showConsentIfNeeded()
        } else {
            loadState(savedInstanceState)
        }
        super.onCreate(savedInstanceState)
        if (!isTablet) subscribeToolbarObserver()
        bindViews()
        // Checked after super.onCreate and bindViews, so the content view and side panel exist
        // before finish() is called.
        if (channel == null) {
            finish()
            return
        }
        activityPresenter.attachView(this)
        // The position extra defaults to -1 when the caller gave none.
        activityPresenter.setChannelFetchConfig(
            createArguments(channel!!, currentArticleId, intent.getIntExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_POSITION", -1)))
        // Applies landscape or portrait visibility once at start; later changes arrive through
        // onConfigurationChanged.
        applyConfiguration(resources.configuration)
    }

    override fun onResume() {
        super.onResume()
        // addThreadView is called on every resume, not only on the first one.
        addThreadView()
    }

    private fun bindViews() {
        binding.viewPager.setPagingEnabled(true)
        initSidePanel()
    }

    fun getViewPager(): ViewPager = binding.viewPager

    /**
     * The delegate is chosen from the side-channel extra. Without that extra, the empty delegate
     * makes the rest of this method inert: its refresh observable is empty and its selection
     * subscription does nothing.
     */
    private fun initSidePanel() {
        val sideChannel =
            intent.getSerializableExtra("com.lanrezo.online.accounts.extra.KEY_SIDE_CHANNEL") as ChannelSettings?
        sidePanelDelegate = if (sideChannel != null) {
            SingleChannelDelegate(sideChannel)
        } else EMPTY_SIDE_PANEL_DELEGATE
        sidePanelDelegate.initContainer(binding.channelListContainer, articleChannelCode, getIntent())
        // Reloads the presenter only for refresh events about the channel being paged. The first
        // matching event is skipped because it matches the initial load.
        channelRefreshSubscription = sidePanelDelegate.channelRefreshObservable
            .filter { channel -> channel == articleChannelCode }
            .skip(1) // Ignore first load.
            .doOnNext { channel -> Timber.d("ChannelRefreshSubscription:  %s", channel) }
            .subscribe(
                { channel -> activityPresenter.reload() },
                { throwable -> Timber.e(throwable, "ChannelRefreshSubscription.onError()") })
        sidePanelDelegate.subscribeArticleSelection { navigateTo -> navigateToArticle(navigateTo) }
    }

    /**
     * Handles an article picked in the side panel. The "sidebar" source is stored for the next
     * onContentChanged and passed to the adapter.
     */
    private fun navigateToArticle(navigateTo: ArticleNavigationEvent) {
        articleSource = ReferringSource("sidebar")
        if (articleAdapter != null) {
            articleAdapter!!.setSelectionSource(articleSource)
        }
        val fromChannel = navigateTo.fromChannel
        val article = navigateTo.article
        val channelSettings = settingsStore.getChannelSettings(fromChannel)
        // A pick from a different channel replaces the whole channel and asks the presenter to
        // fetch it with the picked article injected at position 0. The new list arrives later
        // through setDataProvider. An unknown channel code ends the call with no change.
        if (articleChannelCode != fromChannel) {
            if (channelSettings == null) {
                return
            }
            channel = channelSettings
            articleChannelCode = fromChannel!!
            configActionBar(channelSettings)
            currentArticleId = article.articleId
            ArticleDataTracker.getInstance(this).channelCode = articleChannelCode
            activityPresenter.setChannelFetchConfig(createArguments(channelSettings, article.articleId, 0))
        } else {
            // Same channel: jump straight to the article's index. If the article is not in the
            // list, indexOf gives -1. The 0 fallback applies only when the list itself is null.
            val i = channelItemData?.indexOf(article) ?: 0
            binding.viewPager.currentItem = i
        }
    }

    /**
     * Builds the presenter's fetch config from the channel code, its stored sort type, a null
     * third field and the fixed value 2, plus the article id and position to inject into the
     * fetched list.
     */
    private fun createArguments(
        channel: ChannelSettings,
        injectArticleId: Long,
        injectArticlePosition: Int
    ): ChannelFetchConfig =
        ChannelFetchConfig(
            channel.channelCode,
            settingsStore.getChannelSortType(channel.channelCode),
            null,
            2,
            injectArticleId,
            injectArticlePosition
        )

    override fun inflateContentView(): View {
        binding = ActivityArticleBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyConfiguration(newConfig)
    }

    private fun applyConfiguration(newConfig: Configuration) {
        // The side list container and the gap view are shown only in landscape. Both bindings are
        // nullable because not every layout variant has them.
        val visibility = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) View.VISIBLE else View.GONE
        if (binding.channelListContainer != null) {
            binding.channelListContainer?.visibility = visibility
        }
        if (binding.gap != null) {
            binding.gap?.visibility = visibility
        }
        // Rebinds the pages so they lay out again for the new orientation.
        if (articleAdapter != null) {
            articleAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The article view of the page the adapter currently treats as primary. It is null before any
     * data is bound or while an ad page is primary.
     */
    override val contentContainer: ArticleDetailRichView?
        get() {
            if (articleAdapter == null) {
                return null
            }
            val primaryItem = articleAdapter!!.currentPrimaryItem
            return if (primaryItem is ArticleDetailRichView) {
                primaryItem
            } else null
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_display_options) {
            showDisplayOptions()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns null when the adapter has not been created or the primary page is an ad, so callers
     * must handle a missing handler.
     */
    override fun getArticleActionsHandler(): ArticleActionsHandler? {
        val articleAdapter = articleAdapter
        val article =
            articleAdapter?.currentPrimaryItem ?: return null
        return if (article is ArticleDetailRichView) {
            article.getArticleActionsHandlerPresenter()
        } else null
    }

    override fun onPause() {
        super.onPause()
        // Runs only when the activity is really closing, so the channel screen next sees
        // "articlereturn" as its source.
        if (isFinishing) {
            ChannelTracker.getInstance(this).setOverrideSource(null)
            ChannelTracker.getInstance(this).setOverrideSource("articlereturn")
        }
        // Stores the visible article id so a later resume or rebind returns to it. If an ad page
        // is visible, the previous id is kept.
        val position = binding.viewPager.currentItem
        if ((channelItemData?.size ?: 0) > 0) {
            if (channelItemData?.get(position) is ChannelItemData) {
                currentArticleId = (channelItemData?.get(position) as ChannelItemData).articleId
            }
        }
    }

    override fun onDestroy() {
        activityPresenter.detachView()
        // The listener captures binding and the page list, so it is removed here together with the
        // refresh and selection subscriptions.
        binding.viewPager.removeOnPageChangeListener(mPageChangeListener)
        channelRefreshSubscription.dispose()
        sidePanelDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the channel as a code string, not as the serializable settings. loadState looks
        // the settings up again from this code.
        outState.putString("com.lanrezo.online.accounts.extra.KEY_CHANNEL", channel?.channelCode)
        if (!channelItemData.isNullOrEmpty()) {
            // Saves the id of the visible page only when that page is an article; on an ad page no
            // id is written, and loadState then reads 0.
            val item = channelItemData?.get(binding.viewPager.currentItem)
            if (item is ChannelItemData) {
                outState.putLong("arg_article_id", item.articleId)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        loadState(savedInstanceState)
        // After restore the pager moves back to the saved article, if data is already present, and
        // the side panel is told the channel. With SingleChannelDelegate this last call does
        // nothing.
        setPositionByArticleId()
        sidePanelDelegate.setInitialChannel(articleChannelCode)
    }

    private fun setPositionByArticleId() {
        if (channelItemData != null) {
            settingInitialArticlePosition = true
            // The page is found by equality against a ChannelItemData built from only the channel
            // code and the article id. If nothing matches, i is -1, and
            // updateSelectedArticleInChannelNavigator ignores it through its range check.
            val i: Int = channelItemData!!.indexOf(ChannelItemData.Builder().setChannelCode(articleChannelCode)
                    .setArticleId(currentArticleId).build())
            // Moves without animation so restoring or rebinding does not visibly scroll through
            // pages.
            binding.viewPager.setCurrentItem(i, false)
            updateSelectedArticleInChannelNavigator(i)
        }
    }

    private fun loadState(savedInstanceState: Bundle) {
        currentArticleId = savedInstanceState.getLong("arg_article_id")
        val channelCode = savedInstanceState.getString("com.lanrezo.online.accounts.extra.KEY_CHANNEL")
        // A missing code falls back to "home". channel may still be null if the settings store
        // does not know the code.
        articleChannelCode = channelCode ?: "home"
        channel = settingsStore.getChannelSettings(articleChannelCode)
    }

    /**
     * Returns a new lambda on each read. It scrolls the current article to the top and does
     * nothing while an ad page or no adapter is primary.
     */
    override val scrollToTopListener: (() -> Unit)? get() = {
        val articleAdapter = articleAdapter
        if (articleAdapter != null) {
            val articleDetailRichView = articleAdapter.currentPrimaryItem as? ArticleDetailRichView
            if (articleDetailRichView != null) {
                articleDetailRichView.scrollToTop()
            }
        }
    }

    override fun onOverScrollLeft() {
        finish()
        overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_right)
    }

    override fun onOverScrollRight() {
        finish()
        overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_left)
    }

    override fun isCurrentItem(articleDetailRichView: BaseRichView): Boolean {
        return articleAdapter?.currentPrimaryItem == articleDetailRichView
    }

    /**
     * Bounds-checked lookup: it returns null for a null list or any index outside 0 until size, so
     * callers can probe neighbours freely.
     */
    private fun getChannelItemByPositionChecked(pos: Int): Any? {
        return if (channelItemData != null && pos >= 0 && pos < channelItemData!!.size) {
            channelItemData!![pos]
        } else null
    }

    /**
     * Finds the nearest article after position, skipping at most one ad page. For example, with
     * [A0, A1, Ad, A2] and position 1, index 2 is an ad, so A2 at index 3 is returned. Two pages
     * that are not articles in a row give null.
     */
    fun getNextChannelItemData(position: Int): ChannelItemData? {
        val currentItem = getChannelItemByPositionChecked(position + 1)
        if (currentItem is ChannelItemData) {
            return currentItem
        }
        val nextItem = getChannelItemByPositionChecked(position + 2)
        return if (nextItem is ChannelItemData) {
            nextItem
        } else null
    }

    /**
     * Mirrors getNextChannelItemData going backwards: it tries position-1, then position-2, and
     * returns null if neither is an article.
     */
    fun getPreviousChannelItemData(position: Int): ChannelItemData? {
        val prevItem = getChannelItemByPositionChecked(position - 1)
        if (prevItem is ChannelItemData) {
            return prevItem
        }
        val prevPrevItem = getChannelItemByPositionChecked(position - 2)
        return if (prevPrevItem is ChannelItemData) {
            prevPrevItem
        } else null
    }

    /**
     * Entry point for presenter data. The list kept in channelItemData is the one with ads mixed
     * in, so every index in this class is a pager index, not an article index.
     */
    override fun setDataProvider(data: List<ChannelItemData>) {
        val processedData = injectAdPositions(data)
        channelItemData = processedData
        configAdapter(processedData)
    }

    private fun configAdapter(data: MutableList<Any>?) {
        // A new adapter is created on first data or when the channel changed, for example after a
        // side panel pick from another channel. Otherwise the existing adapter swaps in the new
        // list and keeps its pages.
        if (articleAdapter == null || articleChannelCode != articleAdapter?.channelCode) {
            articleAdapter = ArticlePagerAdapter(articleChannelCode, data, this, clickThroughItemId)
            articleAdapter!!.setSelectionSource(articleSource)
            binding.viewPager.offscreenPageLimit = OFFSCREEN_PAGE_LIMIT
        } else {
            articleAdapter!!.swapData(data)
        }
        binding.viewPager.adapter = articleAdapter
        articleAdapter!!.notifyDataSetChanged()
        // The page listener is detached while jumping to the stored article, so the programmatic
        // move does not run handlePageSelected. It is attached again afterwards.
        binding.viewPager.removeOnPageChangeListener(mPageChangeListener)
        setPositionByArticleId()
        binding.viewPager.addOnPageChangeListener(mPageChangeListener)
        articleAdapter!!.setReady()
        if (postponedTransition) {
            supportStartPostponedEnterTransition()
        }
    }

    // Inserts an interstitial ad page every `frequency` articles for non-subscribers on phones.
    private fun injectAdPositions(data: List<ChannelItemData>): MutableList<Any> {
        val iapStore: IAPStore = DependencyResolverImpl.getInstance().iapStore
        val processedData: MutableList<Any> = LinkedList(data)
        if (iapStore.subscriptionState == SubscriptionState.Subscribed) {
            return processedData
        }
        val adsConfig = DependencyResolverImpl.getInstance().adsSettings
            .getAdsConfig(articleChannelCode,
                          Placement.Article,
                          Pos.InterstitialPageBreak.id)
        val adEnabled = adsConfig.component1()
        val provider = adsConfig.component6()
        val frequency = adsConfig.component8()
        // Ads are injected only when the config is enabled, the provider is "default", the
        // frequency is at least 2 and the device is not a tablet; otherwise the plain copy is
        // returned. Subscribers return earlier with the copy unchanged.
        if (adEnabled && "default" == provider.provider && frequency >= 2 && !isTablet) {
            val count = processedData.size
            var adCount = 0
            // The loop bound is the original size while the list grows, and each ad is inserted
            // before the article it wraps, which is read at index i before the insert. For
            // example, with 6 articles and frequency 3, i=2 gives A0 A1 Ad1 A2 A3 A4 A5, then i=5
            // gives A0 A1 Ad1 A2 A3 Ad2 A4 A5.
            for (i in 0 until count) {
                if (i % frequency == frequency - 1) {
                    processedData.add(i,
                                      AdArticlePage(++adCount,
                                                    "interstitial_page_break",
                                                    0,
                                                    articleChannelCode,
                                                    processedData[i] as ChannelItemData))
                }
            }
        }
        return processedData
    }

    private fun updateSelectedArticleInChannelNavigator(position: Int) {
        // Only in-range article positions reach the side panel, so -1 from a failed lookup and ad
        // pages are ignored.
        if (position >= 0 && position < (if (channelItemData == null) 0 else channelItemData!!.size)) {
            val currentItem = channelItemData?.get(position)
            if (currentItem is ChannelItemData) {
                sidePanelDelegate.updateArticleSelection(channel, currentItem)
            }
        }
    }

    override fun clearDataProvider() {
        // After this, the page helpers treat the list as empty until setDataProvider runs again.
        channelItemData = null
    }

    override fun getCurrentArticleId(): Long {
        return currentArticleId
    }

    override val currentArticleFullUrl: String?
        get() = getCurrentArticle()?.articleUrl

    override val currentArticleCommentStatusContent: CommentStatusContent?
        get() = getCurrentArticle()?.commentStatusContent

    override fun getCurrentArticle(): ArticleData? {
        val articleAdapter = articleAdapter
        val article =
            articleAdapter?.currentPrimaryItem ?: return null
        return if (article is ArticleDetailRichView) {
            article.currentArticle
        } else null
    }

    override fun shouldLoadAdsImmediately(): Boolean {
        if (firstArticle) {
            firstArticle = false
            return true
        }
        // Later articles load ads immediately unless the "articleAdsWaitForScroll" feature is on.
        return !DependencyResolverImpl.getInstance().globalSettings.checkFeatureStatus("articleAdsWaitForScroll")
    }

    override fun onContentChanged(position: Int, content: Any, actionType: ReferringSource) {
        if (content is ArticleData) {
            // A pending source, such as "sidebar" from navigateToArticle, takes priority once and
            // is then cleared, so later page changes report their own action type. Non-article
            // content is ignored.
            super.onContentChanged(position, content, articleSource ?: actionType)
            articleSource = null
            supportInvalidateOptionsMenu()
        }
    }

    private val mPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        // Target page of the swipe in progress. It is -1 between swipes, so the adapter hears
        // about each new target only once.
        var pagingTargetPosition = -1
        // Page index at the last idle state. It is used to tell whether a swipe moves forward or
        // backward from the settled page.
        var currentItem = -1
        // Guards against handling the same selection twice in a row.
        private var lastHandledPosition = -1

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            if (currentItem < 0) {
                currentItem = binding.viewPager.currentItem
            }
            // Banner offset and paging target are updated only while a real drag is in progress
            // between two existing pages.
            if (Math.abs(positionOffset) > 0 && position >= 0 && position + 1 < (channelItemData?.size ?: 0)) {
                val isChannelItem = channelItemData?.get(position) is ChannelItemData
                val isNextChannelItem = channelItemData?.get(position + 1) is ChannelItemData
                // The offset changes only across a boundary between an article and an ad. Leaving
                // an article for an ad at offset 0.25 gives 0.75; coming from an ad to an article
                // at 0.25 gives 0.25. Two pages of the same kind keep 1.0.
                val bannerOffset = when {
                    isChannelItem != isNextChannelItem ->
                        min(1.0f, if (isChannelItem) 1 - positionOffset else positionOffset)
                    else -> 1.0f
                }
                setBannerOffset(bannerOffset)
                var targetPosition = position
                // The pager reports the left-hand page as position. If that is the settled page,
                // the swipe heads to position+1; otherwise the user is swiping back and the
                // revealed page at position is the target.
                if (currentItem == position) {
                    targetPosition = position + 1
                }
                Timber.d(
                    "onPageScrolled: pos= %d  offset = %f  bannerOffset=%f",
                    position,
                    positionOffset,
                    bannerOffset
                )
                if (pagingTargetPosition != targetPosition) {
                    pagingTargetPosition = targetPosition
                    articleAdapter?.onStartedPagingTo(targetPosition)
                }
            }
        }

        override fun onPageSelected(position: Int) {
            pagingTargetPosition = -1
            // The banner is fully shown on an article page and hidden on an ad page.
            val isChannelItem = channelItemData?.get(position) is ChannelItemData
            val bannerOffset = if (isChannelItem) 1.0f else 0.0f
            setBannerOffset(bannerOffset)
            handlePageSelected(position)
        }

        private fun handlePageSelected(position: Int) {
            if (position == lastHandledPosition) {
                return
            }
            lastHandledPosition = position
            // Each new page resets commentsArticleId to Long.MIN_VALUE before the article id is
            // updated.
            commentsArticleId = Long.MIN_VALUE
            val item = channelItemData?.get(position)
            if (item is ChannelItemData) {
                currentArticleId = item.articleId
                // The toolbar is shown for article pages and hidden for ad pages.
                postToggleToolbarEvent(true)
                updateSelectedArticleInChannelNavigator(position)
                settingInitialArticlePosition = false
            } else {
                postToggleToolbarEvent(false)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            Timber.d("onPageScrollStateChanged: %s", state)
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                Timber.d("onPageSelected - IDLE: %s", binding.viewPager.currentItem)
                // The settled page is recorded only when scrolling stops, so onPageScrolled
                // compares against where the swipe began.
                currentItem = binding.viewPager.currentItem
            }
        }
    }

    /**
     * Strategy for the optional side channel list. Both the activity's empty object and
     * SingleChannelDelegate implement it, so the activity calls it without null checks.
     */
    interface SidePanelDelegate {
        fun initContainer(
            container: FrameLayout?,
            channel: String?,
            intent: Intent
        )

        fun setInitialChannel(channelCode: String)
        fun subscribeArticleSelection(navigate: Consumer<ArticleNavigationEvent>)
        val channelRefreshObservable: Observable<String?>
        fun updateArticleSelection(channel: ChannelSettings?, channelItemData: ChannelItemData)
        fun onDestroy()
    }

    class SingleChannelDelegate constructor(private val mSideChannel: ChannelSettings) :
        SidePanelDelegate {
        private var mChannelRichView: SimpleChannelListView? = null
        private var viewPagerSubscription = Disposables.empty()
        /**
         * Turns clicks in the side list into navigation events for the consumer given to
         * subscribeArticleSelection. Being a PublishRelay, it does not replay clicks made before
         * that subscription.
         */
        private val mArticleSelectionRelay = PublishRelay.create<ArticleNavigationEvent>()
        private val mChannelRichViewCallbacks: LayoutAdapter.Callback = object : LayoutAdapter.Callback {
            override fun getChannelUpdateSubscriber(): PublishRelay<String> = PublishRelay.create()

            // Each click emits an event with the clicked item and its channel and returns true.
            override fun getArticleSelectionCallback(): ArticleSelectionCallback =
                ArticleSelectionCallback { channel, channelItemData, transitionable ->
                    mArticleSelectionRelay.accept(ArticleNavigationEvent.Builder.navigateTo(channelItemData)
                                                      .fromChannel(channel))
                    true
                }

            override fun getScrollToTopObservable(): Observable<Int> = PublishRelay.create()
            override fun isIntervalChannelUpdate(): Boolean = false
        }

        override fun initContainer(
            container: FrameLayout?,
            channel: String?,
            intent: Intent
        ) {
            // Without a container, no list is built, and updateArticleSelection then does nothing
            // through the null-safe call. The ads correlator is taken from the host when it is an
            // AbstractArticleActivity, else an empty string.
            if (container != null) {
                val clientResolver = DependencyResolverImpl.getInstance()
                val activity = ContextUtil.getActivity(container.context)
                val adsCorrelator = (activity as? AbstractArticleActivity)?.adsCorrelator ?: ""
                mChannelRichView = buildSimpleChannelListView(clientResolver,
                                                              activity,
                                                              mChannelRichViewCallbacks,
                                                              adsCorrelator)
                configChannelProperties(mChannelRichView, mSideChannel)
                container.addView(mChannelRichView)
            }
        }

        private fun buildSimpleChannelListView(
            dependencyResolver: DependencyResolver,
            activity: Activity,
            callback: LayoutAdapter.Callback,
            adsCorrelator: String
        ): SimpleChannelListView {
            // The side list uses the same channel observable from the article repository as other
            // channel lists, wrapped in a presenter set to update immediately.
            val channelObservable: DataObservable<ChannelFetchConfig, List<ChannelItemInterface>> =
                dependencyResolver.articleRepository.channelObservable
            val contextProvider = ContextProviderImpl.newInstance(activity)
            return SimpleChannelListView(activity,
                                         ChannelPresenter(dependencyResolver,
                                                          contextProvider,
                                                          ScreenRouterImpl.newInstance(activity),
                                                          channelObservable,
                                                          callback,
                                                          ResourceProviderImpl.newInstance(activity))
                                             .apply { setUpdateImmediately(true) },
                                         adsCorrelator)
        }

        private fun configChannelProperties(
            channelRichView: SimpleChannelListView?,
            channelSettings: ChannelSettings
        ) {
            // Shows the side channel in a compact layout with a single selected item, starting at
            // index 0.
            val bundle = Bundle()
            bundle.putString("channel", channelSettings.channelCode)
            bundle.putInt("index", 0)
            bundle.putBoolean("compactLayout", true)
            bundle.putBoolean("singleChoice", true)
            channelRichView?.setProperties(bundle)
        }

        override fun updateArticleSelection(
            channel: ChannelSettings?,
            channelItemData: ChannelItemData
        ) {
            mChannelRichView?.setSelectedArticle(channelItemData)
        }

        override fun subscribeArticleSelection(navigate: Consumer<ArticleNavigationEvent>) {
            // The subscription is kept so onDestroy can dispose it; errors are only logged.
            viewPagerSubscription = mArticleSelectionRelay.subscribe(navigate) { t: Throwable? ->
                Timber.e(
                    t
                )
            }
        }

        /**
         * Empty, so the activity's refresh subscription never reloads for this delegate.
         */
        override val channelRefreshObservable: Observable<String?>
            get() = Observable.empty()

        override fun onDestroy() {
            viewPagerSubscription.dispose()
        }

        override fun setInitialChannel(channelCode: String) {
        }
    }

    companion object {
        /**
         * Keeps two pages on each side of the visible page alive in the pager.
         */
        private const val OFFSCREEN_PAGE_LIMIT = 2

        private val EMPTY_SIDE_PANEL_DELEGATE: SidePanelDelegate = object : SidePanelDelegate {
            override fun initContainer(
                container: FrameLayout?,
                channel: String?,
                intent: Intent) = Unit

            override fun setInitialChannel(channelCode: String) {
            }

            override fun subscribeArticleSelection(navigate: Consumer<ArticleNavigationEvent>) = Unit
            override val channelRefreshObservable: Observable<String?>
                get() = Observable.empty()

            override fun updateArticleSelection(
                channel: ChannelSettings?,
                channelItemData: ChannelItemData
            ) = Unit

            override fun onDestroy() = Unit
        }

        /**
         * Packs the extras that onCreate and initSidePanel read back, using the same keys. The
         * position defaults to -1, and the side channel defaults to null, which gives no side
         * panel.
         */
        fun createIntent(
            context: Context,
            channel: ChannelSettings?,
            articleId: Long,
            articleSource: ReferringSource?,
            articlePosition: Int = -1,
            sideChannel: ChannelSettings? = null,
            clickThroughItemId: String? = null
        ): Intent = Intent(context, ArticleActivity::class.java)
            .putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", channel as Serializable?)
            .putExtra("arg_article_id", articleId)
            .putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_POSITION", articlePosition)
            .putExtra("arg_comment_referring_source", articleSource as Serializable?)
            .putExtra("com.lanrezo.online.accounts.extra.KEY_SIDE_CHANNEL", sideChannel as Serializable?)
            .putExtra("com.lanrezo.online.accounts.extra.KEY_CLICK_THROUGH_ITEM_ID", clickThroughItemId)

        /**
         * Marks the intent so onCreate sets pendingStartComments to true.
         */
        fun Intent.startComments(): Intent = putExtra("com.lanrezo.online.accounts.extra.KEY_START_COMMENTS", true)
    }
}
