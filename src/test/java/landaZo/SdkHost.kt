package landaZo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.article.waitFor
import com.lanrezo.standin.BackendServer
import java.io.File
import landaZo.common.SpotCallback
import landaZo.common.SpotException
import landaZo.common.options.ConversationOptions
import landaZo.core.LandaZoSdkManager
import landaZo.sdk.LandaZo
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The SDK's jobs as its callers start them, against the backend stand-in's /landazo/ (the SDK's server).

const val SPOT = "sp_test"
const val CONVERSATION = "${SPOT}_1001"

/** The content the SDK's server serves: a copy of the stand-in's, which a test may change (the spot's config). */
val sdkContent: File = kotlin.io.path.createTempDirectory("sdk-content").toFile()

/** The backend stand-in on a free port as the SDK's server; the SDK reads it once, at its first init in the process. */
fun startSdkServer(): BackendServer {
    listOf(File("stubs/backend/content"), File("../stubs/backend/content")).first { it.isDirectory }.copyRecursively(sdkContent, overwrite = true)
    return BackendServer.start(sdkContent.toPath(), 0).also { System.setProperty("landazo.env.url", it.baseUrl() + "/landazo/") }
}

/** Runs the main looper until the condition holds (the SDK answers on it). */
fun until(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        shadowOf(Looper.getMainLooper()).idle()
        if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

fun initSdk(): LandaZoSdkManager {
    val sdk = LandaZoSdkManager.instance
    var done = false
    sdk.init(RuntimeEnvironment.getApplication(), SPOT) { done = true }
    until("init") { done }
    return sdk
}

fun start(intent: Intent): Activity {
    // A device starts only the screens the manifest declares.
    checkNotNull(RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)) { "${intent.component} is not declared" }
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The comment thread the app opens (LandaZo.getCommentThreadIntent), and the screen that opens in turn. */
fun openCommentThread(commentId: String): Activity {
    var intent: Intent? = null
    LandaZo.getCommentThreadIntent(RuntimeEnvironment.getApplication(), CONVERSATION, commentId, ConversationOptions.Builder().build(), object : SpotCallback<Intent> {
        override fun onSuccess(response: Intent) {
            intent = response
        }

        override fun onFailure(exception: SpotException) = throw AssertionError(exception)
    })
    until("the thread intent") { intent != null }
    var activity = start(intent!!)
    shadowOf(activity).nextStartedActivity?.let { activity = start(it) }
    return activity
}

private fun findText(view: View, text: String): TextView? = when {
    view is TextView && view.isShown && view.text.contains(text) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
    else -> null
}

/** The comment row that shows the text: the list's child that holds it. */
fun row(activity: Activity, text: String): View {
    activity.waitFor(text)
    var view: View = findText(activity.window.decorView, text)!!
    while ((view.parent as View) !is RecyclerView) view = view.parent as View
    return view
}
