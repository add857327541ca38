/*
 * Builds and holds the app-wide services behind DependencyResolver. Most are created lazily on
 * first access and then kept. The settings store, environment, API manager and the prebid and
 * amazon ad managers sit in nullable fields instead, so they can be cleared and rebuilt. The init
 * block sets the country, MVT manager, counters and time provider. From there data flows one way:
 * the country picks the settings store, the settings give the environment, the environment picks
 * production or integration URLs, and those build the API manager. Each init* method reads consent
 * from MOLCmp and flags from globalSettings when it runs.
 */
package com.lanrezo.online.dependency

import android.accounts.AccountManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Pair

import androidx.core.app.NotificationManagerCompat
import androidx.room.Room

import arrow.core.Option

import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.TrackingManager
import co.uk.almelia.android.framework.tracking.drivers.ResourceTrackingStrategy
import co.uk.almelia.android.framework.tracking.metadata.TrackingMetaData
import co.uk.almelia.android.framework.tracking.provider.impl.log.LogTrackingStrategy

import coil.Coil
import coil.ImageLoader
import coil.disk.DiskCache

import com.lanrezo.cmplib.AdKeyValue
import com.lanrezo.cmplib.CMPSettings
import com.lanrezo.cmplib.Consent
import com.lanrezo.cmplib.GDPRSpecialFeature
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.cmplib.Result
import com.lanrezo.cmplib.ThemeSettings
import com.lanrezo.online.R
import com.lanrezo.online.ads.AppOpenManager
import com.lanrezo.online.constants.GDPRVendor
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.network.NetworkMonitor
import com.lanrezo.online.dependency.network.NetworkMonitorImpl
import com.lanrezo.online.dependency.video.ExoProvider
import com.lanrezo.online.dependency.video.VideoDependencyProvider
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.domain.accounts.delegates.SocialDelegateFactory
import com.lanrezo.online.domain.accounts.delegates.SocialDelegateFactoryImpl
import com.lanrezo.online.domain.ads.AdsSettingsStore
import com.lanrezo.online.domain.ads.AdvertInfoObservable
import com.lanrezo.online.domain.ads.HeaderBidding
import com.lanrezo.online.domain.ads.amazon.AmazonAdsManager
import com.lanrezo.online.domain.ads.amazon.AmazonAdsManagerEmptyImpl
import com.lanrezo.online.domain.ads.amazon.AmazonAdsManagerImpl
import com.lanrezo.online.domain.ads.nimbus.NimbusAdsManager
import com.lanrezo.online.domain.ads.nimbus.NimbusAdsManagerEmpty
import com.lanrezo.online.domain.ads.nimbus.NimbusAdsManagerImpl
import com.lanrezo.online.domain.ads.prebid.OzoneAdsManagerImpl
import com.lanrezo.online.domain.ads.prebid.PrebidAdsManagerEmptyImpl
import com.lanrezo.online.domain.ads.prebid.PrebidAdsManagerImpl
import com.lanrezo.online.domain.channel.FetchChannelMemory
import com.lanrezo.online.domain.comments.CommentVotesStore
import com.lanrezo.online.domain.iap.IAPStore
import com.lanrezo.online.domain.iap.IAPStoreImpl
import com.lanrezo.online.domain.mvt.MvtManager
import com.lanrezo.online.domain.mvt.MvtManagerImpl
import com.lanrezo.online.domain.mvt.MvtStore
import com.lanrezo.online.domain.premium.PremiumConfigStore
import com.lanrezo.online.domain.premium.PremiumStore
import com.lanrezo.online.domain.profile.ProfileStore
import com.lanrezo.online.domain.settings.ChannelPersonaliser
import com.lanrezo.online.domain.settings.GlobalSettingsStore
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.domain.settings.TopicsStore
import com.lanrezo.online.domain.settings.channelpresonaliser.PersonalisationPersistenceImpl
import com.lanrezo.online.domain.stats.Counters
import com.lanrezo.online.presentation.adfree.AdFreeResult
import com.lanrezo.online.presentation.adfree.AdFreeScreenRouter
import com.lanrezo.online.presentation.ads.MolAdUnit
import com.lanrezo.online.presentation.alerts.AlertsRepository
import com.lanrezo.online.presentation.alerts.areNotificationsFullyEnabled
import com.lanrezo.online.presentation.alerts.HulkNotificationHandler
import com.lanrezo.online.presentation.alerts.PushDataLegacyMapper
import com.lanrezo.online.presentation.alerts.channels.NotificationChannelHelper
import com.lanrezo.online.presentation.application.MolApplication
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.application.tracking.dispatcher.NielsenDispatcher
import com.lanrezo.online.presentation.application.tracking.loyalty.LoyaltyTracker
import com.lanrezo.online.presentation.application.tracking.loyalty.LoyaltyTrackerImpl
import com.lanrezo.online.presentation.application.tracking.openweb.OpenWebTrackingDelegate
import com.lanrezo.online.presentation.base.AndroidDispatchers
import com.lanrezo.online.presentation.base.permissions.SystemPermissionFacadeImpl
import com.lanrezo.online.presentation.developer.AppEnvironment
import com.lanrezo.online.presentation.developer.ConfigVersions
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.observables.GeoblockFilters
import com.lanrezo.online.presentation.interfaces.PermissionsResolver
import com.lanrezo.online.presentation.premium.fenteno.FentenoInitialiser
import com.lanrezo.online.presentation.premium.fenteno.FentenoUserAttributes
import com.lanrezo.online.presentation.profile.NotificationsHelper
import com.lanrezo.online.presentation.rateus.model.DialogConfig
import com.lanrezo.online.presentation.rateus.model.EmailUsConfig
import com.lanrezo.online.presentation.rateus.model.RateUsConfig
import com.lanrezo.online.presentation.shorts.player.ShortsExoPlayerFactory
import com.lanrezo.online.presentation.splash.interactors.FetchContent
import com.lanrezo.online.presentation.utils.AndroidFileSystem
import com.lanrezo.online.presentation.utils.AppForegroundState
import com.lanrezo.online.presentation.utils.AppForegroundStateImpl
import com.lanrezo.online.presentation.utils.Connectivity
import com.lanrezo.online.presentation.utils.ConnectivityImpl
import com.lanrezo.online.presentation.utils.FileSystem
import com.lanrezo.online.presentation.utils.PermissionsUtil
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.TimeProvider
import com.lanrezo.online.presentation.utils.TimeProviderImpl
import com.lanrezo.online.repository.ArticleRepository
import com.lanrezo.online.repository.RecirculationRepository
import com.lanrezo.online.repository.api.ApiManager
import com.lanrezo.online.repository.api.NetworkDataSourceMoshi
import com.lanrezo.online.repository.api.dto.AdvertResponse
import com.lanrezo.online.repository.api.dto.ArticleContentAdapter
import com.lanrezo.online.repository.api.dto.ArticleGroupResponse
import com.lanrezo.online.repository.api.dto.ArticleItemResponse
import com.lanrezo.online.repository.api.dto.ArticleRowResponse
import com.lanrezo.online.repository.api.dto.ChannelItemResponseType
import com.lanrezo.online.repository.api.dto.ChannelListResponse
import com.lanrezo.online.repository.api.dto.CollectionsResponse
import com.lanrezo.online.repository.api.dto.FeaturedResponse
import com.lanrezo.online.repository.api.dto.GamesResponse
import com.lanrezo.online.repository.api.dto.HubsHeaderResponse
import com.lanrezo.online.repository.api.dto.ImageLinkResponse
import com.lanrezo.online.repository.api.dto.ItemTypeResponseType
import com.lanrezo.online.repository.api.dto.ModuleItemNotSupportedDto
import com.lanrezo.online.repository.api.dto.ModuleNotSupportedResponse
import com.lanrezo.online.repository.api.dto.NativeAdResponse
import com.lanrezo.online.repository.api.dto.NativeGameResponse
import com.lanrezo.online.repository.api.dto.NewsletterResponse
import com.lanrezo.online.repository.api.dto.PageCriteriaDto
import com.lanrezo.online.repository.api.dto.PodcastComponentResponse
import com.lanrezo.online.repository.api.dto.PodcastContinuePlayingResponse
import com.lanrezo.online.repository.api.dto.PodcastEpisodeItemResponse
import com.lanrezo.online.repository.api.dto.PodcastEpisodeResponse
import com.lanrezo.online.repository.api.dto.PodcastShowsResponse
import com.lanrezo.online.repository.api.dto.PodcastsResponse
import com.lanrezo.online.repository.api.dto.SectionResponse
import com.lanrezo.online.repository.api.dto.ThemedGroupResponse
import com.lanrezo.online.repository.api.dto.TopicGridModuleResponse
import com.lanrezo.online.repository.api.dto.VideoEpisodeItemResponse
import com.lanrezo.online.repository.api.dto.VideoEpisodeResponse
import com.lanrezo.online.repository.api.dto.VideoItemResponse
import com.lanrezo.online.repository.api.dto.VideoOriginalsResponse
import com.lanrezo.online.repository.api.dto.VideoShowsResponse
import com.lanrezo.online.repository.api.dto.VideosResponse
import com.lanrezo.online.repository.api.dto.WebStoriesLargeResponse
import com.lanrezo.online.repository.api.dto.WebStoriesResponse
import com.lanrezo.online.repository.api.dto.XpModuleResponse
import com.lanrezo.online.repository.api.imagesync.ImageSyncWorker
import com.lanrezo.online.repository.api.pojo.JsonToJSONObjectAdapter
import com.lanrezo.online.repository.api.pojo.article.AddCommentComponent
import com.lanrezo.online.repository.api.pojo.article.AdvertComponent
import com.lanrezo.online.repository.api.pojo.article.ArticleNavigationComponent
import com.lanrezo.online.repository.api.pojo.article.AuthorComponent
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.BlockQuoteComponent
import com.lanrezo.online.repository.api.pojo.article.BottomShareComponent
import com.lanrezo.online.repository.api.pojo.article.BulletComponent
import com.lanrezo.online.repository.api.pojo.article.CalloutComponent
import com.lanrezo.online.repository.api.pojo.article.ColumnsComponent
import com.lanrezo.online.repository.api.pojo.article.CommentCtaComponent
import com.lanrezo.online.repository.api.pojo.article.CreatedComponent
import com.lanrezo.online.repository.api.pojo.article.EmbedComponent
import com.lanrezo.online.repository.api.pojo.article.FacebookShareComponent
import com.lanrezo.online.repository.api.pojo.article.HeadlineComponent
import com.lanrezo.online.repository.api.pojo.article.HeroComponent
import com.lanrezo.online.repository.api.pojo.article.ImageComponent
import com.lanrezo.online.repository.api.pojo.article.ImageGroupComponent
import com.lanrezo.online.repository.api.pojo.article.ImagePreviewComponent
import com.lanrezo.online.repository.api.pojo.article.ImagesGridComponent
import com.lanrezo.online.repository.api.pojo.article.LiveKeyUpdateComponent
import com.lanrezo.online.repository.api.pojo.article.LivePostComponent
import com.lanrezo.online.repository.api.pojo.article.LivePostRelatedComponent
import com.lanrezo.online.repository.api.pojo.article.NewsletterComponent
import com.lanrezo.online.repository.api.pojo.article.NoContentComponent
import com.lanrezo.online.repository.api.pojo.article.PageBreakComponent
import com.lanrezo.online.repository.api.pojo.article.ParagraphComponent
import com.lanrezo.online.repository.api.pojo.article.PaywallComponent
import com.lanrezo.online.repository.api.pojo.article.PodcastComponent
import com.lanrezo.online.repository.api.pojo.article.ProductComponent
import com.lanrezo.online.repository.api.pojo.article.QuoteComponent
import com.lanrezo.online.repository.api.pojo.article.RelatedComponent
import com.lanrezo.online.repository.api.pojo.article.RelatedFactboxComponent
import com.lanrezo.online.repository.api.pojo.article.ShareComponent
import com.lanrezo.online.repository.api.pojo.article.SlideyImageComponent
import com.lanrezo.online.repository.api.pojo.article.SponsorComponent
import com.lanrezo.online.repository.api.pojo.article.TopicsComponent
import com.lanrezo.online.repository.api.pojo.article.VideoComponent
import com.lanrezo.online.repository.api.pojo.article.VideoOriginalsComponent
import com.lanrezo.online.repository.api.pojo.article.VideoPreviewComponent
import com.lanrezo.online.repository.api.pojo.article.WebModuleComponent
import com.lanrezo.online.repository.api.pojo.article.XPModuleComponent
import com.lanrezo.online.repository.api.pojo.search.TrendingListComponent
import com.lanrezo.online.repository.api.pojo.search.TrendingListComponentType
import com.lanrezo.online.repository.database.MolArticleDB
import com.lanrezo.online.repository.database.MolContentProvider
import com.lanrezo.online.repository.database.alerts.NotificationRoomDatabase
import com.lanrezo.online.repository.database.loyalty.LoyaltyRoomDatabase
import com.lanrezo.online.repository.database.pagecriteria.PageCriteriaRoomDatabase
import com.lanrezo.online.repository.db.DBDiskDataSource
import com.lanrezo.online.ui.theme.ThemeRepository
import com.lanrezo.online.ui.theme.ThemeRepositoryImpl
import com.lanrezo.online.util.AnalyticsLogger
import com.lanrezo.rta3.Rta3
import com.melteno.hulksdk.HulkConfig
import com.melteno.hulksdk.HulkSDK
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.nielsen.app.sdk.AppSdk
import com.outbrain.OBSDK.OutbrainException
import com.welredor.android.Welredor
import com.welredor.android.aaid.AaidAliasProvider
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.sqlbrite3.BriteContentResolver
import com.squareup.sqlbrite3.SqlBrite

