/*
 * Keeps the GDPR consent state and answers consent questions from it. On construction it reads the
 * stored consent strings from the callback's SharedPreferences, after a migration step that may
 * reset them, and decodes the EU string into a TCString. consentStatus, checkPartnerConsented and
 * npaTag combine that in-memory state with the callback's privacy data and EU flag. save writes
 * memory and preferences together and mirrors the string into CMP and TCF storage. syncConsent
 * posts the unsynced status to the backend; on success it saves again with the synced status and a
 * fresh 365-day expiry, then reloads from preferences.
 */
package com.lanrezo.cmplib.domain.privacy

import android.content.Context
import android.content.SharedPreferences

import com.lanrezo.cmplib.GDPRSpecialFeature
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.ads.gdpr.iab.CMPStorage
import com.lanrezo.cmplib.domain.ads.gdpr.iab.ConsentStringDecoder
import com.lanrezo.cmplib.domain.ads.gdpr.iab.SubjectToGdpr
import com.lanrezo.cmplib.domain.privacy.model.Partner
import com.lanrezo.cmplib.domain.privacy.model.PrivacyConsentRequest
import com.lanrezo.cmplib.domain.privacy.model.PrivacyData
import com.iabtcf.decoder.TCString
import com.iabtcf.encoder.TCStringEncoder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeUnit

import retrofit2.Response

import timber.log.Timber

class GDPRDelegate(private val context: Context, private val callback: PrivacyDelegateCallback) {

    private var cachedIsInEU: Boolean? = null

    private val prefs = callback.preferences
    private var internalStatus = InternalConsentStatus.NOT_SET
    private var consentId: String? = null
    var nrvVersion: Int? = null
        private set
    private var consentNRV: String? = null
    private var consentEU: String? = null
    private var consentEUDecoded: TCString? = null
    var acVersion: Int? = null
        private set
    private var consentAC: String? = null

    init {
        reloadConsentIdentifiers()
    }

    val consentString: String
        get() = consentEU ?: ""

    val acString: String
        get() = consentAC ?: ""

    val nrvString: String
        get() = consentNRV ?: ""

    val vendorListVersion: Int?
        get() = consentEUDecoded?.vendorListVersion

    /**
     * When false, consentStatus reports AGREE whatever is stored.
     */
    val isInEU: Boolean
        get() = cachedIsInEU ?: callback.inEU

    /**
     * With neither argument only the overall status counts. A partner is checked against the
     * vendor and purpose bits of a non-version-1 string; a version-1 string falls back to the
     * overall status. With no decoded string, any call that passes an argument returns false,
     * because checkSpecialFeature also needs the string.
     */
    fun checkPartnerConsented(partner: Partner?, specialFeature: GDPRSpecialFeature?): Boolean {
        if (partner == null && specialFeature == null) {
            return consentStatus == ConsentStatus.AGREE;
        }

        var consented = true
        if (partner != null) {
            consented = consentEUDecoded?.let { consent ->
                if (consent.version != 1)
                    checkVendorPurposesAndLegitimateInterests(partner, consent)
                else
                    consentStatus == ConsentStatus.AGREE
            } ?: false
        }

        return consented && checkSpecialFeature(consentEUDecoded, specialFeature);
    }

    /**
     * Order matters: non-EU users skip every stored check, and a newer backend version or an
     * expired consent forces NOT_SET before the stored status is used. For example, the expiration
     * stays at 0 when nothing was saved or after a migration reset, so the status reads NOT_SET.
     */
    val consentStatus: ConsentStatus
        get() = when {
            !isInEU -> ConsentStatus.AGREE
            isNewConsentVersionAvailable() -> ConsentStatus.NOT_SET
            isConsentExpired() -> ConsentStatus.NOT_SET
            else -> internalStatus.consentStatus
        }

    /**
     * "1" is returned whenever the stored string lacks consent for any vendor or purpose in
     * npaSetting, including when there is no string.
     */
    val npaTag: String
        get() = if (checkNpa()) "1" else "0"

