/*
 * Runs the home as a single Compose activity. onCreate wires the paywall view model's state to a
 * PaywallScreenRouter and decodes an optional single-channel JSON extra. It hands any deep link to
 * the activity's DeepLinkViewModel and sets HomeNavGraph as content, with the onboarding overlay
 * drawn above it. The activity also listens for article views so that onResume can rerun the
 * rate-us check, and it registers with HulkSDK for push. onNewIntent swaps in the new intent and
 * passes its deep link to the same view model.
 */
package com.lanrezo.online.presentation.home.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ArticleDataTracker
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.base.AndroidDispatchers
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.presentation.deeplink.DeepLink
import com.lanrezo.online.presentation.deeplink.DeepLinkViewModel
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.onboarding.OnBoardingCompose
import com.lanrezo.online.presentation.premium.PaywallScreenRouter
import com.lanrezo.online.presentation.premium.PremiumPaywallState
import com.lanrezo.online.presentation.premium.PremiumPaywallViewEvent
import com.lanrezo.online.presentation.premium.PremiumPaywallViewModel
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.presentation.rateus.RateUsPresenter
import com.lanrezo.online.presentation.rateus.RateUsView
import com.lanrezo.online.ui.theme.AppTheme
import com.melteno.hulksdk.HulkSDK
import com.melteno.hulksdk.PushSubscriptionMetadata
import kotlinx.serialization.json.Json

/**
 * The home: hosts the Compose navigation graph (News, Mail+, Watch, Discover, Games and the
 * screens they open). A deep link or a single channel handed in by intent is opened in the graph.
 * The rate-us prompt is checked once created, and on each return once an article has been viewed;
 * the font-size onboarding shows once after the consent step.
 */
class HomeComposeNavigationActivity : BaseActivity(), ArticleDataTracker.ArticleTrackingListener {

    private lateinit var paywallViewModel: PremiumPaywallViewModel
    private lateinit var paywallScreenRouter: PaywallScreenRouter
    /**
     * Set by onArticleViewed and never reset here, so once any article has been viewed, every
     * later onResume reruns the rate-us check.
     */
    private var articleViewed = false
    /**
     * Compose state: setting it from the delayed post or from onboardingDone recomposes the
     * content, which adds or removes the overlay.
     */
    private val showOnboarding = mutableStateOf(false)
    /**
     * Created at construction, so this activity is handed to RateUsView before onCreate runs.
     */
    private val rateUsPresenter = RateUsPresenter(
        DependencyResolverImpl.getInstance(),
        RateUsView(this),
        AndroidDispatchers(),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The masthead's Mail+ action goes through the same paywall flow as the former home.
        paywallViewModel = ViewModelProvider(this)[PremiumPaywallViewModel::class.java]
        paywallScreenRouter = PaywallScreenRouter(
            this, paywallViewModel, FentenoPlacement.ChannelPill,
            "channel", "masthead", "mailplusBannerConversion"
        )
        // renderPaywall acts only on the StartingView and Subscribing states and ignores every
        // other state.
        paywallViewModel.state.observe(this) { renderPaywall(it) }

        // Null when the extra is absent. A present but malformed string makes decodeFromString
        // throw, which fails onCreate.
        val singleChannelData = intent.getStringExtra(EXTRA_SINGLE_CHANNEL)
            ?.let { Json.decodeFromString<NavGraphComposePages.SingleChannel>(it) }
        // Runs on every create, including the recreate after onboarding, so a deep link still held
        // in the intent is handed over again.
        setDeepLink(intent)

        setContent {
            AppTheme {
                // The graph receives callbacks to switch the status bar icons and to forward
                // paywall events to this activity's view model.
                HomeNavGraph(
                    singleChannelData = singleChannelData,
                    statusBarIcons = { darkIcons -> setStatusBarIconsDarkInLightMode(darkIcons) },
                    onPaywallEvent = { event -> paywallViewModel.onEvent(event) }
                )
                // The font-size onboarding, shown over the home as the former home showed it.
                if (showOnboarding.value) {
                    // Completion saves the chosen scale and then recreates the activity. Dismissal
                    // saves 0 and does not recreate.
                    OnBoardingCompose(
                        completionCallback = { fontScale ->
                            onboardingDone(fontScale)
                            recreate()
                        },
                        dismissCallback = { onboardingDone(0f) }
                    )
                }
            }
        }

        // Paired with removeListener in onDestroy, so the tracker stops calling this activity once
        // it is destroyed.
        ArticleDataTracker.getInstance(applicationContext).addListener(this)
        // Onboarding follows the consent step, 2000 ms later, until it has been marked shown.
        showConsentIfNeeded {
            if (!SharedPrefsManager.newInstance(this).isOnboardingShown()) {
                // The flag is set through the main looper, so the state change and the
                // recomposition it causes happen on the UI thread.
                Handler(Looper.getMainLooper()).postDelayed({ showOnboarding.value = true }, 2000)
            }
        }
        // Registers for push on every create, using the site host from resources and the device's
        // country code.
        HulkSDK.registerWithHulk(
            PushSubscriptionMetadata(
                subscribedUrl = getString(R.string.site_host),
                geo = DependencyResolverImpl.getInstance().deviceCountry.code
            )
        )
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Passes false here, while onResume passes true once an article has been viewed.
        rateUsPresenter.checkAndLaunchDialogFlow(false)
    }

