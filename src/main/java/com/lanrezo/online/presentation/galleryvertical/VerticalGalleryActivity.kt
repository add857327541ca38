/*
 * Shows an article's gallery as a vertical list, with a counter item before each media entry of
 * view type 0 or 1 and optional sticky ad banners at the top and bottom. onCreate reads the launch
 * extras into articleData and attaches a presenter, and setDataProvider receives the gallery data.
 * That call creates the ad delegates, then the RecyclerView adapter that needs the inline
 * delegate, then fills and prefetches. Banner load results go through setState, which debounces by
 * 200 ms before applyConstraints slides the banner containers into or out of view.
 */
package com.lanrezo.online.presentation.galleryvertical

import layouttransition.LayoutTransitions
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.uk.almelia.android.framework.tracking.TrackingContext
import com.lanrezo.online.R
import com.lanrezo.online.domain.ads.InlineAdPrefetchDelegateImpl
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil
import com.lanrezo.online.presentation.article.SingleArticleActivity
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.presentation.galleryconstraint.BannerDelegate
import articledata.ArticleData
import adconfig.AdSectionType
import adconfig.AdSlot
import adview.AdViewConfig
import gallery.GalleryItem
import gallery.VerticalGalleryPresenter
import gallerydata.GalleryData
import featureflags.AdFeatureFlags
import galleryadapter.GalleryAdapter
import galleryitem.GalleryItemFactory
import listeners.ClickAction
import com.lanrezo.online.databinding.VerticalGalleryBinding
import injection.AppComponent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.LinkedList
import timber.log.Timber

class VerticalGalleryActivity : BaseActivity(), VerticalGalleryPresenter.VerticalGalleryView {
    /**
     * Which banners are on screen; both default to false, and equality lets setState drop repeated
     * updates.
     */
    data class VerticalGalleryState(
        /**
         * True if the top banner is shown.
         */
        val topBanner: Boolean = false,
        /**
         * True if the bottom banner is shown.
         */
        val bottomBanner: Boolean = false,
    )

    private lateinit var binding: VerticalGalleryBinding

    private lateinit var articleData: ArticleData
    /**
     * Intents built by createIntent carry false here, so items get no click action unless the
     * launching intent sets the flag itself.
     */
    private var linkToArticle = false

    private lateinit var topBannerDelegate: BannerDelegate
    private lateinit var bottomBannerDelegate: BannerDelegate
    private lateinit var inlineAdDelegate: InlineAdPrefetchDelegateImpl
    private lateinit var presenter: VerticalGalleryPresenter
    private lateinit var adapter: GalleryAdapter

