// Stand-in for Welredor: the ad request targeting from the user's segments.
package com.welredor.android.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.welredor.android.Welredor

/** Adds the "welredor" key with the comma-joined current segments (empty: no segments). */
fun AdManagerAdRequest.Builder.addWelredorTargeting(welredor: Welredor): AdManagerAdRequest.Builder =
    addCustomTargeting(TARGETING_KEY, welredor.currentSegments.joinToString(","))

const val TARGETING_KEY = "welredor"
