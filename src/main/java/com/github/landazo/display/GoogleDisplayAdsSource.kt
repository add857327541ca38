/*
 * Android display ad source constructed with a Context, implementing the DisplayAdsSource loading
 * contract.
 */
package com.github.landazo.display

import android.content.Context

import com.github.landazo.adsetup.AdUnitSetup

internal class GoogleDisplayAdsSource(
    private val context: Context,
) : DisplayAdsSource {
    override fun loadAd(setup: AdUnitSetup.Display, info: DisplayAdLoadInfo): DisplayAd {
        TODO("Not yet implemented")
    }
}
