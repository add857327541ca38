/*
 * Shows an article's images and videos full screen in a swipeable pager and keeps the toolbar
 * counter, caption, share bar and ads in step with the selected page. The launch intent gives the
 * article and starting image. The presenter pushes media into the pager adapter through
 * setDataProvider, and page changes then drive the counter, caption, navigation buttons,
 * interstitial checks and content tracking. Visual changes are collected in a GalleryState,
 * debounced by 200 ms, and applied as one animated ConstraintSet pass. Single taps in the middle
 * show or hide the chrome, and taps on either side move one page. Picking an image in the
 * all-images screen rebuilds the pager to start at that image.
 */
package com.lanrezo.online.presentation.galleryconstraint

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager

import co.uk.almelia.android.framework.tracking.TrackingContext

import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.InterstitialDelegate
import com.lanrezo.online.databinding.ActivityGalleryBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.ads.rewarded.LimitAdsView
import com.lanrezo.online.presentation.ads.rewarded.LimitAdsViewModel
import com.lanrezo.online.presentation.alerts.NotificationUtil
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentHolder
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentListener
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ArticleDataTracker
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil
import com.lanrezo.online.presentation.article.SingleArticleActivity
import com.lanrezo.online.presentation.article.pojo.BaseArticleData
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.presentation.gallery.AllImagesActivity
import com.lanrezo.online.presentation.gallery.GalleryDetailPresenter
import com.lanrezo.online.presentation.gallery.pojo.GalleryDetailMainData
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.utils.FontPool
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.presentation.utils.functions.Action0
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.presentation.widget.SwipeOutViewPager

import java.util.HashMap

import timber.log.Timber

/**
 * Acts as the presenter's view and as a content holder: tracking code can attach a
 * ContentListener, and each page change is forwarded to it.
 */
