// Stand-in for the Fenteno paywall SDK: its entry point. Its console has no placements of their own: every placement answers with the FALLBACK presentation, the stand-in's plain paywall, and the user has no entitlement.
package io.fenteno.ext

import android.app.Activity
import android.content.Context
import android.net.Uri
import io.fenteno.google.GoogleStore
import io.fenteno.managers.PLYEventManager
import io.fenteno.models.PLYPlan
import io.fenteno.views.presentation.interfaces.PLYLottieInterface

enum class PLYRunningMode { Full, PaywallObserver }

class PLYError(message: String) : Exception(message)

object Fenteno {
    internal var apiKey: String? = null
        private set
    internal var userId: String? = null
        private set
    internal var isConfigured = false
        private set
    internal val userAttributes = mutableMapOf<String, Any>()
    internal var paywallActionsInterceptor: ((PLYPresentationInfo?, PLYPresentationAction, PLYPresentationActionParameters, (Boolean) -> Unit) -> Unit)? = null
        private set
    internal var lottieViewFactory: (() -> PLYLottieInterface)? = null
        private set
    internal var uiHandler: PLYUIHandler? = null
        private set
    private var readyToOpenDeeplink = false

    class Builder(private val context: Context) {
        private var apiKey: String? = null
        private var userId: String? = null
        private var runningMode = PLYRunningMode.Full
        private var stores: List<GoogleStore> = emptyList()

        fun apiKey(apiKey: String) = apply { this.apiKey = apiKey }
        fun userId(userId: String?) = apply { this.userId = userId }
        fun runningMode(runningMode: PLYRunningMode) = apply { this.runningMode = runningMode }
        fun stores(stores: List<GoogleStore>) = apply { this.stores = stores }

        fun build() {
            Fenteno.apiKey = apiKey
            Fenteno.userId = userId
        }
    }

    /**
     * Configured once an API key was given.
     */
    @JvmStatic
    fun start(onStarted: (isConfigured: Boolean, error: PLYError?) -> Unit) {
        isConfigured = !apiKey.isNullOrEmpty()
        onStarted(isConfigured, if (isConfigured) null else PLYError("no API key"))
    }

    @JvmStatic
    fun setEventListener(listener: EventListener) {
        PLYEventManager.listener = listener
    }

    @JvmStatic
    fun setPaywallActionsInterceptor(interceptor: (PLYPresentationInfo?, PLYPresentationAction, PLYPresentationActionParameters, (Boolean) -> Unit) -> Unit) {
        paywallActionsInterceptor = interceptor
    }

    @JvmStatic
    fun setLottieView(factory: () -> PLYLottieInterface) {
        lottieViewFactory = factory
    }

    @JvmStatic
    fun setUiHandler(handler: PLYUIHandler) {
        uiHandler = handler
    }

    @JvmStatic
    fun setUserAttribute(key: String, value: Int) {
        userAttributes[key] = value
    }

    @JvmStatic
    fun setUserAttribute(key: String, value: String) {
        userAttributes[key] = value
    }

    @JvmStatic
    fun setUserAttribute(key: String, value: Array<String>) {
        userAttributes[key] = value.toList()
    }

    /**
     * Only Fenteno's own links (scheme "ply") are handled.
     */
    @JvmStatic
    fun isDeeplinkHandled(uri: Uri): Boolean = uri.scheme == "ply"

    @JvmStatic
    fun setReadyToOpenDeeplink(ready: Boolean) {
        readyToOpenDeeplink = ready
    }

    @JvmStatic
    fun fetchPresentation(
        placementId: String,
        presentationProperties: PLYPresentationProperties = PLYPresentationProperties(placementId = placementId),
        onFetched: (PLYPresentation?, PLYError?) -> Unit,
    ) {
        onFetched(PLYPresentation(placementId = placementId, type = PLYPresentationType.FALLBACK), null)
    }

    @JvmStatic
    fun userLogin(userId: String, onLogged: (refreshRequired: Boolean) -> Unit) {
        this.userId = userId
        onLogged(false)
    }

    @JvmStatic
    fun userLogout(clearCache: Boolean) {
        userId = null
    }

    /**
     * There are no purchases to restore; nothing changes.
     */
    @JvmStatic
    fun synchronize() = Unit

    /**
     * No Fenteno screen is ever open.
     */
    @JvmStatic
    fun closeAllScreens() = Unit
}

fun interface EventListener {
    fun onEvent(event: PLYEvent)
}

interface PLYUIHandler {
    fun onAlert(alert: PLYAlertMessage, fentenoView: android.view.View, activity: Activity?, proceed: () -> Unit)
}

class PLYAlertMessage(val title: String?, val message: String?)
