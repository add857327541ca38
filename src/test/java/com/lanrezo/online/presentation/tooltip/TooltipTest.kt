/*
 * Checks the order of two tooltips that read the same SharedPrefsManager, and that each one shows
 * only once. Neither shows before onboarding is marked shown. The channel tooltip shows next and
 * stops after confirmShown, and then the latest tooltip does the same.
 */
package com.lanrezo.online.presentation.tooltip

import android.app.Application
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.home.ChannelTooltipViewModel
import com.lanrezo.online.presentation.home.navigation.LatestTooltipViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TooltipTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun theChannelTooltipFollowsOnboardingAndTheLatestTooltipFollowsIt_eachOnce() {
        val prefs = SharedPrefsManager.newInstance(DependencyResolverImpl.getInstance().appContext)
        // A new view model is built and asked to show at each call, so visibility comes only from
        // what prefs hold, not from an earlier instance.
        fun channelTip() = ChannelTooltipViewModel(prefs).apply { requestShow() }
        fun latestTip() = LatestTooltipViewModel(prefs).apply { requestShow() }

        assertFalse(channelTip().isTooltipVisible.value)
        assertFalse(latestTip().isTooltipVisible.value)

        prefs.setOnboardingShown(true)
        val channel = channelTip()
        assertTrue(channel.isTooltipVisible.value)
        channel.confirmShown()
        assertFalse(channelTip().isTooltipVisible.value)

        val latest = latestTip()
        assertTrue(latest.isTooltipVisible.value)
        latest.confirmShown()
        assertFalse(latestTip().isTooltipVisible.value)
    }
}
