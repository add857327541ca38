/*
 * Adds consent and privacy key-values to an ad request, either as URL query parameters or as Ad
 * Manager custom targeting. The three target-specific overloads wrap their target in an AdKeyValue
 * adapter and hand it to the AdKeyValue overload, which does all the work. That overload reads the
 * consent manager, GDPR store, CCPA store and advertising info from the dependency resolver
 * singleton. Each key is written only when its store says it applies, and the options flags gate
 * the AC string, advertising id and nrv values.
 */
package com.lanrezo.cmplib.dependency.ads

import android.net.Uri

import com.lanrezo.cmplib.AdKeyValue
import com.lanrezo.cmplib.AdRequestDecoratorOptions
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.ConsentStatus
import com.google.android.gms.ads.admanager.AdManagerAdRequest

internal class AdRequestDecorator {

    /**
     * Parses the URL, appends the parameters as query parameters, and returns the rebuilt string.
     * The input string itself is left as it was.
     */
    fun appendCmpParams(url: String, options: AdRequestDecoratorOptions = AdRequestDecoratorOptions()): String {
        val builder = Uri.parse(url).buildUpon()
        appendCmpParams(UriAdKeyValue(builder), options)
        return builder.build().toString()
    }

    /**
     * buildUpon works on a copy, so the caller's Uri stays unchanged and a new Uri is returned.
     */
    fun appendCmpParams(url: Uri, options: AdRequestDecoratorOptions = AdRequestDecoratorOptions()): Uri {
        val builder = url.buildUpon()
        appendCmpParams(UriAdKeyValue(builder), options)
        return builder.build()
    }

    /**
     * Mutates the given builder in place and returns that same instance, so calls can be chained.
     */
    fun appendCmpParams(adRequest: AdManagerAdRequest.Builder, options: AdRequestDecoratorOptions = AdRequestDecoratorOptions()): AdManagerAdRequest.Builder {
        appendCmpParams(AdRequestBuilderAdKeyValue(adRequest), options)
        return adRequest
    }

    /**
     * Keys are written in this fixed order. With the Uri adapter, appendQueryParameter appends
     * rather than replaces, so a key already in the URL ends up present twice.
     */
    fun appendCmpParams(adBundle: AdKeyValue, options: AdRequestDecoratorOptions = AdRequestDecoratorOptions()) {
        val dependencies = CMPDependencyResolverImpl.getInstance()
        val consentManager = dependencies.consentManager

        if (consentManager.applicable()) {
            adBundle.putString(AdRequestDecorator.NON_PERSONALISED_ADS, consentManager.npaTag())
            adBundle.putString(AdRequestDecorator.KEY_CONSENT_STATUS, consentManager.consentTag())
        }
        val gdprConsent = dependencies.gdprPrivacyStore
        val gdprConsentString = gdprConsent.consentString
        if (gdprConsent.isApplicable) {
            adBundle.putString(GDPR_CONSENT, gdprConsentString)
            // The version tag comes only from the first character: a string starting with "B"
            // gives "tcfv1", and any other string gives "tcfv2".
            adBundle.putString(GDPR_CONSENT_VERSION, if (gdprConsentString.startsWith("B")) "tcfv1" else "tcfv2")

            val vendorListVersion = gdprConsent.vendorListVersion
            if (vendorListVersion != null) {
                adBundle.putString(GDPR_VENDOR_LIST_VERSION, vendorListVersion.toString())
            }
        }
        // The AC string does not depend on GDPR applicability; it needs only the option flag and a
        // non-empty value. Its version is added only when it is non-null.
        if (options.includeAcString) {
            val acString = gdprConsent.acString
            if (acString.isNotEmpty()) {
                adBundle.putString(AC_CONSENT, acString)

                val acVersion = gdprConsent.acVersion
                if (acVersion != null) {
                    adBundle.putString(AC_VERSION, acVersion.toString())
                }
            }
        }
        val ccpaConsent = dependencies.ccpaPrivacyStore
        if (ccpaConsent.shouldPassConsentInAdRequest) {
            adBundle.putString(CCPA_CONSENT, ccpaConsent.consentString)
            // rdp is "0" only for AGREE; both NOT_SET and NOT_AGREE give "1".
            adBundle.putString(CCPA_RDP, if (ccpaConsent.consentStatus == ConsentStatus.AGREE) "0" else "1")
        }
        if (options.includeAdvertisingId) {
            val advertisingInfo = dependencies.advertisingInfo
            val id = advertisingInfo?.id
            // Both the info object and its id must be non-null, otherwise neither id nor dnt is
            // written. dnt is "1" when limit ad tracking is enabled.
            if (advertisingInfo != null && id != null) {
                adBundle.putString(AD_ID, id)
                adBundle.putString(AD_DNT, if (advertisingInfo.isLimitAdTrackingEnabled) "1" else "0")
            }
        }
        if (options.includeNrvString) {
            // Unlike the AC string, the nrv string is written even when it is empty.
            adBundle.putString(NRV_CONSENT, gdprConsent.nrvString)
            val nrvVersion = gdprConsent.nrvVersion
            if (nrvVersion != null) {
                adBundle.putString(NRV_VERSION, nrvVersion.toString())
            }
        }
    }

    /**
     * Adapter that turns every putString into a query parameter on the wrapped Uri.Builder.
     */
    class UriAdKeyValue(private val uri: Uri.Builder) : AdKeyValue {

        override fun putString(key: String, value: String) {
            uri.appendQueryParameter(key, value)
        }
    }

    /**
     * Adapter that turns every putString into custom targeting on the wrapped Ad Manager request
     * builder.
     */
    class AdRequestBuilderAdKeyValue(private val adRequest: AdManagerAdRequest.Builder) : AdKeyValue {
        override fun putString(key: String, value: String) {
            adRequest.addCustomTargeting(key, value)
        }
    }

    companion object {
        const val NON_PERSONALISED_ADS = "npa"
        const val KEY_CONSENT_STATUS = "consent"
        const val GDPR_CONSENT = "gdpr_consent"
        const val AC_CONSENT = "addtl_consent"
        const val GDPR_VENDOR_LIST_VERSION = "iabv"
        const val GDPR_CONSENT_VERSION = "cmp"
        const val AC_VERSION = "cvlVersion"
        const val NRV_CONSENT = "nrv"
        const val NRV_VERSION = "nrvVersion"
        const val CCPA_CONSENT = "IABUSPrivacy_String"
        const val CCPA_RDP = "rdp"
        const val AD_ID = "id"
        const val AD_DNT = "dnt"
    }
}
