package com.lanrezo.online.presentation.ads

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.presentation.ads.rewarded.LimitAdsEvent
import com.lanrezo.online.presentation.ads.rewarded.LimitAdsState
import com.lanrezo.online.presentation.ads.rewarded.LimitAdsViewModel
import com.lanrezo.online.presentation.ads.rewarded.RewardAdsDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LimitAdsTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun aRewardedAdThatIsNotFilledLeavesTheSessionsAdsAsTheyWere() {
        val resolver = DependencyResolverImpl.getInstance()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        val model = LimitAdsViewModel(resolver, RewardAdsDelegate(activity, "home", Pos.RewardedAd))

        model.onEvent(LimitAdsEvent.OnPrepare)
        backend.until("the rewarded ad to be answered") { model.state.value == LimitAdsState.Failed }
        model.onEvent(LimitAdsEvent.OnStart)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LimitAdsState.Failed, model.state.value)
        assertFalse(resolver.limitAdsActive)
    }
}
