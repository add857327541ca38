/*
 * Copies each string entry of a Bundle into the ad request builder as custom targeting and returns
 * the same builder for chaining.
 */
package com.lanrezo.online.presentation.ads

import android.os.Bundle
import com.google.android.gms.ads.admanager.AdManagerAdRequest

fun AdManagerAdRequest.Builder.addCustomTargeting(extras: Bundle): AdManagerAdRequest.Builder {
    // Non-string values are skipped because getString yields null for them.
    extras.keySet().forEach { key ->
        extras.getString(key)?.let { value ->
            this.addCustomTargeting(key, value)
        }
    }
    return this
}
