package com.lanrezo.online.presentation.article

import android.app.Activity
import android.os.Looper
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import android.accounts.Account
import android.accounts.AccountManager
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.appcompat.app.AppCompatActivity
import com.lanrezo.online.R
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import org.robolectric.Robolectric

/** The texts a user sees on the activity (a tall screen shows a whole article): text views, drawn headlines and Compose texts. */
fun Activity.screenTexts(): List<String> = mutableListOf<String>().also { collect(window.decorView, it) }

private fun collect(view: View, out: MutableList<String>) {
    if (view.visibility != View.VISIBLE) return
    (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { out.add(it.toString()) }
    // A list row draws its headline rather than holding it in a text view.
    (view as? ArticleSummaryView)?.title?.takeIf { it.isNotBlank() }?.let { out.add(it) }
    if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
    if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
}

/** The feed's tap as ScreenRouterImpl.showArticle makes it, then the article screen it starts. */
fun openFromFeed(channel: String, articleId: Long): ArticleActivity {
    val feed = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
    val item = ChannelItemData.Builder().setChannelCode(channel).setArticleId(articleId).build()
    ScreenRouterImpl(feed).showArticle(channel, item, 0, ReferringSource("channel", channel))
    val intent = shadowOf(feed).nextStartedActivity
    return Robolectric.buildActivity(ArticleActivity::class.java, intent).setup().get()
}

/** Lets the app run (frames included) until the screen shows every one of [texts]. */
fun Activity.waitFor(vararg texts: String) {
    val end = System.currentTimeMillis() + 60_000
    while (!screenTexts().let { shown -> texts.all { t -> shown.any { it.contains(t) } } }) {
        if (System.currentTimeMillis() > end) throw AssertionError("not shown: ${texts.joinToString()}; shown:\n" + screenTexts().joinToString("\n"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(10)
    }
}

/** Taps the Compose element the user finds by [label] (its text or content description). */
fun Activity.tap(label: String) {
    screenTexts()
    val node = semanticsNodes().first { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true ||
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true
    }
    tap(node)
}

/** Taps the first switch on the screen. */
fun Activity.tapSwitch() {
    screenTexts()
    tap(semanticsNodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null })
}

fun tap(node: SemanticsNode) {
    val clickable = generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
    clickable.config[SemanticsActions.OnClick].action!!.invoke()
}

private fun Activity.semanticsNodes(): List<SemanticsNode> = window.decorView.semanticsNodes()

/** The Compose nodes under [this] view (a window's decor view: an activity's, a dialog's or a sheet's). */
fun View.semanticsNodes(): List<SemanticsNode> {
    val roots = mutableListOf<SemanticsNode>()
    fun views(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is ViewRootForTest) roots.add(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i))
    }
    views(this)
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
    return roots.flatMap { all(it) }
}

/** Signs the stand-in's reader in as the app's password login does, and waits for the profile. */
fun signInReader(backend: StandInApp) {
    val resolver = DependencyResolverImpl.getInstance()
    val response = resolver.apiManager.molLoginApi.login("reader@example.com", "reader-pass", "device-1").blockingFirst()
    val login = AccountUtil.processMolLoginResponse("almelia", "reader@example.com", null, response)
    // As AccountUtil.processLoginResponse stores it; Robolectric's account store refuses the null
    // user data (the server id) that Android keeps, so those entries are left out.
    val userData = login.propertiesAsBundle.apply { keySet().toList().forEach { if (getString(it) == null) remove(it) } }
    AccountManager.get(backend.app).addAccountExplicitly(Account(login.accountName, login.accountType), login.token, userData)
    resolver.profileStore.onLogin()
    backend.until("the reader's profile") { resolver.profileStore.userProfile.displayName == "Keen Reader" }
}

private fun collect(node: SemanticsNode, out: MutableList<String>) {
    node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
    node.children.forEach { collect(it, out) }
}

/**
 * What the app's start and Android give every screen (Firebase comes from StandInApp): a default
 * handler for uncaught exceptions, WorkManager (as MolApplication makes it), and the app's media
 * session service bound as the host binds it.
 */
fun hostServices(backend: StandInApp) {
    // On a device an uncaught exception ends the app; here it is printed, so that the SDKs' crash
    // handlers (installed with Firebase) do not end the JVM.
    Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("uncaught on ${thread.name}: ${e.stackTraceToString()}") }
    AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer::class.java)
    backend.hostMediaSession()
}
