package com.lanrezo.online.presentation.comment

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.lanrezo.online.R
import com.lanrezo.online.DeviceHost
import com.lanrezo.online.StandInApp
import com.lanrezo.online.domain.comments.interactors.ShareCommentAction
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.hostServices
import com.lanrezo.online.presentation.article.semanticsNodes
import com.lanrezo.online.presentation.article.signInReader
import com.lanrezo.online.presentation.article.tap
import com.lanrezo.online.presentation.article.screenTexts
import com.lanrezo.online.presentation.comment.addcomment.ArticleAddCommentViewModel
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.dto.pojo.CommentConfig
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The comments screen of article 1001, as a signed-in reader uses it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommentsTest {

    @get:Rule
    val backend = StandInApp()

    @Before
    fun setUp() {
        hostServices(backend)
        // The breadcrumb tracker the app's start makes (the page's tab tracking reads it).
        ActivityTracker.create(backend.app, true)
        signInReader(backend)
    }

    private fun openComments() = Robolectric.buildActivity(
        ArticleCommentsComposeActivity::class.java,
        ArticleCommentsComposeActivity.createIntent(backend.app, 1001, selectionSource = ReferringSource("article"))
    ).setup().get()

    /** The first tab's ("Newest") model, as the page keeps it on the activity. */
    private fun ArticleCommentsComposeActivity.comments() =
        ViewModelProvider(this)["0", ArticleCommentsViewModel::class.java]

    /**
     * The screen with its first tab selected (as the tab does when it is shown), once the thread has loaded. The page
     * makes the tab's model when it is composed, after the article's comment settings have been fetched.
     */
    private fun thread(): ArticleCommentsComposeActivity = openComments().also { screen ->
        backend.until("the page") { "0" in screen.viewModelStore.keys() }
        screen.comments().onCommentTabSelected(77, screen)
        backend.until("the thread") { screen.shown("About time they reopened it!") != null }
    }

    private fun ArticleCommentsComposeActivity.shown(message: String): Comment? =
        comments().uiState.value.commentsWithReplies.orEmpty().filterIsInstance<Comment>().firstOrNull { it.message == message }

    /**
     * A model of the add-comment sheet's kind, kept apart from the one the page shares with its sheet: the page takes a
     * post's result from its own model as soon as it shows it, so only a model of the test's own keeps the result.
     */
    private fun ArticleCommentsComposeActivity.addCommentModel() =
        ViewModelProvider(ViewModelStore(), ArticleAddCommentViewModel.Factory(ScreenRouterImpl(this)))[ArticleAddCommentViewModel::class.java]

    /** The activity that [action] starts. */
    private fun started(action: () -> Unit): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) Unit
        action()
        return app.nextStartedActivity!!
    }


    @Test
    fun aThreadIsReadAndACommentAndAReplyPostedAppearAsTheBackendKeepsThem() {
        val screen = thread()
        assertEquals(listOf("Thanks for reading."), screen.shown("About time they reopened it!")!!.reply.comments.map { it.message })

        // The add-comment sheet's model posts a comment and then a reply.
        val add = screen.addCommentModel()
        add.setParentComment(CommentConfig(1001), null)
        add.sendComment("Count me in for opening day.")
        backend.until("the comment to be posted") { add.uiState.value.isPostSuccessful }
        // As the sheet does when it closes, then a reply opens it again.
        add.resetState()
        val parent = screen.shown("About time they reopened it!")!!
        add.setParentComment(CommentConfig(1001), parent)
        add.sendComment("Same here.")
        backend.until("the reply to be posted") { add.uiState.value.isPostSuccessful }

        val again = thread()
        backend.until("the comment") { again.shown("Count me in for opening day.") != null }
        assertTrue(again.shown("About time they reopened it!")!!.reply.comments.any { it.message == "Same here." })
    }

    @Test
    fun aCommentIsVotedOnReportedSharedAndOnesOwnDeleted() {
        val screen = thread()
        val model = screen.comments()
        val first = screen.shown("About time they reopened it!")!!
        val rating = first.voteRating
        model.onVoteTap(first, true)
        backend.until("the vote to be kept") { thread().shown("About time they reopened it!")!!.voteRating == rating + 1 }

        // Report abuse opens the report page for this comment.
        val report = started { model.onAbuseTap(first) }
        assertTrue(report.toUri(0), Uri.decode(report.toUri(0)).contains("commentId=${first.id}"))

        // Sharing a comment (the comments page's share) sends its link through the chooser.
        @Suppress("DEPRECATION")
        val shared = started { ShareCommentAction.invoke(first) }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("${first.id}"))

        // One's own comment: delete it, and it is gone from the thread.
        val add = screen.addCommentModel()
        add.setParentComment(CommentConfig(1001), null)
        add.sendComment("Posted by mistake.")
        backend.until("the comment to be posted") { add.uiState.value.isPostSuccessful }
        val mine = thread()
        backend.until("the comment in the thread") { mine.shown("Posted by mistake.") != null }
        val own = mine.shown("Posted by mistake.")!!
        mine.comments().setCommentToDelete(own)
        mine.comments().deleteComment()
        backend.until("the delete") { mine.comments().uiState.value.snackBarMessage != null }
        assertEquals(null, thread().shown("Posted by mistake."))
    }

    @Test
    fun aVoteAfterAReplyShowsOnThePageWithTheReply() {
        // The live blog's thread (the app counts one vote a comment a session; no other test votes on this one).
        val screen = Robolectric.buildActivity(ArticleCommentsComposeActivity::class.java,
            ArticleCommentsComposeActivity.createIntent(backend.app, 1004, selectionSource = ReferringSource("article"))).setup().get()
        backend.until("the thread") { DeviceHost.frame(screen); "Stay safe everyone." in screen.screenTexts() }
        // A reply posted in this visit, as the page adds it once the add-comment sheet has sent it.
        screen.comments().addGhostComment(0, Comment(assetId = 1004, userAlias = "Keen Reader", message = "Same here."))
        backend.until("the reply") { DeviceHost.frame(screen); "Same here." in screen.screenTexts() }

        screen.tap("\u25B2 0")
        backend.until("the vote on the comment") { DeviceHost.frame(screen); "\u25B2 1" in screen.screenTexts() }
        assertTrue("Same here." in screen.screenTexts())
    }

    @Test
    fun aVoteOnAReplyShowsOnItsRowAtOnce() {
        val screen = thread()
        backend.until("the reply's votes") { DeviceHost.frame(screen); "\u25BC 0" in screen.screenTexts() }
        // The reply "Thanks for reading." is the one comment with no down votes (the comment above it shows "\u25BC 1").
        screen.tap("\u25BC 0")
        backend.until("the vote on the reply") { DeviceHost.frame(screen); screen.screenTexts().count { it == "\u25BC 1" } == 2 }
        val up = screen.window.decorView.semanticsNodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "\u25B2 2" } == true }
        assertTrue(generateSequence(up) { it.parent }.any { SemanticsProperties.Disabled in it.config })
    }

    @Test
    fun aCommentTheBackendRefusesDoesNotHoldBackTheNextOne() {
        val screen = thread()
        // The sheet lets a comment of blanks through; the backend refuses it.
        val add = screen.addCommentModel()
        add.setParentComment(CommentConfig(1001), null)
        add.sendComment("   ")
        backend.until("the blank comment's sync") { add.uiState.value.isPostSuccessful }
        add.resetState()
        add.sendComment("Posted after a blank one.")
        backend.until("the next comment's sync") { add.uiState.value.isPostSuccessful }

        val again = thread()
        backend.until("the next comment") { again.shown("Posted after a blank one.") != null }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theThreadsTextShowsOnItsBackground() {
        val screen = thread()
        DeviceHost.frame(screen)
        val decor = screen.window.decorView
        val page = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
        // The text's dark colour covers its words, not the page they stand on.
        val samples = (0 until page.height step 4).flatMap { y -> (0 until page.width step 4).map { x -> page.getPixel(x, y) } }
        assertTrue(samples.count { it == screen.getColor(R.color.w10_light) } < samples.size / 10)
    }

    @Test
    fun anEmptyCommentIsNotSent() {
        val screen = thread()
        screen.tap(screen.getString(R.string.addNewComment))
        // The add-comment sheet opens in a window of its own; its send button is the sheet's one button.
        val send = { ShadowDialog.getLatestDialog()?.window?.decorView?.semanticsNodes().orEmpty().firstOrNull { it.config.getOrNull(SemanticsProperties.Role) == Role.Button } }
        backend.until("the add-comment sheet") { send() != null }
        tap(send()!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val add = ViewModelProvider(screen, ArticleAddCommentViewModel.Factory(ScreenRouterImpl(screen)))[ArticleAddCommentViewModel::class.java]
        assertEquals(null, add.uiState.value.postedComment)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aDraftDiscardedFromTheAddCommentSheetClosesTheSheet() {
        val screen = thread()
        screen.tap(screen.getString(R.string.addNewComment))
        val field = { ShadowDialog.getLatestDialog()?.window?.decorView?.semanticsNodes().orEmpty().firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }
        backend.until("the add-comment sheet") { field() != null }
        val sheet = ShadowDialog.getLatestDialog()
        field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("A draft."))
        // The reader taps outside the sheet with text in it, and confirms the discard prompt (its last button).
        tap(sheet.window!!.decorView.semanticsNodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Close sheet") == true })
        backend.until("the discard prompt") { ShadowDialog.getLatestDialog() !== sheet }
        tap(ShadowDialog.getLatestDialog().window!!.decorView.semanticsNodes().last { it.config.getOrNull(SemanticsProperties.Role) == Role.Button })
        backend.until("the sheet to close") { !sheet.isShowing }
    }
}