class GalleryActivity : BaseActivity(), GalleryDetailPresenter.ViewContract, ContentListener,
    ContentHolder {

    companion object {

        const val KEY_CHANNEL_CODE = "com.lanrezo.online.accounts.extra.KEY_CHANNEL_CODE"
        const val KEY_ARTICLE_CHANNEL_CODE = "com.lanrezo.online.accounts.extra.KEY_ARTICLE_CHANNEL_CODE"
        const val KEY_SUBCHANNEL = "com.lanrezo.online.accounts.extra.KEY_SUBCHANNEL"
        const val KEY_ARTICLE_ID = "com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID"
        const val KEY_IMAGE_INDEX = "com.lanrezo.online.accounts.extra.KEY_IMAGE_INDEX"
        /**
         * Saved-instance-state key only. Together with KEY_PICTURES_SEEN and KEY_GALLERY_POSITION
         * it restores pager progress when the activity is recreated.
         */
        const val KEY_IMG_START_POS = "key_img_start_pos"
        const val KEY_LINK_TO_ARTICLE = "com.lanrezo.online.accounts.extra.KEY_LINK_TO_ARTICLE"
        const val KEY_IS_PAYWALLED = "com.lanrezo.online.accounts.extra.KEY_IS_PAYWALLED"
        const val KEY_WAS_PAYWALLED = "com.lanrezo.online.accounts.extra.KEY_WAS_PAYWALLED"
        const val KEY_ARTICLE_URL = "com.lanrezo.online.accounts.extra.KEY_ARTICLE_URL"
        const val KEY_PICTURES_SEEN = "key_last_pictures_seen"
        const val KEY_GALLERY_POSITION = "com.lanrezo.online.accounts.extra.KEY_GALLERY_POSITION"

        /**
         * Passed to TrackingUtil.setExit when the gallery hands off to the full article.
         */
        const val TRACKING_TAG = "GalleryActivity"

        /**
         * Always writes KEY_LINK_TO_ARTICLE as false; call addArticleLink on the result to turn it
         * on. The dfp map is required, because parseIntent casts the "arg_article_dfp" extra to a
         * non-null HashMap.
         */
        @JvmStatic
        fun createIntent(
            context: Context, channelCode: String, subchannel: String?,
            articleChannel: String?, articleId: Long, imageIndex: Int, articleUrl: String?,
            isPaywalled: Boolean, wasPaywalled: Boolean,
            dfp: HashMap<String, String>
        ): Intent {
            val data = Intent(context, GalleryActivity::class.java)
            data.putExtra(KEY_CHANNEL_CODE, channelCode)
            data.putExtra(KEY_SUBCHANNEL, subchannel)
            data.putExtra(KEY_ARTICLE_CHANNEL_CODE, articleChannel)
            data.putExtra(KEY_ARTICLE_ID, articleId)
            data.putExtra(KEY_IMAGE_INDEX, imageIndex)
            data.putExtra(KEY_ARTICLE_URL, articleUrl)
            data.putExtra(KEY_IS_PAYWALLED, isPaywalled)
            data.putExtra(KEY_WAS_PAYWALLED, wasPaywalled)
            data.putExtra(KEY_LINK_TO_ARTICLE, false)
            data.putExtra("arg_article_dfp", dfp)
            return data
        }

        /**
         * Overrides the false value written by createIntent. When it is true, updateCaption gives
         * the share bar an action that opens the full article.
         */
        @JvmStatic
        fun addArticleLink(intent: Intent) {
            intent.putExtra(KEY_LINK_TO_ARTICLE, true)
        }
    }

    private lateinit var binding: ActivityGalleryBinding
    private lateinit var toolbarCounter: TextView

    private var linkToArticle = false
    /**
     * Holds the pager position, not an image index. After a fresh launch it starts at 0, because
     * the requested image becomes startImagePos instead.
     */
    private var imageIndex: Int = 0
    /**
     * The image index that the adapter places at pager position 0. It changes when the user picks
     * another image in the all-images screen.
     */
    private var startImagePos: Int = 0
    private var viewedImageCount: Int = 0
    /**
     * Referring-source label sent with each content change. It switches to "image_gallery" once
     * the user comes back from the all-images screen.
     */
    private var imageFindingMethod = "gallery_article"

    /**
     * Always holds the newest requested state. The layout only catches up when the posted render
     * Runnable runs.
     */
    internal var uiState: GalleryState = GalleryState()

    private val handler = Handler(Looper.getMainLooper())
    private lateinit var constraintLayout: ConstraintLayout
    /**
     * Reads uiState when it runs, not when it is posted, so only the last state asked for inside
     * the debounce window is laid out and animated. The render(state) function below shares this
     * name; calls that pass a GalleryState go to the function.
     */
    val render = Runnable {
        TransitionManager.beginDelayedTransition(constraintLayout)
        renderInternal(uiState)
    }

    private lateinit var articleData: BaseArticleData

    /**
     * Set by setContentListener, or replaced by the ActivityTracker after an all-images result.
     * When it is null, onContentChanged only records the article id.
     */
    private var trackingContentListener: ContentListener? = null

    // Ads
    private lateinit var interstitialDelegate: InterstitialDelegate
    private lateinit var topBannerDelegate: BannerDelegate
    private lateinit var bottomBannerDelegate: BannerDelegate

    private lateinit var viewPagerAdapter: GalleryPagerAdapter
    private lateinit var presenter: GalleryDetailPresenter
    private lateinit var tapListener: TapListener

    /**
     * parseIntent must run before configViewPager and configAds, because both read articleData and
     * startImagePos. The presenter is attached only after the adapter exists, since its data
     * callback fills the adapter. The closing renderInternal applies the default state at once,
     * with no delay and no transition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.navigationBarColor = ResourcesCompat.getColor(resources, R.color.grey_10, null)

        binding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        constraintLayout = binding.contentFrame

        // When the activity was not opened from a notification, the id defaults to -1.
        NotificationUtil.dismissNotification(
            this, intent.getIntExtra("NOTIFICATION_ID", -1)
        )

        parseIntent(savedInstanceState)

        configStatusBarColor(Color.BLACK)

        configToolbar()
        configTapListener()
        configViewPager()
        configAds()

        TrackingContext.get(applicationContext).put(
            "channel.code",
            articleData.channel
        )

        val globalSettings = DependencyResolverImpl.instance.globalSettings
        presenter = GalleryDetailPresenter.newInstance(
            globalSettings.getChannelSettings(articleData.channel),
            articleData.id
        )
        presenter.attachView(this)

        renderInternal(uiState)
    }

    /**
     * On a fresh start the requested image becomes the adapter's start image and the pager begins
     * at position 0. For example, KEY_IMAGE_INDEX 5 gives startImagePos 5, imageIndex 0 and
     * viewedImageCount 1. On recreation, the values saved in onSaveInstanceState overwrite these,
     * but articleData is still rebuilt from the intent.
     */
    private fun parseIntent(savedInstanceState: Bundle?) {
        linkToArticle = intent.getBooleanExtra(KEY_LINK_TO_ARTICLE, false)

        imageIndex = intent.getIntExtra(KEY_IMAGE_INDEX, 0)
        articleData = BaseArticleData(
            intent.getStringExtra(KEY_CHANNEL_CODE) ?: "home",
            intent.getStringExtra(KEY_ARTICLE_CHANNEL_CODE),
            intent.getLongExtra(KEY_ARTICLE_ID, 0),
            intent.getStringExtra(KEY_ARTICLE_URL),
            false,
            false,
            intent.getSerializableExtra("arg_article_dfp") as HashMap<String, String>
        )

        // Tracking state is reset only on a fresh start, so a rotation does not start a new
        // tracking session.
        if (savedInstanceState == null) {
            ActivityTracker.getInstance().reset(this)
            ActivityTracker.getInstance().resetContentTracker(ImageVO::class.java)
            startImagePos = imageIndex
            imageIndex = 0
            viewedImageCount++
        } else {
            startImagePos = savedInstanceState.getInt(KEY_IMG_START_POS)
            viewedImageCount = savedInstanceState.getInt(KEY_PICTURES_SEEN, 0)
            imageIndex = savedInstanceState.getInt(KEY_GALLERY_POSITION, 0)
        }
    }

    /**
     * The counter view fills the whole toolbar and centres its text. toolbarCounter must be
     * assigned here before updateToolbarCounter runs from a data or page change.
     */
    private fun configToolbar() {
        setSupportActionBar(binding.galleryToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        val inflatedView = LayoutInflater.from(supportActionBar?.themedContext)
            .inflate(
                R.layout.toolbar_gallery_counter,
                binding.galleryToolbar,
                false
            )
        toolbarCounter = inflatedView.findViewById(R.id.toolbar_counter)
        toolbarCounter.gravity = Gravity.CENTER
        val font = FontPool.addFont(this, "font/DMTruth-Light.otf")
        FontPool.applyTypeface(toolbarCounter, font)

        binding.galleryToolbar.addView(
            inflatedView, Toolbar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_gallery, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * After the limit-ads flow ends, invalidateOptionsMenu runs this again, so the item can
     * disappear once the feature is no longer available.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (LimitAdsViewModel.isLimitAdsAvailable().not()) {
            menu.findItem(R.id.action_limit_ads)?.isVisible = false
        }
        return super.onPrepareOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            R.id.action_limit_ads -> {
                LimitAdsView.startLimitAdsFlow(this) {
                    invalidateOptionsMenu()
                }
                return true
            }

            // Opens the all-images screen only when the adapter has media. It passes the current
            // image index, converted from the pager position, and uses request code 23, which
            // onActivityResult checks.
            R.id.action_all_images -> {
                if (viewPagerAdapter.data != null) {
                    if (viewPagerAdapter.data.size > 0) {
                        startActivityForResult(
                            AllImagesActivity.getIntent(
                                this, articleData.channel, articleData.id,
                                viewPagerAdapter.data,
                                viewPagerAdapter.positionToImageIndex(binding.viewPager.currentItem),
                                imageFindingMethod
                            ), 23
                        )
                        overridePendingTransition(
                            androidx.appcompat.R.anim.abc_slide_in_bottom,
                            0
                        )
                    }
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Keeps two pages loaded on each side of the current one. The adapter is built with
     * startImagePos, so this must follow parseIntent. Button visibility is worked out again in
     * dataSetChanged once the presenter delivers data.
     */
    private fun configViewPager() {
        viewPagerAdapter = GalleryPagerAdapter(this, articleData, startImagePos)

        binding.viewPager.also {
            it.offscreenPageLimit = 2
            it.adapter = viewPagerAdapter
            it.addOnPageChangeListener(pageChangeListener)
            it.setOnSwipeOutListener(swipeOutListener)
        }
        setNavigationBtnVisibility(binding.viewPager.currentItem)
    }

    private val pageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Skips counting and tracking when the selected page is already the stored
                // position, for example when dataSetChanged moves the pager back to imageIndex.
                // This keeps one view from being reported twice.
                if (imageIndex != position) {
                    if (viewPagerAdapter.count > 0) {
                        viewedImageCount++
                        imageIndex = position
                        // Tracking receives the image index, not the pager position, so events
                        // match the article's own image numbering.
                        val index = viewPagerAdapter.positionToImageIndex(position)
                        onContentChanged(
                            index, viewPagerAdapter.getDataForPosition(
                                index
                            ), ReferringSource(imageFindingMethod)
                        )
                    }
                }
                // These updates run on every selection, even one that was not counted above.
                updateToolbarCounter()
                updateCaption()
                setNavigationBtnVisibility(position)

                checkInterstitialAd(position)
            }
        }

    /**
     * Dragging past the first or last page closes the gallery. The exit slide goes in the
     * direction of the swipe.
     */
    private val swipeOutListener: SwipeOutViewPager.OnSwipeOutListener = object : SwipeOutViewPager.OnSwipeOutListener {
        override fun onSwipeOutAtStart() {
            finish()
            overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_right)
        }

        override fun onSwipeOutAtEnd() {
            finish()
            overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_left)
        }
    }

    /**
     * Example with a count of 10: position 0 shows only Next, position 9 shows only Previous, and
     * any position in between shows both.
     */
    private fun setNavigationBtnVisibility(position: Int) {
        binding.btnNextImage.visibility = if (position + 1 < viewPagerAdapter.count) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.btnPreviousImage.visibility = if (position > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun configTapListener() {
        tapListener = TapListener(this, getRootView())
    }

    /**
     * The gesture detector sees every event before normal dispatch. An IllegalArgumentException
     * thrown during touch handling is logged, and the event is reported as not handled instead of
     * crashing the activity.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return try {
            if (tapListener.onTouch(ev) || super.dispatchTouchEvent(ev)) return true
            false
        } catch (e: IllegalArgumentException) {
            Timber.e("Touch handling error")
            false
        }
    }

    /**
     * A resource flag picks leaderboard or sticky banner slots. All three delegates are created
     * before the subscription check, so their lateinit fields exist even for subscribers.
     * Subscribers then return early and no banners are requested. Each enabled banner reports its
     * load result as topBanner or bottomBanner, which renderInternal uses to slide that container
     * on or off screen.
     */
    private fun configAds() {
        val useLeaderBoard = resources.getBoolean(R.bool.useLeaderBoardAds)

        val topAdPos = (if (useLeaderBoard) Pos.LeaderBoardGalleryTop else Pos.StickyBannerGalleryTop).id
        val bottomAdPos = (if (useLeaderBoard) Pos.LeaderBoardGalleryBottom else Pos.StickyBannerGalleryBottom).id

        interstitialDelegate = InterstitialDelegate(
            this,
            Placement.Gallery,
            Pos.Interstitial,
            articleData
        )

        topBannerDelegate = BannerDelegate(
            this,
            topAdPos,
            articleData,
            binding.adTopContainer,
        )

        bottomBannerDelegate = BannerDelegate(
            this,
            bottomAdPos,
            articleData,
            binding.adBottomContainer,
        )
        val iapSate = DependencyResolverImpl.instance.iapStore.subscriptionState
        if (SubscriptionState.Subscribed == iapSate) return

        val adsSettings = DependencyResolverImpl.instance.adsSettings
        val adConfigTop =
            adsSettings.getAdsConfig(articleData.channel, Placement.Gallery, topAdPos)
        if (adConfigTop.enabled) {
            topBannerDelegate.loadAd(object : MolAdView.Listener() {
                override fun onAdLoaded(height: Int) {
                    super.onAdLoaded(height)
                    render(uiState.copy(topBanner = true))
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    render(uiState.copy(topBanner = false))
                }
            })
        }

        val adConfigBottom =
            adsSettings.getAdsConfig(articleData.channel, Placement.Gallery, bottomAdPos)
        if (adConfigBottom.enabled) {
            bottomBannerDelegate.loadAd(object : MolAdView.Listener() {
                override fun onAdLoaded(height: Int) {
                    super.onAdLoaded(height)
                    render(uiState.copy(bottomBanner = true))
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    render(uiState.copy(bottomBanner = false))
                }
            })
        }
    }

    /**
     * Runs after new data arrives. It moves the pager to imageIndex without animation: 0 after a
     * fresh start, or the saved position after recreation. If the pager is already on that page,
     * no selection event fires, and even if one does the listener skips it. The current image is
     * therefore reported to tracking directly at the end.
     */
    private fun dataSetChanged() {
        binding.viewPager.setCurrentItem(imageIndex, false)
        updateToolbarCounter()
        setNavigationBtnVisibility(binding.viewPager.currentItem)
        updateCaption()
        checkInterstitialAd(binding.viewPager.currentItem)

        val index = viewPagerAdapter.positionToImageIndex(binding.viewPager.currentItem)
        onContentChanged(
            index, viewPagerAdapter.getDataForPosition(
                index
            ), ReferringSource(imageFindingMethod)
        )
    }

    /**
     * Works from the image index of the current page. When there is no data or no image, it
     * returns early and the previous caption state stays on screen.
     */
    private fun updateCaption() {
        val position = viewPagerAdapter.positionToImageIndex(binding.viewPager.currentItem)
        val imageData = viewPagerAdapter.getDataForPosition(position) ?: return
        val image = imageData.image ?: return

        val viewType = imageData.viewType
        // view type 0 is an image, 1 is a video
        val isImage = viewType == 0 || viewType == 1

        // The share bar only works for images and video
        binding.shareBar.apply {
            if (viewType == 0) {
                setShareable(articleData.id, image)
            } else if (viewType == 1) {
                setShareable(articleData.id, imageData as VideoChannelData)
            }
            val openArticleAction = if (linkToArticle) Action0 { openArticle() } else null
            setOpenArticleAction(openArticleAction)
        }

        // Sets shareBar to true for both images and videos, because isImage accepts view types 0
        // and 1.
        render(uiState.copy(showCaption = true, shareBar = isImage, caption = image.caption))
    }

    /**
     * Equal states are ignored, using data-class equality across all fields. Any other change
     * cancels the pending layout pass and posts a new one 200 ms later. For example, a banner load
     * and a caption update that arrive 100 ms apart produce one animated transition showing both.
     */
    fun render(state: GalleryState) {
        if (uiState == state) return
        Timber.d("Gallery state: $uiState -> $state")
        uiState = state
        handler.removeCallbacks(render)
        handler.postDelayed(render, 200)
    }

    /**
     * Every vertical anchor of the moving views is cleared and connected again, so no constraint
     * from an earlier state survives. A hidden element is pinned by its opposite edge to the
     * screen edge, so it sits just off screen, and the delayed transition slides it there.
     */
    private fun renderInternal(state: GalleryState) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)

        // Ads
        constraintSet.clear(R.id.adTopContainer, ConstraintSet.TOP)
        constraintSet.clear(R.id.adTopContainer, ConstraintSet.BOTTOM)
        constraintSet.clear(R.id.adBottomContainer, ConstraintSet.TOP)
        constraintSet.clear(R.id.adBottomContainer, ConstraintSet.BOTTOM)

        // Place to top
        constraintSet.connect(
            R.id.adTopContainer,
            if (state.topBanner && state.toolbars) ConstraintSet.TOP else ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )

        // Place to bottom
        constraintSet.connect(
            R.id.adBottomContainer,
            if (state.bottomBanner && state.toolbars) ConstraintSet.BOTTOM else ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )

        constraintSet.clear(R.id.galleryToolbar, ConstraintSet.TOP)
        constraintSet.clear(R.id.galleryToolbar, ConstraintSet.BOTTOM)
        // Place to top
        constraintSet.connect(
            R.id.galleryToolbar,
            if (state.toolbars && !state.videoPlaying) ConstraintSet.TOP else ConstraintSet.BOTTOM,
            R.id.adTopContainer,
            ConstraintSet.BOTTOM
        )

        constraintSet.clear(R.id.shareBar, ConstraintSet.TOP)
        constraintSet.clear(R.id.shareBar, ConstraintSet.BOTTOM)
        if (state.toolbars && !state.videoPlaying) {
            constraintSet.setMargin(R.id.shareBar, ConstraintSet.BOTTOM, resources.getDimensionPixelSize(R.dimen.grid_2))
        }

        // When visible, the share bar sits above the bottom banner with a grid_2 margin. When
        // hidden, its top edge meets the banner's top edge, which pushes it below.
        constraintSet.connect(
            R.id.shareBar,
            if (state.toolbars && !state.videoPlaying) ConstraintSet.BOTTOM else ConstraintSet.TOP,
            R.id.adBottomContainer,
            ConstraintSet.TOP
        )

        // The caption is always pinned above the share bar, so it moves in and out with it.
        constraintSet.clear(R.id.caption, ConstraintSet.BOTTOM)
        if (state.showCaption && !state.videoPlaying) {
            constraintSet.setMargin(R.id.caption, ConstraintSet.BOTTOM, resources.getDimensionPixelSize(R.dimen.grid_2))
        }
        constraintSet.connect(
            R.id.caption,
            ConstraintSet.BOTTOM,
            R.id.shareBar,
            ConstraintSet.TOP
        )

        binding.caption.text = state.caption
        // The caption is shown only when captions are on, the text is not empty and no video is
        // playing.
        constraintSet.setVisibility(
            R.id.caption,
            if (state.showCaption && !TextUtils.isEmpty(state.caption) && !state.videoPlaying)
                View.VISIBLE else View.GONE
        )

        constraintSet.applyTo(constraintLayout)
    }

    /**
     * Presenter callback. Each delivery records an article view, and the adapter must hold the new
     * media before dataSetChanged positions the pager.
     */
    override fun setDataProvider(data: GalleryDetailMainData) {
        checkLimitedAccess(data.articleId)
        viewPagerAdapter.setDataProvider(data.articleMedia)
        dataSetChanged()
    }

    override fun clearDataProvider() {}

    /**
     * Saves the three values that parseIntent restores on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_IMG_START_POS, startImagePos)
        outState.putInt(KEY_PICTURES_SEEN, viewedImageCount)
        outState.putInt(KEY_GALLERY_POSITION, imageIndex)
    }

    /**
     * Removes any pending layout pass so it cannot run after the activity is destroyed, then
     * detaches from the presenter.
     */
    override fun onDestroy() {
        handler.removeCallbacks(render)
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Only records the view in the IAP store; nothing here reads the result.
     */
    private fun checkLimitedAccess(articleId: Long) {
        val iapStore = DependencyResolverImpl.instance.iapStore
        iapStore.incrementArticleViewed(articleId)
    }

    /**
     * The article channel is given for both channel arguments. The visit is tagged "just_pics"
     * both as referring source and as an extra, and tracking is told the gallery is exiting before
     * the article starts.
     */
    private fun openArticle() {
        val data = SingleArticleActivity.createIntent(
            this,
            articleData.channel,
            articleData.channel,
            articleData.id,
            ReferringSource("just_pics")
        )
        data.putExtra("ARTICLE_SRC", "just_pics")
        TrackingUtil.setExit(this, TRACKING_TAG)
        startActivity(data)
    }

    /**
     * Check if we should show an ad at the current [position]
     */
    private fun checkInterstitialAd(position: Int) {
        val adsSettings = DependencyResolverImpl.instance
            .adsSettings
        val adConfig =
            adsSettings.getAdsConfig(articleData.channel, Placement.Gallery, Pos.Interstitial.id)
        if (!adConfig.enabled) return

        Timber.d("Check interstitial ad position %s in %s", position, adConfig.positions)
        // The configured positions are compared with pager positions, not image indices. For
        // example, positions [3, 8] request an ad when the fourth or ninth page is selected, and
        // again on each later return to those pages.
        if (adConfig.positions.contains(position)) {
            interstitialDelegate.requestAd(position)
        }
    }

    /**
     * Shows a 1-based image index against the adapter count. Because the pager position is
     * converted first, the label follows the article's image numbering rather than the pager
     * order.
     */
    private fun updateToolbarCounter() {
        toolbarCounter.text = getString(
            R.string.format_x_of_n,
            viewPagerAdapter.positionToImageIndex(binding.viewPager.currentItem) + 1,
            viewPagerAdapter.count
        )
    }

    override fun setContentListener(contentListener: ContentListener?) {
        trackingContentListener = contentListener
    }

    /**
     * Handles only request code 23 from the all-images screen. When no image index comes back, the
     * Int.MIN_VALUE default leaves the pager where it is. Whatever the result code, the toolbars
     * are forced visible at the end.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 23) {
            if (resultCode == RESULT_OK) {
                val imgIndex = data?.getIntExtra(
                    "com.lanrezo.online.accounts.GALLERY_RESULT", Int.MIN_VALUE
                ) ?: Int.MIN_VALUE

                // Starts a new tracking session and routes later content changes to the tracker.
                // From here on they are labelled "image_gallery".
                val tracker = ActivityTracker.getInstance()
                tracker?.reset(this)
                tracker?.resetContentTracker(ImageVO::class.java)
                trackingContentListener = tracker
                imageFindingMethod = "image_gallery"

                if (imgIndex != Int.MIN_VALUE) {
                    // The returned position is an image index
                    startImagePos = imgIndex
                    imageIndex = 0

                    viewPagerAdapter.setStartImagePos(imgIndex)
                    binding.viewPager.adapter = viewPagerAdapter
                    binding.viewPager.setCurrentItem(0, false)
                    updateToolbarCounter()
                    updateCaption()

                    viewPagerAdapter.getDataForPosition(imgIndex)?.let {
                        onContentChanged(
                            startImagePos,
                            it,
                            ReferringSource(imageFindingMethod)
                        )
                    }
                }
            }
            render(uiState.copy(toolbars = true))
        }
    }

    /**
     * Stores the article id as the last article before forwarding the event. This happens even
     * when no listener is attached.
     */
    override fun onContentChanged(
        position: Int,
        content: Any,
        source: ReferringSource
    ) {
        ArticleDataTracker.getInstance(this).lastArticleId = articleData.id
        trackingContentListener?.onContentChanged(position, content, source)
    }

    /**
     * Only view type 0 counts as an image, so taps on video pages neither toggle the chrome nor
     * change pages.
     */
    internal fun galleryItemIsImage(): Boolean {
        val currentGalleryItem = viewPagerAdapter.getDataForPosition(viewPagerAdapter.positionToImageIndex(binding.viewPager.currentItem))
        return currentGalleryItem != null && currentGalleryItem.viewType == 0
    }

    /**
     * ViewPager clamps the target to its page range, so moving back from the first page or forward
     * from the last one leaves the pager where it is.
     */
    internal fun moveBy(inc: Int) {
        binding.viewPager.setCurrentItem(binding.viewPager.currentItem + inc, true)
    }

    /**
     * When playing is true, renderInternal hides the toolbar, share bar and caption even if the
     * toolbars flag is on.
     */
    fun setVideoPlaying(playing: Boolean) {
        render(uiState.copy(videoPlaying = playing))
    }

    /**
     * By default the toolbars and caption are shown and both banners stay hidden until an ad
     * loads.
     */
    data class GalleryState(
        val toolbars: Boolean = true,
        val showCaption: Boolean = true,
        val shareBar: Boolean = true,
        val topBanner: Boolean = false,
        val bottomBanner: Boolean = false,
        val videoPlaying: Boolean = false,
        val caption: String? = null
    )

    /**
     * Reacts only to confirmed single taps, not to taps that form part of a double tap. The three
     * Rect fields are reused on every tap instead of being allocated each time.
     */
    inner class TapListener(context: Context, val rootView: View) {
        private val gestureDetector: GestureDetector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                val rect = Rect()
                val left = Rect()
                val right = Rect()
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    if (!galleryItemIsImage()) return false
                    rootView.getGlobalVisibleRect(rect)
                    val w = rect.width()
                    val x = rect.centerX()
                    // The central zone covers the middle two thirds of the width and the middle
                    // half of the height. For a 1080x1920 root at the origin, it spans x 180 to
                    // 900 and y 480 to 1440. The left strip is x 0 to 180 and the right strip is x
                    // 900 to 1080, both over the same band.
                    rect.set(x - w / 3, rect.centerY() - rect.height() / 4, rect.centerX() + w / 3, rect.centerY() + rect.height() / 4)
                    left.set(0, rect.top, rect.left, rect.bottom)
                    right.set(rect.right, rect.top, w, rect.bottom)
                    if (rect.contains(e.x.toInt(), e.y.toInt())) {
                        // Flips the toolbars and sets showCaption to the new toolbars value, so
                        // the caption always follows the toolbars. Taps above or below the band
                        // change nothing but are still reported as handled.
                        render(uiState.copy(toolbars = !uiState.toolbars, showCaption = !uiState.toolbars))
                    }
                    if (left.contains(e.x.toInt(), e.y.toInt())) {
                        moveBy(-1)
                    }
                    if (right.contains(e.x.toInt(), e.y.toInt())) {
                        moveBy(1)
                    }
                    return true
                }
            })

        /**
         * Lets dispatchTouchEvent skip normal dispatch when the detector reports the event as
         * handled.
         */
        fun onTouch(event: MotionEvent): Boolean {
            return gestureDetector.onTouchEvent(event)
        }
    }

}
