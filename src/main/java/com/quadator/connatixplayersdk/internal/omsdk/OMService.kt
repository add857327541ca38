package com.quadator.connatixplayersdk.internal.omsdk

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.webkit.WebView
import com.quadator.connatixplayersdk.external.ObstructionPurpose
import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import com.iab.omid.library.connatix.Omid
import com.iab.omid.library.connatix.adsession.AdSession
import com.iab.omid.library.connatix.adsession.AdSessionConfiguration
import com.iab.omid.library.connatix.adsession.AdSessionContext
import com.iab.omid.library.connatix.adsession.CreativeType
import com.iab.omid.library.connatix.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.connatix.adsession.ImpressionType
import com.iab.omid.library.connatix.adsession.Owner
import com.iab.omid.library.connatix.adsession.Partner

// This class is an abstraction to Open Measurement library.
// The purpose of it is to facilitate and handle the connection with the library
// that is responsible for providing information that is transmitted back to OM partner,
// such as video events, ad events and/or viewability metrics
internal class OMService(val context: Context, private val webView: WebView) {
    /**
     * Null whenever no session is running. startAdSession sets it, finishAdSession clears it, and
     * the obstruction methods throw while it is null.
     */
    private var adSession: AdSession? = null

    // activates the Open Measurement library
    internal fun activate() {
        // Activation state belongs to the library, not this instance, so a second OMService
        // calling activate() throws here.
        if (Omid.isActive()) {
            throw OMServiceException("OM SDK is already active")
        }

        Omid.activate(context)
        Logger.log(LogLevel.DEBUG, "OMService", "Activated OM SDK")
    }

    // starts an ad session that will be used to handle measurement of ad events and/or viewability metrics
    internal fun startAdSession(listener: OMServiceListener) {
        val adSessionContext: AdSessionContext
        val adSessionConfiguration: AdSessionConfiguration

        try {
            // create partner object that represents the party integrated with the Open Measurement SDK,
            // that is Connatix
            val partner = createPartner()

            // create context for the ad session
            adSessionContext = createAdSessionContext(partner)

            // create configuration for the ad session
            adSessionConfiguration = createAdSessionConfiguration()

            // Failures here are wrapped twice: the outer catch rewraps this exception, so the
            // message reads "Unable to instantiate ad session: ... Could not start OMID ad
            // session: ...".
            try {
                // create ad session
                adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext)
                // The WebView is both the session's ad view and the context's rendering view, so
                // they always match.
                adSession?.registerAdView(webView)

                // start the ad session so it will start recording measurements
                adSession?.start()
                // The listener runs only after start() returns. If the listener throws, that is
                // reported as a start failure.
                listener.onStartAdSession()
                Logger.log(LogLevel.DEBUG, "OMService", "Started OMID ad session")
            } catch (e: Exception) {
                throw OMServiceException("Could not start OMID ad session: $e")
            }
        } catch (e: Exception) {
            throw OMServiceException("Unable to instantiate ad session: $e")
        }
    }

    // finishes an ad session that is currently in progress
    internal fun finishAdSession() {
        // Because adSession is cleared below, a second finish without a new start throws.
        if (adSession == null) {
            throw OMServiceException("Could not finish ad session. No OMID ad session is started")
        }
        adSession?.finish()
        // This is not reached if finish() throws, so the session then stays set.
        adSession = null
        Logger.log(LogLevel.DEBUG, "OMService", "Finished OMID ad session")
    }

    // adds a specific view instance to be treated as a friendly obstruction by the current viewability session
    internal fun addFriendlyObstruction(
        view: View,
        purpose: ObstructionPurpose,
        detailedReason: String?
    ) {
        if (adSession == null) {
            throw OMServiceException("No OMID ad session is started")
        }

        adSession?.addFriendlyObstruction(
            view,
            toFriendlyObstructionPurpose(purpose),
            detailedReason
        )
    }

    // removes friendly obstruction from the current viewability session
    internal fun removeFriendlyObstruction(view: View) {
        if (adSession == null) {
            throw OMServiceException("No OMID ad session is started")
        }
        adSession?.removeFriendlyObstruction(view)
    }

    private fun createPartner(): Partner {
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            val versionName = "4.4.8"
            // The partner name and version identify this integration to the OM library.
            return Partner.createPartner("Connatix", versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.log(LogLevel.ERROR, "OMService", "Could not get version name")
            throw OMServiceException("Could not get version name")
        }
    }

    /**
     * The creative type, impression type and both owners are left to the JavaScript running in the
     * WebView.
     */
    private fun createAdSessionConfiguration(): AdSessionConfiguration =
        AdSessionConfiguration.createAdSessionConfiguration(
            // pre-set creative type or define it in JavaScript
            CreativeType.DEFINED_BY_JAVASCRIPT,

            // pre-set impression type or define it in JavaScript
            ImpressionType.DEFINED_BY_JAVASCRIPT,

            // set who should load verification resource (owner of JS resources)
            Owner.JAVASCRIPT,

            // set who should load video events (owner of the video contents)
            Owner.JAVASCRIPT,

            // booleon for native auto play; true if an auto play media. false if a click to play media.
            false
        )

    private fun createAdSessionContext(partner: Partner): AdSessionContext =
        AdSessionContext.createHtmlAdSessionContext(
            partner, // partner
            webView, // the WebView object which is rendering an ad
            "",
            ""
        )

    /**
     * This when is exhaustive, so a new ObstructionPurpose constant will not compile until it is
     * mapped here.
     */
    private fun toFriendlyObstructionPurpose(purpose: ObstructionPurpose) =
        when (purpose) {
            ObstructionPurpose.CLOSE_AD -> FriendlyObstructionPurpose.CLOSE_AD
            ObstructionPurpose.VIDEO_CONTROLS -> FriendlyObstructionPurpose.VIDEO_CONTROLS
            ObstructionPurpose.OTHER -> FriendlyObstructionPurpose.OTHER
            ObstructionPurpose.NOT_VISIBLE -> FriendlyObstructionPurpose.NOT_VISIBLE
        }

    companion object {
        /**
         * These are scheme-relative, so the loading page's scheme decides between http and https.
         */
        const val JSServiceScriptURL = "//cds.connatix.com/p/plugins/connatix.omsdk.service-1.4.9.js"
        const val JSSessionClientScriptURL = "//cds.connatix.com/p/plugins/connatix.omsdk.session.client-1.4.9.js"
        const val JSValidationVerificationScriptURL =
            "//cds.connatix.com/p/plugins/connatix.omsdk.validation.verification-1.4.9.js"
    }
}
