package com.lanrezo.online.presentation.article

import android.app.Activity
import android.content.Intent
import com.google.firebase.FirebaseApp
import com.lanrezo.online.presentation.mediahub.player.service.PodcastPlaybackService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** The texts a user sees on the activity: text views, and the texts of Compose content. */
fun Activity.screenTexts(): List<String> {
    val decor = window.decorView
    decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    decor.layout(0, 0, decor.measuredWidth, decor.measuredHeight)
    return mutableListOf<String>().also { collect(decor, it) }
}

private fun collect(view: View, out: MutableList<String>) {
    if (view.visibility != View.VISIBLE) return
    (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { out.add(it.toString()) }
    if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
    if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
}

private fun collect(node: SemanticsNode, out: MutableList<String>) {
    node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
    node.children.forEach { collect(it, out) }
}

/**
 * What the app's start and Android give every screen: activities with a display of their own, the
 * default FirebaseApp, and the app's media session service bound as the host binds it.
 */
fun hostServices() {
    System.setProperty("robolectric.createActivityContexts", "true")
    val app = RuntimeEnvironment.getApplication()
    if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
    val session = Intent("androidx.media3.session.MediaSessionService").setClassName(app, PodcastPlaybackService::class.java.name)
    val binder = Robolectric.buildService(PodcastPlaybackService::class.java, session).create().get().onBind(session)
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(session, session.component, binder)
}
