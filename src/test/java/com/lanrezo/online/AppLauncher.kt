package com.lanrezo.online

import android.Manifest
import android.app.Activity
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.PersistableBundle
import android.os.SystemClock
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
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowJobScheduler
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNotificationManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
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
@Config(shadows = [DeviceHost.NotificationManagerAsOnDevice::class, DeviceHost.StartedServices::class, DeviceHost.ScheduledJobs::class])
class AppLauncher {

    companion object {
        @BeforeClass
        @JvmStatic
        fun device() = DeviceHost.prepare()
    }

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        DeviceHost.processStart(app)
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
            DeviceHost.system()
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
                DeviceHost.system()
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
 * created and bound, started services and scheduled jobs that run, a default handler for uncaught
 * exceptions (on a device it ends the app; here it keeps them for the test, so that Crashlytics'
 * handler does not end the JVM), the frame's layout pass, an online network, and the notification
 * service's answer for a channel without a group.
 */
object DeviceHost {
    val uncaught = java.util.Collections.synchronizedList(mutableListOf<Throwable>())

    /** The system's records for one application: the services it started and their instances, its jobs and their time of scheduling. */
    private class Records {
        val toStart = java.util.concurrent.ConcurrentLinkedQueue<Intent>()
        val running = mutableMapOf<String, Pair<Service, IntArray>>()
        val jobs = java.util.concurrent.ConcurrentHashMap<Pair<String?, Int>, Pair<JobInfo, Long>>()
        val jobServices = mutableMapOf<String, JobService>()
    }
    private val records = java.util.WeakHashMap<Context, Records>()
    private fun records() = synchronized(records) { records.getOrPut(RuntimeEnvironment.getApplication()) { Records() } }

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

    /**
     * The system's part between frames. Each service the app started (one the manifest declares) is
     * created on its first start, unless it is bound (Android keeps one instance of a service: the
     * bound one gets the starts), and gets onStartCommand for each start; it is destroyed once it has
     * stopped itself after its last start, unless it is still bound. Each job the app's work scheduled
     * runs, once its delay has passed, in the job service it names, which the manifest declares with
     * BIND_JOB_SERVICE.
     */
    @Suppress("UNCHECKED_CAST")
    fun system() {
        val app = RuntimeEnvironment.getApplication()
        val records = records()
        records.running.entries.removeAll { (name, running) ->
            val (service, startId) = running
            val shadow = shadowOf(service)
            (shadow.isStoppedBySelf && shadow.stopSelfId in listOf(0, startId[0])).also { if (it && bound(name) == null) service.onDestroy() }
        }
        generateSequence { records.toStart.poll() }.forEach { intent ->
            val name = app.packageManager.resolveService(intent, 0)?.serviceInfo?.name ?: return@forEach
            val (service, startId) = records.running.getOrPut(name) {
                (bound(name) ?: Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().get()) to intArrayOf(0)
            }
            service.onStartCommand(intent, 0, ++startId[0])
        }
        for ((key, scheduled) in records.jobs) {
            val (job, at) = scheduled
            if (SystemClock.elapsedRealtime() - at < job.minLatencyMillis) continue
            val declared = runCatching { app.packageManager.getServiceInfo(job.service, 0) }.getOrNull()
            if (declared?.permission != Manifest.permission.BIND_JOB_SERVICE || !records.jobs.remove(key, scheduled)) continue
            val service = records.jobServices.getOrPut(declared.name) {
                Robolectric.buildService(Class.forName(declared.name) as Class<JobService>).create().get()
            }
            val network = app.getSystemService(ConnectivityManager::class.java).activeNetwork
            service.onStartJob(ReflectionHelpers.callConstructor(JobParameters::class.java,
                from(IBinder::class.java, null), from(String::class.java, key.first), from(Int::class.java, job.id),
                from(PersistableBundle::class.java, job.extras), from(Bundle::class.java, job.transientExtras),
                from(ClipData::class.java, job.clipData), from(Int::class.java, job.clipGrantFlags), from(Boolean::class.java, false),
                from(Boolean::class.java, false), from(Boolean::class.java, false), from(Array<Uri>::class.java, null),
                from(Array<String>::class.java, null), from(Network::class.java, network)))
        }
    }

    /** The instance of the service [name] that Robolectric made for the app's bindings (robolectric.bindRealServices), while one is bound. */
    fun bound(name: String): Service? {
        val instrumentation = Shadow.extract<ShadowInstrumentation>(ShadowInstrumentation.getInstrumentation())
        val bindings = ReflectionHelpers.getField<Map<ComponentName, Any>>(ReflectionHelpers.getField(instrumentation, "realBoundServices"), "records")
        return bindings[ComponentName(RuntimeEnvironment.getApplication(), name)]?.let { ReflectionHelpers.getField(it, "service") }
    }

    /**
     * What the system gives the app's process as it starts: the install's internet permission, and the
     * Facebook SDK's provider of the manifest, which initialises the SDK (Robolectric makes a provider
     * only when one is asked for).
     */
    fun processStart(app: Context) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
        app.contentResolver.acquireContentProviderClient("com.lanrezo.online.FacebookInitProvider")?.close()
    }

    fun online(app: Context) {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * The services the app starts, for [system] to run (Robolectric records bound services as started too).
     * Robolectric's startForegroundService goes through startService, so it is recorded there, once.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    class StartedServices : ShadowContextImpl() {
        @Implementation
        override fun startService(service: Intent): ComponentName? = super.startService(service).also { records().toStart += Intent(service) }
    }

    /** The jobs the app schedules, for [system] to run, whichever JobScheduler (namespace) schedules them. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    class ScheduledJobs : ShadowJobScheduler.ShadowJobSchedulerImpl() {
        @RealObject
        private lateinit var scheduler: JobScheduler

        @Implementation
        override fun schedule(job: JobInfo): Int =
            super.schedule(job).also { records().jobs[scheduler.namespace to job.id] = job to SystemClock.elapsedRealtime() }

        @Implementation
        override fun cancel(id: Int) = super.cancel(id).also { records().jobs.remove(scheduler.namespace to id) }

        @Implementation
        override fun cancelAll() = super.cancelAll().also { records().jobs.keys.removeAll { it.first == scheduler.namespace } }
    }

    /** A device answers null for a null group id; Robolectric's shadow throws. */
    @Implements(NotificationManager::class)
    class NotificationManagerAsOnDevice : ShadowNotificationManager() {
        @Implementation(minSdk = 28)
        override fun getNotificationChannelGroup(id: String?): NotificationChannelGroup? =
            id?.let { super.getNotificationChannelGroup(it) }
    }
}