import dotmetrics.analytics.Dotmetrics
import dotmetrics.analytics.DotmetricsSession

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import landaZo.common.login.LoginDelegate
import landaZo.core.LandaZoSdkManager

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import timber.log.Timber

import tv.melsadex.sdk.MelsadexSDK

/**
 * Open so subclasses can add or replace services. Each service here is held in one of three ways:
 * a lazy delegate built once, a nullable backing field that can be cleared, or a getter that
 * recomputes on every read. Which one is used decides whether a later consent, settings or
 * environment change ever reaches that service.
 */
open class BaseDependencyResolverImpl(val appContext: Context) : DependencyResolver {

    /**
     * These three are backing caches for settingStore, environment and apiManager. Unlike lazy
     * delegates they can be replaced: resetSettings swaps the settings store, and
     * onChangeEnvironment swaps both the environment and the API manager.
     */
    private var settingStoreInstance: SettingsStore? = null
    private var environmentInstance: AppEnvironment? = null
    private var apiManagerInstance: ApiManager? = null

    /**
     * Only adCustomParams writes this, and only when an advertising id arrives while location
     * consent holds (or GDPR does not apply). It stays null until then and keeps the last id seen.
     */
    var advertisingId: String? = null

    /**
     * Only initWelredor sets this, and it uses the null state as its guard so that repeated calls
     * build at most one instance.
     */
    override var welredor: Welredor? = null

    /**
     * Built eagerly with the object, unlike most services here; being a var, a caller can swap in
     * another implementation.
     */
    override var themeRepository: ThemeRepository = ThemeRepositoryImpl()

    /**
     * One shared generator so each ad bundle draws a fresh adx_channel value.
     */
    private val random = Random()

    /**
     * Keyed by package name. Each entry pairs the installed result with the
     * System.currentTimeMillis at which it was checked; isPackageInstalled reads it back while it
     * is younger than five minutes.
     */
    private val packageCache = HashMap<String, Pair<Boolean, Long>>()

    /**
     * Built only when initImageLoader first reads it. Its OkHttp client adds the app's User-Agent
     * header to every image request, and the disk cache lives under cacheDir/image_cache. It uses
     * application, so appContext must be a MolApplication or the cast throws.
     */
    private val imageLoader: ImageLoader by lazy {
        ImageLoader.Builder(application)
            .okHttpClient(
                OkHttpClient.Builder().addInterceptor { chain ->
                    chain.proceed(
                        chain.request().newBuilder().header("User-Agent", userAgentString).build()
                    )
                }.build()
            )
            .diskCache {
                DiskCache.Builder().directory(appContext.cacheDir.resolve("image_cache")).build()
            }
            .build()
    }

    /**
     * Assigned once in init from the default locale and never changed afterwards. It is declared
     * final so subclasses cannot replace it. Its code keys globalSettings, settingStore, the ad
     * params, the fetch-channel geo parameter and the push topics.
     */
    final override val deviceCountry: Profile.Country
    /**
     * Formed as the user_agent_base string followed by versionName-versionCode. For example,
     * versionName 8.1 and versionCode 300 append "8.1-300". If the package lookup fails, the
     * user_agent_error string is appended instead. Being lazy, it is computed once per resolver.
     */
    val userAgentString: String by lazy {
        val versionString = try {
            val pInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            pInfo.versionName + "-" + pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            appContext.resources.getString(R.string.user_agent_error)
        }
        appContext.resources.getString(R.string.user_agent_base) + versionString
    }

    /**
     * The getter returns a cached manager when one exists. Otherwise it checks the remote ad
     * status and vendor consent for both ozone and prebid. Only real managers are stored in the
     * backing field. The empty implementation is rebuilt on every read, so a later grant of
     * consent is picked up without a reset.
     */
    override var prebidAdsManager: HeaderBidding.HeaderBidder? = null
        get() {
            field?.let { return it }
            val prebidStatus = globalSettings.checkAdStatus("prebid")
            val prebidConsented = MOLCmp.notApplicableOrConsented(GDPRVendor.Prebid, null)
            // Ozone is also off whenever the MVT manager reports it disabled, even if the remote
            // status and consent allow it.
            val ozoneStatus = globalSettings.checkAdStatus("ozone") && !mvtManager.isOzoneDisabled()
            val ozoneConsented = MOLCmp.notApplicableOrConsented(GDPRVendor.Ozone, null)
            Timber.d("Prebid SDK prebid: $prebidStatus/$prebidConsented, ozone: $ozoneStatus/$ozoneConsented")
            // Ozone is checked first and wins. With both ozone and prebid enabled and consented,
            // the result is an OzoneAdsManagerImpl. With ozone off but prebid on and consented, it
            // is a PrebidAdsManagerImpl. With neither, it is an uncached empty manager.
            return when {
                ozoneStatus && ozoneConsented -> OzoneAdsManagerImpl(this).also { field = it }
                prebidStatus && prebidConsented -> PrebidAdsManagerImpl(this).also { field = it }
                else -> PrebidAdsManagerEmptyImpl()
            }
        }

