package com.lanrezo.online.presentation.splash

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity
import com.lanrezo.online.DeviceHost
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.standin.BackendServer
import java.io.File
import java.net.BindException
import java.net.URL
import java.time.Duration
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start as the host makes it: the manifest's MolApplication, the launcher splash, and the home it
 * opens with the channel tabs the backend stand-in's settings name (on the port the app's base URLs
 * name) and the first channel's article headlines, with no uncaught exception on the way; the
 * settings service the splash starts brings the stand-in's global settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceHost.NotificationManagerAsOnDevice::class, DeviceHost.StartedServices::class, DeviceHost.ScheduledJobs::class], qualifiers = "w360dp-h800dp")
class StartTest {

    companion object {
        private val content = listOf(File("stubs/backend/content"), File("../stubs/backend/content")).first { it.isDirectory }
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            DeviceHost.prepare()
            // The base URLs (res/values/backend.xml) name port 8089: wait for it if another run holds it.
            val until = System.currentTimeMillis() + 120_000
            while (true) {
                try {
                    backend = BackendServer.start(content.toPath(), BackendServer.DEFAULT_PORT)
                    return
                } catch (e: BindException) {
                    if (System.currentTimeMillis() > until) throw e
                    Thread.sleep(1000)
                }
            }
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    @Test
    fun splashOpensTheHomeWithItsTabsAndTheHomeChannelsArticles() {
        val app = RuntimeEnvironment.getApplication()
        DeviceHost.online(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()

        // Past the splash delay the app asks for coarse location: the user declines.
        val prompt = waitFor("the location prompt") { shadowOf(splash).lastRequestedPermission }
        shadowOf(splash).nextStartedActivity
        splash.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
            IntArray(prompt.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })

        val next: Intent = waitFor("the splash to open the home") { shadowOf(splash).nextStartedActivity }
        assertEquals(HomeComposeNavigationActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // The home: the masthead's channel tabs over the News tab's pager, and the bottom tabs; the
        // pager's first page lists the Home channel's articles (the stand-in's channels/home.json) on a
        // phone's screen.
        val home = Robolectric.buildActivity(HomeComposeNavigationActivity::class.java, next).setup().get()
        val tabs = listOf("Home", "News", "My Mail+", "news", "mailplus", "watch", "discover", "games")
        waitFor("the home's tabs $tabs") { DeviceHost.frame(home); texts(home).takeIf { it.containsAll(tabs) } }
        val headlines = listOf("Town council votes to reopen the old lido", "In pictures: the coast at dawn")
        waitFor("the Home channel's headlines $headlines") {
            DeviceHost.frame(home)
            texts(home).takeIf { texts -> headlines.all { headline -> texts.any { it.endsWith(headline) } } }
        }
        // The settings service the splash started brings the stand-in's global settings.
        val resolver = DependencyResolverImpl.getInstance()
        val served = URL("${backend.baseUrl()}/settings/${resolver.configVersions.settings}.json/${resolver.deviceCountry.code.lowercase()}").readText()
        waitFor("the served global settings") { resolver.globalSettings.settingsData.takeIf { it.toString() == JSONObject(served).toString() } }
        assertEquals(emptyList<Throwable>(), DeviceHost.uncaught)
    }

    /** Runs the main looper (and lets the app's io threads answer) until [value] gives non-null. */
    private fun <T> waitFor(what: String, value: () -> T?): T {
        repeat(120) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            DeviceHost.system()
            value()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The texts of every Compose semantics node in the activity's windows. */
    private fun texts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::walk)
        }
        fun walk(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }
}
