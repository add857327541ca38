package com.lanrezo.online.presentation.browse

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.core.view.allViews
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lanrezo.online.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * An activity of the app's theme, for hosting one screen's composables. Frames come only as the
 * looper's clock is advanced (see [frames]): a screen's endless animation, such as a loading
 * shimmer or spinner, would otherwise keep Robolectric's idle() running for ever.
 */
fun themedActivity(): AppCompatActivity {
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    return Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
}

/** Runs the main looper over the next ten frames: its tasks, layout and recomposition. */
fun frames() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

/** The views of a type on the activity's screen. */
inline fun <reified T : View> Activity.viewsOf(): List<T> = allViews(this).filterIsInstance<T>()

fun allViews(activity: Activity): List<View> {
    frames()
    return activity.window.decorView.allViews.toList()
}

/** Taps the composable tagged or labelled so (or the first clickable node inside it), as a user would. */
fun Activity.tap(label: String) {
    frames()
    fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
    val all = viewsOf<View>().filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
    fun names(n: SemanticsNode) = listOfNotNull(n.config.getOrNull(SemanticsProperties.TestTag)) +
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    val target = all.firstOrNull { label in names(it) } ?: error("nothing tagged or labelled $label among ${all.flatMap(::names)}")
    val clickable = (nodes(target) + generateSequence(target.parent) { it.parent })
        .firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
        ?: error("nothing clickable at $label")
    clickable.config[SemanticsActions.OnClick].action!!.invoke()
    frames()
}