    /**
     * Same caching rule as prebidAdsManager. The real manager is kept once Amazon consent holds
     * (or GDPR does not apply); otherwise a fresh empty manager comes back on each read. Setting
     * the property to null forces the check to run again.
     */
    override var amazonAdsManager: AmazonAdsManager? = null
        get() = field ?: if (MOLCmp.notApplicableOrConsented(GDPRVendor.Amazon, null)) {
            AmazonAdsManagerImpl(appContext).also { field = it }
        } else {
            AmazonAdsManagerEmptyImpl()
        }

    /**
     * Monitoring starts as soon as this is first read, and the same monitor then serves every
     * caller for the life of the resolver.
     */
    override val networkMonitor: NetworkMonitor by lazy {

        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        NetworkMonitorImpl(connectivityManager).apply {
            startMonitoring()
        }
    }

    /**
     * The SDK's event callback only logs the timestamp, code and description through Timber;
     * nothing else reacts to those events.
     */
    override val nielsenSdk: AppSdk by lazy {

        AppSdk(appContext, NielsenDispatcher.createAppInfo(appContext)) { timestamp, code, description ->
            Timber.d("NielsenEvent: %d   [%d] %s", timestamp, code, description)
        }
    }

    /**
     * The store is fetched for the device country's code. Because it is lazy, that country is
     * fixed at first access.
     */
    override val globalSettings: GlobalSettingsStore by lazy {
        GlobalSettingsStore.getInstance(appContext, deviceCountry.code)
    }

    override val firebaseRemoteConfig: FirebaseRemoteConfig by lazy {
        Firebase.remoteConfig
    }

    /**
     * Created on first access and kept for the resolver's lifetime.
     */
    override val receiverManager: SystemReceiverManager by lazy {
        DMSystemReceiverManager()
    }

    /**
     * On first access it also registers page criteria for every channel in globalSettings. A
     * channel maps to itself; a subchannel maps its path to its parent channel. For example,
     * channel "news" with subchannel path "news/uk" yields news→(news, news) and news/uk→(news,
     * news/uk).
     */
    override val adsSettings: AdsSettingsStore by lazy {

        AdsSettingsStore(
            appContext,
            deviceCountry,
            pageCriteriaDB.PageCriteriaDao(),
            AndroidDispatchers()
        ).apply {
            // Set page criteria for all channels and subchannels
            globalSettings.globalChannels.forEach {
                setPageCriteria(it.channelCode, PageCriteriaDto(it.channelCode, it.channelCode))
                // Subchannels whose path is null get no entry of their own.
                it.subChannels.forEach { subchannel ->
                    subchannel.path?.let { subchannelPath ->
                        setPageCriteria(
                            subchannelPath,
                            PageCriteriaDto(it.channelCode, subchannelPath)
                        )
                    }
                }
            }
        }
    }

    /**
     * Assigned in the init block before anything can read it. It is a var so it can be replaced,
     * for example by a subclass.
     */
    override lateinit var mvtManager: MvtManager

    /**
     * Created on first access and kept for the resolver's lifetime.
     */
    override val mvtStore: MvtStore by lazy {
        MvtStore(appContext)
    }

    /**
     * Cleared back to false by the Counters session-end callback set up in init and in
     * resetCounterInstance.
     */
    override var limitAdsActive: Boolean = false

    /**
     * Created on first access and kept for the resolver's lifetime.
     */
    override val videoProvider: VideoDependencyProvider by lazy { ExoProvider() }

    override val fileSystem: FileSystem by lazy {
        AndroidFileSystem()
    }

    /**
     * Holds the versionName, or an empty string when the package has none. The lookup is not
     * guarded, so a missing package throws here, unlike userAgentString and bugReportAppVersion.
     */
    override val appVersion: String by lazy {
        appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""
    }

    /**
     * Formatted as "versionName Build: versionCode". For example, 8.1 and 300 give "8.1 Build:
     * 300". The fallback "unknown-version" is used when the package lookup fails.
     */
    override val bugReportAppVersion: String by lazy {
        try {
            val pInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            pInfo.versionName + " Build: " + pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            "unknown-version"
        }
    }

    /**
     * Created on first access and kept for the resolver's lifetime.
     */
    override val appForegroundState: AppForegroundState by lazy {
        AppForegroundStateImpl()
    }

    /**
     * Takes the application's geoblockCountry once, at first access. Later changes to that country
     * are not seen by this instance.
     */
    override val geoblockFilter: GeoblockFilters by lazy {
        GeoblockFilters(application.geoblockCountry)
    }

    /**
     * Wraps the platform content resolver with SqlBrite so queries run on the io scheduler. Each
     * database statement is logged through Timber.
     */
    override val contentResolver: BriteContentResolver by lazy {

        val sqlBrite = with(SqlBrite.Builder()) {
            logger { Timber.d("Database - %s", it) }
            build()
        }
        sqlBrite.wrapContentProvider(appContext.contentResolver, Schedulers.io())
    }

    override val articleRepository: ArticleRepository by lazy {

        // The network source gets a lambda rather than the API manager itself, so it can read
        // apiManager when it invokes it, and onChangeEnvironment may have replaced that manager in
        // between. The ads settings and io scheduler, by contrast, are fixed when the repository
        // is built.
        ArticleRepository(
            NetworkDataSourceMoshi { apiManager },
            DBDiskDataSource(appContext),
            adsSettings,
            ioScheduler
        )
    }

    override val recirculationRepository: RecirculationRepository by lazy {
        // Shares the same articleRepository instance and gets the resolver for its other needs.
        RecirculationRepository(dependencyResolver = this, articleRepository = articleRepository)
    }

    override val topicsStore: TopicsStore by lazy {
        // Built on first access and given the resolver for its dependencies.
        TopicsStore(dependencyResolver = this)
    }

    override val commentVotesStore: CommentVotesStore by lazy {
        // Created on first access and kept for the resolver's lifetime.
        CommentVotesStore(appContext)
    }

    override val imageSyncWorker: ImageSyncWorker by lazy {
        // Built on first access and given the resolver for its dependencies.
        ImageSyncWorker(this)
    }

    /**
     * adCustomParams maps over this. The Option is empty when no advertising info is available, in
     * which case the id and dnt keys are simply left out.
     */
    override val advertInfoObservable: Observable<Option<AdvertisingIdClient.Info>> by lazy {
        AdvertInfoObservable.getObservable(appContext)
    }

    override val permissionsResolver: PermissionsResolver by lazy {
        // Created on first access and kept for the resolver's lifetime.
        PermissionsUtil(SystemPermissionFacadeImpl())
    }

    /**
     * Read from Schedulers on every access rather than cached; both getters return the shared
     * RxJava schedulers.
     */
    override val ioScheduler: Scheduler
        get() = Schedulers.io()

    override val mainScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()

    /**
     * The account manager is taken from the application context once, at first access.
     */
    override val profileStore: ProfileStore by lazy {
        ProfileStore(
            AccountManager.get(application),
            dependencyResolver = this
        )
    }

    override val iapStore: IAPStore by lazy {
        IAPStoreImpl(this)
    }

    /**
     * Reads apiManager.paywallApi when first accessed. Since this value is lazy, an API manager
     * rebuilt later by onChangeEnvironment does not reach it.
     */
    override val premiumStore: PremiumStore by lazy {
        PremiumStore(
            profileStore,
            iapStore,
            apiManager.paywallApi,
            moshi
        )
    }

    override fun initFenteno() {
        // Fenteno is skipped entirely while the MVT flag is off. The user id is read from the
        // profile at initialisation, and favourite channels are passed as an array.
        if (!mvtManager.isFentenoEnabled) {
            return
        }
        FentenoInitialiser.initialise(appContext) {
            it.userId(profileStore.userProfile.oneAccountId)
        }
        // The favourites come from the settings store current at this call, converted to an array.
        // Later changes to favourites are not sent from here.
        FentenoInitialiser.setUserAttribute(
            FentenoUserAttributes.favouriteChannel,
            settingStore.channelData.favorites.toTypedArray()
        )
    }

    override fun initLandaZo() {
        // The spot is a setting; the SDK's events go to the app's tracking. Once started, its session
        // is the signed-in reader's, and its sign-in prompt opens the app's sign-in.
        if (globalSettings.checkFeatureStatus("openWeb")) {
            LandaZoSdkManager.instance.init(appContext, appContext.getString(R.string.landazo_spot_id)) { profileStore.loginOpenWeb() }
            LandaZoSdkManager.instance.setAnalyticsEventDelegate(OpenWebTrackingDelegate(appContext))
            LandaZoSdkManager.instance.setLoginDelegate(object : LoginDelegate {
                // The SDK passes a context, and this resolves that context to its activity so the
                // app's own login screen can open with "comments" as the click location.
                override fun startLoginUIFlow(activityContext: Context) =
                    ScreenRouterImpl.newInstance(activityContext.getActivity()).startLoginAndClose(clickLocation = "comments")
            })
        }
    }

    override val premiumConfigStore: PremiumConfigStore by lazy {
        PremiumConfigStore(dependencyResolver = this)
    }

