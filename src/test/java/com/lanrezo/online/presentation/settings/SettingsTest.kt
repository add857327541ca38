/*
 * Exercises the settings feature at several levels. It calls SettingsViewModel and checks the
 * setting store and shared prefs, drives the Compose settings page and the profile screen through
 * their semantics trees, opens the FAQ screen's views, and uses the developer-mode preference
 * fragment. Compose screens are read through every window root: windows() reaches
 * WindowManagerGlobal by reflection so popup windows count, nodes() descends the views to each
 * Compose root, and all() flattens that root's semantics tree. tap() and shows() build on these,
 * so menus in their own windows can be found and clicked.
 */
package com.lanrezo.online.presentation.settings

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.preference.EditTextPreference
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.account.openedPage
import com.lanrezo.online.presentation.developer.DeveloperModeFragment
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.presentation.article.hostServices
import com.lanrezo.online.presentation.mediahub.holdInfiniteAnimationsStill
import com.lanrezo.online.presentation.profile.ProfileComposeActivity
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun settingsChosenOnThePageAreStoredAndTheTenthVersionTapOpensDeveloperMode() {
        val resolver = DependencyResolverImpl.getInstance()
        val store = resolver.settingStore
        // Each assertion reads the store straight after the view-model call, so the test depends
        // on those writes completing synchronously.
        val model = SettingsViewModel(resolver)

        // The pickers hand over the index of the chosen label: theme "Dark", layout "Compact".
        model.updateSettings {
            it.copy(theme = model.themes(2), channelLayout = model.channelLayouts(1), autoSync = false, autoPlayVideos = false)
        }
        assertEquals(MOLThemeUtils.MolTheme.DARK.id, store.displayOptions.theme)
        assertEquals(Profile.DisplayOptions.ChannelLayout.COMPACT, store.channelLayout)
        assertFalse(store.isAutoSyncEnabled)
        assertFalse(store.isAutoPlayVideosEnabled)

        // The first size after "system" is stored as the onboarding scale the activities apply.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        // Only a positive stored scale is checked, not a particular value; the selected index must
        // read back as 1.
        model.updateFontScale(1, activity)
        assertTrue(SharedPrefsManager.newInstance(resolver.applicationContext).onboardingScale > 0f)
        assertEquals(1, model.uiState.value.settingsData.selectedFontIndex)

        // Nine taps leave the pin prompt hidden and the tenth shows it, which pins the threshold
        // at exactly ten taps.
        repeat(9) { model.versionTap() }
        assertFalse(model.uiState.value.showDeveloperPin)
        model.versionTap()
        assertTrue(model.uiState.value.showDeveloperPin)
        // The flag is read with a default of false, so if confirming the pin writes nothing, the
        // assertion fails.
        model.developerPinConfirmed("1011")
        assertTrue(store.getUserDataSettingBoolean("developer_mode", false))
    }

    @Test
    fun helpFeedbackAndTermsOpenFromTheSettingsPage() {
        // The page as the profile hosts it: in the app theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        activity.setContent { AppTheme { SettingsPage {} } }
        val help = activity.getString(R.string.settings_help)
        // The wait ends once any node's text equals the help label, which means the page has
        // composed.
        backend.until("the settings page") { nodes(activity.window.decorView).any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == help } == true } }

        tap(activity, R.string.settings_help)
        // nextStartedActivity removes the intent it returns, so each check sees only the activity
        // started by the tap just before it.
        assertEquals(FaqActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        tap(activity, R.string.settings_feedback)
        assertEquals(SettingsFeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        tap(activity, R.string.settings_terms)
        // The settings put every reader in the premium test group, which shows the subscription terms.
        assertTrue(activity.getString(R.string.url_terms_subs) in openedPage(activity))
    }

    @Test
    fun darkChosenOnTheSettingsPageReachesTheOpenScreens() {
        hostServices(backend)
        holdInfiniteAnimationsStill()
        val profile = Robolectric.buildActivity(ProfileComposeActivity::class.java).setup().get()
        // The theme state is taken before navigating and read through value later, so it shows the
        // change the menu tap makes.
        val theme = DependencyResolverImpl.getInstance().themeRepository.isDarkMode()
        backend.until("the profile") { shows(profile, R.string.settings) }
        tap(profile, R.string.settings)
        backend.until("the settings page") { shows(profile, R.string.settings_theme_system) }
        // The test starts from a non-dark theme, so the later true value can only come from
        // choosing Dark.
        assertFalse(theme.value)

        // The theme's menu opens in a window of its own.
        tap(profile, R.string.settings_theme_system)
        // The menu is found only because windows() includes popup roots as well as the activity's
        // own window.
        backend.until("the theme menu") { shows(profile, R.string.settings_theme_dark) }
        tap(profile, R.string.settings_theme_dark)
        assertTrue(theme.value)
    }

    @Test
    fun helpShowsEachAnswerBelowItsQuestionOnceTheQuestionIsTapped() {
        hostServices(backend)
        val help = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        val question = help.findViewById<TextView>(R.id.title)
        val answer = help.findViewById<TextView>(R.id.summary)
        // The answer starts hidden, so the later VISIBLE check proves the click expanded it.
        assertEquals(View.GONE, answer.visibility)

        help.findViewById<View>(R.id.item_container).performClick()
        // Advancing the paused main looper by five seconds lets the expansion and layout run
        // before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(View.VISIBLE, answer.visibility)
        // Comparing the top and bottom edges checks that the answer sits below the question, not
        // over it.
        assertTrue(answer.top >= question.bottom)
    }

    @Test
    fun aSyncPeriodEnteredInDeveloperModeIsStoredInMilliseconds() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        val fragment = DeveloperModeFragment.newInstance(false) as DeveloperModeFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The !! fails the test at once if the preference key is missing from the fragment.
        val period = fragment.findPreference<EditTextPreference>("developer_mode_sync_period")!!

        // As the preference's dialog hands over the minutes typed.
        assertTrue(period.callChangeListener("5"))
        assertEquals(TimeUnit.MINUTES.toMillis(5), DependencyResolverImpl.getInstance().settingStore.syncPeriod)
        assertEquals("5", period.text)
    }

    /** Runs the click of the row that shows the text, as a tap on it does. */
    private fun tap(activity: AppCompatActivity, text: Int) {
        // The local shows() matches a node whose own text or any descendant's text equals the
        // label, so a clickable row counts when its label sits in a child.
        val label = activity.getString(text)
        fun shows(node: SemanticsNode): Boolean =
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true || node.children.any { shows(it) }
        // all() lists each node before its children and windows are walked in list order, so last
        // picks the innermost matching clickable node in the latest-listed window.
        windows().flatMap { nodes(it) }.last { shows(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Unlike the helper inside tap, this matches only a node's own text, but it searches every
     * node in every window.
     */
    private fun shows(activity: AppCompatActivity, text: Int) = activity.getString(text).let { label ->
        windows().flatMap { nodes(it) }.any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true }
    }

    /** The root views of the windows on screen: the activity's and its popups'. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { global ->
        (global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>).toList()
    }

    /**
     * Only Compose roots yield nodes; any other leaf view contributes none.
     */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The order is pre-order, with each node ahead of its children.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
