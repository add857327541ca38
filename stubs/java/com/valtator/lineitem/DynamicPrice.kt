// Stand-in for the Nimbus ads SDK: puts a won bid's price into the ad server request as key-values.
package com.valtator.lineitem

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.valtator.request.NimbusResponse

fun NimbusResponse.applyDynamicPrice(request: AdManagerAdRequest.Builder) {
    request.addCustomTargeting("na_id", position)
    request.addCustomTargeting("na_bid", bidInCents.toString())
    request.addCustomTargeting("na_size", "${width()}x${height()}")
}