    /**
     * The choice between the real and empty manager is made once, at first access, from the nimbus
     * ad status and consent. notifyPrivacyConsentChange does not reset it, unlike the amazon and
     * prebid managers.
     */
    override val nimbusAdsManger: NimbusAdsManager by lazy {

        if (globalSettings.checkAdStatus("nimbus") &&
            MOLCmp.notApplicableOrConsented(
                GDPRVendor.Nimbus, null
            )
        ) {
            NimbusAdsManagerImpl(this)
        } else {
            NimbusAdsManagerEmpty()
        }
    }

    override val appOpenManager: AppOpenManager by lazy {
        AppOpenManager(this)
    }

    override lateinit var counters: Counters

    override val loyaltyTracker: LoyaltyTracker by lazy {

        // The Room database is named "loyalty". With destructive fallback, a schema version change
        // that has no migration drops the stored data instead of failing.
        val database = Room.databaseBuilder(
            application,
            LoyaltyRoomDatabase::class.java,
            "loyalty"
        )
            .fallbackToDestructiveMigration()
            .build()

        LoyaltyTrackerImpl(database, AndroidDispatchers())
    }

    override val alertsRepository: AlertsRepository by lazy {

        // The alerts database also falls back to destructive migration. The repository
        // additionally gets shared preferences and dispatchers for its work.
        val alertsDatabase = Room
            .databaseBuilder(
                application,
                NotificationRoomDatabase::class.java, "alerts"
            )
            .fallbackToDestructiveMigration(true)
            .build()
        AlertsRepository(alertsDatabase, SharedPrefsManager.newInstance(appContext), AndroidDispatchers())
    }

    /**
     * These four read Remote Config on every access, so they follow whatever values are currently
     * active rather than a snapshot.
     */
    override val isInjectPremiumArticlesEnabled: Boolean
        get() = FirebaseRemoteConfig.getInstance().getBoolean("injectPremiumArticles")

    override val maximumVideoAdRequests: Long
        get() = FirebaseRemoteConfig.getInstance().getLong("sessionMaxPrerollAdCount")

    /**
     * Only the exact string "enabled" turns this on; any other value reads as false.
     */
    override val isJournalistCommentsEnabled: Boolean
        get() = FirebaseRemoteConfig.getInstance().getString("journalistComments") == "enabled"

    override val deepDiveDelay: Long
        get() = FirebaseRemoteConfig.getInstance().getLong("deepDivePaywallDelay")

    override val notificationsHelper: NotificationsHelper by lazy {
        NotificationsHelper(appContext)
    }

    /**
     * Backs the page criteria that adsSettings writes. Unlike the loyalty and alerts databases it
     * has no destructive fallback, so a schema change needs a migration.
     */
    private val pageCriteriaDB: PageCriteriaRoomDatabase by lazy {
        Room.databaseBuilder(application, PageCriteriaRoomDatabase::class.java, "pageCriteria")
            .build()
    }

    /**
     * Built once on first access. The theme colour comes from the brand colour resource. The
     * config version strings embed configVersions.privacy as it was at that moment; with the
     * default privacy version 22, they read "android-22" and "android-us-22", each followed by the
     * config_suffix string.
     */
    override val cmpSettings: CMPSettings by lazy {

        val themeSettings = ThemeSettings(
            applicationContext.resources.getColor(
                R.color.brand_home_color,
                applicationContext.theme
            )
        )

        val prodHost = appContext.getString(R.string.site_host)
        val privacyUrl = appContext.getString(R.string.url_privacy)

        val prodConfig =
            "android-${configVersions.privacy}${appContext.resources.getString((R.string.config_suffix))}"

        val usConfig =
            "android-us-${configVersions.privacy}${appContext.resources.getString((R.string.config_suffix))}"

        CMPSettings(
            siteHost = prodHost,
            privacyPolicy = privacyUrl,
            privacyConfigVersion = prodConfig,
            usPrivacyConfigVersion = usConfig,
            theme = themeSettings,
            saveConfirmationCallback = { context, type, closeCallback ->

                when (type) {
                    // Declining consent leads to a subscription offer unless that offer would be
                    // pointless. If the user already has an ad-free subscription, or this build's
                    // resources say subscriptions are unavailable, the choice is confirmed at
                    // once.
                    Consent.NOT_AGREE -> {
                        if (premiumStore.hasActiveAdFreeSubscription() ||
                            !resources.getBoolean(R.bool.isSubscriptionAvailable)
                        ) {
                            closeCallback.invoke(Result.Confirm)
                        } else {
                            trackCmpAction("cmp_level_1_subscribe")
                            // Opens the shop front. A successful purchase confirms without the
                            // toast; backing out passes Cancel. The dialog is closed only through
                            // these two callback results.
                            AdFreeScreenRouter.startShopFront(context, "cmp_level_1_conversion") { result: AdFreeResult ->
                                when (result) {
                                    AdFreeResult.PurchaseSuccess -> {
                                        closeCallback.invoke(Result.ConfirmNoToast)
                                    }
                                    AdFreeResult.Back -> {
                                        closeCallback.invoke(Result.Cancel)
                                    }
                                }
                            }
                        }
                    }
                    // Saving a partial choice and accepting everything both confirm straight away,
                    // after each records its own tracking action. Any other type confirms with no
                    // tracking.
                    Consent.PARTIAL -> {
                        trackCmpAction("cmp_level_2_save_exit")
                        closeCallback.invoke(Result.Confirm)
                    }
                    Consent.AGREE -> {
                        trackCmpAction("cmp_level_1_accept")
                        closeCallback.invoke(Result.Confirm)
                    }
                    else -> closeCallback.invoke(Result.Confirm)
                }
            },
            actionCallback = { context, type ->
                when (type) {
                    "policy" -> trackCmpAction("cmp_level_1_privacy_policy")
                    "login" -> {
                        // The login action records its tracking event and opens the login flow
                        // with fixed click-location, product and flow labels. Its completion
                        // callback does nothing.
                        trackCmpAction("cmp_level_1_login")
                        AdFreeScreenRouter.login(
                            context = context,
                            clickLocation = "cmp",
                            product = "mail essential",
                            flow = "paywall restore purchase",
                        ) { }
                    }
                    "settings_purposes" -> trackCmpAction("cmp_level_1_privacy_settings")
                    "settings_vendors" -> trackCmpAction("cmp_level_1_privacy_settings")
                    "seeplans" -> {
                        trackCmpAction("cmp_level_2_subscribe")
                        // From the second level, the shop front opens but neither result changes
                        // the CMP state.
                        AdFreeScreenRouter.startShopFront(context, "cmp_level_2_conversion") { result: AdFreeResult ->
                            when (result) {
                                AdFreeResult.PurchaseSuccess -> {
                                }
                                AdFreeResult.Back -> {
                                }
                            }
                        }
                    }
                    else -> Timber.d("CMP action: $type")
                }
            }
        )
    }

    /**
     * An event is fired only when GDPR applies, so outside GDPR regions the CMP actions listed
     * above go untracked.
     */
    override fun trackCmpAction(action: String) {
        if (MOLCmp.isGdprApplicable()) {
            TrackEvent.create("cmpEvent").local("action", action).build().fire(appContext)
        }
    }

    /**
     * This is a plain cast on every access. Any appContext that is not a MolApplication throws
     * ClassCastException here and in every service that uses application.
     */
    override val application: MolApplication
        get() = appContext as MolApplication

    override val applicationContext: Context
        get() = appContext

    override val resources: Resources
        get() = appContext.resources

    /**
     * The persistence is given globalSettings, so first access also forces globalSettings to load.
     */
    override val channelPersonaliser: ChannelPersonaliser by lazy {
        ChannelPersonaliser(
            PersonalisationPersistenceImpl(applicationContext, globalSettings)
        )
    }

    override lateinit var timeProvider: TimeProvider

    override var gaClientId: String? = null

    /**
     * Connection state is logged once, when the instance is created. Later checks go through the
     * instance's own methods.
     */
    override val connectivity: Connectivity by lazy {

        ConnectivityImpl(appContext).apply {

            Timber.d(
                "MOL Connectivity connected: %s,  wifi connected: %s,  connectivity type: %s, metered: %s",
                isConnected(),
                isConnectedToWifi(),
                connectivityType(),
                hasMeteredInternetConnection()

            )
        }
    }

    /**
     * The factory gets the same user agent string as the image loader and API manager.
     */
    override val shortsExoplayerFactory: ShortsExoPlayerFactory by lazy {
        ShortsExoPlayerFactory(userAgent = userAgentString)
    }

    /**
     * Runs after the property initialisers above it. It sets the four members that have no
     * initialiser. deviceCountry comes first because most later lookups use its code.
     */
    init {
        deviceCountry = resolveToSupportedCountry(Locale.getDefault().country)
        // The MVT manager receives the resolver while this constructor is still running.
        mvtManager = MvtManagerImpl(dependencyResolver = this)

        // The callback runs when Counters reports a session end. It clears limitAdsActive so that
        // ad limiting does not carry into the next session.
        counters = Counters(appContext) {
            limitAdsActive = false
            Timber.d("Session ended, resetting LimitAds")
        }

        // The time provider is created here alongside the other members that have no initialiser.
        timeProvider = TimeProviderImpl()
    }

