// Stand-in for the Nimbus ads SDK: the record of an ad event on the ad.
package com.valtator.render.internal

import com.valtator.NimbusAd
import com.valtator.internal.Logger
import com.valtator.render.AdEvent

internal fun NimbusAd.trackEvent(event: AdEvent) {
    Logger.log(android.util.Log.DEBUG, "${width()}x${height()} ad: $event")
}
