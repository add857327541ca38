/*
 * Tracks the user's CCPA consent. It keeps the status, consent version and expiration in the
 * callback's SharedPreferences, and keeps the server's uuid and usprivacy cookies alongside them.
 * The public consentStatus is worked out from region applicability, a version check and an expiry
 * check on top of the stored internal status. syncConsent posts an unsynced choice to the privacy
 * API. saveResponseResult then stores the returned cookies, marks the status synced, writes the
 * IABUSPrivacy_String and gad_rdp keys, and reloads the in-memory fields. The constructor loads
 * those fields from preferences before anything else runs.
 */
package com.lanrezo.cmplib.domain.privacy

import android.content.Context

import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.model.PrivacyCcpaConsentRequest
import com.lanrezo.cmplib.domain.privacy.model.PrivacyData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.Cookie

import retrofit2.Response

import timber.log.Timber

internal class CCPADelegate(private val context: Context, private val callback: PrivacyDelegateCallback) {

    private val prefs = callback.preferences

    /**
     * In-memory copies of stored values, refreshed by reloadConsentIdentifiers. internalStatus is
     * also set directly by save and clear.
     */
    private var consentCcpa: String? = null
    private var consentId: String? = null
    private var internalStatus = InternalConsentStatus.NOT_SET

    private var cachedIsApplicable: Boolean? = null

    init {
        reloadConsentIdentifiers()
    }

    /**
     * A parsed stored usprivacy cookie wins. Without one, a fixed default is returned, and which
     * default depends on isApplicable.
     */
    fun getConsentString(): String {

        val cookie = PrivacyStoreImpl.parseCookie(context, consentCcpa)
        if (cookie != null) {
            return cookie.value
        }

        if (isApplicable) {
            return "1YNN"
        }

        return "1---"
    }

    /**
     * Depends only on inUS, not on the state list, so it can be true while isApplicable is false.
     */
    val shouldPassConsentInAdRequest: Boolean
        get() = callback.inUS

    /**
     * Needs inUS and the current region among the keys of uspaStates. With no privacy data loaded,
     * the result is false.
     */
    val isApplicable: Boolean
        get() = callback.inUS && callback.privacyData.value?.uspaStates?.keys?.contains(callback.region) ?: false

    /**
     * Checks run in order: not applicable gives AGREE, then a newer version or an expired consent
     * gives NOT_SET, and only then is the stored status mapped.
     */
    val consentStatus: ConsentStatus
        get() {
            if (!isApplicable) {
                // CCPA is not applicable for given region
                return ConsentStatus.AGREE
            }
            if (isNewConsentVersionAvailable()) {
                return ConsentStatus.NOT_SET
            }
            if (isConsentExpired()) {
                return ConsentStatus.NOT_SET
            }
            return internalStatus.mConsentStatus
        }

    /**
     * The stored version defaults to 1 and the current one to 0 when data is missing, so a missing
     * version never counts as newer. Example: current 3 against stored 2 gives true, and the
     * status becomes NOT_SET.
     */
    private fun isNewConsentVersionAvailable(): Boolean {
        val currentVersion = callback.privacyData.value?.version ?: 0
        val consentVersion = callback.preferences.getInt(PREF_CONSENT_CCPA_VERSION, 1)
        // in case version changes
        return currentVersion > consentVersion
    }

    /**
     * When no expiration is stored the default 0 is always in the past, so a consent that was
     * never saved counts as expired.
     */
    private fun isConsentExpired(): Boolean {
        val now = System.currentTimeMillis()
        val expiration = callback.preferences.getLong(PREF_CONSENT_CCPA_EXPIRATION, 0L)
        return now > expiration
    }

    /**
     * Builds a Cookie header value such as "uuid=...; usprivacy=...; ". It is empty when there is
     * no stored uuid.
     */
    val cookies: String
        get() {
            val builder = StringBuilder()
            consentId?.let { consentId ->
                builder.append(consentId).append("; ").append(consentCcpa).append("; ")
            }
            return builder.toString()
        }

    /**
     * Only AGREED and NOT_AGREED send a request, and the two requests differ only in their first
     * flag. The request runs on the io scheduler and saveResponseResult runs on the main thread.
     * For every other status, only the stored IAB keys are refreshed and an empty Observable is
     * returned.
     */
    fun syncConsent(): Observable<Response<Void>> {
        return when (internalStatus) {
            InternalConsentStatus.AGREED -> {
                CMPDependencyResolverImpl.getInstance()
                    .cmpApiManager
                    .getPrivacyApi()
                    .saveCCPAConsent(
                        cookies,
                        PrivacyCcpaConsentRequest(
                            false,
                            CMPDependencyResolverImpl.getInstance().cmpSettings.siteHost,
                            false,
                            false,
                            callback.region))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { response ->
                        saveResponseResult(response)
                    }
            }
            InternalConsentStatus.NOT_AGREED -> {
                CMPDependencyResolverImpl.getInstance()
                    .cmpApiManager
                    .getPrivacyApi()
                    .saveCCPAConsent(
                        cookies,
                        PrivacyCcpaConsentRequest(
                            true,
                            CMPDependencyResolverImpl.getInstance().cmpSettings.siteHost,
                            false,
                            false,
                            callback.region))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { response ->
                        saveResponseResult(response)
                    }
            }
            else -> { // nothing to sync
                saveCMPPreferences()
                Observable.empty()
            }
        }
    }

