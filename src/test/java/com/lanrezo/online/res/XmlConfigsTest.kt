/*
 * Checks XML configs through the app's own readers. Each tracking map must turn an onArticleViewed
 * event with a local title into the parameter it names. Each listed preference fragment is
 * attached in its own themed activity and must show a non-empty preference screen.
 */
package com.lanrezo.online.res

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceFragmentCompat
import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.drivers.ResourceTrackingStrategy
import co.uk.almelia.android.framework.tracking.metadata.TrackingMetaData
import com.lanrezo.cmplib.presentation.privacy.selection.PrivacySelectionFragment
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.presentation.alerts.fragments.AlertsFragment
import com.lanrezo.online.presentation.developer.DeveloperModeFragment
import com.lanrezo.online.presentation.settings.fragments.SettingsFragment
import com.lanrezo.online.presentation.shortcuts.ShortcutFragment
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The xml configs, read by the app's own readers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XmlConfigsTest {

    @get:Rule
    val standIn = StandInApp()

    @Test
    fun everyTrackingMapTurnsAnArticleViewIntoTheParametersItNames() {
        // Loads tracking_config before any strategy is built; its result is not kept.
        TrackingMetaData.get(standIn.app, R.xml.tracking_config)
        // Maps each tracking XML to the parameter key it should produce and the expected value;
        // the title values come from the event's local "title".
        val expected = mapOf(
            R.xml.firebase to ("content_type" to "article"), R.xml.ipsos to ("contentType" to "article"),
            R.xml.nielsen to ("contentType" to "article"), R.xml.rta3 to ("articleTitle" to "Lido reopens"),
            R.xml.welredor to ("title" to "Lido reopens")
        )
        for ((map, parameter) in expected) {
            // Each map gets its own strategy, initialised with a one-count latch before use.
            val strategy = ResourceTrackingStrategy(map).apply { init(standIn.app, CountDownLatch(1)) }
            val event = TrackEvent.create("onArticleViewed").local("title", "Lido reopens").build()
            // The strategy must accept the event before its data is checked.
            assertTrue(strategy.canManage(event))
            assertEquals(parameter.second, strategy.collectData(event).get(parameter.first))
        }
    }

    @Test
    fun preferenceScreensHoldWhatTheirFragmentsLookUp() {
        val fragments = listOf(
            SettingsFragment.newInstance(), AlertsFragment.newInstance(), ShortcutFragment.newInstance(),
            DeveloperModeFragment.newInstance(false), PrivacySelectionFragment.newInstance()
        )
        for (fragment: Fragment in fragments) {
            // The theme is set before setup, so the activity is created under MolTheme; each
            // fragment gets a new activity.
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            // The cast fails with ClassCastException for any listed fragment that is not a
            // PreferenceFragmentCompat.
            assertTrue(fragment.javaClass.simpleName, (fragment as PreferenceFragmentCompat).preferenceScreen.preferenceCount > 0)
        }
    }
}