    /* Check saved app version against current version and wipe the dev config versions when it changed */
    override fun checkAppUpdated() {
        // The value returned by saveLastAppVersion(2809) is compared with 2809. If they match,
        // nothing happens. Otherwise the three developer config overrides are cleared, and a prior
        // value of 100 to 502 also switches the layout to Compact. For example, 450 wipes the
        // overrides and sets Compact; 2000 only wipes them.
        val lastVersion =
            SharedPrefsManager.newInstance(appContext).saveLastAppVersion(2809)
        if (lastVersion != 2809) {
            Timber.d("App version updated, wiping dev config versions")
            settingStore.setUserSetting("developer_mode_config_settings", "")
            settingStore.setUserSetting("developer_mode_config_privacy", "")
            settingStore.setUserSetting("developer_mode_config_ads", "")

            // Users updating from a version code in 100..502 get the Compact layout
            if (lastVersion in 100..502) {
                Timber.d("App version updated from 6.0.1, setting Compact layout as default")
                settingStore.setUserSetting(
                    "com.lanrezo.online.accounts.key.LAYOUT",
                    Profile.DisplayOptions.ChannelLayout.COMPACT.asPref()
                )
            }

            // A single save persists every setUserSetting call above. It runs only on the
            // changed-version path.
            settingStore.save()
        }
    }

    /**
     * The settings store is created on first read for deviceCountry and then kept. Only
     * resetSettings replaces it.
     */
    override val settingStore
        get() = settingStoreInstance
            ?: SettingsStore.getCurrentUserData(appContext, deviceCountry.code).also {
                settingStoreInstance = it
            }

    /**
     * Parsed from the stored environment setting on first read and then cached.
     * onChangeEnvironment overwrites the cache directly without touching the setting.
     */
    override val environment
        get() = environmentInstance ?: AppEnvironment.from(
            settingStore.getUserDataSettingString("com.lanrezo.online.accounts.key.ENVIRONMENT")
        ).also { environmentInstance = it }

    override val firebaseCrashlytics: FirebaseCrashlytics
        get() = Firebase.crashlytics

    override val firebaseAnalytics: FirebaseAnalytics
        get() = Firebase.analytics

    /**
     * Recomputed from settings on every read. The defaults 201, 22 and 8 apply to the settings,
     * privacy and ads versions respectively, and a null result becomes -1.
     */
    override val configVersions: ConfigVersions
        get() {

                val settingsVersion = settingStore.getUserDataSetting(
                    Int::class.java,
                    "developer_mode_config_settings",
                    201
                )
                    ?: -1

                val privacyVersion = settingStore.getUserDataSetting(
                    Int::class.java,
                    "developer_mode_config_privacy",
                    22
                )
                    ?: -1

                val adsVersion = settingStore.getUserDataSetting(
                    Int::class.java,
                    "developer_mode_config_ads",
                    8
                )
                    ?: -1

                return ConfigVersions(settingsVersion, privacyVersion, adsVersion)
            }

        /**
         * The API manager is built on first read and then kept. onChangeEnvironment replaces it
         * with one built for the new environment.
         */
        override val apiManager
            get() = apiManagerInstance
                ?: initApiManager().also { apiManagerInstance = it }

        /**
         * Each base URL resource has a production and an integration variant chosen by isProd,
         * which reads environment and therefore settingStore. The grace period URL has only one
         * variant. HTTP logging is fixed at NONE.
         */
        private fun initApiManager(): ApiManager {

            val httpLogLevel = HttpLoggingInterceptor.Level.NONE

            val fetchChannelBaseUrl = appContext.getString(
                if (isProd) R.string.fetch_channel_base_url else R.string.fetch_channel_base_int_url
            )

            val settingsBaseUrl = appContext.getString(
                if (isProd) R.string.settings_base_url else R.string.settings_base_int_url
            )

            val regsiterBaseUrl = appContext.getString(
                if (isProd) R.string.register_base_url else R.string.register_base_int_url
            )

            val socialBaseUrl = appContext.getString(
                if (isProd) R.string.social_base_url else R.string.social_base_int_url
            )

            val commentBaseUrl = appContext.getString(
                if (isProd) R.string.comment_base_uri else R.string.comment_base_int_uri
            )

            val paywallBaseUrl = appContext.getString(
                if (isProd) R.string.paywall_url else R.string.paywall_int_url
            )

            val gracePeriodBaseUrl = appContext.getString(
                R.string.grace_period_url
            )

            // The arguments are positional, so their order must match ApiManager's constructor:
            // base URLs, user agent, cache directory, log level, interceptors, then the shared
            // companion Moshi.
            return ApiManager(
                true,
                fetchChannelBaseUrl,
                settingsBaseUrl,
                regsiterBaseUrl,
                socialBaseUrl,
                userAgentString,
                commentBaseUrl,
                paywallBaseUrl,
                gracePeriodBaseUrl,
                appContext.cacheDir,
                httpLogLevel,
                listOf(
                    object : Interceptor {
                        override fun intercept(chain: Interceptor.Chain): Response {

                            // Add "geo" and "platform" query params to Fetch Channel only
                            val request = chain.request()
                            // The fetch-channel base is reread on each request. Only URLs starting
                            // with the base for the current environment get the extra parameters.
                            val fetchChannelBase =
                                appContext.getString(if (isProd) R.string.fetch_channel_base_url else R.string.fetch_channel_base_int_url)

                            // For example, a fetch-channel request in the UK gains geo=<country
                            // code>&platform=android, plus cb when cache busting is on. Requests
                            // to any other base pass through unchanged.
                            return if (request.url.toString().startsWith(fetchChannelBase)) {
                                val url = maybeApplyCacheBust(
                                    request.url.newBuilder().addEncodedQueryParameter(
                                        "geo", deviceCountry.code
                                    ).addEncodedQueryParameter("platform", "android")
                                )
                                    .build()
                                val newRequest = request.newBuilder().url(url).build()

                                chain.proceed(newRequest)
                            } else {
                                chain.proceed(request)
                            }
                        }
                    }
                ),
                moshi
            )
        }

    /**
     * Each emission of the advertising info builds a new ad targeting Bundle. Every subscription
     * rereads consent, location, settings and MVT groups, so the params reflect the state when the
     * info arrives.
     */
    override val adCustomParams: Observable<Bundle>
        get() = advertInfoObservable.map {

            Bundle().apply {

                // Lets MOLCmp write its consent key-values straight into this bundle through the
                // AdKeyValue adapter.
                MOLCmp.appendCmpParams(object : AdKeyValue {
                    override fun putString(key: String, value: String) {
                        this@apply.putString(key, value)
                    }
                })

                // nextInt(41) returns 0 to 40, and adding 1 shifts the range to 1 to 41. A draw of
                // 0 therefore gives "1" and a draw of 40 gives "41".
                putString(AD_MOB_ADX_CHANNEL, random.nextInt(41 - 1 + 1).plus(1).toString())

                // Location, advertising id and dnt are all added only under location
                // special-feature consent, or when GDPR does not apply.
                if (MOLCmp.notApplicableOrConsented(null, GDPRSpecialFeature.Location)) {
                    val userLocation = application.userLocation

                    if (userLocation != null) {
                        putString(AD_MOB_LAT, userLocation.latitude.toString())
                        putString(AD_MOB_LON, userLocation.longitude.toString())
                    }

                    // When an id is present, it is stored in advertisingId and set as a
                    // Crashlytics key before going into the bundle.
                    val advertInfo = it.orNull()
                    if (advertInfo != null) {
                        advertisingId = advertInfo.id
                        putString(AD_MOB_ADVERTISING_ID, advertisingId)

                        FirebaseCrashlytics.getInstance().setCustomKey(
                            "advertId",
                            advertisingId.orEmpty()
                        )

                        // dnt is "1" when the user has limited ad tracking and "0" otherwise.
                        if (advertInfo.isLimitAdTrackingEnabled) {
                            putString(AD_MOB_DNT, "1")
                        } else {
                            putString(AD_MOB_DNT, "0")
                        }
                    }
                }
                putString(AD_BUILD_APP_VERSION, "v$appVersion")
                putString(AD_WATERSHED, checkWatershed().toString())

                val defaultGroups = arrayListOf<String>()
                // The MVT group values are joined with the layout tag. For example, groups {a, b}
                // with the Compact layout give mvt="a,b,layout_compact"; any other layout appends
                // "layout_dynamic".
                defaultGroups.addAll(mvtManager.groups.values)
                defaultGroups.add(
                    if (settingStore.channelLayout == Profile.DisplayOptions.ChannelLayout.COMPACT)
                        "layout_compact"
                    else
                        "layout_dynamic"
                )

                putString(AD_MVT, defaultGroups.joinToString(","))
                putString(CONFIG_GEO, deviceCountry.code)
            }
        }

    override fun initTimber() {
        // Timber keeps every tree it is given, so each call to this method adds one more tree.
        Timber.plant(CrashlyticsReportingTree())
    }

    override fun analyticsLogger(firebase: FirebaseAnalytics): AnalyticsLogger {
        return object : AnalyticsLogger {}
    }

    override fun initImageLoader() {
        // Installs the lazy image loader as Coil's singleton, which builds the loader at this
        // point.
        Coil.setImageLoader(imageLoader)
    }

    override fun notifyPrivacyConsentChange() {

        // Clear old instances as amazon/prebid instances are dependent upon consent...
        amazonAdsManager = null
        prebidAdsManager = null
        // ...then initialise them again
        amazonAdsManager
        prebidAdsManager
    }

