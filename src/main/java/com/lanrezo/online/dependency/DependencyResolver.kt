package com.lanrezo.online.dependency

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import arrow.core.Option
import com.lanrezo.cmplib.CMPSettings
import com.lanrezo.online.ads.AppOpenManager
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.network.NetworkMonitor
import com.lanrezo.online.dependency.video.VideoDependencyProvider
import com.lanrezo.online.domain.accounts.delegates.SocialDelegateFactory
import com.lanrezo.online.domain.ads.AdsSettingsStore
import com.lanrezo.online.domain.ads.HeaderBidding
import com.lanrezo.online.domain.ads.amazon.AmazonAdsManager
import com.lanrezo.online.domain.ads.nimbus.NimbusAdsManager
import com.lanrezo.online.domain.comments.CommentVotesStore
import com.lanrezo.online.domain.iap.IAPStore
import com.lanrezo.online.domain.mvt.MvtManager
import com.lanrezo.online.domain.mvt.MvtStore
import com.lanrezo.online.domain.premium.PremiumConfigStore
import com.lanrezo.online.domain.premium.PremiumStore
import com.lanrezo.online.domain.profile.ProfileStore
import com.lanrezo.online.domain.settings.ChannelPersonaliser
import com.lanrezo.online.domain.settings.GlobalSettingsStore
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.domain.settings.TopicsStore
import com.lanrezo.online.domain.stats.Counters
import com.lanrezo.online.presentation.alerts.AlertsRepository
import com.lanrezo.online.presentation.application.MolApplication
import com.lanrezo.online.presentation.application.tracking.loyalty.LoyaltyTracker
import com.lanrezo.online.presentation.developer.AppEnvironment
import com.lanrezo.online.presentation.developer.ConfigVersions
import com.lanrezo.online.presentation.home.observables.GeoblockFilters
import com.lanrezo.online.presentation.interfaces.PermissionsResolver
import com.lanrezo.online.presentation.profile.NotificationsHelper
import com.lanrezo.online.presentation.shorts.player.ShortsExoPlayerFactory
import com.lanrezo.online.presentation.utils.AppForegroundState
import com.lanrezo.online.presentation.utils.Connectivity
import com.lanrezo.online.presentation.utils.FileSystem
import com.lanrezo.online.presentation.utils.TimeProvider
import com.lanrezo.online.repository.ArticleRepository
import com.lanrezo.online.repository.RecirculationRepository
import com.lanrezo.online.repository.api.ApiManager
import com.lanrezo.online.repository.api.imagesync.ImageSyncWorker
import com.lanrezo.online.ui.theme.ThemeRepository
import com.lanrezo.online.util.AnalyticsLogger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.nielsen.app.sdk.AppSdk
import com.welredor.android.Welredor
import com.squareup.sqlbrite3.BriteContentResolver
import dotmetrics.analytics.DotmetricsSession
import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * Contract for app-wide services; DependencyResolverImpl supplies the single process-wide
 * instance.
 */
interface DependencyResolver {
    /** Application resource dependencies. */

    /** An Android application instance. */
    val application: MolApplication

    /** An application context. */
    val applicationContext: Context

    /** Android resources for the app. */
    val resources: Resources

    /** Android file system I/O operations. */
    val fileSystem: FileSystem


    /** The receiver manager, used to register broadcast receivers. */
    val receiverManager: SystemReceiverManager

    /** An app scope component to monitor the current network status. */
    val networkMonitor: NetworkMonitor

    /** Welredor  *sdk* */
    var welredor: Welredor?

    val globalSettings: GlobalSettingsStore

    val profileStore: ProfileStore

    val premiumStore: PremiumStore

    val premiumConfigStore: PremiumConfigStore

    val adsSettings: AdsSettingsStore

    val commentVotesStore: CommentVotesStore

    val iapStore: IAPStore

    val mvtStore: MvtStore

    val settingStore: SettingsStore

    val topicsStore: TopicsStore

    val recirculationRepository: RecirculationRepository

    /** The device connectivity manager, used to observe changes in network status. */
    val connectivity: Connectivity;

    val apiManager: ApiManager;

    val ioScheduler: Scheduler;

    val mainScheduler: Scheduler;

    /**
     * The result is nullable, so callers must handle the case where no component is resolved for
     * the package.
     */
    fun getComponentForPackage(context: Context, intent: Intent, packageName: String): ComponentName?

    fun getClassForPackage(intent: Intent, packageName: String, activityMatching: String): List<String>

    fun isPackageInstalled(packageName: String): Boolean

    /**
     * Returns Observable with AdvertisingIdClient.Info, or None when no advertising id info
     * is available.
     */
    val advertInfoObservable: Observable<Option<AdvertisingIdClient.Info>>

    val firebaseAnalytics: FirebaseAnalytics

    val firebaseCrashlytics: FirebaseCrashlytics

    val firebaseRemoteConfig: FirebaseRemoteConfig

    /** Application dependencies defined from the environment */

    fun isTablet(): Boolean

    /** A repository of alert subscriptions */
    val alertsRepository: AlertsRepository

