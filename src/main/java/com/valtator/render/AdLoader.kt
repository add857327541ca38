package com.valtator.render

import android.content.Context
import android.view.ViewGroup
import com.valtator.NimbusAd
import com.valtator.NimbusError

/**
 * The [AdLoader] class is used to intercept the [AdController] before it is returned to the caller
 * for any given particular [NimbusAd].
 *
 * The [NimbusAd] is passed through [Interceptor.modifyAd] of every interceptor in order when the
 * loader is created, and every rendered [AdController] is passed to [Interceptor.modifyController]
 * of every interceptor before it reaches the listener.
 */
class AdLoader(ad: NimbusAd, val interceptors: List<Interceptor>) {
    /**
     * Runs once at construction. Each interceptor receives the previous one's result, so list
     * order matters. An empty list keeps the ad unchanged.
     */
    internal val interceptedAd = interceptors.fold(ad) { current, interceptor -> interceptor.modifyAd(current) }

    internal fun AdController.intercept(): AdController {
        // Every interceptor receives the already-modified ad and this same controller instance.
        interceptors.forEach { it.modifyController(interceptedAd, this) }
        return this
    }

    fun <T> load(renderer: Renderer, viewGroup: ViewGroup, listener: T)
            where T : Renderer.Listener, T : NimbusError.Listener {
        val listener = object : Renderer.Listener, NimbusError.Listener {
            override fun onAdRendered(controller: AdController) {
                listener.onAdRendered(controller.intercept())
            }

            override fun onError(error: NimbusError) = listener.onError(error)
        }
        renderer.render(interceptedAd, viewGroup, listener)
    }

    /**
     * A null render result skips interception and is returned as null.
     */
    fun loadBlocking(renderer: Renderer.Blocking, context: Context) = renderer.render(interceptedAd, context)?.intercept()
}
