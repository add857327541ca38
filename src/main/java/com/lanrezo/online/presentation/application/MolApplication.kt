/*
 * Sets up the app process at start. Setup that every process needs runs first. The isMainProcess
 * check then returns early, so consent, tracking, SDK and lifecycle-callback setup runs only in
 * the main process. The class also holds the geo state that GetLocation writes: userLocation,
 * geoblockCountry and geoblockRegion. Each write to the country or region is persisted through
 * CMPSharedPrefsManager, and onCreate restores the country from there before any new lookup runs.
 */
package com.lanrezo.online.presentation.application

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.StrictMode
import android.os.StrictMode.VmPolicy
import android.webkit.WebView
import androidx.annotation.UiThread
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import com.lanrezo.cmplib.Consent
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.cmplib.domain.CMPSharedPrefsManager
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.adfree.CMPStateUpdater
import com.lanrezo.online.presentation.application.tracking.nielsen.SdkBgFgDetectionUtility
import com.lanrezo.online.presentation.application.tracking.referrer.InstallReferrerTracking
import com.lanrezo.online.presentation.shortcuts.MolShortcutHelper
import com.lanrezo.online.presentation.shorts.player.VideoCacheManager
import com.lanrezo.online.presentation.video.VideoAdsSessionManager
import com.lanrezo.online.util.StethoUtil
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.remoteConfigSettings
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Custom [Application] for handling application process creation and extension
 */
class MolApplication : Application() {

    /**
     * Reads and writes happen under the instance lock because GetLocation can set this off the
     * main thread. A null write is ignored, so a location once found is never cleared.
     */
    @get:Synchronized
    @set:Synchronized
    var userLocation: Location?   = null
        set(value) {
            if (value == null) { return }
            field = value
        }

    /**
     * Null writes are ignored, so a failed lookup keeps the previous country. Each non-null write
     * is also persisted as lastGeoBlockLocation so it survives restarts. Unlike userLocation, this
     * property is not synchronized.
     */
    var geoblockCountry: String?  = null
        set(value) {
            if (value == null) { return }
            Timber.d("Geoblock country set:  %s", value)
            field = value
            CMPSharedPrefsManager.newInstance(applicationContext).lastGeoBlockLocation = value
        }

    /**
     * Unlike geoblockCountry, a null is accepted here and also written through to
     * lastGeoBlockRegion, which clears the stored region.
     */
    var geoblockRegion: String?  = null
        set(value) {
            Timber.d("Geoblock region set:  %s", value)
            field = value
            CMPSharedPrefsManager.newInstance(applicationContext).lastGeoBlockRegion = value
        }

    /**
     * Kept in a field so the detector made in initNielsenBgFgDetection stays referenced by the
     * application.
     */
    private var nielsenBgFbDetection: SdkBgFgDetectionUtility? = null

    override fun onCreate() {
        super.onCreate()
        val startTime = System.currentTimeMillis()
        val pName = getProcessName(this)
        // Only secondary processes get a suffix. Android requires WebViews in different processes
        // of one app to use separate data directories, and the suffix must be set before the
        // process first uses WebView.
        if (pName != null && packageName != pName) {
            WebView.setDataDirectorySuffix(pName)
        }
        configStrictMode()
        StethoUtil.init(this)
        StateModel.initialize(this)
        // Installed before any Rx chain is built, so errors that can no longer reach a subscriber
        // go to MolRxJavaErrorHander instead of the default handler.
        initRxJava2ErrorHandling()
        // Firebase and WorkManager are set up here as well as by their start-up providers, which a
        // host may leave unrun: both calls return the instance a provider already made.
        FirebaseApp.initializeApp(this)
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer::class.java)

        // Must run before getInstance below.
        DependencyResolverImpl.initialize(this)
        VideoCacheManager.getSimpleCache(this)
        val dependencyResolver = DependencyResolverImpl.getInstance()


        // Inside run, this is the resolver, so initFirebaseRemoteConfig(this) receives the
        // resolver. observeVideoAdSessions still resolves to the application's own method.
        dependencyResolver.run {
            // Loggers init
            initTimber()
            initBugTracking()
            checkAppUpdated()

            // Firebase
            initFirebaseRemoteConfig(this)

            // Video ad sessions manager observer
            observeVideoAdSessions()
        }

        // Retrieve the last known location from storage
        geoblockCountry = CMPSharedPrefsManager.newInstance(applicationContext).lastGeoBlockLocation
        Timber.d("MainProcess %b %s", isMainProcess(this), packageName)

       // Runs in every process, unlike everything after the isMainProcess check.
       dependencyResolver.initRegisterForAlerts()

        // make sure we are on the main process, some modules run on their own processes so we don't want
        // initialize some resources once the new process is created.
        // ALL BELOW WILL NOT BE EXECUTED in a different process
        if (!isMainProcess(this)) { return }

        run {
            val settings = dependencyResolver.cmpSettings
            // The callback fires on each consent event, and only CONSENT_CHANGED is forwarded to
            // the resolver.
            MOLCmp.init(settings, this) { consent ->
                if (consent == Consent.CONSENT_CHANGED) {
                    dependencyResolver.notifyPrivacyConsentChange()
                }
            }
            // The updater is constructed and not kept here. It passes each consent status it
            // produces to MOLCmp.updateUserStatus.
            CMPStateUpdater(dependencyResolver) { consentStatus ->
                MOLCmp.updateUserStatus(consentStatus)
            }
        }
        // Initialize Tracking Manager
        dependencyResolver.initTrackingManager()

