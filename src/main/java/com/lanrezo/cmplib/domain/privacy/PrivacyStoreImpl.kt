/*
 * Serves consent and location state by reading consent values from a GDPRDelegate, location values
 * from CMPSharedPrefsManager, and privacy data from the dependency resolver's loader. Construction
 * creates the delegate and posts a consent sync to the main looper. Each sync that succeeds
 * invokes the optional callback with CONSENT_CHANGED. Saving maps the public status to the
 * delegate's internal status with a seven-day expiry, emits the status on a BehaviorRelay and
 * syncs again. Vendor checks look in the partner list, the AC string or the NRV string, depending
 * on the registry.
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
import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.dependency.CMPDependencyResolver
import com.lanrezo.cmplib.domain.CMPSharedPrefsManager
import com.lanrezo.cmplib.domain.privacy.model.Partner
import com.lanrezo.cmplib.domain.privacy.model.PrivacyData
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import timber.log.Timber

internal class PrivacyStoreImpl(private val context: Context,
                                private val cmpDependencyResolver: CMPDependencyResolver,
                                private val callback: ((Consent) -> Unit)? = null) : PrivacyStore, PrivacyDelegateCallback {

    /**
     * Assigned by initDelegates from the init block, and every delegate-backed getter reads it, so
     * it must be assigned before any of them run.
     */
    private lateinit var gdprDelegate: GDPRDelegate
    private val privacyDataLoader = cmpDependencyResolver.privacyDataLoader
    private val locationPrefsCMP: CMPSharedPrefsManager = CMPSharedPrefsManager.newInstance(context)
    override val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Replays the latest status to new subscribers, and stays empty until the first save or clear.
     */
    private val confirmationRelay: BehaviorRelay<ConsentStatus> = BehaviorRelay.create<ConsentStatus>()
    private val handler: Handler = Handler(Looper.getMainLooper());

    init {
        initDelegates()
        // Posting defers the first sync to a later main-thread pass, after the constructor has
        // returned.
        handler.post { syncConsent() }
    }

    /**
     * Exposed only as an Observable, so callers can subscribe but cannot push statuses.
     */
    override val confirmationObservable: Observable<ConsentStatus>
        get() = confirmationRelay

    override val npaTag: String
        get() = gdprDelegate.npaTag

    override val consentStatus: ConsentStatus
        get() = gdprDelegate.consentStatus

    override val isApplicable get() = gdprDelegate.isInEU

    /**
     * Follows isApplicable, which is the delegate's isInEU.
     */
    override val shouldPassConsentInAdRequest: Boolean
        get() = isApplicable

    override val consentString: String
        get() = gdprDelegate.consentString

    override val acString: String
        get() = gdprDelegate.acString

    override val acVersion: Int?
        get() = gdprDelegate.acVersion

    override val nrvString: String
        get() = gdprDelegate.nrvString

    override val nrvVersion: Int?
        get() = gdprDelegate.nrvVersion

    override val vendorListVersion: Int?
        get() = gdprDelegate.vendorListVersion

    override val country: String?
        get() = locationPrefsCMP.getLastGeoBlockLocation()

    override val region get() = locationPrefsCMP.getLastGeoBlockRegion()

    override val inEU: Boolean get() = locationPrefsCMP.getLastGeoBlockInEU()

    /**
     * True only when the stored location is exactly "US"; any other value, including none, gives
     * false.
     */
    override val inUS: Boolean get() = locationPrefsCMP.getLastGeoBlockLocation() == "US"

    override val cookies: String
        get() = ""

    override val isPrivacySettingsEnabled: Boolean
        get() = gdprDelegate.isInEU

    override val privacyData: BehaviorRelay<PrivacyData>
        get() = privacyDataLoader.privacyData

    private fun initDelegates() {
        gdprDelegate = GDPRDelegate(context, this)
    }

    /**
     * The subscription is not kept; errors are only logged, so the callback fires only after a
     * sync succeeds.
     */
    private fun syncConsent() {
        gdprDelegate.syncConsent().subscribe({
            notifyThirdPartySDKs()
        }, {
            Timber.w(it)
        })
    }

    private fun notifyThirdPartySDKs() {
        callback?.let { it(Consent.CONSENT_CHANGED) }
    }

    override fun saveConsentStatus(status: ConsentStatus,
                                   privacyString: String?, acString: String?, nrvString: String?) {

        // Seven days ahead, which is the current time plus 604,800,000 ms.
        val expiration = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7L)

        // Any other status stores nothing, yet the relay still emits it and a sync still runs
        // below.
        when (status) {
            ConsentStatus.AGREE -> save(GDPRDelegate.InternalConsentStatus.AGREED, privacyString, acString, nrvString, expiration)
            ConsentStatus.NOT_AGREE -> save(GDPRDelegate.InternalConsentStatus.NOT_AGREED, privacyString, acString, nrvString, expiration)
            ConsentStatus.PARTIAL -> save(GDPRDelegate.InternalConsentStatus.PARTIAL, privacyString, acString, nrvString, expiration)
            else -> {}
        }

        // Subscribers see the new status before the sync, and whether or not the save wrote
        // anything.
        confirmationRelay.accept(status)
        syncConsent()
    }

    /**
     * Uses the vendor-specific lookup only when a vendor id is given and the loaded privacy data
     * has vendors. Otherwise it falls through to the delegate check with a null partner.
     */
    override fun checkVendorConsented(vendor: Int?, specialFeature: GDPRSpecialFeature?,
                                      registry: CMPVendorRegistry): Boolean {

        if (vendor != null) {
            privacyData.value?.privacySettings?.vendors?.let { privacyVendors ->
                return when (registry) {
                    CMPVendorRegistry.Iab -> {
                        // The IAB vendors are kept in the second vendor group
                        val partner = privacyVendors[1]
                                .list.firstOrNull { it.id == vendor }
                        // A vendor id missing from the group gives a null partner, which is left
                        // to the delegate to judge.
                        checkPartnerConsented(partner, specialFeature)
                    }

                    CMPVendorRegistry.Google -> {
                        try {
                            // True when the decoded AC string lists the vendor id; a decode
                            // failure gives false instead of throwing.
                            ACString.decode(acString).vendors.find { it == vendor } != null
                        } catch (e: Exception) {
                            Timber.w("Invalid AC string")
                            false
                        }
                    }

                    CMPVendorRegistry.Nrv -> {
                        try {
                            NRVString.decode(nrvString).vendors.find { it == vendor } != null
                        } catch (e: Exception) {
                            Timber.w("Invalid NRV string")
                            false
                        }
                    }
                }
            }
        }

        // Reached when the vendor is null or when no privacy data or vendor groups have loaded.
        return checkPartnerConsented(null, specialFeature)
    }

    private fun checkPartnerConsented(partner: Partner?, specialFeature: GDPRSpecialFeature?): Boolean {
        return gdprDelegate.checkPartnerConsented(partner, specialFeature)
    }

    private fun save(status: GDPRDelegate.InternalConsentStatus, privacyString: String?,
                     acString: String?, nrvString: String?, expiration: Long) {

        // Does nothing while privacy data has not loaded, so the delegate keeps its earlier
        // consent.
        val data = privacyData.value ?: return
        gdprDelegate.save(data, status, privacyString, acString, nrvString, expiration)
    }

    /**
     * Stores NOT_SET with no data or strings and an expiration of 0, then emits NOT_SET; unlike a
     * save, it starts no sync.
     */
    override fun clearPrivacyData() {
        gdprDelegate.save(null, GDPRDelegate.InternalConsentStatus.NOT_SET, null, null,
                null, 0)
        confirmationRelay.accept(ConsentStatus.NOT_SET)
    }

    companion object {

        /**
         * Returns null for a null cookie, for a base URL resource that does not parse, or when
         * OkHttp's Cookie.parse rejects the cookie for that URL.
         */
        internal fun parseCookie(context: Context, cookie: String?): Cookie? {
            if (cookie == null) {
                return null;
            }
            val baseUrl = context.getString(R.string.privacy_base_url).toHttpUrlOrNull()
            return baseUrl?.let { Cookie.parse(it, cookie) }
        }

        /**
         * expiresAt is in epoch milliseconds, and a null cookie gives 0.
         */
        internal fun parseCookieExpiration(cookie: Cookie?): Long {
            return cookie?.expiresAt ?: 0
        }
}

}
