/*
 * Holds the settings for one ad slot and turns its configured size list into the AdSize array that
 * a banner request takes. When adaptive is off, both sizing methods return the configured sizes.
 * When it is on, they ignore that list and return one adaptive size worked out from the given
 * width.
 */
package com.lanrezo.online.domain.ads

import android.content.Context
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.repository.api.dto.PageCriteriaDto
import com.google.android.gms.ads.AdSize

data class AdConfig(
    val enabled: Boolean = false,
    val sizes: List<MolAdSize> = emptyList(),
    val position: Int = -1,
    val positions: List<Int> = emptyList(),
    val loadingStrategy: AdLoadingStrategy = AdLoadingStrategy.SEQUENCE,
    val provider: AdProvider = AdProvider("default"),
    val refresh: Int = 0,
    val frequency: Int = 0,
    val expandable: Boolean = false,
    val adaptive: Boolean = false,
    val measure: Boolean = false,
    val midArticleRefresh: Boolean = false,
    val headerBidders: List<HeaderBidders> = emptyList(),
    val pageCriteria: PageCriteriaDto
) {
    /**
     * Built again on every read, in the same order as sizes. An empty sizes list gives an empty
     * array.
     */
    val adSizes: Array<AdSize>
        get() {
            return Array(sizes.size) { i ->
                sizes[i].adSize
            }
        }

    fun getAdSizesWithAdaptive(context: Context, width: Int): Array<AdSize> {
        if (!adaptive) return adSizes
        // The anchored variant lets the SDK choose the height from the width in dp and the current
        // orientation.
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width)
        return arrayOf(adSize)
    }

    fun getAdSizesWithAdaptiveInline(context: Context, width: Int): Array<AdSize> {
        if (!adaptive) return adSizes
        // The inline variant caps the height at the app-wide mpuMaxHeightDp setting instead.
        val adSize = AdSize.getInlineAdaptiveBannerAdSize(
            width,
            DependencyResolverImpl.getInstance().globalSettings.mpuMaxHeightDp
        )
        return arrayOf(adSize)
    }
}