    private fun reloadConsentIdentifiers() {
        consentId = prefs.getString(PREF_CONSENT_CCPA_IDENTIFIER, null)
        consentCcpa = prefs.getString(PREF_CONSENT_CCPA_COOKIE, null)
        // valueOf throws if the stored name is not one of the enum constants.
        internalStatus = InternalConsentStatus.valueOf(prefs.getString(PREF_CONSENT_CCPA, InternalConsentStatus.NOT_SET.name)!!)
    }

    /**
     * Writes asynchronously with apply. The stored cookies are left untouched.
     */
    fun save(privacyData: PrivacyData, status: InternalConsentStatus, expiration: Long) {
        internalStatus = status
        prefs.edit()
            .putString(PREF_CONSENT_CCPA, status.name)
            .putInt(PREF_CONSENT_CCPA_VERSION, privacyData.version)
            .putLong(PREF_CONSENT_CCPA_EXPIRATION, expiration)
            .apply()
    }

    /**
     * Resets only the status, version and expiration; the uuid and usprivacy cookies stay in
     * preferences and in memory.
     */
    fun clear() {
        internalStatus = InternalConsentStatus.NOT_SET
        prefs.edit()
            .remove(PREF_CONSENT_CCPA)
            .remove(PREF_CONSENT_CCPA_VERSION)
            .remove(PREF_CONSENT_CCPA_EXPIRATION)
            .apply()
    }

    private fun saveResponseResult(response: Response<Void>) {
        // Responses with code 300 or above store nothing, and the status stays unsynced.
        if (response.code() >= 300) {
            return
        }

        // pick up the uuid and usprivacy cookies from the Set-Cookie headers
        var newUUID: String? = null
        var newUsprivacy: String? = null
        // Defaults to now, so when no usprivacy cookie arrives the saved consent soon counts as
        // expired.
        var newExpiration = System.currentTimeMillis()
        for (header in response.headers().values("Set-Cookie")) {
            // The whole Set-Cookie header is stored, attributes included, and is parsed again
            // wherever it is read.
            if (header.startsWith("uuid=")) {
                newUUID = header
            } else if (header.startsWith("usprivacy=")) {
                val cookie = PrivacyStoreImpl.parseCookie(context, header)
                newUsprivacy = header
                newExpiration = PrivacyStoreImpl.parseCookieExpiration(cookie)
            }
        }

        Timber.d("UUID = %s, usprivacy = %s", newUUID, newUsprivacy)

        val prefsEditor = prefs.edit()
        if (newUUID != null) {
            prefsEditor.putString(PREF_CONSENT_CCPA_IDENTIFIER, newUUID)
        }
        if (newUsprivacy != null) {
            prefsEditor.putString(PREF_CONSENT_CCPA_COOKIE, newUsprivacy)
        }
        // commit writes synchronously, so the reads in saveCMPPreferences and
        // reloadConsentIdentifiers below see the new cookies.
        prefsEditor.commit()

        // Waits for the first privacy data to get the current version. The order matters: the
        // synced status and expiration are saved first, so saveCMPPreferences computes
        // consentStatus from them, and then the fields are reloaded for later cookie headers.
        callback.privacyData.firstElement().subscribe { privacyData ->
            save(privacyData, internalStatus.synced(), newExpiration)
            saveCMPPreferences()
            reloadConsentIdentifiers()
        }
    }

    /**
     * Does nothing when the stored cookie is missing or cannot be parsed. gad_rdp is 0 only when
     * consentStatus is AGREE, and any exception is logged and swallowed.
     */
    private fun saveCMPPreferences() {
        val usprivacy = prefs.getString(PREF_CONSENT_CCPA_COOKIE, null)
        val cookie: Cookie? = PrivacyStoreImpl.parseCookie(context, usprivacy)
        if (cookie != null) {
            try {
                if (shouldPassConsentInAdRequest) {
                    Timber.d("USPrivacy - in US, saving")
                    prefs.edit().putString("IABUSPrivacy_String", cookie.value).putInt("gad_rdp", if (consentStatus == ConsentStatus.AGREE) 0 else 1).apply()
                } else {
                    Timber.d("USPrivacy - not in US, removing")
                    prefs.edit().remove("IABUSPrivacy_String").remove("gad_rdp").apply()
                }
            } catch (e: Exception) {
                Timber.w(e, "Failed to save CCPA preferences")
            }
        }
    }

    /**
     * Each internal status maps to a public ConsentStatus. The SYNCED variants mark a choice that
     * the server has accepted, and syncConsent does not send those again.
     */
    enum class InternalConsentStatus constructor(var mConsentStatus: ConsentStatus) {
        NOT_SET(ConsentStatus.NOT_SET),
        AGREED(ConsentStatus.AGREE),
        NOT_AGREED(ConsentStatus.NOT_AGREE),
        AGREED_SYNCED(ConsentStatus.AGREE),
        NOT_AGREED_SYNCED(ConsentStatus.NOT_AGREE);

        /**
         * Only AGREED and NOT_AGREED change; every other status is returned as it is.
         */
        fun synced(): InternalConsentStatus {
            return when (this) {
                AGREED -> AGREED_SYNCED
                NOT_AGREED -> NOT_AGREED_SYNCED
                else -> this
            }
        }
    }

    companion object {
        private const val PREF_CONSENT_CCPA = "ccpa_consent"
        private const val PREF_CONSENT_CCPA_IDENTIFIER = "ccpa_consent_uuid"
        private const val PREF_CONSENT_CCPA_COOKIE = "ccpa_consent_cookie"
        private const val PREF_CONSENT_CCPA_VERSION = "ccpa_consent_version"
        private const val PREF_CONSENT_CCPA_EXPIRATION = "ccpa_consent_expiration"
    }
}
