// Stand-in for the Nimbus ads SDK: what renders a won ad, the controller of a rendered ad and its events.
package com.valtator.render

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.valtator.NimbusAd
import com.valtator.NimbusError

enum class AdEvent { LOADED, IMPRESSION, CLICKED, PAUSED, RESUMED, COMPLETED, DESTROYED }

abstract class AdController {
    val listeners = mutableListOf<Listener>()

    interface Listener : NimbusError.Listener {
        fun onAdEvent(adEvent: AdEvent)
    }

    abstract fun getVolume(): Int
    abstract fun setVolume(value: Int)
    open val view: View? get() = null

    protected fun dispatchAdEvent(event: AdEvent) = listeners.forEach { it.onAdEvent(event) }

    protected fun dispatchError(error: NimbusError) = listeners.forEach { it.onError(error) }

    open fun destroy() {
        dispatchAdEvent(AdEvent.DESTROYED)
        listeners.clear()
    }
}

interface Renderer {
    fun <T> render(ad: NimbusAd, container: ViewGroup, listener: T) where T : Listener, T : NimbusError.Listener

    interface Listener {
        fun onAdRendered(controller: AdController)
    }

    interface Blocking {
        fun render(ad: NimbusAd, context: Context): AdController?
    }
}

interface Interceptor {
    fun modifyAd(ad: NimbusAd): NimbusAd = ad
    fun modifyController(ad: NimbusAd, controller: AdController) = Unit
}
