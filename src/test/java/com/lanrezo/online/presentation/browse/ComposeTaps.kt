package com.lanrezo.online.presentation.browse

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lanrezo.online.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** An activity of the app's theme, for hosting one screen's composables. */
fun themedActivity(): AppCompatActivity =
    Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()

/** The views of a type on the activity's screen. */
inline fun <reified T : View> Activity.viewsOf(): List<T> = allViews(this).filterIsInstance<T>()

fun allViews(activity: Activity): List<View> {
    shadowOf(Looper.getMainLooper()).idle()
    fun walk(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
    return walk(activity.window.decorView)
}

/** Taps the composable tagged or labelled so (or the first clickable node inside it), as a user would. */
fun Activity.tap(label: String) {
    shadowOf(Looper.getMainLooper()).idle()
    fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
    val all = viewsOf<View>().filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
    val target = all.first {
        it.config.getOrNull(SemanticsProperties.TestTag) == label ||
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true
    }
    val clickable = (nodes(target) + generateSequence(target.parent) { it.parent })
        .firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
        ?: error("nothing clickable at $label")
    clickable.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}
