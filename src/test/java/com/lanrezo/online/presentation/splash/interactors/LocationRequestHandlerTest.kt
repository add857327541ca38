/*
 * Drives SplashPresenter through start and continueToChannelNavigator with a stub view, then
 * checks what lands on backend.app and in CMPSharedPrefsManager. One test grants coarse location
 * and seeds a last-known network fix. It expects the fix, region "ENG" and country "GB" to be
 * stored and the splash to move on. The other sets lastGeoBlockInEU first and expects no
 * permission request and no location or country. Both tests share runSplash, and movedOn records
 * whether the presenter reached startChannelNavigator on the view.
 */
package com.lanrezo.online.presentation.splash.interactors

import android.Manifest
import android.app.Activity
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import com.lanrezo.cmplib.domain.CMPSharedPrefsManager
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.splash.SplashPresenter
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationRequestHandlerTest {

    @get:Rule
    val backend = StandInApp()

    private lateinit var activity: Activity
    /**
     * This becomes true only when the presenter calls startChannelNavigator on the attached view.
     * JUnit builds a new instance for each test, so every test starts with it false.
     */
    private var movedOn = false

    @Before
    fun setUp() {
        // WorkManager.initialize throws if it runs twice in one process, so it is called only when
        // no instance exists yet.
        if (!WorkManager.isInitialized()) WorkManager.initialize(backend.app, Configuration.Builder().build())
        // This started activity is what the ContextProvider lambda hands the presenter and where
        // the permission request is looked for later.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** The splash's start and its move on to the home, as SplashActivity drives its presenter. */
    private fun runSplash() {
        val presenter = SplashPresenter.newInstance(
            DependencyResolverImpl.getInstance(), ContextProviderImpl.newInstance(backend.app) { activity }, ResourceProviderImpl.newInstance(activity)
        )
        presenter.attachView(object : SplashPresenter.ViewContract {
            override fun showSplashScreen(duration: Int) {}
            override fun startChannelNavigator(animate: Boolean) { movedOn = true }
            override fun showErrorDialog(resultCode: Int) = false
        })
        presenter.start()
        // The move-on is asked for right after start. The presenter then decides when
        // startChannelNavigator is called.
        presenter.continueToChannelNavigator()
        // This runs main-looper tasks due within the next three seconds of Robolectric's clock, so
        // work posted with a delay gets its turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun withConsentAndPermissionTheSplashStoresTheLocationAndTheEdgeCountry() {
        val sandbox = RuntimeEnvironment.getApplication()
        // The permission is granted on the application, and no permission dialog is involved.
        shadowOf(sandbox).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // The network fix is at 51.5, -0.12. The latitude is later compared with zero tolerance,
        // so it must come back unchanged.
        val fix = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 51.5; longitude = -0.12 }
        shadowOf(sandbox.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
            setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix)
        }

        runSplash()

        // Both the stored location and region "ENG" must hold in the same check. The country is
        // awaited on its own afterwards.
        backend.until("the location and the edge region") { backend.app.userLocation != null && backend.app.geoblockRegion == "ENG" }
        assertEquals(51.5, backend.app.userLocation!!.latitude, 0.0)
        backend.until("the edge country") { backend.app.geoblockCountry == "GB" }
        assertEquals("GB", CMPSharedPrefsManager.newInstance(backend.app).lastGeoBlockLocation)
        assertEquals(true, movedOn)
    }

    @Test
    fun withoutConsentNoLocationIsAsked() {
        // Only this flag is set before the run. No permission is granted and no fix is seeded.
        CMPSharedPrefsManager.newInstance(backend.app).lastGeoBlockInEU = true

        runSplash()

        backend.until("the splash to move on") { movedOn }
        // This is null only if no permission was ever requested on this activity.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertNull(backend.app.userLocation)
        assertNull(backend.app.geoblockCountry)
    }
}