    override fun onResume() {
        super.onResume()
        if (articleViewed) {
            rateUsPresenter.checkAndLaunchDialogFlow(true)
        }
    }

    override fun onDestroy() {
        ArticleDataTracker.getInstance(applicationContext).removeListener(this)
        super.onDestroy()
    }

    override fun onArticleViewed(articleData: ArticleData?, source: ReferringSource) {
        articleViewed = true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent runs first so that getIntent, and any later recreate, see the new intent
        // rather than the one that launched the activity.
        setIntent(intent)
        setDeepLink(intent)
    }

    /** The graph's DeepLinkViewModel is the activity's, so the graph opens what is set here. */
    private fun setDeepLink(intent: Intent) {
        // Returns early when the intent has no deep-link extra, which leaves any deep link already
        // set in the view model untouched.
        val deepLink = intent.getSerializableExtra(EXTRA_DEEP_LINK) as DeepLink? ?: return
        ViewModelProvider(this)[DeepLinkViewModel::class.java].setDeepLink(deepLink)
    }

    /** A font scale above zero is kept for the activities to apply; otherwise any stored one is cleared. */
    private fun onboardingDone(fontScale: Float) {
        // The overlay is hidden first, so it leaves on the next recomposition whichever callback
        // fired.
        showOnboarding.value = false
        val preferences = SharedPrefsManager.newInstance(this)
        preferences.setOnboardingShown(true)
        // For example, a completion with 1.2 stores 1.2, while a dismissal passes 0 and clears any
        // scale stored earlier.
        if (fontScale > .0f) {
            preferences.onboardingScale = fontScale
        } else {
            preferences.removeOnboardingFontScale()
        }
    }

    private fun renderPaywall(state: PremiumPaywallState) {
        // StartingView forwards the screen event it carries, and Subscribing starts the purchase.
        if (state is PremiumPaywallState.StartingView) {
            paywallScreenRouter.onViewEvent(state.screenEvent)
        } else if (state is PremiumPaywallState.Subscribing) {
            paywallScreenRouter.onViewEvent(PremiumPaywallViewEvent.StartPurchase)
        }
    }

    companion object {
        /**
         * Both keys are private, so these extras can only be set through the factory methods
         * below.
         */
        private const val EXTRA_DEEP_LINK = "com.lanrezo.online.extra.DEEP_LINK"
        private const val EXTRA_SINGLE_CHANNEL = "com.lanrezo.online.extra.SINGLE_CHANNEL"

        @JvmStatic
        fun createIntent(context: Context): Intent =
            Intent(context, HomeComposeNavigationActivity::class.java)

        @JvmStatic
        fun createIntent(context: Context, deepLink: DeepLink): Intent =
            createIntent(context).putExtra(EXTRA_DEEP_LINK, deepLink)

        /**
         * Packs all the arguments into one SingleChannel JSON string, which onCreate decodes and
         * passes to the graph as singleChannelData.
         */
        @JvmStatic
        fun createIntentSingleChannel(
            context: Context,
            channel: String,
            referringSource: ReferringSource,
            title: String?,
            subtitle: String?,
            scrollTo: Int,
            collectionStyle: CollectionStyle,
        ): Intent = createIntent(context).putExtra(
            // As JSON: a launcher shortcut's intent keeps only persistable extras.
            EXTRA_SINGLE_CHANNEL,
            Json.encodeToString(NavGraphComposePages.SingleChannel(
                title = title,
                subtitle = subtitle,
                channel = channel,
                collectionStyle = collectionStyle,
                referringSource = referringSource,
                scrollTo = scrollTo,
            ))
        )
    }
}
