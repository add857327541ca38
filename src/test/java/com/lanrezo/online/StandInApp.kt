package com.lanrezo.online

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.google.firebase.FirebaseApp
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.GlobalSettingsUpdater
import com.lanrezo.online.presentation.application.MolApplication
import com.lanrezo.online.presentation.mediahub.player.service.PodcastPlaybackService
import com.lanrezo.standin.BackendServer
import java.nio.file.Files
import java.time.Duration
import java.nio.file.Paths
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers

/**
 * The backend stand-in on a free port, and the app's resolver and consent library set up as
 * MolApplication sets them up, on a MolApplication whose base URLs point at the stand-in and whose
 * network is online. (MolApplication's own start needs Firebase, which the sandbox does not have.)
 * [location], when given, is the edge location the stand-in answers instead of its own.
 */
class StandInApp(private val location: String? = null) : ExternalResource() {
    lateinit var server: BackendServer
    lateinit var app: MolApplication
    private var playback: PodcastPlaybackService? = null

    override fun before() {
        val sandbox = RuntimeEnvironment.getApplication()
        var content = listOf("../stubs/backend/content", "stubs/backend/content").map { Paths.get(it) }.first { Files.isDirectory(it) }
        if (location != null) {
            val copy = Files.createTempDirectory("content")
            content.toFile().copyRecursively(copy.toFile(), overwrite = true)
            content = copy.also { Files.writeString(it.resolve("location.json"), location) }
        }
        server = BackendServer.start(content, 0)
        val base = sandbox.resources
        @Suppress("DEPRECATION")
        val resources = object : Resources(base.assets, base.displayMetrics, base.configuration) {
            override fun getString(id: Int): String = base.getString(id).replace("http://localhost:8089", server.baseUrl())
        }
        app = MolApplication()
        val context = object : ContextWrapper(sandbox) {
            override fun getResources() = resources
            override fun getApplicationContext(): Context = app
        }
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }
            .invoke(app, context)
        // A device has an id.
        Settings.Secure.putString(sandbox.contentResolver, Settings.Secure.ANDROID_ID, "5e1f0d2c3b4a5968")
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        DeviceHost.processStart(app)
        DependencyResolverImpl.initialize(app)
        MOLCmp.init(DependencyResolverImpl.getInstance().cmpSettings, app)

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    override fun after() {
        closeActivities()
        // Media sessions are process-wide: the test's one is released as the system does when the task
        // goes, and the release runs its course on the main looper, task by task: a player still on
        // screen asks for a frame after each frame, so the looper may never be idle.
        playback?.onTaskRemoved(null)
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 2_000
        while (!looper.isIdle && System.currentTimeMillis() < end) looper.runOneTask()
        server.stop()
    }

    /** Binds the app's media session service as Android binds it for the screens' player (Robolectric binds none by itself). */
    fun hostMediaSession(): PodcastPlaybackService {
        val sandbox = RuntimeEnvironment.getApplication()
        val session = Intent("androidx.media3.session.MediaSessionService").setClassName(sandbox, PodcastPlaybackService::class.java.name)
        val service = Robolectric.buildService(PodcastPlaybackService::class.java, session).create().get().also { playback = it }
        shadowOf(sandbox).setComponentNameAndServiceForBindServiceForIntent(session, session.component, service.onBind(session))
        return service
    }

    /** The start's settings update (SettingsService, off the main thread): brings the backend's settings. */
    fun updateSettings() {
        var updated = false
        Thread { updated = GlobalSettingsUpdater(DependencyResolverImpl.getInstance().settingStore).observableUpdate().blockingFirst(false) }.start()
        until("the settings update") { updated }
    }

    /** Runs the main looper, frames included, until the condition holds (the app's Rx chains observe on it). */
    fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}

/**
 * Closes each activity the test left open (paused, stopped and destroyed through its controller), so that nothing they
 * run asks for a frame while Robolectric resets the main looper after the test: such a frame is lost, and the next
 * test's window is never drawn.
 */
fun closeActivities() {
    val monitor = ActivityLifecycleMonitorRegistry.getInstance()
    Stage.values().filter { it != Stage.DESTROYED }.flatMap { monitor.getActivitiesInStage(it) }
        .forEach { ReflectionHelpers.getField<ActivityController<Activity>>(shadowOf(it), "controller").close() }
}
