package com.lanrezo.online

import android.app.Activity
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNotificationManager
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as the host does: the manifest's launcher intent (or -Dactivity=<class> with
 * -Dextras=key=value,…), lets the main looper run, follows the activities it opens (-Dfollow=N), prints the
 * screen (views with ids and texts, Compose texts) and saves it as a PNG under target/screenshots/.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceHost.NotificationManagerAsOnDevice::class])
class AppLauncher {

    companion object {
        @BeforeClass
        @JvmStatic
        fun device() = DeviceHost.prepare()
    }

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        DeviceHost.online(app)
        val intent = System.getProperty("activity")?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        System.getProperty("extras")?.split(",")?.filter { it.contains("=") }?.forEach {
            intent.putExtra(it.substringBefore("="), it.substringAfter("="))
        }
        var activity = start(intent) ?: return
        repeat(Integer.getInteger("follow", 3)) {
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            activity = start(next) ?: return
        }
        show(activity)
    }

    private fun start(intent: Intent): Activity? {
        val name = intent.component!!.className
        val cls = try {
            Class.forName(name)
        } catch (e: ClassNotFoundException) {
            println("== $name is not built yet")
            return null
        }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get()
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250))
            DeviceHost.frame(activity)
        }
        println("== launched $name")
        shadowOf(activity).lastRequestedPermission?.let { prompt ->
            // The system's permission prompt: the user declines.
            shadowOf(activity).nextStartedActivity
            println("== declined ${prompt.requestedPermissions.joinToString()}")
            activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                IntArray(prompt.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250))
                DeviceHost.frame(activity)
            }
        }
        return activity
    }

    private fun show(activity: Activity) {
        val decor = activity.window.decorView
        print(decor, 0)
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screenshots/${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot app/${file.path}")
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + id + text)
        if (view is ViewRootForTest) printSemantics(view.semanticsOwner.unmergedRootSemanticsNode, depth + 1)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }

    private fun printSemantics(node: SemanticsNode, depth: Int) {
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        if (!texts.isNullOrEmpty()) println("  ".repeat(depth) + "compose \"$texts\"")
        node.children.forEach { printSemantics(it, depth + 1) }
    }
}

/**
 * What a device gives the app and Robolectric does not by default: bound services that are really
 * created and bound, a default handler for uncaught exceptions (on a device it ends the app; here it
 * keeps them for the test, so that Crashlytics' handler does not end the JVM), the frame's layout
 * pass, an online network, and the notification service's answer for a channel without a group.
 */
object DeviceHost {
    val uncaught = java.util.Collections.synchronizedList(mutableListOf<Throwable>())

    /** Before the application is made (@BeforeClass). */
    fun prepare() {
        System.setProperty("robolectric.bindRealServices", "true")
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("uncaught on ${thread.name}: ${e.stackTraceToString()}")
            uncaught += e
        }
    }

    /**
     * A device's frame draws the window, and Compose lays out what changed (a list's new items) as it
     * draws; Robolectric draws nothing, so this runs that layout pass in each Compose view of [activity].
     */
    fun frame(activity: Activity) {
        fun walk(view: View) {
            if (view is ViewRootForTest) view.measureAndLayoutForTest()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
    }

    fun online(app: Context) {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** A device answers null for a null group id; Robolectric's shadow throws. */
    @Implements(NotificationManager::class)
    class NotificationManagerAsOnDevice : ShadowNotificationManager() {
        @Implementation(minSdk = 28)
        override fun getNotificationChannelGroup(id: String?): NotificationChannelGroup? =
            id?.let { super.getNotificationChannelGroup(it) }
    }
}
