package com.lanrezo.online.presentation.profile

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.allViews
import com.lanrezo.online.R
import com.lanrezo.online.DeviceHost
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.delegates.MolDelegate
import com.lanrezo.online.presentation.account.AccountStore
import com.lanrezo.online.presentation.account.controller.RegistrationController
import com.lanrezo.online.presentation.account.hostServices
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.presentation.profile.comments.CommentPageViewModel
import com.lanrezo.online.presentation.profile.comments.CommentsViewModel
import com.lanrezo.online.presentation.profile.comments.OnCommentTapState
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.article.screenTexts
import com.lanrezo.online.presentation.article.tap
import com.lanrezo.online.presentation.article.waitFor
import com.lanrezo.online.presentation.profile.editprofile.EditProfileComposable
import com.lanrezo.online.presentation.profile.editprofile.EditProfileViewModel
import com.lanrezo.online.presentation.userprofile.ProfileActivity
import com.lanrezo.online.presentation.userprofile.views.CommentView
import com.lanrezo.online.presentation.userprofileedit.ProfileEditFragment
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.DeviceUtils
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.lanrezo.online.repository.api.pojo.profile.UserProfile
import com.google.android.material.textfield.TextInputLayout
import landaZo.common.login.LoginStatus
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.row
import landaZo.start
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

    /**
     * A getter, so getInstance is called on each access rather than once when the test instance is
     * built.
     */
    private val resolver get() = DependencyResolverImpl.getInstance()

    /** Signs the seeded reader in as the login screen does: the password delegate, then AccountUtil. */
    @Before
    fun signIn() {
        hostServices(backend)
        // The delegate is keyed by the device's unique ID from DeviceUtils.
        val delegate = MolDelegate(DeviceUtils.getUniqueID(backend.app))
        // A RegistrationController that does nothing on every callback, so no screen reacts to
        // prompts or errors. A failed login shows only as the wait below never becoming true.
        val screen = object : RegistrationController {
            override fun showEmailActivation(userId: String, email: String) = Unit
            override fun showError(title: String?, message: String?) = Unit
            override fun setAccountAuthenticatorResult(activityResult: Int, intent: Intent?) = Unit
            override fun showOAEmailPrompt(action: () -> Unit) = Unit
        }
        // The order matters: subscribe first, then login, so the login's response reaches
        // processLoginResponse. The looper is idled in between to run whatever the subscription
        // posted.
        delegate.loginObservable.subscribe { AccountUtil.processLoginResponse(backend.app, screen, it, true) }
        shadowOf(Looper.getMainLooper()).idle()
        delegate.login("reader@example.com", "reader-pass")
        // Both must hold: the store is logged in, and its user profile has a display name.
        backend.until("the sign-in") { resolver.profileStore.isLoggedIn() && resolver.profileStore.userProfile.displayName != null }
    }

    @Test
    fun theReaderSeesAndEditsTheOwnProfileAndSeesTheOwnComments() {
        val profile = ProfileViewModel()
        // Starts the model loading the user status; the wait reads the name it puts in uiState.
        profile.initUserStatusWithArrowFactor()
        backend.until("the own profile") { profile.uiState.value.userProfile.displayName == "Keen Reader" }
        assertTrue(profile.uiState.value.isLoggedIn)
        assertFalse(profile.uiState.value.isUserSubscribed)

        // The edit page, with the new name typed in, saved with its "Done" button.
        ActivityTracker.create(backend.app, true)
        // The edit page is hosted in a plain themed AppCompatActivity, with ActivityTracker
        // created just before it.
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        // The new name arrives as the page's on-screen data instead of being typed, so the "Done"
        // tap saves it as it stands.
        page.setContent { EditProfileComposable(EditProfileViewModel(), ProfileOnScreenData(displayName = "Keener Reader"), {}) }
        backend.until("the edit page") { "Done" in texts(page.window.decorView) }
        page.tap("Done")
        // The earlier profile model sees the saved name, which shows the edit reached the profile.
        backend.until("the profile page") { profile.uiState.value.userProfile.displayName == "Keener Reader" }

        val comments = CommentsViewModel()
        comments.loadComments()
        // The wait ends once the list is non-null and not empty; its contents are not checked.
        backend.until("my comments") { !comments.uiState.value.comments.isNullOrEmpty() }
    }

    @Test
    @Config(qualifiers = "w480dp-h4000dp")
    fun aReplyTheReaderWritesInTheConversationSdkReachesTheirProfile() {
        // The first start of a fresh install (no saved settings: the bundled ones, openWeb on) starts the SDK;
        // its server is the stand-in's.
        ActivityTracker.create(backend.app, true)
        System.setProperty("landazo.env.url", backend.server.baseUrl() + "/landazo/")
        resolver.initLandaZo()
        // The start signs the SDK's session in as the reader.
        var status: LoginStatus? = null
        backend.until("the SDK to know the reader") {
            // userStatus answers through a callback, so each poll asks again and checks the last
            // answer kept in status. A non-Success answer leaves status null.
            LandaZoSdkManager.instance.userStatus { status = (it as? LandaZoResponse.Success)?.data?.status }
            status == LoginStatus.LOGGEDIN
        }

        // From the reader's profile, the thread of what they wrote in the SDK, and a reply there.
        val profile = { Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.createIntent(backend.app, "news", UserProfile().apply { userId = "5001" })).setup().get() }
        val page = profile()
        page.waitFor("We learnt to swim there, glad it is coming back.")
        // Over all time (the comments header's "All"), only what anyone is shown there: not the rejected or pending ones.
        page.window.decorView.allViews.last { it is TextView && it.text == "All" }.performClick()
        page.waitFor("About time they reopened it!", "We learnt to swim there")
        // The failure message lists every text on screen. No shown text may start with either
        // excluded prefix.
        assertFalse(page.screenTexts().toString(), page.screenTexts().any { it.startsWith("Covered properly?") || it.startsWith("Will the lido") })
        backend.until("the comment's row, once") {
            // The click runs inside the wait. singleOrNull gives null while no row matches or when
            // two rows match, so the click happens only once exactly one row holds the comment.
            page.window.decorView.allViews.filterIsInstance<CommentView>()
                .singleOrNull { view -> view.allViews.any { it is TextView && it.text.startsWith("We learnt to swim there") } }?.performClick() != null
        }
        // peek leaves the recorded intent in place; nextStartedActivity takes it on the next line.
        backend.until("the SDK's conversation") { shadowOf(page).peekNextStartedActivity() != null }
        // The conversation screen hands on to the comment's thread.
        val conversation = start(shadowOf(page).nextStartedActivity)
        backend.until("the comment's thread") { shadowOf(conversation).peekNextStartedActivity() != null }
        val thread = start(shadowOf(conversation).nextStartedActivity)
        row(thread, "We learnt to swim there").findViewById<View>(landaZo.core.R.id.landazo_core_reply_button).performClick()
        val reply = start(shadowOf(thread).nextStartedActivity)
        // The post button starts disabled while the box is empty. Waiting for that state shows the
        // reply screen is ready before the text is set.
        backend.until("the reply box") { !reply.findViewById<View>(landaZo.core.R.id.landazo_core_iv_btn_post).isEnabled }
        reply.findViewById<EditText>(landaZo.core.R.id.landazo_core_et_comment_text).setText("Me too, every summer.")
        // Setting the text must enable the button before it is clicked.
        backend.until("the post button") { reply.findViewById<View>(landaZo.core.R.id.landazo_core_iv_btn_post).isEnabled }
        reply.findViewById<View>(landaZo.core.R.id.landazo_core_iv_btn_post).performClick()
        // The reply screen finishing is taken as the post having completed.
        backend.until("the reply to be posted") { reply.isFinishing }

        // Written as the reader (the SDK's session signed in as them), it is theirs on the profile.
        profile().waitFor("Me too, every summer.")
    }

    @Test
    fun theProfileScreenShowsTheSignedInReadersOwnProfile() {
        val screen = Robolectric.buildActivity(ProfileComposeActivity::class.java).setup().get()
        // Each poll calls DeviceHost.frame on the screen before reading its texts.
        backend.until("the own profile") { DeviceHost.frame(screen); "Keen Reader" in texts(screen.window.decorView) }
    }

    @Test
    fun theProfileScreensSettingsPageGoesBackToTheProfile() {
        val screen = Robolectric.buildActivity(ProfileComposeActivity::class.java).setup().get()
        backend.until("the own profile") { DeviceHost.frame(screen); "Keen Reader" in texts(screen.window.decorView) }
        // The settings label comes from resources, so the tap matches the app's own string.
        screen.tap(screen.getString(R.string.settings))
        // The page change is detected by the reader's name disappearing from the screen.
        backend.until("the settings page") { DeviceHost.frame(screen); "Keen Reader" !in texts(screen.window.decorView) }
        // The settings page's own back arrow.
        screen.tap("Back")
        backend.until("the profile again") { DeviceHost.frame(screen); "Keen Reader" in texts(screen.window.decorView) }
    }

    @Test
    fun theProfileEditPageStillSavesAfterTheScreenTurns() {
        ActivityTracker.create(backend.app, true)
        // EditHost, not a plain activity, because its onCreate sets the theme again on the
        // instance that recreate makes.
        val host = Robolectric.buildActivity(EditHost::class.java).setup()
        val edit = ProfileEditFragment.newProfileInstance(host.get(), "news", resolver.profileStore.userProfile)
        edit.setCloseControlAction {}
        // commitNow adds the fragment at once, so its views can be looked up straight away.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, edit, "edit").commitNow()
        // A lambda that looks the field up through host.get() each time, so after recreate it
        // finds the new activity's field. It is null while that field is missing.
        val name = { host.get().findViewById<TextInputLayout?>(R.id.username_edittext)?.editText }
        backend.until("the edit page") { name()?.text.toString() == "Keen Reader" }
        // The screen turns: the retained page gets a new view.
        host.recreate()
        // After the turn, the field must show the stored name again before the new name is typed.
        backend.until("the turned edit page") { name()?.text.toString() == "Keen Reader" }
        name()!!.setText("Keener Reader")
        host.get().findViewById<View>(R.id.btnSubmit).performClick()
        // The store's profile carrying the new name shows the submit from the recreated page was
        // saved.
        backend.until("the saved name") { resolver.profileStore.userProfile.displayName == "Keener Reader" }
    }

    @Test
    fun aCommentersProfileOpensOnTheirPublicProfilePage() {
        // A tap on a commenter, as the comment list routes it.
        val comments = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        // Routes a commenter with id 5002 and the name "The Editor". The intent it records must
        // target ProfileActivity.
        ScreenRouterImpl(comments).showProfile("news", UserProfile().apply { userId = "5002"; displayName = "The Editor" })
        val intent = shadowOf(comments).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, intent.component?.className)

        ActivityTracker.create(backend.app, true)
        val page = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        // The public page is built from that intent and must show both the name and the location.
        page.waitFor("The Editor", "London, United Kingdom")
    }

    @Test
    fun theProfilesCommentsRepliesAndEditPageOpenAsDeclaredScreens() {
        // A device starts only what the manifest declares; Robolectric checks it when asked to.
        shadowOf(backend.app).checkActivities(true)
        val profile = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        val router = ScreenRouterImpl(profile)
        val status = CommentStatusContent.enabled
        // Three routes, each expected to start one activity. The comments page opens for article
        // 1001 at offset 0.
        router.showCommentsFromOffset("news", null, 1001, "http://localhost:8089/news/article-1001.html", status, 0)
        router.showCommentReplies("news", null, 1001, null, Comment(), 0, status)
        router.showEditProfileAbout("news", resolver.profileStore.userProfile)
        ActivityTracker.create(backend.app, true)
        // Drains the recorded intents until nextStartedActivity gives null. Exactly three must
        // have been started, and each is then started itself, so one missing from the manifest
        // fails.
        generateSequence { shadowOf(profile).nextStartedActivity }.toList().also { assertEquals(3, it.size) }.forEach { start(it) }
    }

    @Test
    fun aCommentInMyCommentsOpensItsCommentsPageAtTheArticlesAddress() {
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        val model = CommentPageViewModel()
        // OnCommentTapState reads the model's tap state and routes through ScreenRouterImpl. It is
        // handed the model's reset to call afterwards.
        page.setContent { OnCommentTapState(page, ScreenRouterImpl(page), model.commentTapUiState) { model.resetCommentState() } }
        model.onCommentTap(Comment(assetId = 1004))
        backend.until("the comments page") { shadowOf(page).peekNextStartedActivity() != null }
        // The comments page receives the article's address in the arg_article_url extra.
        assertEquals(backend.server.baseUrl() + "/news/article-1004/live:.html", shadowOf(page).nextStartedActivity.getStringExtra("arg_article_url"))
    }

    @Test
    fun manageSubscriptionTellsAnUnsubscribedReaderWhereToSubscribe() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        activity.setContent { ProfileManageSubscription(ProfileViewModel(), EditProfileViewModel(), {}) }
        backend.until("the page") { texts(activity.window.decorView).isNotEmpty() }
        val shown = texts(activity.window.decorView)
        // The failure message lists the shown texts. The direct-subscription info string must be
        // among them.
        assertTrue(shown.toString(), activity.getString(R.string.settings_manage_subscription_info_direct) in shown)
        // An unsubscribed reader must not see a "Subscription" text.
        assertFalse("Subscription" in shown)
    }

    /**
     * Collects texts only from Compose roots. A ViewRootForTest gives its unmerged semantics
     * texts, other ViewGroups recurse into their children, and any other view, a TextView
     * included, gives nothing.
     */
    private fun texts(view: View): List<String> = when {
        view is ViewRootForTest -> semantics(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pre-order: the node's own texts come first, then each child's in order. A node without Text
     * adds nothing.
     */
    private fun semantics(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { semantics(it) }
}

/** A host that takes the app's theme on every creation, a turn's new instance included. */
class EditHost : AppCompatActivity() {
    /**
     * Setting the theme before super.onCreate applies it to every new instance, including the one
     * made by recreate, which a theme set through the builder would not reach.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.MolTheme)
        super.onCreate(savedInstanceState)
    }
}