         //Initialize Fenteno
         dependencyResolver.initFenteno()

        // The conversation SDK (comments)
        dependencyResolver.initLandaZo()

        // Welredor starts on its own thread, and onCreate does not wait for it to finish.
        Thread(Runnable {
              dependencyResolver.initWelredor()
        }).start()

        // Update install referrer
        val installReferrerTracking = InstallReferrerTracking(this@MolApplication)
        installReferrerTracking.updateInstallReferrer()

        AppsFlyerInitialiser.init(this)

        MolShortcutHelper.createShortcuts(this)

        // Add activity delay manager
        registerActivityLifecycleCallbacks(ActivityDelayManager(this))

        // The detector is made only when the global settings report the "nielsenTracking" feature
        // as on.
        initNielsenBgFgDetection(dependencyResolver.globalSettings.checkFeatureStatus("nielsenTracking"))
        // The property is read and its value discarded, so any effect comes from its getter.
        dependencyResolver.loyaltyTracker

        registerAkamaiGetLocation()
        // Logs the milliseconds since startTime, which covers main-process setup but not the
        // Welredor thread still running.
        Timber.d("STARTUP t=%s", System.currentTimeMillis()-startTime)
    }

    @UiThread
    private fun observeVideoAdSessions() {
        val lifecycleOwner = ProcessLifecycleOwner.get()
        // Observers of the ProcessLifecycleOwner lifecycle must be added on the main thread, which
        // is why the method is @UiThread. onCreate runs on that thread.
        lifecycleOwner.lifecycle.addObserver(VideoAdsSessionManager)
    }

    private fun initFirebaseRemoteConfig(
            dependencyResolverImpl: DependencyResolverImpl
    ) {
        // Both calls are asynchronous and not awaited. Until the XML defaults are applied, reads
        // can return the library's static defaults.
        dependencyResolverImpl.firebaseRemoteConfig.run {
            setConfigSettingsAsync(remoteConfigSettings {
                // Remote Config fetches at most once per hour (3600 seconds) and serves cached
                // values between fetches.
                minimumFetchIntervalInSeconds = TimeUnit.HOURS.toSeconds(1)
            })

            // set in-app defaults
            setDefaultsAsync(R.xml.remote_config_defaults)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed right after super.attachBaseContext and before onCreate, so classes in
        // secondary dex files can be loaded during startup.
        MultiDex.install(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Timber.d("onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Timber.d("onTrimMemory:  %s", level)
    }

    override fun startService(service: Intent): ComponentName? {
        try {
            // On Android 8 and later, starting a background service while the app is not in the
            // foreground throws IllegalStateException. The exception is logged and null is
            // returned, which is the same value callers get when no service matched.
            return super.startService(service)
        } catch (e: IllegalStateException) {
            Timber.e(e, "Illegal to start service in background (Oreo?)")
            return null
        }

    }

    /**
     *  Configure strict mode, enabled through [STRICT_MODE]
     */
    private fun configStrictMode() {
        // STRICT_MODE is a compile-time false, so neither policy is set unless the constant is
        // changed. Both policies only log violations.
        if (STRICT_MODE) {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build())
            StrictMode.setVmPolicy(VmPolicy.Builder()
                    .detectActivityLeaks()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedRegistrationObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .build())
        }
    }

    private fun initNielsenBgFgDetection(isEnabled: Boolean) {
        if (isEnabled) {
            nielsenBgFbDetection = SdkBgFgDetectionUtility(this).apply {
                handleSdkLifecycleEvents()
            }
        }
    }

    private fun initRxJava2ErrorHandling() {
        RxJavaPlugins.setErrorHandler(MolRxJavaErrorHander())
    }

    /**
     * Starts resolving the geo location.
     */
    fun startGetLocation() {
        // Each call makes a new GetLocation and nothing deduplicates calls, so overlapping calls
        // run parallel lookups that each write geoblockCountry.
        GetLocation(this).startGetLocation()
    }

    /**
     * Register Akamai Get Location
     */
    private fun registerAkamaiGetLocation() = registerActivityLifecycleCallbacks(AkamaiLocationLifecycleCallback())

    companion object {
        private const val STRICT_MODE = false

        fun isMainProcess(context: Context): Boolean {
            val processName = getProcessName(context)
            // A null name, meaning the lookup failed, counts as the main process, so main-only
            // setup still runs in that case. For example, package "a.b" running in process
            // "a.b:push" gives false.
            return processName == null || context.packageName == processName
        }

        fun getProcessName(context: Context): String? {
            val pid = android.os.Process.myPid()
            // Finds this process's name by matching its pid among the running app processes.
            // Returns null if the service is missing, the list is null, or no entry matches.
            val activityManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null

            val runningAppProcesses = activityManager.runningAppProcesses ?: return null
            for (processInfo in runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName
                }
            }
            return null
        }
    }
}
