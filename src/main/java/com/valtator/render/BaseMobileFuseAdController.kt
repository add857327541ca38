/*
 * Turns MobileFuse ad callbacks into Nimbus controller events. Loads, renders and clicks are
 * dispatched as events, and renders and clicks are also tracked on the NimbusAd. An error
 * dispatches a controller error and destroys the controller. Volume is mapped onto the ad's mute
 * flag.
 */
package com.valtator.render

import com.valtator.NimbusAd
import com.valtator.NimbusError
import com.valtator.render.internal.trackEvent
import com.mobilefuse.sdk.AdError
import com.mobilefuse.sdk.BaseAdListener
import com.mobilefuse.sdk.internal.mute.MutableAd

public sealed class BaseMobileFuseAdController(public val nimbusAd: NimbusAd) : AdController(), BaseAdListener {
    public abstract val mutableAd: MutableAd

    /**
     * Reports only 0 or 100, because mute is either on or off.
     */
    override fun getVolume(): Int = if (mutableAd.isMuted) 0 else 100

    override fun setVolume(value: Int) {
        // Any nonzero value unmutes the ad; for example, 30 unmutes it.
        mutableAd.isMuted = value == 0
    }

    override fun onAdExpired() {}
    override fun onAdNotFilled() {}

    override fun onAdLoaded() {
        dispatchAdEvent(AdEvent.LOADED)
    }

    override fun onAdRendered() {
        dispatchAdEvent(AdEvent.IMPRESSION)
        nimbusAd.trackEvent(AdEvent.IMPRESSION)
    }

    override fun onAdClicked() {
        dispatchAdEvent(AdEvent.CLICKED)
        nimbusAd.trackEvent(AdEvent.CLICKED)
    }

    override fun onAdError(error: AdError) {
        dispatchError(NimbusError(NimbusError.ErrorType.CONTROLLER_ERROR, "Error during ad playback - $error", null))
        destroy()
    }
}