    /**
     * A reprompt needs both conditions. The backend consent version must exceed the stored one
     * (default 1), and the decoded vendor list version (0 if absent) must be below the backend's.
     * Example: backend 3 > stored 2 and 50 < 60 gives true; backend 2 = stored 2 gives false
     * whatever the vendor lists are.
     */
    private fun isNewConsentVersionAvailable(): Boolean {
        val newVersion = callback.privacyData.value?.version ?: 0
        val oldVersion = callback.preferences.getInt(PREF_CONSENT_VERSION, 1)
        val newVendorVersion = vendorListVersion ?: 0
        val oldVendorVersion = callback.privacyData.value?.privacySettings?.vendorListVersion ?: 0

        Timber.d(
            "GDPR: checking reprompt - %s > %s && %s < %s",
            newVersion,
            oldVersion,
            newVendorVersion,
            oldVendorVersion,
        )

        return newVersion > callback.preferences.getInt(PREF_CONSENT_VERSION, 1) && (vendorListVersion
            ?: 0) < (callback.privacyData.value?.privacySettings?.vendorListVersion ?: 0)
    }

    private fun isConsentExpired(): Boolean {
        // The default of 0 makes a consent that was never saved count as expired.
        return System.currentTimeMillis() > callback.preferences.getLong(PREF_CONSENT_EXPIRATION, 0)
    }