    val deviceCountry: Profile.Country

    /** The notification manager to track user preferences for opt-in and opt-out alerts. */
    val notificationsHelper: NotificationsHelper

    val deepDiveDelay: Long

    /** The device content resolver, used to observe changes to application data. */
    val contentResolver: BriteContentResolver

    /** The current application environment. */
    val environment: AppEnvironment;

    val gaClientId: String?

    fun initBugTracking()

    fun initRegisterForAlerts()

    fun initTimber()

    fun initWelredor()

    /** Initialise the application's tracking manager. */
    fun initTrackingManager()

    /** Initialise the mobile ads SDKs. */
    fun initMobileAds(action: () -> Unit)

    /** Once the user has given their privacy consent, let various components know about it. */
    fun notifyPrivacyConsentChange()

    /**
     * Release and reset the [Counters] singleton instance.
     */
    fun resetCounterInstance()

    val appVersion: String

    val configVersions: ConfigVersions

    val appForegroundState: AppForegroundState

    /** Initialize image loaders for the app. */
    fun initImageLoader()

    fun initFenteno()

    /** Start the conversation SDK (comments) when the settings turn it on. */
    fun initLandaZo()

    fun initOutbrain()

    fun initThirdPartyAdSdks()

    /** A view delegate factory to intercept and change social auth. */
    fun setSocialDelegateFactory(mockSocialDelegateFactory: SocialDelegateFactory) { }

    /** A delegate interface for permission checks */
    fun setPermissionsResolver(permissionsResolver: PermissionsResolver) { }

    /** Attempt to mock the geo location of the device. */
    fun setMockGeoLocation(countryCode: String) { }

    /** change / reset the settings store */
    fun resetSettings()

    fun onChangeEnvironment(environment: AppEnvironment)

    /**
     * The property is mutable, so read the time source on each use instead of caching it.
     */
    var timeProvider: TimeProvider

    fun trackCmpAction(action: String)

    val appOpenManager: AppOpenManager

    /** A helper to build the Google DFP ad unit id path. */
    fun getDFPAdUnitId(channelCode: String, isChannel: Boolean, pos: String?, isTablet: Boolean): String

    /**
     * Nullable, so callers must handle absence. The setPermissionsResolver default body in this
     * interface does nothing.
     */
    val permissionsResolver: PermissionsResolver?

    val videoProvider: VideoDependencyProvider

    /**
     * The property is mutable and resetCounterInstance resets the Counters instance, so read it
     * afresh instead of holding a reference across resets.
     */
    var counters: Counters

    /**
     * Nullable and mutable: re-check for null on each use rather than once.
     */
    var amazonAdsManager: AmazonAdsManager?

    var prebidAdsManager: HeaderBidding.HeaderBidder?


    var themeRepository: ThemeRepository

    fun useLegacyLogin(): Boolean

    val channelPersonaliser: ChannelPersonaliser

    fun getDFPBaseAdUnitId(): String

    fun checkAppUpdated()

    fun checkWatershed(): Boolean

    /**
     * Takes the FirebaseAnalytics instance explicitly, so the logger is bound to whatever instance
     * is passed, not necessarily firebaseAnalytics.
     */
    fun analyticsLogger(firebase: FirebaseAnalytics): AnalyticsLogger

    val isMelsadexEnabled: Boolean

    val isConnatixEnabled: Boolean

    val isOutbrainEnabled: Boolean

    val isInjectPremiumArticlesEnabled: Boolean

    val isJournalistCommentsEnabled: Boolean

    val isDianomiEnabled: Boolean

    val maximumVideoAdRequests: Long

    val isIpsosEnabled: Boolean

    /**
     * This is a stream of Bundles, so subscribe to get current ad parameters rather than reading a
     * single value.
     */
    val adCustomParams: Observable<Bundle>

    val isFacebookNativeShareEnabled: Boolean

    /**
     * Mutable flag; its value can change after startup, so read it when the ad request is made.
     */
    var limitAdsActive: Boolean

    val imageSyncWorker: ImageSyncWorker

    val isBreakingNewsPushEnabled: Boolean

    /**
     * Nullable: callers must skip DotMetrics work when no session exists.
     */
    val dotMetricsSession: DotmetricsSession?

    val shortsExoplayerFactory: ShortsExoPlayerFactory

    /**
     * Getter for the social delegate factory; setSocialDelegateFactory defaults to a no-op in this
     * interface.
     */
    val socialLoginFactory: SocialDelegateFactory

    val cmpSettings: CMPSettings

    val geoblockFilter: GeoblockFilters

    /**
     * Kept separate from appVersion because it is the value reported with bug reports.
     */
    val bugReportAppVersion: String

    /**
     * Nullable: loyalty tracking calls must be guarded.
     */
    val loyaltyTracker: LoyaltyTracker

    val articleRepository: ArticleRepository

    /**
     * Nullable: Nielsen calls must be guarded.
     */
    val nielsenSdk: AppSdk?

    val nimbusAdsManger: NimbusAdsManager

    /**
     * Mutable, so do not cache the manager across calls.
     */
    var mvtManager: MvtManager

}
