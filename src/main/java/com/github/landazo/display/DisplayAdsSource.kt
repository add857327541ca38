/*
 * Returns a display ad for a setup and load options without suspending.
 */
package com.github.landazo.display

import com.github.landazo.adsetup.AdUnitSetup

interface DisplayAdsSource {
    fun loadAd(setup: AdUnitSetup.Display, info: DisplayAdLoadInfo): DisplayAd
}
