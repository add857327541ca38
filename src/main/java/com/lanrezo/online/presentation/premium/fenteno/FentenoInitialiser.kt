/*
 * Sets up the Fenteno SDK behind an MVT feature flag and forwards user attributes and deeplinks to
 * it. initialise builds the SDK, starts it, then wires its events to tracking, paywall actions to
 * FentenoActionHandler, Lottie views to AnimationView and alerts to an empty handler. Every public
 * call goes through checkEnabled, so with the flag off nothing reaches the SDK.
 */
package com.lanrezo.online.presentation.premium.fenteno

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import io.fenteno.ext.EventListener
import io.fenteno.ext.PLYAlertMessage
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYRunningMode
import io.fenteno.ext.PLYUIHandler
import io.fenteno.ext.Fenteno
import io.fenteno.google.GoogleStore
import io.fenteno.models.PLYEventProperties
import timber.log.Timber

object FentenoInitialiser {
    const val FENTENO_TAG = "FENTENO_DEBUG"
    /**
     * Nothing is configured when the Fenteno flag is off.
     */
    fun initialise(applicationContext: Context, builder: (Fenteno.Builder) -> Fenteno.Builder) {
        checkEnabled {
            // The caller's builder runs after the key and running mode are set and before the
            // Google store is added.
            Fenteno.Builder(applicationContext)
                .apiKey(applicationContext.getString(R.string.fenteno_key))
                .runningMode(PLYRunningMode.PaywallObserver)
                .let(builder)
                .stores(listOf(GoogleStore()))
                .build()

            // Start failures are only logged; initialise goes on to register listeners either way.
            Fenteno.start { isConfigured, error ->
                Timber.d("$FENTENO_TAG - $isConfigured")
                if (error != null) Timber.e(error, "$FENTENO_TAG failed with an error $error")
            }

            Fenteno.setEventListener(object : EventListener {
                override fun onEvent(event: PLYEvent) {
                    Timber.d("$FENTENO_TAG ${event.name} ${event.properties}")
                    FentenoTrackingMapper.onEvent(applicationContext, event)
                }
            })

            Fenteno.setPaywallActionsInterceptor(FentenoActionHandler)
            Fenteno.setLottieView { AnimationView(applicationContext) }
            Fenteno.setUiHandler(object : PLYUIHandler {
                // proceed is never called, so SDK alerts get no response from the app.
                override fun onAlert(
                    alert: PLYAlertMessage,
                    fentenoView: View,
                    activity: Activity?,
                    proceed: () -> Unit
                ) {
                }
            })
        }
    }

    fun setUserAttribute(key: String, value: Int) {
        checkEnabled { Fenteno.setUserAttribute(key, value) }
    }

    fun setUserAttribute(key: String, value: String) {
        checkEnabled { Fenteno.setUserAttribute(key, value) }
    }

    fun setUserAttribute(key: String, value: Array<String>) {
        checkEnabled { Fenteno.setUserAttribute(key, value) }
    }

    /**
     * Returns false when Fenteno is disabled. Each call marks the SDK ready to open deeplinks
     * after checking the URI.
     */
    fun handleDeeplink(data: Uri): Boolean = checkEnabled {
        val handled = Fenteno.isDeeplinkHandled(data)
        Fenteno.setReadyToOpenDeeplink(true)
        handled
    } ?: false

    /**
     * The flag is read on each call, not cached; when off, the block never runs and null comes
     * back, which handleDeeplink turns into false.
     */
    private fun <T> checkEnabled(action: () -> T): T? = if (DependencyResolverImpl.instance.mvtManager.isFentenoEnabled) action() else null

    /**
     * Same abTestId:abTestVariantId label as the presentation extensions, here for event
     * properties.
     */
    fun PLYEventProperties.getGaFentenoVariant(): String? = gaFentenoVariant(abTestId, abTestVariantId)

    private fun gaFentenoVariant(abTestId: String?, abTestVariantId: String?): String? {
        abTestId ?: return null
        return "$abTestId:$abTestVariantId"
    }
}
