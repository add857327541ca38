package com.lanrezo.online.presentation.profile

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import com.lanrezo.online.R
import com.lanrezo.online.DeviceHost
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.delegates.MolDelegate
import com.lanrezo.online.presentation.account.AccountStore
import com.lanrezo.online.presentation.account.controller.RegistrationController
import com.lanrezo.online.presentation.account.hostServices
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.presentation.profile.comments.CommentsViewModel
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.article.tap
import com.lanrezo.online.presentation.article.waitFor
import com.lanrezo.online.presentation.profile.editprofile.EditProfileComposable
import com.lanrezo.online.presentation.profile.editprofile.EditProfileViewModel
import com.lanrezo.online.presentation.userprofile.ProfileActivity
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.DeviceUtils
import com.lanrezo.online.repository.api.pojo.profile.UserProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [AccountStore::class])
class ProfileTest {

    @get:Rule
    val backend = StandInApp()

    private val resolver get() = DependencyResolverImpl.getInstance()

    /** Signs the seeded reader in as the login screen does: the password delegate, then AccountUtil. */
    @Before
    fun signIn() {
        hostServices(backend)
        val delegate = MolDelegate(DeviceUtils.getUniqueID(backend.app))
        val screen = object : RegistrationController {
            override fun showEmailActivation(userId: String, email: String) = Unit
            override fun showError(title: String?, message: String?) = Unit
            override fun setAccountAuthenticatorResult(activityResult: Int, intent: Intent?) = Unit
            override fun showOAEmailPrompt(action: () -> Unit) = Unit
        }
        delegate.loginObservable.subscribe { AccountUtil.processLoginResponse(backend.app, screen, it, true) }
        shadowOf(Looper.getMainLooper()).idle()
        delegate.login("reader@example.com", "reader-pass")
        backend.until("the sign-in") { resolver.profileStore.isLoggedIn() && resolver.profileStore.userProfile.displayName != null }
    }

    @Test
    fun theReaderSeesAndEditsTheOwnProfileAndSeesTheOwnComments() {
        val profile = ProfileViewModel()
        profile.initUserStatusWithArrowFactor()
        backend.until("the own profile") { profile.uiState.value.userProfile.displayName == "Keen Reader" }
        assertTrue(profile.uiState.value.isLoggedIn)
        assertFalse(profile.uiState.value.isUserSubscribed)

        // The edit page, with the new name typed in, saved with its "Done" button.
        ActivityTracker.create(backend.app, true)
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        page.setContent { EditProfileComposable(EditProfileViewModel(), ProfileOnScreenData(displayName = "Keener Reader"), {}) }
        backend.until("the edit page") { "Done" in texts(page.window.decorView) }
        page.tap("Done")
        backend.until("the profile page") { profile.uiState.value.userProfile.displayName == "Keener Reader" }

        val comments = CommentsViewModel()
        comments.loadComments()
        backend.until("my comments") { !comments.uiState.value.comments.isNullOrEmpty() }
    }

    @Test
    fun theProfileScreenShowsTheSignedInReadersOwnProfile() {
        val screen = Robolectric.buildActivity(ProfileComposeActivity::class.java).setup().get()
        backend.until("the own profile") { DeviceHost.frame(screen); "Keen Reader" in texts(screen.window.decorView) }
    }

    @Test
    fun aCommentersProfileOpensOnTheirPublicProfilePage() {
        // A tap on a commenter, as the comment list routes it.
        val comments = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        ScreenRouterImpl(comments).showProfile("news", UserProfile().apply { userId = "5002"; displayName = "The Editor" })
        val intent = shadowOf(comments).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, intent.component?.className)

        ActivityTracker.create(backend.app, true)
        val page = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        page.waitFor("The Editor", "London, United Kingdom")
    }

    @Test
    fun manageSubscriptionTellsAnUnsubscribedReaderWhereToSubscribe() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        activity.setContent { ProfileManageSubscription(ProfileViewModel(), EditProfileViewModel(), {}) }
        backend.until("the page") { texts(activity.window.decorView).isNotEmpty() }
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), activity.getString(R.string.settings_manage_subscription_info_direct) in shown)
        assertFalse("Subscription" in shown)
    }

    private fun texts(view: View): List<String> = when {
        view is ViewRootForTest -> semantics(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semantics(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { semantics(it) }
}
