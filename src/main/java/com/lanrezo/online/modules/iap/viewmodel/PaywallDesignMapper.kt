/*
 * Maps a design variation to its paywall design string for getPaywallDesign; its body is the same
 * as IapIdMapper's.
 */
package com.lanrezo.online.modules.iap.viewmodel

import com.lanrezo.online.stores.design.DesignVariationProvider

import rx.functions.Func1

internal object PaywallDesignMapper : Func1<DesignVariationProvider, String> {
    override fun call(variation: DesignVariationProvider): String {
        return variation.getPaywallDesign()
    }
}