    // Latest requested banner state, applied to the UI after a short delay
    private var state = VerticalGalleryState()
    /**
     * Bound to the main looper, so the posted stateUpdater always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val stateUpdater = Runnable {
        // Reads state when it runs, so only the last value set during the 200 ms delay is applied.
        val newState = state

        // Begins a transition on the content layout before the new constraints are applied.
        LayoutTransitions.beginTransition(binding.contentLayout)
        applyConstraints(newState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VerticalGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val bundle = intent.extras
        if (bundle == null) {
            // Without extras nothing is initialised, so no lateinit field may be used after this
            // return.
            finish()
            return
        }

        // Falls back to "allchannels" when the extra is absent; the article id below falls back to
        // 0.
        val channelCode =
            bundle.getString("com.lanrezo.online.accounts.extra.KEY_CHANNEL_CODE", "allchannels")
        val subchannel = bundle.getString("com.lanrezo.online.accounts.extra.KEY_SUBCHANNEL", null)
        val articleChannelCode = bundle.getString(
            "com.lanrezo.online.accounts.extra.KEY_ARTICLE_CHANNEL_CODE", "allchannels"
        )
        val articleUrl = bundle.getString("com.lanrezo.online.accounts.extra.KEY_ARTICLE_URL", null)
        val articleId = bundle.getLong("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", 0)
        val dfp = bundle.getSerializable("arg_article_dfp") as HashMap<String, String>
        articleData = ArticleData(
            channelCode, subchannel, articleChannelCode, articleId, articleUrl, dfp
        )

        linkToArticle = bundle.getBoolean("com.lanrezo.online.accounts.extra.KEY_LINK_TO_ARTICLE", false)
        val imageIndex = bundle.getInt("com.lanrezo.online.accounts.extra.KEY_IMAGE_INDEX", 0)

        TrackingContext.get(applicationContext)
            .put("channel.code", channelCode)

        val channelSettings = AppComponent.get().channelRepository().getChannelSettings(channelCode)

        // Setup the black status bar
        configStatusBarColor(resources.getColor(R.color.black_transparency))

        // Setup padding for status bar
        rootView.setOnApplyWindowInsetsListener { _, insets ->
            binding.contentLayout.setPadding(0, insets.systemWindowInsetTop, 0, 0)
            // Top padding equals the status bar inset, so content starts below the translucent
            // black bar; consuming the insets keeps child views from applying them again.
            insets.consumeSystemWindowInsets()
        }

        presenter = VerticalGalleryPresenter.newInstance(
            channelSettings,
            articleId, imageIndex, true
        )
        // attachView comes after articleData and the insets listener are set, since a data
        // callback needs articleData.
        presenter.attachView(this)

        // Applies the default state at once, with no delay, so both banner containers start off
        // screen.
        applyConstraints(state)
    }

    /**
     * Called from setDataProvider with the number of inline ad entries; builds the inline prefetch
     * delegate and both banner delegates, then loads each banner whose slot is enabled.
     */
    private fun setupAds(inlineAdCount: Int) {
        val adConfigProvider = AppComponent.get().adConfigProvider()
        // Builds an ad view for an inline slot name, targeting this article's channel and dfp map
        // and using that slot's ad sizes.
        val inlineSlotViewFactory = { pos: String ->
            val isTablet = resources.getBoolean(R.bool.isTablet)
            MolAdView.create(this@VerticalGalleryActivity)
                .withTargeting(
                    AppComponent.get().adTargeting(
                        articleData.channelCode,
                        articleData.dfp,
                        false,
                        pos, isTablet
                    )
                )
                .withAdSizes(
                    *adConfigProvider.getSlotConfig(articleData.channelCode, AdSectionType.Gallery, pos)
                        .adSizes()
                )
        }
        // Configures an existing ad view with the slot config, position and articleData for the
        // given slot name.
        val inlineSlotViewConfigurator = { adView: MolAdView, pos: String ->
            adView.configure(
                AdViewConfig.AdViewConfigBuilder()
                    .slotConfig(
                        AppComponent.get().adConfigProvider()
                            .getSlotConfig(articleData.channelCode, AdSectionType.Gallery, pos)
                    ).position(pos).articleData(articleData).build()
            )
        }

        // Initialize inline ads
        inlineAdDelegate = InlineAdPrefetchDelegateImpl(
            activity = this,
            viewFactory = inlineSlotViewFactory,
            viewPrefetcher = inlineSlotViewConfigurator,
            adSlotBaseName = "inline_gallery_ad_",
            inlineSlotCount = inlineAdCount,
            prefetchConfig = adConfigProvider.getSlotConfig(
                articleData.channelCode, AdSectionType.Gallery, AdSlot.InlineGalleryAd.indexedId(1)
            ).prefetchConfig()
        )

        // Initialize banners
        topBannerDelegate = BannerDelegate(
            this,
            AdSlot.StickyBannerGalleryTop.id,
            articleData,
            binding.adTopContainer
        )
        // Both banner delegates exist even when ads are disabled, so later code can rely on them
        // being initialised.
        bottomBannerDelegate = BannerDelegate(
            this,
            AdSlot.StickyBannerGalleryBottom.id,
            articleData,
            binding.adBottomContainer
        )

        // With ads disabled neither banner loads, so state keeps both banners false and their
        // containers stay hidden.
        if (AppComponent.get().featureFlags().adFeatureKind() == AdFeatureFlags.AdFeatureFlagKind.Disabled) {
            return
        }

        if (adConfigProvider.getSlotConfig(
                articleData.channelCode, AdSectionType.Gallery, AdSlot.StickyBannerGalleryTop.id
            ).isEnabled()
        ) {
            topBannerDelegate.load(object : MolAdView.AdListener() {
                override fun onAdFailed(errorCode: Int) {
                    super.onAdFailed(errorCode)
                    // copy changes only this banner's field, so the top and bottom callbacks never
                    // overwrite each other.
                    setState(state.copy(topBanner = false))
                }

                override fun onAdLoaded(height: Int) {
                    super.onAdLoaded(height)
                    setState(state.copy(topBanner = true))
                }
            })
        }
        if (adConfigProvider.getSlotConfig(
                articleData.channelCode, AdSectionType.Gallery, AdSlot.StickyBannerGalleryBottom.id
            ).isEnabled()
        ) {
            bottomBannerDelegate.load(object : MolAdView.AdListener() {
                override fun onAdFailed(errorCode: Int) {
                    super.onAdFailed(errorCode)
                    setState(state.copy(bottomBanner = false))
                }

                override fun onAdLoaded(height: Int) {
                    super.onAdLoaded(height)
                    setState(state.copy(bottomBanner = true))
                }
            })
        }
    }

