package com.lanrezo.online.domain.ads

import android.os.Handler
import android.os.Looper
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.online.dependency.DependencyResolver
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * Initialises the ad SDKs once, after mobile ads are ready or the timeout has passed,
 * depending on the user's consent.
 */
object AdInitializer {
    var initialised = false

    fun initialize(dependencyResolver: com.lanrezo.online.dependency.DependencyResolver,
                   consentAgreed: () -> Unit,
                   consentElse: () -> Unit,
                   handler: Handler = Handler(Looper.getMainLooper()),
                   timeout: Long = 3000) {
        // Only the first call starts initialisation; every later call just gets consentElse,
        // whatever the consent state.
        if (initialised) {
            // initialized already
            consentElse()
            return
        } else {
            // This is set before any async work, so a call made while the first is still pending
            // also takes the early return.
            initialised = true
        }

        dependencyResolver.advertInfoObservable

        val isInit = AtomicBoolean(false)
        // runs only once, whichever comes first: the timeout or the mobile ads callback
        val runnable = Runnable {
            // Whichever of the timeout or the mobile ads callback fires second returns here, so
            // the SDKs are started once.
            if (isInit.getAndSet(true)) return@Runnable
            if (MOLCmp.notApplicableOrConsented()) {
                Timber.d("consentAgreed.invoke()")
                consentAgreed()

                initConsentAdSdks(dependencyResolver)
            } else {
                Timber.d("consentElse.invoke()")
                consentElse()
            }
            // Generic SDKs start in both branches; only the third-party SDKs depend on consent.
            initGenericAdSdks(dependencyResolver)
        }

        // Timeout is in milliseconds: with the default, SDKs start after 3 seconds even if
        // initMobileAds never calls back.
        handler.postDelayed(runnable, timeout)
        dependencyResolver.initMobileAds {
            runnable.run()
        }
        //load country ad config settings
        dependencyResolver.adsSettings.updateConfig()
    }

    private fun initConsentAdSdks(dependencyResolver: com.lanrezo.online.dependency.DependencyResolver) {
        dependencyResolver.initThirdPartyAdSdks()
    }

    private fun initGenericAdSdks(dependencyResolver: com.lanrezo.online.dependency.DependencyResolver){
        Timber.d("initGenericAdSdks()")
        dependencyResolver.initOutbrain()
        dependencyResolver.appOpenManager
    }

}