    override fun initThirdPartyAdSdks() {

        // Passing null for both vendor and feature asks MOLCmp for its general check. Reading
        // amazonAdsManager creates the real manager when Amazon consent holds.
        if (MOLCmp.notApplicableOrConsented(null, null)) {
            amazonAdsManager
            initFacebookAppEventsLogger()
        }
    }

    override val isOutbrainEnabled: Boolean
        get() {
            // Both checks read the remote ad status on each access.
            return globalSettings.checkAdStatus("outbrain")
        }

    override val isDianomiEnabled: Boolean
        get() {
            return globalSettings.checkAdStatus("dianomi")
        }

    override fun initOutbrain() {
        // Only the "outbrain" ad status gates this; no vendor consent is checked here. A
        // configuration failure is logged rather than thrown.
        if (isOutbrainEnabled) {
            try {
                MelsadexSDK.setCrashMonitoringEnabled(false)
                MelsadexSDK.setTestMode(false)
                MelsadexSDK.configure(appContext, appContext.getString(R.string.outbrain_api_key))
            } catch (e: OutbrainException) {
                Timber.e(e)
            }
        }
    }

    /**
     * Needs both the remote ad status and vendor consent (or GDPR not applying) to report true.
     */
    override val isConnatixEnabled: Boolean
        get() {
            val adStatus = globalSettings.checkAdStatus("connatix")
            val consented = MOLCmp.notApplicableOrConsented(GDPRVendor.Connatix, null)
            return adStatus && consented
        }

    override val isBreakingNewsPushEnabled: Boolean
        get() {
            // Checks whether notifications are fully enabled for the breaking news channel id.
            return NotificationManagerCompat.from(appContext)
                .areNotificationsFullyEnabled("com.lanrezo.online.BREAKING_NEWS")
        }

    /**
     * The caller's action runs inside the initialization callback, after each adapter's status has
     * been logged. Work that needs initialized ads therefore belongs in that action.
     */
    override fun initMobileAds(action: () -> Unit) {

        MobileAds.initialize(appContext) { initializationStatus ->

            val statusMap = initializationStatus.adapterStatusMap

            statusMap.keys.forEach { key ->
                val status = statusMap[key]
                val description = status?.description
                val state = status?.initializationState
                Timber.d("MobileAds status: %s %s %s", key, description, state)
            }

            action.invoke()
        }
    }

    override fun initTrackingManager() {

        // The log strategy is always registered first. The other strategies are added only when
        // their remote feature flag is on, and some of them also need consent.
        TrackingManager.registerStrategy(LogTrackingStrategy())

        // Analytics collection is switched on or off to follow the remote flag. Only the enabled
        // path initializes Firebase and registers its strategy.
        if (globalSettings.checkFeatureStatus("firebaseTracking")) {
            FirebaseAnalytics.getInstance(appContext).apply {
                setAnalyticsCollectionEnabled(true)
            }
            initFirebaseTracking()
        } else {
            FirebaseAnalytics.getInstance(appContext).apply {
                setAnalyticsCollectionEnabled(false)
            }
        }

        if (globalSettings.checkFeatureStatus("nielsenTracking")) {
            initNielsen()
        }

        if (globalSettings.checkFeatureStatus("rtaTracking")) {
            initRta()
        }

        if (globalSettings.checkFeatureStatus("welredorTracking")) {
            TrackingManager.registerStrategy(ResourceTrackingStrategy(R.xml.welredor))
        }

        if (globalSettings.checkFeatureStatus("ipsosTracking")) {
            initIpsos()
        }

        // Requires configuration to be read
        TrackingMetaData.get(appContext, R.xml.tracking_config)

        // Set up activity breadcrumb tracking
        val activityTracker = ActivityTracker.create(application, true)
        // Registers an activity tracker for breadcrumbs. Each call registers another tracker.
        application.registerActivityLifecycleCallbacks(activityTracker)
    }

    override fun useLegacyLogin(): Boolean {
        return globalSettings.checkFeatureStatus("useLegacyLogin")
    }

    private fun initFirebaseTracking() {

        // gaClientId is filled asynchronously once Firebase returns the app instance id. It stays
        // null until then, and a failure leaves it null.
        FirebaseApp.initializeApp(appContext)

        FirebaseAnalytics.getInstance(appContext).appInstanceId.addOnSuccessListener {
            gaClientId = it
        }

        TrackingManager.registerStrategy(ResourceTrackingStrategy(R.xml.firebase))
    }

    override fun initWelredor() {

        // The welredor == null check makes repeated calls build at most one instance. All
        // conditions and consent must hold. UUID.fromString throws IllegalArgumentException if
        // either resource is not in UUID form.
        if (globalSettings.checkFeatureStatus("welredorTracking") && mvtManager.isWelredorEnabled && welredor == null && MOLCmp.notApplicableOrConsented(
                GDPRVendor.Welredor, null
            )
        ) {

            welredor = Welredor
                .Builder()
                .context(appContext)
                .workspaceId(UUID.fromString(appContext.getString(R.string.welredor_workspace_id)))
                .apiKey(UUID.fromString(appContext.getString(R.string.welredor_api_key)))
                .aliasProvider(AaidAliasProvider(appContext)).build().apply {
                    // Developer mode is switched off on the built client before it is stored in
                    // welredor.
                    this.setDeveloperMode(false)
                }
        }
    }

    private fun initRta() {

        // Registers the tracking strategy before the SDK is initialised below.
        TrackingManager.registerStrategy(ResourceTrackingStrategy(R.xml.rta3))

        // Production uses the two RTA URLs; other environments use the single integration URL.
        val urls = if (isProd) {
            arrayOf(
                appContext.getString(R.string.url_rta1),
                appContext.getString(R.string.url_rta2)
            ).toList()
        } else {
            listOf(appContext.getString(R.string.url_rta_int))
        }.let { defaultUrls ->

            // Use custom rta url from dev settings when it is valid
            val rtaRoot =
                settingStore.getUserDataSetting(String::class.java, "developer_mode_rta_url", "")?.let {
                    // When the developer setting parses as an HTTP URL, it alone replaces the
                    // defaults. Otherwise the defaults stand.
                    it.toHttpUrlOrNull()
                }
            if (rtaRoot != null) {
                listOf(rtaRoot.toString())
            } else {
                defaultUrls
            }
        }

        // The name and version strings passed to Rta3 are fixed literals, not the app's real
        // version.
        Rta3.init(appContext, "MOLAndroid/8.0.0", "MOLAndroid", urls)
    }

    private fun initNielsen() {

        // The strategy is registered only with this vendor's consent, or when GDPR does not apply.
        if (MOLCmp.notApplicableOrConsented(
                GDPRVendor.Nielsen, null
            )
        ) {
            TrackingManager.registerStrategy(ResourceTrackingStrategy(R.xml.nielsen))
        }
    }

    private fun initIpsos() {

        // isIpsosEnabled checks the feature flag again, together with vendor consent. The session
        // is created only after tcfInit, and the strategy is registered last.
        if (isIpsosEnabled) {
            Timber.d("IpsosSDK/DotMetrics initialising with ${appContext.getString(R.string.analytics_config_url)}")

            Dotmetrics.tcfInit(
                application,
                appContext.getString(R.string.analytics_config_url),
                MOLCmp.isGdprApplicable()
            )
            dotMetricsSession = DotmetricsSession(appContext)
            TrackingManager.registerStrategy(ResourceTrackingStrategy(R.xml.ipsos))
        }
    }

