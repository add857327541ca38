/*
 * Maps a design variation to its paywall design string, which observeDesignStates uses as the
 * design id.
 */
package com.lanrezo.online.modules.iap.viewmodel

import com.lanrezo.online.stores.design.DesignVariationProvider

import rx.functions.Func1

internal object IapIdMapper : Func1<DesignVariationProvider, String> {
    override fun call(variation: DesignVariationProvider): String {
        return variation.getPaywallDesign()
    }
}