    fun syncConsent(): Observable<Response<Void?>> {
        // NOT_SET and the already-synced states return an empty Observable, so only unsynced
        // decisions reach the backend.
        val status = when (internalStatus) {
            InternalConsentStatus.AGREED -> "yes"
            InternalConsentStatus.NOT_AGREED -> "no"
            InternalConsentStatus.PARTIAL -> "partial"
            else -> return Observable.empty()
        }

        val consent = consentEU ?: return Observable.empty()
        val uuid = consentId ?: return Observable.empty()
        val siteHost = CMPDependencyResolverImpl.getInstance().cmpSettings.siteHost
        val data = PrivacyConsentRequest(status, consent, uuid, siteHost)

        // The result is saved in doOnNext after observeOn, so it is stored on the main thread
        // before subscribers see the response.
        return CMPDependencyResolverImpl.getInstance().cmpApiManager.getPrivacyApi()
            .saveConsent(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { response -> saveResponseResult(consent, response) }
    }

    /**
     * Migrations run first so the fields below read the values after any reset. The defaults 1 and
     * 3 match those used in save.
     */
    private fun reloadConsentIdentifiers() {
        checkMigrations(prefs)

        consentId = cookieValue(prefs.getString(PREF_CONSENT_IDENTIFIER, null))
        consentEU = cookieValue(prefs.getString(PREF_CONSENT_EU, null))
        consentAC = cookieValue(prefs.getString(PREF_CONSENT_AC, null))
        acVersion = prefs.getInt(PREF_CONSENT_AC_VERSION, 1)
        consentNRV = cookieValue(prefs.getString(PREF_CONSENT_NRV, null))
        nrvVersion = prefs.getInt(PREF_CONSENT_NRV_VERSION, 3)
        internalStatus =
            InternalConsentStatus.valueOf(prefs.getString(PREF_CONSENT, null) ?: "NOT_SET")

        consentEU?.let {
            consentEUDecoded = TCString.decode(it)
        }
    }

    /**
     * Copies the AC string from its old key to the new key. A stored EU string is kept only if it
     * decodes to a non-version-1 string updated within GDPR_EXPIRATION. A version-1 string, an
     * older one, or one that decodes to null (lastUpdated becomes 0) triggers the reset. With no
     * stored EU string the method returns without resetting.
     */
    private fun checkMigrations(prefs: SharedPreferences) {
        val oldConsentAC = prefs.getString(PREF_CONSENT_AC_OLD, null)
        if (oldConsentAC != null) {
            prefs.edit().putString(PREF_CONSENT_AC, oldConsentAC).remove(PREF_CONSENT_AC_OLD)
                .apply()
        }

        // Version 1 strings are always reset, newer ones only once expired
        cookieValue(prefs.getString(PREF_CONSENT_EU, null))?.also { string ->
            val tcString = TCString.decode(string)
            if (tcString?.version != 1) {
                if ((tcString?.lastUpdated?.toEpochMilli() ?: 0L) >= System.currentTimeMillis() - GDPR_EXPIRATION) {
                    return@checkMigrations
                }
            }
        } ?: return

        // The reset saves null strings with expiration 0. The stored consent version is left
        // unchanged because privacyData is null. CMP and TCF storage are then cleared here, since
        // saveCMPPreferences ignores a null string.
        save(null, InternalConsentStatus.NOT_SET, null, null, null, 0)
        TCFStorage.clear(context)
        //CMP iab storage
        CMPStorage.setConsentString(context, null)
        CMPStorage.setPurposesString(context, null)
        CMPStorage.setVendorsString(context, null)
    }


    /**
     * Returns the cookie's value when the string parses as a cookie, otherwise the raw string,
     * null included.
     */
    private fun cookieValue(maybeCookie: String?): String? =
        PrivacyStoreImpl.parseCookie(context, maybeCookie)?.value ?: maybeCookie

    /**
     * Record consent data
     * @param privacyData new data from the backend service
     * @param status consent status to save
     * @param privacyString euconsent cookie string
     * @param acString euconsent additional cookie
     * @param nrvString additional cookie containing nrv vendors
     * @param expiration consent expiration date
     */
    fun save(
        privacyData: PrivacyData?,
        status: InternalConsentStatus,
        privacyString: String?,
        acString: String?,
        nrvString: String?,
        expiration: Long,
    ) {
        internalStatus = status
        // The identifier is created once and kept across later saves, so the backend sees one id
        // per install state.
        consentId = consentId ?: UUID.randomUUID().toString()
        consentEU = privacyString
        consentEUDecoded = privacyString?.let { TCString.decode(it) }
        consentAC = acString
        // Without privacyData the list versions fall back to 1 and 3.
        acVersion = privacyData?.privacySettings?.acListVersion ?: 1
        consentNRV = nrvString
        nrvVersion = privacyData?.privacySettings?.nrvListVersion ?: 3

        prefs.edit().apply {
            putString(PREF_CONSENT, status.name)

            // The consent version is written only when privacyData is given.
            privacyData?.also {
                putInt(PREF_CONSENT_VERSION, it.version)
            }

            putLong(PREF_CONSENT_EXPIRATION, expiration)
            putString(PREF_CONSENT_IDENTIFIER, consentId)
            // On Android, putString with null removes the key, so cleared strings read back as
            // null.
            putString(PREF_CONSENT_EU, privacyString)
            putString(PREF_CONSENT_AC, acString)
            putInt(PREF_CONSENT_AC_VERSION, acVersion ?: 1)
            putString(PREF_CONSENT_NRV, nrvString)
            putInt(PREF_CONSENT_NRV_VERSION, nrvVersion ?: 3)
            apply()
        }

        //Save to CMP
        saveCMPPreferences(privacyString)
    }

    private fun saveResponseResult(euConsent: String?, response: Response<Void?>) {
        // Any code below 300 counts as success. Nothing is saved if the callback has no privacy
        // data at that moment.
        if (response.code() < 300) {
            callback.privacyData.value?.also { data ->
                save(
                    data,
                    internalStatus.synced(),
                    euConsent,
                    consentAC,
                    consentNRV,
                    System.currentTimeMillis() + GDPR_EXPIRATION,
                )
                // Reloading re-decodes the synced string and reruns the migration check.
                reloadConsentIdentifiers()
            }
        }
    }

    private fun saveCMPPreferences(privacyString: String?) {
        if (privacyString == null) {
            return
        }

        try {
            // These flags are written before the re-encode, so they stay set even if a later step
            // throws.
            CMPStorage.setSubjectToGdpr(context, SubjectToGdpr.CMPGDPREnabled)
            CMPStorage.setCmpPresentValue(context, true)

            // The CMP copy is the same consent re-encoded as version 1 and fed to
            // ConsentStringDecoder; TCFStorage receives the original string.
            var encodedString = TCStringEncoder.newBuilder(TCString.decode(privacyString))
                .version(1)
                .encode()

            Timber.d("TCF2 Saving CMP string")
            CMPStorage.setConsentString(context, encodedString)
            ConsentStringDecoder(context).processConsentString(encodedString)

            Timber.d("TCF2 Saving TCF string")
            TCFStorage.setConsentString(context, privacyString)
        } catch (e: Exception) {
            // Failures are only logged; save has already updated memory and preferences.
            Timber.w(e, "Failed to save CMP preferences")
        }
    }

    private fun checkVendorPurposesAndLegitimateInterests(
        vendor: Partner,
        consent: TCString,
    ): Boolean {
        // A vendor with legitimate-interest purposes is judged only on the LI bits, and its
        // consent purposes are not checked. Example: legIntPurposes [2, 7] passes if its id is in
        // vendorLegitimateInterest and purposesLITransparency holds both 2 and 7.
        if (vendor.legIntPurposes.isNotEmpty()) {
            if (!consent.vendorLegitimateInterest.contains(vendor.id)) {
                Timber.d("vendorLegitimateInterest %s by id - false", vendor)
                return false
            }

            if (!consent.purposesLITransparency.containsAll(*vendor.legIntPurposes.toIntArray())) {
                Timber.d("purposesLITransparency %s by id - false", vendor)
                return false
            }

            Timber.d("vendor.legIntPurposes.isNotEmpty() %s - true", vendor)
            return true
        }

        // A vendor that declares no purposes of either kind passes.
        if (vendor.purposes.isNotEmpty()) {
            if (!consent.vendorConsent.contains(vendor.id)) {
                Timber.d("vendorConsent %s by id - false", vendor)
                return false
            }

            if (!consent.purposesConsent.containsAll(*vendor.purposes.toIntArray())) {
                Timber.d("purposesConsent %s by id - false", vendor)
                return false
            }
        }

        Timber.d("checkVendorPurposesAndLegitimateInterests %s - true", vendor)
        return true
    }

    private fun checkSpecialFeature(
        consentString: TCString?,
        specialFeature: GDPRSpecialFeature?,
    ) = when {
        // No string means no consent; a version-1 string passes any feature, and a null feature
        // always passes.
        consentString == null -> false
        consentString.version == 1 -> true
        specialFeature != null -> consentString.specialFeatureOptIns.contains(specialFeature.id)
        else -> true
    }

    private fun checkNpa(): Boolean {
        // npaSetting requires both every listed vendor and every listed purpose to be consented
        // for the result to be false.
        var isVendorIdAllowed = consentEUDecoded?.vendorConsent?.containsAll(*npaSetting.vendors.toIntArray()) ?: false
        var isAllowedPurposesAllowed = consentEUDecoded?.purposesConsent?.containsAll(*npaSetting.purposes.toIntArray())
            ?: false

        return !(isVendorIdAllowed && isAllowedPurposesAllowed)
    }

    /**
     * Synced and unsynced variants map to the same public status; they differ only in whether
     * syncConsent sends them again.
     */
    enum class InternalConsentStatus(var consentStatus: ConsentStatus) {
        NOT_SET(ConsentStatus.NOT_SET),
        AGREED(ConsentStatus.AGREE),
        NOT_AGREED(ConsentStatus.NOT_AGREE),
        PARTIAL(ConsentStatus.PARTIAL),
        AGREED_SYNCED(ConsentStatus.AGREE),
        NOT_AGREED_SYNCED(ConsentStatus.NOT_AGREE),
        PARTIAL_SYNCED(ConsentStatus.PARTIAL);

        /**
         * NOT_SET and the synced states map to themselves, so calling synced twice is harmless.
         */
        fun synced() = when (this) {
            AGREED -> AGREED_SYNCED
            NOT_AGREED -> NOT_AGREED_SYNCED
            PARTIAL -> PARTIAL_SYNCED
            else -> this
        }
    }

    companion object {
        private const val PREF_CONSENT = "consent"
        private const val PREF_CONSENT_VERSION = "consent_version"
        private const val PREF_CONSENT_EXPIRATION = "consent_expiration"
        private const val PREF_CONSENT_IDENTIFIER = "consent_uuid"
        private const val PREF_CONSENT_EU = "consent_eu"
        /**
         * checkMigrations moves a value stored under this key to PREF_CONSENT_AC.
         */
        private const val PREF_CONSENT_AC_OLD =
            "consent_ac"
        private const val PREF_CONSENT_AC = "IABTCF_AddtlConsent"
        private const val PREF_CONSENT_AC_VERSION = "cvlVersion"
        private const val PREF_CONSENT_NRV = "MOL_NRVConsent"
        private const val PREF_CONSENT_NRV_VERSION = "nrvVersion"

        /**
         * Used both as the validity period after a successful sync and as the age limit in
         * checkMigrations.
         */
        private val GDPR_EXPIRATION = TimeUnit.DAYS.toMillis(365);

        private val npaSetting = NpaSetting(
            listOf(755),
            listOf(1, 3, 4)
        )
    }

    data class NpaSetting(val vendors: List<Int>, val purposes: List<Int>)
}