    override fun initRegisterForAlerts() {

        // A flavour whose notifications resource is false skips every step below, including
        // channel registration and topic changes.
        if (!appContext.resources.getBoolean(R.bool.notifications)) {
            Timber.w("Notifications - disabled for this flavour googlePlay")
            return
        }

        Timber.d("HulkSDK initRegisterForAlerts")

        NotificationChannelHelper.registerChannels(appContext)

        val notificationCountry = deviceCountry.code

        // The MVT flag is read once here and captured by the handler below. A later change needs
        // another call to this method, such as the one made by onChangeEnvironment.
        val useHulk = mvtManager.isHulkEnabled()

        HulkSDK.init(
            context = appContext,
            config = HulkConfig(
                organisation = "mol",
                isProduction = isProd,
                geo = deviceCountry.code,
                baseUrl = appContext.getString(R.string.hulk_base_url),
                notificationHandler = { context, notification ->
                    if (useHulk) {
                        Timber.d("HulkSDK notification " + notification)
                        HulkNotificationHandler(context).onHulkNotificationReceived(notification)
                        alertsRepository.saveNotification(notification)
                        // Returning true means the notification was handled and saved here. With
                        // Hulk off it returns false and saves nothing on this path.
                        true
                    } else {
                        false
                    }
                },
                analyticsEvent = { _, event ->
                    Timber.d("HulkSDK analytics " + event)
                },
                legacyNotificationHandler = { context, notification ->
                    Timber.d("HulkSDK notification $notification")
                    alertsRepository.saveNotification(notification)
                    // Wrap the notification in the legacy push format for processing
                    PushDataLegacyMapper(context = context)
                        .onPushReceived(pushData = notification.metadata)
                }
            )
        )

        // With Hulk, unsubscribe from the country topics; otherwise subscribe only to the
        // topic matching the current country and environment
        FirebaseApp.initializeApp(appContext)

        val firebaseMessaging = FirebaseMessaging.getInstance().apply {
            if (useHulk) {
                // With Hulk on, every country's plain and -INTEGRATION topics are unsubscribed.
                Profile.CountryCodes.COUNTRY_CODES.forEach { countryCode ->

                    val countryAlertTopicExternal = countryCode.code + "-INTEGRATION"

                    Timber.d(
                        "Hulk Push Alerts - unsubscribe on  ->  %s, %s",
                        countryCode.code,
                        countryAlertTopicExternal
                    )
                    unsubscribeFromTopic(countryCode.code)
                    unsubscribeFromTopic(countryAlertTopicExternal)
                }
            } else {
                token.addOnSuccessListener {
                    Timber.d("FCM token received")
                }
                Profile.CountryCodes.COUNTRY_CODES.forEach { countryCode ->
                    val countryAlertTopic = countryCode.code
                    // Of all the plain topics, only the device country's is subscribed, and only
                    // in Production. For example, a GB device in Integration unsubscribes from GB
                    // and then, in the next loop, subscribes only to GB-INTEGRATION.
                    if (countryCode.code == notificationCountry && environment == AppEnvironment.Production) {
                        subscribeToTopic(countryAlertTopic)
                        Timber.d("Push Alerts - subscribe on  ->  %s", countryAlertTopic)
                    } else {
                        Timber.d("Push Alerts - unsubscribe on  ->  %s", countryAlertTopic)
                        unsubscribeFromTopic(countryAlertTopic)
                    }
                }

                // The -INTEGRATION topics follow the same rule as the plain topics, but for the
                // Integration environment.
                Profile.CountryCodes.COUNTRY_CODES.forEach { countryCode ->
                    val countryAlertTopicINTEGRATION = countryCode.code + "-INTEGRATION"
                    if (countryCode.code == notificationCountry && environment == AppEnvironment.Integration) {
                        subscribeToTopic(countryAlertTopicINTEGRATION)
                        Timber.d("Push Alerts - subscribe on  ->  %s", countryAlertTopicINTEGRATION)
                    } else {
                        Timber.d(
                            "Push Alerts - unsubscribe on  ->  %s",
                            countryAlertTopicINTEGRATION
                        )
                        unsubscribeFromTopic(countryAlertTopicINTEGRATION)
                    }
                }
            }
        }
    }

    override fun initBugTracking() {
        FirebaseCrashlytics.getInstance().apply {
            setCrashlyticsCollectionEnabled(true)
            // The device country is attached to every crash report.
            setCustomKey("country", deviceCountry.code)
        }
    }

    override fun checkWatershed(): Boolean {

        val now = Calendar.getInstance()
        // Minutes past midnight are compared with 1260 (21:00) and 330 (05:30). For example, 21:00
        // gives 1260, which is not greater, so false; 21:01 is true; 05:29 (329) is true; 05:30 is
        // false.
        val minutesPastMidnight = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        val afterPmWatershed = minutesPastMidnight > 21 * 60
        val beforeAmWatershed = minutesPastMidnight < 5 * 60 + 30
        return afterPmWatershed || beforeAmWatershed
    }

    override var dotMetricsSession: DotmetricsSession? = null

    override val socialLoginFactory: SocialDelegateFactory
        get() = SocialDelegateFactoryImpl()

