package com.lanrezo.online

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.standin.BackendServer
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.nio.file.Files
import java.nio.file.Paths

/**
 * Starts the backend stand-in on a free port and initialises the app's resolver, as MolApplication
 * does, on a context whose base URLs point at it, with the device online.
 */
class StandInBackend : ExternalResource() {
    lateinit var server: BackendServer
    lateinit var context: Context

    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        val content = listOf("../stubs/backend/content", "stubs/backend/content").map { Paths.get(it) }.first { Files.isDirectory(it) }
        server = BackendServer.start(content, 0)
        val base = app.resources
        @Suppress("DEPRECATION")
        val resources = object : Resources(base.assets, base.displayMetrics, base.configuration) {
            override fun getString(id: Int): String = base.getString(id).replace("http://localhost:8089", server.baseUrl())
        }
        context = object : ContextWrapper(app) {
            override fun getResources() = resources
            override fun getApplicationContext() = this
        }
        // The device is online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        )
        DependencyResolverImpl.initialize(context)
    }

    override fun after() {
        closeActivities()
        server.stop()
    }

    /** Runs the main looper until the condition holds (the app's Rx chains observe on it). */
    fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
