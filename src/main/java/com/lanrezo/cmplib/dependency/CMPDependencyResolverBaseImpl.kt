/*
 * Builds the library's shared components and holds the mutable state they read, acting as the one
 * object each component is handed to reach the others. Most components are created lazily on first
 * access and then reused, and the privacy stores and consent manager receive this resolver so they
 * can call back into it. Construction starts a background fetch of the advertising info. Consent
 * version and CCPA applicability are computed on every read from stored geo-block values, so they
 * track preference changes without rebuilding anything.
 */
package com.lanrezo.cmplib.dependency

import android.content.Context
import android.content.pm.PackageManager
import com.lanrezo.cmplib.CMPSettings
import com.lanrezo.cmplib.CMPUserStatus
import com.lanrezo.cmplib.Consent
import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.Result
import com.lanrezo.cmplib.domain.CMPSharedPrefsManager
import com.lanrezo.cmplib.domain.privacy.CCPAPrivacyStoreImpl
import com.lanrezo.cmplib.domain.privacy.ConsentManager
import com.lanrezo.cmplib.domain.privacy.ConsentManagerImpl
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.PrivacyDataLoader
import com.lanrezo.cmplib.domain.privacy.PrivacyDataLoaderImpl
import com.lanrezo.cmplib.domain.privacy.PrivacyStore
import com.lanrezo.cmplib.domain.privacy.PrivacyStoreImpl
import com.lanrezo.cmplib.presentation.utils.Connectivity
import com.lanrezo.cmplib.presentation.utils.ConnectivityImpl
import com.lanrezo.cmplib.repository.api.CMPApiManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

open class CMPDependencyResolverBaseImpl(override val appContext: Context,
                                         override val cmpSettings: CMPSettings,
                                         val callback: ((Consent) -> Unit)? = null) : CMPDependencyResolver {

    /**
     * Holds the running advertising-info fetch so that starting a new fetch can dispose the
     * earlier one first.
     */
    private var disposable: Disposable? = null

    /**
     * Stays null until the background fetch succeeds, and stays null for good if it fails.
     */
    override var advertisingInfo: AdvertisingIdClient.Info? = null

    override val userStatus: BehaviorRelay<CMPUserStatus> = BehaviorRelay.createDefault(CMPUserStatus())

    /**
     * Runs after the properties declared above it are set; the fetch needs only appContext and
     * ioScheduler, both available at this point.
     */
    init {
        fetchAdvertisingInfo()
    }

    override var isPrivacyDialogActive: Boolean = false

    override var isPrivacySettingsActive: Boolean = false

    override val ccpaPrivacyStore: PrivacyStore by lazy {
        CCPAPrivacyStoreImpl(appContext, this, callback)
    }

    override val gdprPrivacyStore: PrivacyStore by lazy {
        PrivacyStoreImpl(appContext, this, callback)
    }

    override val privacyDataLoader: PrivacyDataLoader by lazy {
        // Loading is started before the loader is handed to its first caller, so every user gets
        // an instance that has already begun loading.
        PrivacyDataLoaderImpl(appContext, this).also { it.ensurePrivacyDataLoaded() }
    }

    override val consentManager: ConsentManager by lazy {
        ConsentManagerImpl(this)
    }

    override val cmpApiManager: CMPApiManager by lazy {
        CMPApiManager.Builder()
                .setLoggingLevel(HttpLoggingInterceptor.Level.NONE)
                .setPrivacyUrl(appContext.getString(R.string.privacy_base_url))
                .setSettingsUrl(appContext.getString(R.string.settings_base_url))
                .setLocationUrl(appContext.getString(R.string.location_url))
                .setUserAgent(createUserAgent(appContext))
                .build()
    }

    override val cmpSharedPrefsManager: CMPSharedPrefsManager by lazy {
        CMPSharedPrefsManager.newInstance(appContext)
    }

    /**
     * The default forwards to the callback in the settings and passes its result through
     * unchanged; it is a var so the handling can be replaced at runtime.
     */
    override var saveConfirmationCallback: (Context, Consent, (Result) -> Unit) -> Unit =
            { context: Context, consent: Consent, resultCallback: (Result) -> Unit ->
                Timber.d("Save confirmation callback $consent")
                cmpSettings.saveConfirmationCallback(context, consent) {
                    Timber.d("Save confirmation callback result: $it")
                    resultCallback(it)
                }
            }

    private var connectivityInstance: Connectivity? = null

    private fun fetchAdvertisingInfo() {
        disposable?.dispose()
        // getAdvertisingIdInfo blocks, so it runs on the io scheduler; any exception it throws
        // reaches the error handler instead of the caller.
        disposable = Single.create<AdvertisingIdClient.Info> {
            it.onSuccess(AdvertisingIdClient.getAdvertisingIdInfo(appContext))
        }.subscribeOn(ioScheduler())
                .subscribe({
                    advertisingInfo = it
                }, {
                    Timber.e(it, "Failed getting Advert Info")
                })
    }

    /**
     * Produces a prefix, then the package name, then versionName-versionCode; for example, package
     * com.app with version 2.1 and code 21 ends in cmp-com.app/2.1-21, and a failed package lookup
     * ends in /Unknown.
     */
    private fun createUserAgent(context: Context): String {
        var versionName: String
        try {
            val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            versionName = packageInfo.versionName + "-" + packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            versionName = "Unknown"
        }
        return "ExampleNews-android-app/cmp-" + context.packageName + "/" + versionName
    }

    override fun ioScheduler(): Scheduler {
        return Schedulers.io()
    }

    override fun mainScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    override val connectivity: Connectivity
        get() {
            // Created on the first read and reused afterwards, so the log line reports the
            // connection state only as it was at creation.
            if (connectivityInstance == null) {
                connectivityInstance = ConnectivityImpl(appContext)
                Timber.d("EXN Connectivity connected: %s,  wifi connected: %s,  connectivity type: %s, metered: %s",
                        connectivityInstance?.isConnected(), connectivityInstance?.isConnectedToWifi(), connectivityInstance?.connectivityType(), connectivityInstance?.hasMeteredInternetConnection())
            }
            return connectivityInstance!!
        }

    override fun updateUserStatus(userStatus: CMPUserStatus) {
        this.userStatus.accept(userStatus)
    }

    override val isCcpaApplicable: Boolean
        get() {
            // True only when the stored location is exactly US; a null or any other value gives
            // false.
            val country = cmpSharedPrefsManager.lastGeoBlockLocation
            return "US" == country
        }

    override val consentVersion: ConsentVersion
        get() {
            return when {
                // The EU check runs first, so a user flagged as in the EU whose stored location is
                // also US gets GDPR, not CCPA.
                cmpSharedPrefsManager.lastGeoBlockInEU -> ConsentVersion.GDPR
                isCcpaApplicable -> ConsentVersion.CCPA
                else -> ConsentVersion.NONE
            }
        }
}
