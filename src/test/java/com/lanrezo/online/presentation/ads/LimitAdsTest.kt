/*
 * Checks that a rewarded ad which is not filled never turns on the session's limit-ads state. The
 * first test drives LimitAdsViewModel directly. The second goes through an article's Limit ads
 * menu item and its offer dialog. In both, resolver.limitAdsActive must stay false.
 */
package com.lanrezo.online.presentation.ads

import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.core.view.allViews
import androidx.appcompat.app.AppCompatActivity
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.presentation.ads.rewarded.LimitAdsEvent
import com.lanrezo.online.presentation.ads.rewarded.LimitAdsState
import com.lanrezo.online.presentation.ads.rewarded.LimitAdsViewModel
import com.lanrezo.online.presentation.ads.rewarded.RewardAdsDelegate
import com.lanrezo.online.presentation.article.hostServices
import com.lanrezo.online.presentation.article.openFromFeed
import com.lanrezo.online.presentation.article.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LimitAdsTest {

    @get:Rule
    val backend = StandInApp()

    /**
     * A getter, so each use reads the current resolver instance.
     */
    private val resolver get() = DependencyResolverImpl.getInstance()

    @Test
    fun aRewardedAdThatIsNotFilledLeavesTheSessionsAdsAsTheyWere() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        val model = LimitAdsViewModel(resolver, RewardAdsDelegate(activity, "home", Pos.RewardedAd))

        model.onEvent(LimitAdsEvent.OnPrepare)
        // Failed after OnPrepare means the rewarded ad was answered without an ad.
        backend.until("the rewarded ad to be answered") { model.state.value == LimitAdsState.Failed }
        model.onEvent(LimitAdsEvent.OnStart)
        // Runs the main-looper work that OnStart posted before the state is read.
        shadowOf(Looper.getMainLooper()).idle()

        // Starting after a failed prepare must leave the state at Failed.
        assertEquals(LimitAdsState.Failed, model.state.value)
        assertFalse(resolver.limitAdsActive)
    }

    @Test
    fun anArticlesLimitAdsItemOpensTheOfferWhoseAdIsNotFilled() {
        hostServices(backend)
        // The start's settings update brings the backend's limit-ads flag.
        backend.updateSettings()
        val article = openFromFeed("news", 1001)
        article.waitFor("Town council votes to reopen the old lido")
        val item = shadowOf(article).optionsMenu.findItem(R.id.action_limit_ads)
        assertTrue(item.isVisible)
        assertEquals("Limit ads", item.title.toString())

        shadowOf(article).clickMenuItem(R.id.action_limit_ads)
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(offer.isShowing)
        // Exactly one remove-ads button is in the dialog.
        assertEquals(1, offer.window!!.decorView.allViews.count { it.id == R.id.btnRemoveAds })
        // Only shown TextViews count, in tree order, so hidden texts don't enter the list.
        assertEquals(listOf("Watch video", "Limit ads", "Watch a short video.", "Then see no full-screen ads for the rest of your visit."),
            offer.window!!.decorView.allViews.filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList())
        // The rewarded ad is not filled: the offer stays, and the session's ads stay as they were.
        offer.findViewById<Button>(R.id.btnRemoveAds).performClick()
        // Gives the ad request about a second (20 × 50 ms) to be answered, with main-looper work
        // run between pauses.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertTrue(offer.isShowing)
        // The dialog staying open and the flag staying off together show the offer failed.
        assertFalse(resolver.limitAdsActive)
    }
}
