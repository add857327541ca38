/*
 * Decides when to show a per-tab tooltip by counting calls in shared preferences, skipping
 * tablets. shouldShowTabTooltip raises the stored count until it reaches the tab's threshold, then
 * runs the callback once per instance; confirmShown stores CONFIRMED so later checks stop.
 */
package com.lanrezo.online.presentation.home

import androidx.lifecycle.ViewModel

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.home.viewmodels.TabType

class TabTooltipViewModel: ViewModel() {

    private var confirmed = false
    private var shown = false
    private val prefs = SharedPrefsManager.newInstance(DependencyResolverImpl.getInstance().appContext)

    // Number of launches before the tooltip is shown, per tab
    private val launchCounts = mapOf(
        TabType.browse to 1
    )

    fun shouldShowTabTooltip(tab: TabType, show: () -> Unit) {
        // Tabs absent from launchCounts are ignored; for browse, a stored 0 becomes 1 without
        // showing, then the next call sees 1 >= 1 and shows.
        launchCounts[tab]?.let { count ->
            if (!confirmed &&
                !shown &&
                !DependencyResolverImpl.getInstance().appContext.resources.getBoolean(R.bool.isTablet)
            ) {
                val existing = prefs.getTabTooltipLaunchCount(tab)
                // Caches the confirmation so later calls on this instance skip the preference
                // read.
                confirmed = existing == CONFIRMED
                if (!confirmed) {
                    if (existing >= count) {
                        shown = true
                        show()
                    } else {
                        prefs.setTabTooltipLaunchCount(tab, existing + 1)
                    }
                }
            }
        }
    }

    fun confirmShown(tab: TabType) {
        if (!confirmed) {
            prefs.setTabTooltipLaunchCount(tab, CONFIRMED)
        }

        confirmed = true
    }

    /**
     * Tablets count as displayed because shouldShowTabTooltip never shows the tooltip on them.
     */
    fun hasToolTipDisplayed(tab: TabType): Boolean =
        DependencyResolverImpl.getInstance().appContext.resources.getBoolean(R.bool.isTablet) ||
        prefs.getTabTooltipLaunchCount(tab) == CONFIRMED

    companion object {
        // Stored launch count marking the tooltip as already confirmed
        const val CONFIRMED = -1
    }

}
