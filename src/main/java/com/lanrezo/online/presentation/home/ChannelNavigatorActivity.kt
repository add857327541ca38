/*
 * Hosts the app's main screen: a channel news pager plus compose-rendered alerts, browse, profile
 * and a premium channel tab, switched through a bottom-navigation view model whose current tab
 * drives which container is visible, which tracking event fires and how the toolbar menu looks.
 * The presenter supplies channel layout and subscribe visibility, the rate-us presenter drives
 * review prompts, and article views reported by the shared article tracker drive interstitial ads,
 * rate-us checks, tooltips and the notification permission prompt. Two toolbars share one menu
 * resource and click handler; the premium toolbar is not the action bar, so every menu refresh
 * also calls onPrepareOptionsMenu on its menu by hand. A companion-level timeout flag survives
 * recreate so a timed-out activity restarts without restoring its old state.
 */
package com.lanrezo.online.presentation.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.unit.IntOffset
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.databinding.ActivityChannelNavigatorBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.gallery.InterstitialDelegate
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.adfree.AdFreeDialog
import com.lanrezo.online.presentation.adfree.AdFreePaywallViewModel
import com.lanrezo.online.presentation.application.ActivityDelayManager
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentHolder
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentListener
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ArticleDataTracker
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil
import com.lanrezo.online.presentation.arrangechannels.ArrangeChannelsFragmentCompose
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.BaseArticleData
import com.lanrezo.online.presentation.base.AndroidDispatchers
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.presentation.browse.BrowseChannelComposable
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.adapters.LayoutAdapter
import com.lanrezo.online.presentation.home.generics.ChannelRichView
import com.lanrezo.online.presentation.home.viewmodels.BottomNavigationViewModel
import com.lanrezo.online.presentation.home.viewmodels.BottomTab
import com.lanrezo.online.presentation.home.viewmodels.TabType
import com.lanrezo.online.presentation.interfaces.IsToolbarObserver
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.navigation.HorizontalMenuChannel
import com.lanrezo.online.presentation.navigation.NavigationContainer
import com.lanrezo.online.presentation.onboarding.OnBoardingCompose
import com.lanrezo.online.presentation.premium.PaywallScreenRouter
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent
import com.lanrezo.online.presentation.premium.PremiumPaywallViewModel
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.presentation.premium.render
import com.lanrezo.online.presentation.profile.ProfilePageNavHost
import com.lanrezo.online.presentation.rateus.RateUsPresenter
import com.lanrezo.online.presentation.rateus.RateUsView
import com.lanrezo.online.presentation.rateus.model.EmailUsContent
import com.lanrezo.online.presentation.rateus.model.RateUsContent
import com.lanrezo.online.presentation.search.SearchActivity
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.ToolbarUtil
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.online.presentation.views.MolChannelToolbarView
import com.melteno.hulksdk.HulkSDK
import com.melteno.hulksdk.PromptEventMetadata
import com.melteno.hulksdk.PushSubscriptionMetadata
import com.melteno.hulksdk.presentation.NotificationPermissionRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ChannelNavigatorActivity : BaseActivity(),
    ChannelNavigatorActivityPresenter.ViewContract,
    RateUsPresenter.ViewContract,
    ContentHolder,
    ContentListener,
    IsToolbarObserver,
    ActivityDelayManager.ActivityTimeoutReceiver,
    ArticleDataTracker.ArticleTrackingListener {
    private lateinit var binding: ActivityChannelNavigatorBinding
    /**
     * Downstream listener set through setContentListener; onContentChanged forwards to it only
     * while it is non-null.
     */
    private var contentListener: ContentListener? = null
    private lateinit var presenter: ChannelNavigatorActivityPresenter
    private lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    private val onDestroyDisposable = CompositeDisposable()
    private lateinit var screenRouter: ScreenRouter
    private var notificationPermissionHandler: NotificationPermissionRequest? = null
    /**
     * Mirrors the channel selection view model's isDragging flag so the subscribe action stays
     * hidden while a channel is being dragged; the menu is invalidated only when the value
     * actually changes.
     */
    private var draggingChannel = false
    /**
     * Guards the saved-stories shortcut, which is invoked from inside a composition and would
     * otherwise run again on every recomposition.
     */
    private var shortcutHandled = false
    /**
     * Assigned inside the profile tab's composition, so it is only initialised once that content
     * has been composed.
     */
    private lateinit var profileNavController: NavHostController
    /**
     * Set by the first article view and never reset in this class, so once true the rate-us,
     * tooltip and notification checks in onResume run on every later resume of this instance.
     */
    private var articleViewed = false
    private lateinit var adFreePaywallViewModel: AdFreePaywallViewModel
    private lateinit var viewModel: PremiumPaywallViewModel
    private lateinit var paywallScreenRouter: PaywallScreenRouter
    private var fentenoDialog: Dialog? = null
    /**
     * Built at field initialisation with this activity as its view contract, before onCreate runs.
     */
    private val rateUsPresenter = RateUsPresenter(
        DependencyResolverImpl.getInstance(),
        this,
        AndroidDispatchers(),
    )
    private val rateUsView = RateUsView(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the timeout flag caused the recreate, the saved bundle is replaced with null so the
        // activity starts from a fresh state instead of restoring the stale one.
        super.onCreate(if (activityTimeoutReached && savedInstanceState != null) null else savedInstanceState)
        binding = ActivityChannelNavigatorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val dependencyResolver = DependencyResolverImpl.getInstance()
        screenRouter = ScreenRouterImpl.newInstance(this)
        val resourceProvider = ResourceProviderImpl.newInstance(this)
        presenter =
            ChannelNavigatorActivityPresenter.newInstance(dependencyResolver, screenRouter, resourceProvider)
        // The permission helper only exists when the notifications resource flag is true; later
        // calls use a safe call and do nothing when it is null.
        if (resources.getBoolean(R.bool.notifications)) {
            notificationPermissionHandler = NotificationPermissionRequest(this)
        }
        bottomNavigationViewModel = ViewModelProvider(this)[BottomNavigationViewModel::class.java]
        adFreePaywallViewModel = ViewModelProvider(this)[AdFreePaywallViewModel::class.java]
        // These init calls set compose content and observers on the tab containers before the tab
        // observer below toggles their visibility.
        initToolbar()
        initMailPlus()
        initAlerts()
        initBrowse(bottomNavigationViewModel.uiState)
        initProfile()
        initSortToggle()

        // Visibility is checked before it is updated, so tracking only fires when switching tabs
        bottomNavigationViewModel.currentTabState.observe(this) {
            // The override source is cleared on every tab change and set again only for the news
            // and premium tabs, so other tabs track without the bottom-nav source.
            ChannelTracker.getInstance(this).setOverrideSource(null)
            setupEdgeToEdge(it)
            if (it == TabType.news) {
                ChannelTracker.getInstance(this).setOverrideSource("bottomnav")
                // News is already visible here only when the user re-selects the news tab, which
                // is passed on to the channel view as a tap.
                if (binding.tabNews.isVisible) {
                    binding.channelListRichView.onNewsTap()
                }
            }
            binding.tabNews.isVisible = it == TabType.news
            if (it == TabType.alerts) {
                if (binding.tabAlerts.isGone) {
                    ActivityTracker.getInstance().resetLastContent()
                    val channelSettings =
                        ChannelSettings.Builder().setChannelCode("notification centre").build()
                    ChannelTracker.getInstance(this@ChannelNavigatorActivity).trackContentView(
                        0,
                        ChannelTrackingEvent(channelSettings),
                        ReferringSource("bottomnav")
                    ).fire(this)
                }
            }
            binding.tabAlerts.isVisible = it == TabType.alerts
            if (it == TabType.browse) {
                if (binding.tabBrowse.isGone) {
                    ActivityTracker.getInstance().resetLastContent()
                    val channelSettings = ChannelSettings.Builder().setChannelCode("browse").build()
                    ChannelTracker.getInstance(this@ChannelNavigatorActivity).trackContentView(
                        0,
                        ChannelTrackingEvent(channelSettings),
                        ReferringSource("bottomnav")
                    ).fire(this)
                }
            }
            binding.tabBrowse.isVisible = it == TabType.browse
            // The premium rich view is the first child added by initMailPlus; when premium is
            // disabled the container is empty and this is null, so the visibility callback is
            // skipped.
            val mailplusRichView =
                binding.channelListRichViewMplusContainer.getChildAt(0) as? ChannelRichView
            binding.tabMplus.isVisible = it == TabType.mailplus
            if (it == TabType.mailplus) {
                ChannelTracker.getInstance(this).setOverrideSource("bottomnav")
            }
            mailplusRichView?.viewVisibilityChanged(it == TabType.mailplus)
            if (it == TabType.profile) {
                if (binding.tabProfile.isGone) {
                    ActivityTracker.getInstance().resetLastContent()
                    TrackingUtil.unsetExit(this, "profile")
                    TrackEvent.create("trackProfilePage")
                        .build()
                        .fire(this)
                    ActivityTracker.getInstance().resetLastContent()
                }
            }
            binding.tabProfile.isVisible = it == TabType.profile
            // invalidateOptionsMenu refreshes only the action bar menu; the premium toolbar's
            // separate menu must be prepared directly so its subscribe button follows the new tab.
            invalidateOptionsMenu()
            onPrepareOptionsMenu(binding.toolbarMailplus.menu)
        }

        ArticleDataTracker.getInstance(this.applicationContext).addListener(this@ChannelNavigatorActivity)
        viewModel = ViewModelProvider(this)[PremiumPaywallViewModel::class.java]
        paywallScreenRouter =
            PaywallScreenRouter(
                context = this,
                viewModel = viewModel,
                placement = FentenoPlacement.ChannelPill,
                productDetailFromSource = "channel",
                screenName = "masthead",
                origin = "mailplusBannerConversion",
            )

        // Each paywall state emission is rendered by the router, which was configured for the
        // channel pill placement and masthead screen.
        viewModel.state.observe(this) {
            paywallScreenRouter.render(it)
        }

        // distinctUntilChanged limits menu refreshes to real entitlement changes, and results are
        // delivered on the main scheduler because menu views are touched; clear() in onDestroy
        // ends the subscription.
        onDestroyDisposable.add(
            DependencyResolverImpl.getInstance().premiumStore.entitlementObservable()
                .distinctUntilChanged()
                .observeOn(DependencyResolverImpl.getInstance().mainScheduler)
                .subscribe(
                    {
                        invalidateOptionsMenu()
                        onPrepareOptionsMenu(binding.toolbarMailplus.menu)
                    },
                    {
                        Timber.e(it)
                    }
                )
        )
        // The bottom bar is composed only when the resource flag enables it; otherwise it is
        // hidden and tab switching relies on other entry points.
        if (resources.getBoolean(R.bool.isBottomNavEnable)) {
            binding.bottomNavigation.isVisible = true
            binding.bottomNavigation.setContent {
                BottomNavigation()
            }
        } else {
            binding.bottomNavigation.isGone = true
        }
        // Onboarding waits for the consent step to finish, then appears 2000 ms later only if it
        // has never been shown or skipped before.
        showConsentIfNeeded {
            val sharedPrefsManager = SharedPrefsManager.newInstance(this)
            if (!sharedPrefsManager.isOnboardingShown()) {
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        showOnboarding()
                    },
                    2000
                )
            }
        }
        // Registers for push with the site host string and the device country code on each
        // creation.
        HulkSDK.registerWithHulk(
            PushSubscriptionMetadata(
                siteName = getString(R.string.site_host),
                country = DependencyResolverImpl.getInstance().deviceCountry.code
            )
        )
    }

    private fun initSortToggle() {
        // Tablets never show the sort toggle.
        if (isTablet) return

        binding.sortToggle.isVisible = true
        // The first favourite is read once here, so later changes to favourites do not move the
        // toggle until the activity is recreated.
        val firstOrNull =
            DependencyResolverImpl.getInstance().settingStore.channelData.favoriteChannels.firstOrNull()
        binding.sortToggle.setContent {
            val channelSelectionViewModel =
                ViewModelProvider(this)[ChannelSelectionViewModel::class.java]
            // The toggle slides in only while the selected channel has the same code as the first
            // favourite; when there are no favourites and no selection yet, both sides are null
            // and the comparison is true.
            val areEqual =
                channelSelectionViewModel.channelSettings.observeAsState().value?.channelCode ==
                        firstOrNull?.channelCode
            AnimatedVisibility(
                visible = areEqual,
                enter = fadeIn() + slideIn { IntOffset(0, 100) },
                exit = fadeOut() + slideOut { IntOffset(0, 100) },
            ) {
                ChannelSortToggle()
            }
        }
    }

    private fun showOnboarding() {
        binding.appOnboarding.isVisible = true
        // remember(this) keeps one instance of each callback across recompositions of this
        // content.
        binding.appOnboarding.setContent {
            OnBoardingCompose(
                onFinish = remember(this) {
                    { fontScale ->
                        binding.appOnboarding.isVisible = false
                        val preferences = SharedPrefsManager.newInstance(this)
                        preferences.setOnboardingShown(true)
                        // A scale above zero means the user chose one and it is stored; zero or
                        // less removes any stored scale, and the activity is then recreated.
                        if (fontScale > .0f) {
                            preferences.setOnboardingScale(fontScale)
                        } else {
                            preferences.removeOnboardingFontScale()
                        }
                        getActivity().recreate()
                    }
                },
                onSkip = remember(this) {
                    {
                        // Skipping marks onboarding as shown and drops any stored font scale, but
                        // unlike finishing it does not recreate the activity.
                        val preferences = SharedPrefsManager.newInstance(this)
                        preferences.setOnboardingShown(true)
                        preferences.removeOnboardingFontScale()
                        binding.appOnboarding.isVisible = false
                    }
                }
            )
        }
    }

    private fun setupEdgeToEdge(tabType: TabType) {
        // Dark status bar icons are requested for every tab except news and premium.
        setStatusBarIconsDarkInLightMode(tabType != TabType.news && tabType != TabType.mailplus)
    }

    private fun initToolbar() {
        binding.toolbar.setBottomPanelSpacing(resources.getDimensionPixelSize(R.dimen.grid_10))
        binding.toolbar.setUseBrandLogo(true)

        // ViewModelProvider returns the same activity-scoped instance that initSortToggle reads,
        // so both see the same selected channel.
        val channelSelectionViewModel = ViewModelProvider(this)[ChannelSelectionViewModel::class.java]
        channelSelectionViewModel.backgroundColor.observe(this) {
            binding.toolbar.setBackgroundColor(it)
        }

        channelSelectionViewModel.channelSettings.observe(this) {
            binding.toolbar.setChannelSettings(it)
            // The ad-free dialog check runs again on every channel change, with the view model
            // deciding whether it is due.
            shouldDisplayAdFree()
        }

        channelSelectionViewModel.mailPlusBackgroundOpacity.observe(this) {
            binding.toolbar.setMailPlusBackgroundOpacity(it)
        }

        channelSelectionViewModel.isDragging.observe(this) {
            if (draggingChannel != it) {
                draggingChannel = it
                invalidateOptionsMenu()
            }
        }
    }

    private fun initMailPlus() {
        val dependencyResolver = DependencyResolverImpl.getInstance()
        // Without premium enabled the premium toolbar and rich view are never set up, which is why
        // the tab observer treats the rich view as optional.
        if (!dependencyResolver.mvtManager.isPremiumEnabled) return

        val toolbar = binding.toolbarMailplus
        // The premium channel's settings are copied with the premium header style forced, whatever
        // style the global settings hold.
        val channelSettings =
            dependencyResolver.globalSettings.getChannelSettings("mailplus")
                .builder()
                .setHeaderStyle(ChannelSettings.HeaderStyle.mailplus)
                .build()
        toolbar.setChannelSettings(channelSettings)
        toolbar.setMailPlusBackgroundOpacity(1f)
        // This toolbar keeps its own menu and routes clicks into onOptionsItemSelected, so both
        // toolbars share the same search and profile handling.
        toolbar.inflateMenu(
            R.menu.activity_channel,
        )
        onPrepareOptionsMenu(toolbar.menu)
        toolbar.setOnMenuItemClickListener { item ->
            onOptionsItemSelected(item)
        }

        // The empty-container check ensures only one premium rich view is ever added to the
        // container.
        if (binding.channelListRichViewMplusContainer.childCount == 0) {
            val mailPlusRichView = SingleChannelActivity.buildChannelRichView(
                dependencyResolver, this, object : LayoutAdapter.Callback {}
            )
            mailPlusRichView.setProperties(
                Bundle().apply {
                    // The channel passed is the code of the first default channel with the premium
                    // header style, or null when none has that style.
                    this.putString(
                        "channel",
                        dependencyResolver.globalSettings.defaultChannels.find {
                            it.headerStyle == ChannelSettings.HeaderStyle.mailplus
                        }?.channelCode
                    )
                    this.putInt("index", 0)
                    this.putBoolean("compactLayout", false)
                }
            )

            // Pushes the rich view's top container down by the grid_12 dimension.
            mailPlusRichView.findViewById<View>(R.id.topContainer).layoutParams.apply {
                (this as ViewGroup.MarginLayoutParams).topMargin =
                    resources.getDimensionPixelSize(R.dimen.grid_12)
            }
            binding.channelListRichViewMplusContainer.addView(
                mailPlusRichView
            )
        }
    }

    private fun shouldDisplayAdFree() {
        // When due, the dialog is composed, shown and its display date recorded so the view model
        // can decide next time; otherwise any earlier composition is disposed and the view hidden.
        if (adFreePaywallViewModel.shouldDisplayAdFreeDialog()) {
            binding.adFreeDialogCompose.setContent {
                AdFreeDialog(
                    onClose = remember(this) {
                        {
                            // Closing disposes the composition as well as hiding it, so a later
                            // display starts from a new composition.
                            binding.adFreeDialogCompose.disposeComposition()
                            binding.adFreeDialogCompose.isVisible = false
                        }
                    }
                )
            }
            binding.adFreeDialogCompose.isVisible = true
            adFreePaywallViewModel.setAdFreeDialogDisplayDate()
        } else {
            binding.adFreeDialogCompose.disposeComposition()
            binding.adFreeDialogCompose.isVisible = false
        }
    }

    private fun initAlerts() {
        binding.tabAlerts.setContent {
            Alerts()
        }
    }

    private fun initBrowse(uiState: List<BottomTab>) {
        binding.tabBrowse.setContent {
            BrowseChannelComposable(ScreenRouterImpl.newInstance(this@ChannelNavigatorActivity))
        }
        // The index is taken from the full tab list, and the tooltip is requested only when a
        // browse tab exists.
        val index = bottomNavigationViewModel.uiState.indexOfFirst { it.tab == TabType.browse }
        if (index >= 0) {
            getTabTooltipViewModel().shouldShowTabTooltip(TabType.browse) {
                // Width is split evenly over the visible tabs and the tooltip sits at the browse
                // tab's centre: with 1080 px and 5 visible tabs each is 216 px wide, so index 2
                // gives 2 * 216 + 108 = 540 px, at 53 dp converted to pixels from the top.
                val tabWidth = resources.displayMetrics.widthPixels.toFloat() /
                        uiState.filter { it.visible }.size
                val tabMidPointX = (index * tabWidth) + (tabWidth / 2)
                val tooltipX = tabMidPointX.toInt()
                val location = Point(tooltipX, ViewUtils.getPxFromDp(this, 53))
                showBrowseTooltip(this, location) {
                    // The tooltip is marked as shown only from the tooltip's callback.
                    getTabTooltipViewModel().confirmShown(TabType.browse)
                }
            }
        }
    }

    private fun initProfile() {
        // On API 30 and above the profile tab gets no top margin; below that it is offset by the
        // grid_8 dimension.
        binding.tabProfile.layoutParams.apply {
            (this as ViewGroup.MarginLayoutParams).topMargin =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) 0 else resources.getDimensionPixelSize(R.dimen.grid_8)
        }
        binding.tabProfile.setContent {
            profileNavController = rememberNavController()
            ProfilePageNavHost(profileNavController)
            handleSavedStoriesShortCut(profileNavController)
        }
    }

    private fun handleSavedStoriesShortCut(profileNavController: NavHostController) {
        if (!shortcutHandled) {
            shortcutHandled = true
            // The shortcut channel comes from the launching intent; only the readlater code
            // selects the profile tab and opens saved stories.
            val channelCode = intent.getStringExtra(KEY_CHANNEL)

            if (channelCode == "readlater") {
                bottomNavigationViewModel.tabSelected(TabType.profile)
                profileNavController.navigate("SavedStories")
            }
        }
    }

    private fun renderProcessCrashTest() {
        val webView = WebView(this)
        addContentView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                view?.loadUrl(request?.url.toString())
                return true
            }
        }

        val handler = Handler()
        handler.postDelayed(
            {
                webView.loadUrl("chrome://crash")
                handler.postDelayed(
                    {
                        this@ChannelNavigatorActivity.renderProcessCrashTest()
                    },
                    5000
                )
            },
            10000
        )
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The title is cleared before the toolbar becomes the action bar.
        val toolbar: Toolbar = toolbar
        toolbar.title = ""
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setSupportActionBar(toolbar)
        subscribeToolbarObserver()
        // The presenter is attached only after the action bar is set, so its view callbacks find
        // the toolbar ready.
        presenter.attachView(this)
        // The first rate-us check passes false; onResume passes true once an article has been
        // viewed.
        rateUsPresenter.checkAndLaunchDialogFlow(false)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            ScreenRouterImpl.REQUEST_CODE_CHANNEL -> if (resultCode == RESULT_OK) {
                // indexOf relies on ChannelSettings equality, so the returned channel matches only
                // if a settings object built from just its code equals the stored one; no match
                // gives -1, which is passed on unchanged.
                val browsingList =
                    DependencyResolverImpl.getInstance().settingStore.channelData.visibleChannels
                val position =
                    browsingList.indexOf(
                        ChannelSettings.Builder()
                            .setChannelCode(data?.getStringExtra(KEY_CHANNEL))
                            .build()
                    )
                binding.channelListRichView.selectChannel(position, true)
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        // Resuming clears the timeout flag so later creations restore saved state normally.
        activityTimeoutReached = false
        if (articleViewed) {
            rateUsPresenter.checkAndLaunchDialogFlow(true)
            // The channel tooltip is considered only while the news tab is visible, anchored below
            // the centre of the plus-channels view.
            if (binding.tabNews.isVisible) {
                val tooltipViewModel =
                    ViewModelProvider(this)[ChannelTooltipViewModel::class.java]
                tooltipViewModel.shouldShowChannelTooltip {
                    val rect = Rect()
                    findViewById<View>(R.id.plus_channels).getGlobalVisibleRect(rect)
                    showChannelTooltip(
                        this,
                        anchorPoint = Point(rect.centerX(), rect.bottom),
                        onCtaBtnClick = {
                            binding.channelListRichView.toggleChannelArrangement()
                            tooltipViewModel.confirmShown()
                        },
                        onDismiss = {
                            if (it) {
                                tooltipViewModel.confirmShown()
                            } else {
                                tooltipViewModel.dismissed()
                            }
                        }
                    )
                }
            }
            notificationPermissionHandler?.askNotificationPermission(
                PromptEventMetadata(
                    countryCode = DependencyResolverImpl.getInstance().deviceCountry.alertsCountryCode,
                )
            )
        }
        addThreadView()
    }

    @MOLThemeUtils.ThemeStyle
    override fun getThemeStyle(): Int = 0

    override fun activityTimeoutReached() {
        // The companion flag survives recreate, so the new instance's onCreate and
        // onRestoreInstanceState skip the old saved state.
        activityTimeoutReached = true
        recreate()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The display options are reopened from the saved flag even after a timeout; only the
        // default state restore is skipped.
        if (savedInstanceState.getBoolean("DISPLAY_OPTIONS_ACTIVE", false)) {
            showDisplayOptions()
        }
        if (!activityTimeoutReached) {
            super.onRestoreInstanceState(savedInstanceState)
        }
    }

    override fun toggleToolBarVisibility(show: Boolean) {

        Timber.d("Toolbar visibility: %s", show)

        val toolbarAnimator = ToolbarUtil.createToggleToolbarAnimator(toolbar, show)
        // Only the channel toolbar type moves the horizontal menu and bottom bar; other toolbars
        // get no extra animation here.
        if (toolbar is MolChannelToolbarView) {
            val navigationContainer = findViewById<HorizontalMenuChannel>(R.id.horizontal_menu_channel)
            val animation =
                if (show)
                    // Hiding slides the horizontal menu by the toolbar's animation offset and the
                    // bottom bar down by its own measured height, both with the toolbar animator's
                    // duration and interpolator so all three move in step.
                    navigationContainer.animate().translationY(0f)
                else
                    navigationContainer.animate()
                        .translationY((toolbar as MolChannelToolbarView).animationOffset)
            animation.setDuration(toolbarAnimator.duration)
                .setInterpolator(toolbarAnimator.interpolator)
                .setUpdateListener { navigationContainer.postInvalidateOnAnimation() }

            val menuAnimation =
                if (show)
                    binding.bottomNavigation.animate().translationY(0f)
                else
                    binding.bottomNavigation.animate().translationY(
                        binding.bottomNavigation.measuredHeight.toFloat()
                    )

            menuAnimation.setDuration(toolbarAnimator.duration)
                .setInterpolator(toolbarAnimator.interpolator)
                .setUpdateListener {
                    binding.bottomNavigation.postInvalidateOnAnimation()
                }
        }
    }

    override fun onDestroy() {
        // Tear-down releases what onCreate registered: the presenter view, the entitlement
        // subscription and the listener on the shared article tracker, which otherwise would keep
        // referencing this activity.
        presenter.detachView()
        onDestroyDisposable.clear()
        ArticleDataTracker.getInstance(this.applicationContext).removeListener(this@ChannelNavigatorActivity)
        mSnackBar = null
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_channel, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The subscribe item is looked up by id, so this works for both the action bar menu and
        // the premium toolbar's menu.
        val action_subscribe = menu.findItem(R.id.action_subscribe)

        if (action_subscribe != null) {
            val actionView = action_subscribe.actionView
            val subscribeText =
                actionView?.findViewById<TextView>(R.id.toolbar_action_subscribe_text)

            subscribeText?.setOnClickListener {
                TrackEvent.create("mailplusMastheadClick")
                    .local("product_type", "mail plus")
                    .build()
                    .fire(this)
                viewModel.onEvent(PremiumPaywallEvent.InlineSubscribeAction)
            }

            // On the premium tab the fixed premium channel code is used; otherwise the code comes
            // from the current channel event and may be null.
            val channel = if (bottomNavigationViewModel.currentTabState.value == TabType.mailplus) {
                "mailplus"
            } else {
                binding.channelListRichView.currentChannelTrackingEvent?.channelSettings?.channelCode
            }

            // With no channel code the item's visibility is left unchanged.
            channel?.let {
                action_subscribe.isVisible =
                    presenter.shouldShowSubscribe(it) && !draggingChannel
            }

            // On screens 400 dp wide or narrower the subscribe button shows only its icon, with
            // text and drawable padding removed.
            if (resources.configuration.screenWidthDp <= 400) {
                subscribeText?.text = ""
                subscribeText?.compoundDrawablePadding = 0
            } else {
                subscribeText?.text = getString(R.string.toolbar_action_subscribe)
                subscribeText?.compoundDrawablePadding =
                    resources.getDimensionPixelSize(R.dimen.grid_1)
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                // The shared-element transition is built from the search menu view when it can be
                // found; otherwise the bundle is null and the search screen opens without it.
                val bundle =
                    toolbar.findViewById<View?>(R.id.action_search)?.let { menuView ->
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            this,
                            menuView,
                            getString(R.string.transition_search_to_back)
                        )
                            .toBundle()
                    }
                ActivityCompat.startActivity(
                    this,
                    SearchActivity.createIntent(
                        this,
                        intent.getStringExtra(KEY_CHANNEL),
                        bundle,
                    ),
                    bundle
                )
                return true
            }

            R.id.action_profile -> {
                showProfile()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun configNavigation() {
        binding.channelListRichView.setNavigationContainer(
            findViewById<View>(R.id.horizontal_menu_channel) as NavigationContainer
        )
    }

    override fun setChannelLayoutSetting(channelLayout: Profile.DisplayOptions.ChannelLayout) {
        // The toolbar is made visible and set as action bar before the layout is applied, then
        // configNavigation wires the horizontal menu into the channel view.
        findViewById<Toolbar>(R.id.toolbar)?.apply {
            visibility = View.VISIBLE
            setSupportActionBar(this)
        }
        binding.channelListRichView.initChannelLayout(channelLayout)
        configNavigation()
    }

    override fun showChannelsUpToDate() {
        Toast.makeText(this, R.string.fav_already_updated, Toast.LENGTH_LONG).show()
    }

    override fun setContentListener(contentListener: ContentListener?) {
        this.contentListener = contentListener
        // A newly set listener immediately receives the current channel at position 0 with a
        // VIEW_PAGER source so it starts in sync.
        val currentChannel = binding.channelListRichView.currentChannelTrackingEvent
        contentListener?.onContentChanged(0, currentChannel, ReferringSource("VIEW_PAGER", null, null))
    }

    override fun onContentChanged(position: Int, content: Any, source: ReferringSource) {
        if (contentListener != null) {
            // The menu is refreshed on each content change because subscribe visibility depends on
            // the current channel.
            invalidateOptionsMenu()
            contentListener?.onContentChanged(position, content, source)
        }
    }

    override fun onArticleViewed(articleData: ArticleData?, source: ReferringSource?) {
        articleViewed = true
        articleData?.let {
            // If user has subscribed to Plus they should never see an ad
            val dependencyResolver = DependencyResolverImpl.getInstance()
            // This return exits onArticleViewed itself, since let is inline; subscribers and
            // ad-free users skip all interstitial handling.
            if (dependencyResolver.iapStore.subscriptionState == SubscriptionState.Subscribed ||
                dependencyResolver.premiumStore.hasActiveAdFreeSubscription()
            ) {
                return
            }

            val channelEvent = binding.channelListRichView.currentChannelTrackingEvent ?: return
            val channel = channelEvent.channelSettings.channelCode
            val config =
                dependencyResolver.adsSettings.getAdsConfig(
                    channel,
                    Placement.Article,
                    Pos.InterstitialPageBreak.id
                )
            // The config is destructured by position, using only its enabled flag, its provider
            // and its interval.
            val (enabled, _, _, _, _, provider, _, interval) = config

            // Intervals below 3 disable interstitials; swipe-only providers count only articles
            // reached by a swipe.
            if (enabled && interval >= 3) {
                val pvd: String? = provider.provider
                if (!("interstitial" == pvd ||
                            "interstitial_swipe" == pvd)
                ) return

                if ("interstitial_swipe" == pvd && "swipe" != source?.source) return

                // The counter advances only for qualifying views, so with interval 3 the ad is
                // requested on view 3, shown on view 4 and cleared, and requested again on view 6.
                articleInterstitialAdCounter++
                if (articleInterstitialAdCounter % interval == 0) {
                    InterstitialDelegate(
                        this, Placement.Article, Pos.InterstitialPageBreak,
                        BaseArticleData(channel, it)
                    ).requestAd(articleInterstitialAdCounter) { ad ->
                        this.interstitialAd = ad
                    }
                } else {
                    interstitialAd?.let { ad ->
                        ad.show(this)
                        interstitialAd = null
                    }
                }
            }
        }
    }

    /**
     * Both values live in this activity instance, so counting restarts and any loaded ad is lost
     * when the activity is recreated.
     */
    private var articleInterstitialAdCounter = 0
    private var interstitialAd: AdManagerInterstitialAd? = null

    override fun onBackPressed() {
        val fragment =
            supportFragmentManager.findFragmentByTag(ArrangeChannelsFragmentCompose.getArrangeChannelsTAG().toString())

        val currentSelectedTab = bottomNavigationViewModel.currentTabState.value
        // On the profile tab, back first pops the profile navigation stack; the lateinit
        // controller is read only on that tab.
        if (currentSelectedTab == TabType.profile && profileNavController.navigateUp()) {
            return
        }
        // From any other tab back returns to news; on news it closes the channel arrangement
        // screen, then lets the channel view consume it, and only then leaves the activity.
        if (currentSelectedTab != TabType.news) {
            bottomNavigationViewModel.tabSelected(TabType.news)
            return
        } else if (fragment != null && fragment.isVisible) {
            binding.channelListRichView.toggleChannelArrangement()
            return
        } else if (binding.channelListRichView.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun showRateUsSoftPrompt(
        content: RateUsContent,
        callback: (isApproved: Boolean) -> Unit
    ) {
        rateUsView.showRateUsSoftPrompt(content, callback)
    }

    override fun launchInAppReviewFlow() {
        rateUsView.launchInAppReviewFlow()
    }

    override fun launchGooglePlayReview() {
        rateUsView.launchGooglePlayReview()
    }

    override fun launchEmailUs(content: EmailUsContent) {
        rateUsView.launchEmailUs(content)
    }

    /**
     * Also reached from the profile menu action.
     */
    fun showProfile() {
        bottomNavigationViewModel.tabSelected(TabType.profile)
    }

    companion object {
        const val KEY_CHANNEL = "com.lanrezo.online.accounts.extra.KEY_CHANNEL"
        const val KEY_PODCAST = "NAVIGATE_TO_PODCAST"

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, ChannelNavigatorActivity::class.java)
        }

        @JvmStatic
        fun createIntent(context: Context, channelName: String): Intent {
            val intent = Intent(context, ChannelNavigatorActivity::class.java)
            intent.putExtra(KEY_CHANNEL, channelName)
            return intent
        }

        /**
         * Kept in the companion so it outlives recreate, which the timeout handling in onCreate
         * and onRestoreInstanceState depends on.
         */
        private var activityTimeoutReached = false
        const val TRACKING_TAG = "channel"
    }
}