    /**
     * Create the items, injecting the counter separators.
     */
    private fun buildItems(galleryData: GalleryData): List<GalleryItem> {
        // Each counter takes the next number, formatted with mediaCount; for view types [0, 2, 1]
        // and mediaCount 2 the result is counter(1, 2), item, item, counter(2, 2), item.
        val items: MutableList<GalleryItem> = LinkedList()
        var galleryCounter = 0
        for (it in galleryData.articleMedia) {
            when (it.viewType) {
                // Only types 0 and 1 get a counter, so other entries, such as the ad types counted
                // in setDataProvider, are added without one.
                0, 1 -> {
                    items.add(
                        GalleryItemFactory.CounterItem(
                            getString(
                                R.string.gallery_toolbar_counter,
                                ++galleryCounter, galleryData.mediaCount
                            )
                        )
                    )
                }
                else -> {}
            }
            items.add(it)
        }

        return items
    }

    private fun openArticle() {
        startActivity(
            SingleArticleActivity.newIntent(
                this,
                articleData.channelCode, articleData.channelCode, articleData.articleId, "just_pics"
            ).apply {
                putExtra("ARTICLE_SRC", "just_pics")
                // Runs while the intent is built, so the exit is recorded before startActivity is
                // called.
                TrackingUtil.setExit(this@VerticalGalleryActivity, "GalleryActivity")
            }
        )
    }

