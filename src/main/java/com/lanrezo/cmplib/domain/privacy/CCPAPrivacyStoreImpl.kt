/*
 * Implements the privacy store for the CCPA regime by passing status, applicability, the consent
 * string and cookies to a CCPADelegate. Country, region and EU flag are read from the geo values
 * stored in CMPSharedPrefsManager. The GDPR-only members return fixed empty or null values.
 * saveConsentStatus persists the choice, publishes it on confirmationObservable and restarts the
 * sync. Construction posts a first sync to the main looper, and each sync result fires the
 * optional callback with CONSENT_CHANGED.
 */
package com.lanrezo.cmplib.domain.privacy

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager

import com.lanrezo.cmplib.CMPVendorRegistry
import com.lanrezo.cmplib.Consent
import com.lanrezo.cmplib.GDPRSpecialFeature
import com.lanrezo.cmplib.dependency.CMPDependencyResolver
import com.lanrezo.cmplib.domain.CMPSharedPrefsManager
import com.lanrezo.cmplib.domain.privacy.model.PrivacyData
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import timber.log.Timber

class CCPAPrivacyStoreImpl(
    private val context: Context,
    private val cmpDependencyResolver: CMPDependencyResolver,
    private val callback: ((type: Consent) -> Unit)? = null
) :
    PrivacyStore,
    PrivacyDelegateCallback {

    /**
     * Shared source of privacy data; both save and syncConsent read its relay.
     */
    private val privacyDataLoader: PrivacyDataLoader = cmpDependencyResolver.privacyDataLoader
    /**
     * Assigned by initDelegates from init; every delegated getter throws if it is read before
     * that.
     */
    private lateinit var ccpaDelegate: CCPADelegate

    private val locationPrefsCMP: CMPSharedPrefsManager =
        CMPSharedPrefsManager.newInstance(context)

    override val preferences: SharedPreferences

    /**
     * Has no initial value, so subscribers receive nothing until the first saveConsentStatus;
     * after that they get the latest status replayed.
     */
    private val confirmationRelay: BehaviorRelay<ConsentStatus> = BehaviorRelay.create()
    override val confirmationObservable: Observable<ConsentStatus>
        get() = confirmationRelay

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Holds the single live sync subscription, which each syncConsent call replaces.
     */
    private var syncDisposable: Disposable? = null

    override val npaTag: String
        get() = consentStatus.npaTag

    override val consentStatus: ConsentStatus
        get() = ccpaDelegate.consentStatus

    override val isApplicable: Boolean
        get() = ccpaDelegate.isApplicable

    override val shouldPassConsentInAdRequest: Boolean
        get() = ccpaDelegate.shouldPassConsentInAdRequest

    override val consentString: String
        get() = ccpaDelegate.getConsentString()

    /**
     * Always true under CCPA, whatever the vendor, feature or registry.
     */
    override fun checkVendorConsented(
        vendor: Int?,
        specialFeature: GDPRSpecialFeature?,
        registry: CMPVendorRegistry
    ): Boolean = true

    override fun saveConsentStatus(
        status: ConsentStatus,
        privacyString: String?,
        acString: String?,
        nrvString: String?
    ) {
        // Seven days from now, i.e. now + 604,800,000 ms.
        val expiration = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7L)
        // Only AGREE and NOT_AGREE are persisted; PARTIAL and NOT_SET are not saved, but they are
        // still published and still trigger a sync.
        when (status) {
            ConsentStatus.AGREE -> save(CCPADelegate.InternalConsentStatus.AGREED, expiration)
            ConsentStatus.NOT_AGREE -> save(
                CCPADelegate.InternalConsentStatus.NOT_AGREED,
                expiration
            )
            else -> Unit
        }
        confirmationRelay.accept(status)
        syncConsent()
    }

    override val acString: String
        get() = ""

    override val nrvString: String
        get() = ""

    override val acVersion: Int?
        get() = null

    override val nrvVersion: Int?
        get() = null

    override val vendorListVersion: Int?
        get() = null

    override val country: String
        get() = locationPrefsCMP.lastGeoBlockLocation

    override val region: String
        get() = locationPrefsCMP.lastGeoBlockRegion

    override val inEU: Boolean
        get() = locationPrefsCMP.lastGeoBlockInEU

    /**
     * True only when the stored country code is exactly "US".
     */
    override val inUS: Boolean
        get() = locationPrefsCMP.lastGeoBlockLocation == "US"

    override val cookies: String
        get() = ccpaDelegate.cookies

    override val isPrivacySettingsEnabled: Boolean
        get() = ccpaDelegate.isApplicable

    override val privacyData: BehaviorRelay<PrivacyData>
        get() = privacyDataLoader.privacyData

    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        initDelegates()
        // Posting runs the first sync on the main thread after the current message, not inside the
        // constructor.
        handler.post { syncConsent() }
    }

    private fun initDelegates() {
        ccpaDelegate = CCPADelegate(
            context = context,
            callback = this
        )
    }

    private fun syncConsent() {
        // Disposing the previous subscription stops repeated saves from stacking subscriptions.
        syncDisposable?.dispose()
        // The relay replays its current privacy data, so the chain runs at once if data is loaded
        // and again on every later emission; each result of ccpaDelegate.syncConsent notifies the
        // callback, and an error ends this subscription until the next syncConsent.
        syncDisposable = privacyDataLoader.privacyData
            .flatMap { ccpaDelegate.syncConsent() }
            .subscribe(
                {
                    notifyThirdPartySDKs()
                },
                {
                    Timber.w(it)
                }
            )
    }

    private fun notifyThirdPartySDKs() {
        callback?.invoke(Consent.CONSENT_CHANGED)
    }

    override fun clearPrivacyData() {
        ccpaDelegate.clear()
    }

    private fun save(status: CCPADelegate.InternalConsentStatus, expiration: Long) {
        // If no privacy data has been loaded yet, nothing is saved.
        privacyData.value?.let { ccpaDelegate.save(it, status, expiration) }
    }
}