    // Installed state is cached per package for five minutes
    override fun isPackageInstalled(packageName: String): Boolean {
        val cached = packageCache[packageName]
        val now = System.currentTimeMillis()
        // A cached result is used while it is under five minutes old. For example, a check at t=0
        // is reused until t=299999 ms, and at t=300000 the package is queried again. Both
        // installed and missing results are cached.
        if (cached != null && cached.second + TimeUnit.MINUTES.toMillis(5L) > now) {
            return cached.first
        }
        val packageManager = appContext.packageManager
        return try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            packageCache[packageName] = Pair(true, now)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            packageCache[packageName] = Pair(false, now)
            false
        }
    }

    /**
     * Scans activities that handle the intent and whose package starts with packageName. For the
     * first activity whose class name contains activityMatching, it returns [package, class name].
     * If there is no match, the list is empty.
     */
    override fun getClassForPackage(
        intent: Intent,
        packageName: String,
        activityMatching: String
    ): List<String> {
        val result = ArrayList<String>()
        val activities =
            appContext.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (info in activities) {
            if (!info.activityInfo.packageName.startsWith(packageName)) {
                continue
            }
            if (info.activityInfo.name.contains(activityMatching)) {
                result.add(0, info.activityInfo.packageName)
                result.add(1, info.activityInfo.name)
                break
            }
        }
        return result
    }

    override fun getComponentForPackage(
        context: Context,
        intent: Intent,
        packageName: String
    ): ComponentName? {
        val activities = context.packageManager.queryIntentActivities(intent, 0)
        for (info in activities) {
            // This compares the activity's class name, not its package, against the packageName
            // prefix. The first match wins, and null is returned if none match.
            if (info.activityInfo.name.startsWith(packageName)) {
                val activityInfo = info.activityInfo
                return ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name)
            }
        }
        return null
    }

    override fun resetSettings() {
        // The country is resolved again from the current locale rather than reused from
        // deviceCountry, which keeps its startup value.
        val country = resolveToSupportedCountry(Locale.getDefault().country)
        settingStoreInstance = SettingsStore.getCurrentUserData(appContext, country.code)
    }

    override fun getDFPBaseAdUnitId(): String {
        // A user-stored ad unit override takes precedence; otherwise the dfp_key resource is used.
        return settingStore.getUserDataSettingString("com.lanrezo.online.accounts.key.AD_UNIT")
            ?: appContext.getString(R.string.dfp_key)
    }

    override fun getDFPAdUnitId(
        channelCode: String,
        isChannel: Boolean,
        pos: String?,
        isTablet: Boolean
    ): String {
        // Subchannel codes are mapped to their parent channel through the page criteria held by
        // adsSettings before the unit is built.
        return MolAdUnit().channel(adsSettings.getParentChannel(channelCode)).tablet(isTablet)
            .channelPage(isChannel).pos(pos).build()
    }

    override fun resetCounterInstance() {
        // Swaps in a new Counters with the same session-end callback as the one set up in init.
        counters = Counters(appContext) {
            limitAdsActive = false
            Timber.d("Session ended, resetting LimitAds")
        }
    }

    override val isMelsadexEnabled: Boolean
        get() {
            // Needs both the remote ad status and vendor consent, or GDPR not applying.
            val adStatus = globalSettings.checkAdStatus("melsadex")
            val consented = MOLCmp.notApplicableOrConsented(GDPRVendor.Melsadex, null)
            return adStatus && consented
        }

    override val isIpsosEnabled: Boolean
        get() {
            // Needs both the feature flag and vendor consent, or GDPR not applying.
            val featureStatus = globalSettings.checkFeatureStatus("ipsosTracking")
            val consented = MOLCmp.notApplicableOrConsented(GDPRVendor.Ipsos, null)
            return featureStatus && consented
        }

    override fun onChangeEnvironment(environment: AppEnvironment) {
        // The environment is set first so that isProd inside initApiManager sees the new value.
        // Then the cached channel memory, home channel rows and channel deltas are cleared, push
        // topics are re-registered for the new environment, and fetching restarts.
        environmentInstance = environment
        apiManagerInstance = initApiManager()
        FetchChannelMemory.get().resetAll()
        application.contentResolver.delete(MolContentProvider.buildChannelUrl("home"), null, null)
        application.contentResolver.delete(MolArticleDB.ChannelDelta.CONTENT_URI, null, null)
        initRegisterForAlerts()
        FetchContent.startFetching(application)
    }

    override fun isTablet(): Boolean {
        // Reads the tablet flag from resources on each call.
        return appContext.resources.getBoolean(R.bool.isTablet)
    }

    private fun initFacebookAppEventsLogger() {
        // Called only from initThirdPartyAdSdks after general consent. The facebook ad status must
        // also be on.
        if (!globalSettings.checkAdStatus("facebook")) {
            return
        }
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        AppEventsLogger.activateApp(application, appContext.getString(R.string.facebook_app_id))
    }

    private val isProd: Boolean
        get() = environment == AppEnvironment.Production

    private fun resolveToSupportedCountry(countryCode: String): Profile.Country {

        // The lookup upper-cases the code, so "gb" and "GB" match the same entry. Codes not in the
        // mapping fall back to ROW.
        return Profile.CountryCodes.MAPPING[countryCode.uppercase()]
            ?: Profile.CountryCodes.ROW
    }

    private fun maybeApplyCacheBust(builder: HttpUrl.Builder): HttpUrl.Builder {

        // The cb parameter is added only when the developer setting is on. Its value is the
        // current time divided by 15000 ms, so it stays the same within each 15-second window. For
        // example, 30000 and 44999 ms both give 2, and 45000 ms gives 3.
        val useCacheBust = settingStore.getUserDataSettingBoolean(
            "developer_mode_cache_bust", false
        )

        val withCacheBust =
            if (useCacheBust)
                builder.addEncodedQueryParameter(
                    "cb",
                    "${System.currentTimeMillis() / 15000}"
                )
            else
                builder

        return withCacheBust
    }

    override val isFacebookNativeShareEnabled: Boolean
        get() = true


    /**
     * These keys name entries in the ad custom params bundle. The Moshi instance here is shared by
     * every resolver.
     */
    companion object {

        const val AD_BUILD_APP_VERSION = "build"
        const val AD_MOB_ADVERTISING_ID = "advertisingId"
        const val AD_MVT = "mvt"
        const val AD_WATERSHED = "watershed"
        const val CONFIG_GEO = "config_geo"

        /**
         * Built once for the whole process on first use. ApiManager and premiumStore both receive
         * it.
         */
        val moshi: Moshi by lazy {
            // Each polymorphic factory picks a class by the JSON "type" field. An unknown channel
            // item type becomes a not-supported module, an unknown dialog type becomes null, and
            // an unknown article component becomes NoContentComponent. Both "relatedTop" and
            // "related" map to RelatedComponent. KotlinJsonAdapterFactory is added last so the
            // explicit adapters take precedence.
            Moshi.Builder()
                .add(
                    PolymorphicJsonAdapterFactory.of(ChannelItemResponseType::class.java, "type")
                        .withSubtype(
                            ArticleItemResponse::class.java,
                            ItemTypeResponseType.Article.value
                        )
                        .withSubtype(
                            ArticleRowResponse::class.java,
                            ItemTypeResponseType.ArticleRow.value
                        )
                        .withSubtype(
                            ArticleGroupResponse::class.java,
                            ItemTypeResponseType.ArticleGroup.value
                        )
                        .withSubtype(
                            VideoItemResponse::class.java,
                            ItemTypeResponseType.Video.value
                        )
                        .withSubtype(
                            PodcastEpisodeItemResponse::class.java,
                            ItemTypeResponseType.PodcastEpisode.value
                        )
                        .withSubtype(
                            VideoEpisodeItemResponse::class.java,
                            ItemTypeResponseType.VideoEpisode.value
                        )
                        .withSubtype(
                            TopicGridModuleResponse::class.java,
                            ItemTypeResponseType.TopicGrid.value
                        )
                        .withSubtype(
                            XpModuleResponse::class.java,
                            ItemTypeResponseType.XpModule.value
                        )
                        .withSubtype(
                            NativeGameResponse::class.java,
                            ItemTypeResponseType.NativeGame.value
                        )
                        .withSubtype(
                            ThemedGroupResponse::class.java,
                            ItemTypeResponseType.ThemedGroup.value
                        )
                        .withSubtype(
                            SectionResponse::class.java,
                            ItemTypeResponseType.Section.value
                        )
                        .withSubtype(
                            NativeAdResponse::class.java,
                            ItemTypeResponseType.NativeAd.value
                        )
                        .withSubtype(
                            VideoOriginalsResponse::class.java,
                            ItemTypeResponseType.VideoOriginals.value
                        )
                        .withSubtype(
                            AdvertResponse::class.java,
                            ItemTypeResponseType.Advert.value
                        )
                        .withSubtype(
                            PodcastsResponse::class.java,
                            ItemTypeResponseType.Podcasts.value
                        )
                        .withSubtype(
                            VideosResponse::class.java,
                            ItemTypeResponseType.Videos.value
                        )
                        .withSubtype(
                            FeaturedResponse::class.java,
                            ItemTypeResponseType.Featured.value
                        )
                        .withSubtype(
                            CollectionsResponse::class.java,
                            ItemTypeResponseType.Collections.value
                        )
                        .withSubtype(
                            WebStoriesResponse::class.java,
                            ItemTypeResponseType.WebStories.value
                        )
                        .withSubtype(
                            WebStoriesLargeResponse::class.java,
                            ItemTypeResponseType.WebStoriesLarge.value
                        )
                        .withSubtype(
                            ChannelListResponse::class.java,
                            ItemTypeResponseType.ChannelList.value
                        )
                        .withSubtype(
                            PodcastEpisodeResponse::class.java,
                            ItemTypeResponseType.PodcastEpisodesGroup.value
                        )
                        .withSubtype(
                            GamesResponse::class.java,
                            ItemTypeResponseType.Games.value
                        )
                        .withSubtype(
                            PodcastShowsResponse::class.java,
                            ItemTypeResponseType.PodcastShowsGroup.value
                        )
                        .withSubtype(
                            VideoEpisodeResponse::class.java,
                            ItemTypeResponseType.VideoEpisodesGroup.value
                        )
                        .withSubtype(
                            VideoShowsResponse::class.java,
                            ItemTypeResponseType.VideoShowsGroup.value
                        )
                        .withSubtype(
                            PodcastContinuePlayingResponse::class.java,
                            ItemTypeResponseType.ContinuePlaying.value
                        )
                        .withSubtype(
                            ImageLinkResponse::class.java,
                            ItemTypeResponseType.ImageLink.value
                        )
                        .withSubtype(
                            NewsletterResponse::class.java,
                            ItemTypeResponseType.Newsletter.value
                        )
                        .withSubtype(
                            HubsHeaderResponse::class.java,
                            ItemTypeResponseType.HubsHeader.value
                        )
                        .withSubtype(
                            PodcastComponentResponse::class.java,
                            ItemTypeResponseType.PodcastChannelComponent.value
                        )
                        .withSubtype(
                            ModuleNotSupportedResponse::class.java,
                            ItemTypeResponseType.NotSupported.value
                        )
                        .withDefaultValue(
                            ModuleNotSupportedResponse(
                                content = ModuleItemNotSupportedDto(
                                    content = "not_supported"
                                )
                            )
                        )
                )
                .add(
                    PolymorphicJsonAdapterFactory.of(TrendingListComponentType::class.java, "type")
                        .withSubtype(TrendingListComponent::class.java, "trendingList")
                )
                .add(
                    PolymorphicJsonAdapterFactory.of(DialogConfig::class.java, "type")
                        .withSubtype(RateUsConfig::class.java, "rate")
                        .withSubtype(EmailUsConfig::class.java, "email")
                        .withDefaultValue(null)
                )
                .add(
                    Date::class.java,
                    Rfc3339DateJsonAdapter().nullSafe()
                )
                .add(ArticleContentAdapter())
                .add(JsonToJSONObjectAdapter())
                .add(
                    PolymorphicJsonAdapterFactory.of(BaseComponent::class.java, "type")
                        .withSubtype(BulletComponent::class.java, "bullets")
                        .withSubtype(ParagraphComponent::class.java, "paragraph")
                        .withSubtype(QuoteComponent::class.java, "quote")
                        .withSubtype(CalloutComponent::class.java, "callout")
                        .withSubtype(ImageComponent::class.java, "image")
                        .withSubtype(ImagePreviewComponent::class.java, "imagePreview")
                        .withSubtype(VideoPreviewComponent::class.java, "videoPreview")
                        .withSubtype(HeroComponent::class.java, "hero")
                        .withSubtype(ImageGroupComponent::class.java, "imageGroup")
                        .withSubtype(SlideyImageComponent::class.java, "slidingImage")
                        .withSubtype(CommentCtaComponent::class.java, "commentCta")
                        .withSubtype(VideoComponent::class.java, "video")
                        .withSubtype(VideoOriginalsComponent::class.java, "videoOriginals")
                        .withSubtype(RelatedComponent::class.java, "relatedTop")
                        .withSubtype(RelatedComponent::class.java, "related")
                        .withSubtype(RelatedFactboxComponent::class.java, "relatedFactbox")
                        .withSubtype(FacebookShareComponent::class.java, "facebookShare")
                        .withSubtype(CreatedComponent::class.java, "created")
                        .withSubtype(AuthorComponent::class.java, "author")
                        .withSubtype(ShareComponent::class.java, "share")
                        .withSubtype(BottomShareComponent::class.java, "bottomShare")
                        .withSubtype(TopicsComponent::class.java, "topics")
                        .withSubtype(HeadlineComponent::class.java, "headline")
                        .withSubtype(ColumnsComponent::class.java, "columns")
                        .withSubtype(AddCommentComponent::class.java, "addComment")
                        .withSubtype(ProductComponent::class.java, "product")
                        .withSubtype(WebModuleComponent::class.java, "webModule")
                        .withSubtype(XPModuleComponent::class.java, "xpModule")
                        .withSubtype(SponsorComponent::class.java, "sponsor")
                        .withSubtype(AdvertComponent::class.java, "advert")
                        .withSubtype(PaywallComponent::class.java, "paywall")
                        .withSubtype(ImagesGridComponent::class.java, "imagesGrid")
                        .withSubtype(PageBreakComponent::class.java, "pageBreak")
                        .withSubtype(ArticleNavigationComponent::class.java, "articleNavigation")
                        .withSubtype(PodcastComponent::class.java, "podcast")
                        .withSubtype(LiveKeyUpdateComponent::class.java, "liveKeyUpdate")
                        .withSubtype(LivePostComponent::class.java, "livePost")
                        .withSubtype(BlockQuoteComponent::class.java, "blockquote")
                        .withSubtype(EmbedComponent::class.java, "embed")
                        .withSubtype(NewsletterComponent::class.java, "newsletter")
                        .withSubtype(LivePostRelatedComponent::class.java, "livePostRelated")
                        .withSubtype(NoContentComponent::class.java, "")
                        .withDefaultValue(NoContentComponent())
                )
                .addLast(KotlinJsonAdapterFactory())
                .build()
        }

        /**
         * Bundle keys that only adCustomParams uses, set alongside the public keys above.
         */
        private const val AD_MOB_LAT = "lat"
        private const val AD_MOB_LON = "lon"
        private const val AD_MOB_DNT = "dnt"
        private const val AD_MOB_ADX_CHANNEL = "adx_channel"
        private const val AD_ID5 = "id5"
    }
}