    /**
     * Anchors each banner container inside or outside the parent's edge; no banner is resized or
     * removed.
     */
    private fun applyConstraints(state: VerticalGalleryState) {
        val newConstraintSet = ConstraintSet()
        newConstraintSet.clone(binding.contentLayout)

        // Both vertical anchors are cleared first, so the single new connection is not combined
        // with the previous state's.
        newConstraintSet.clear(R.id.adTopContainer, ConstraintSet.TOP)
        newConstraintSet.clear(R.id.adTopContainer, ConstraintSet.BOTTOM)
        newConstraintSet.clear(R.id.adBottomContainer, ConstraintSet.TOP)
        newConstraintSet.clear(R.id.adBottomContainer, ConstraintSet.BOTTOM)

        // Shown: the top container's top meets the parent's top. Hidden: its bottom meets the
        // parent's top, placing it just above the screen.
        val topContainerSide = if (state.topBanner) ConstraintSet.TOP else ConstraintSet.BOTTOM
        newConstraintSet.connect(R.id.adTopContainer, topContainerSide, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        // Mirror of the top case: when hidden, the bottom container's top meets the parent's
        // bottom, placing it just below the screen.
        val bottomContainerSide = if (state.bottomBanner) ConstraintSet.BOTTOM else ConstraintSet.TOP
        newConstraintSet.connect(R.id.adBottomContainer, bottomContainerSide, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        // Only for a shown bottom banner on API 29 or later; rootWindowInsets is null while the
        // view is not attached, so the null check skips the extra step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && state.bottomBanner) {
            val insets = binding.adBottomContainer.rootWindowInsets
            if (insets != null) {
                val compat =
                    WindowInsetsCompat.toWindowInsetsCompat(binding.adBottomContainer.rootWindowInsets)
                val gestureInsets = compat.h().d
                val systemNavigationInset = compat.i()
                // The second value is used when the first is at least as large as it; otherwise 0
                // is passed.
                newConstraintSet.T(
                    R.id.adBottomContainer, ConstraintSet.BOTTOM,
                    if (gestureInsets >= systemNavigationInset) systemNavigationInset else 0
                )
            }
        }

        newConstraintSet.applyTo(binding.contentLayout)
    }

    fun setupRecyclerView() {
        // Returns early on later calls, so the first adapter, and the inline delegate it was
        // given, is kept.
        if (binding.recyclerView.adapter != null) return

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        linearLayoutManager.isItemPrefetchEnabled = false
        val clickAction =
            if (linkToArticle) ClickAction { openArticle() }
            else null

        adapter = GalleryAdapter(articleData, clickAction, linearLayoutManager, inlineAdDelegate)

        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = adapter
    }

    fun setState(newState: VerticalGalleryState) {
        // Equal states are ignored, so a repeated load callback neither logs nor restarts the
        // delay.
        if (state == newState) return
        Timber.d("Gallery state: $state -> $newState")
        state = newState
        // Removing the pending runnable before reposting means updates arriving within 200 ms are
        // applied once.
        handler.removeCallbacks(stateUpdater)
        handler.postDelayed(stateUpdater, 200)
    }

    override fun onDestroy() {
        // Drops a pending update, so applyConstraints never touches the layout after destruction.
        handler.removeCallbacks(stateUpdater)
        super.onDestroy()
    }

    override fun setDataProvider(data: GalleryData) {
        // Entries of view type 2 or 3 set how many inline ad slots the delegate creates.
        val inlineAdCount = data.articleMedia.count {
            it.viewType == 2 ||
                    it.viewType == 3
        }
        // Order matters: setupRecyclerView passes inlineAdDelegate to the adapter, so setupAds
        // must run first.
        setupAds(inlineAdCount)
        setupRecyclerView()
        adapter.setItems(buildItems(data))
        // Prefetch starts only after the adapter has its items.
        inlineAdDelegate.prefetch()
    }

    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            channelCode: String,
            subchannel: String?,
            articleChannelCode: String?,
            articleId: Long,
            imageIndex: Int,
            articleUrl: String?,
            dfp: HashMap<String, String>
        ): Intent {
            // Keys match those read in onCreate; dfp is stored as a serializable HashMap because
            // onCreate reads it with getSerializable.
            val intent = Intent(context, VerticalGalleryActivity::class.java)
            intent.putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL_CODE", channelCode)
            intent.putExtra("com.lanrezo.online.accounts.extra.KEY_SUBCHANNEL", subchannel)
            intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_CHANNEL_CODE", articleChannelCode)
            intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", articleId)
            intent.putExtra("com.lanrezo.online.accounts.extra.KEY_IMAGE_INDEX", imageIndex)
            intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_URL", articleUrl)
            intent.putExtra("com.lanrezo.online.accounts.extra.KEY_LINK_TO_ARTICLE", false)
            intent.putExtra("arg_article_dfp", dfp)
            return intent
        }
    }
}
