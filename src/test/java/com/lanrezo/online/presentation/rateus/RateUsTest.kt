package com.lanrezo.online.presentation.rateus

import android.app.Application
import android.os.Looper
import androidx.room.Room
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.browse.themedActivity
import com.lanrezo.online.presentation.base.AndroidDispatchers
import com.lanrezo.online.repository.database.loyalty.LoyaltyEvent
import com.lanrezo.online.repository.database.loyalty.LoyaltyEventType
import com.lanrezo.online.repository.database.loyalty.LoyaltyRoomDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RateUsTest {

    @get:Rule
    val backend = StandInApp()

    private fun settle() {
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theRatePromptShowsAfterAnArticleOnceTheLaunchCountersReachTheSegmentAndNotAgainSoon() {
        val resolver = DependencyResolverImpl.getInstance()
        resolver.loyaltyTracker // made on the main thread, as the app's start makes it
        // Five launches on each of the last three days (the settings' rate segment).
        val loyalty = Room.databaseBuilder(resolver.application, LoyaltyRoomDatabase::class.java, "loyalty").allowMainThreadQueries().build()
        runBlocking {
            for (day in 1..3) repeat(5) {
                loyalty.loyaltyEventDao().insert(LoyaltyEvent(type = LoyaltyEventType.Launch, timestamp = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(day.toLong()))))
            }
        }
        val home = themedActivity()
        fun prompt() = RateUsPresenter(resolver, RateUsView(home), AndroidDispatchers())

        // At the home's start nothing shows; after an article has been read the soft prompt does.
        prompt().checkAndLaunchDialogFlow(false)
        settle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        prompt().checkAndLaunchDialogFlow(true)
        backend.until("the rate-us prompt") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Enjoying the app?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        // The prompt time is kept: the next article in a new session does not prompt again.
        ShadowAlertDialog.reset()
        prompt().checkAndLaunchDialogFlow(true)
        settle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
