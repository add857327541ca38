package landaZo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanrezo.online.closeActivities
import com.lanrezo.online.presentation.article.waitFor
import com.lanrezo.standin.BackendServer
import java.io.File
import java.time.Duration
import landaZo.common.analytics.AnalyticsEventDelegate
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.login.LoginDelegate
import landaZo.common.model.Event
import landaZo.common.model.OWCommentCreationType
import landaZo.common.model.ReplyCommentInfo
import landaZo.common.model.StartSSOResponse
import landaZo.common.options.ConversationOptions
import landaZo.core.LandaZoSdkManager
import landaZo.core.R
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.presentation.flow.comment.CommentCreationActivity
import landaZo.core.view.ResizableTextView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/**
 * The SDK as its caller uses it (init, then a screen by conversation id), against the SDK server's
 * stand-in started here on a free port.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w480dp-h4000dp")
class LandaZoSdkTest {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = startSdkServer()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * Default options, shared by every screen request in the class.
     */
    private val options = ConversationOptions.Builder().build()

    /**
     * Lets what the SDK still posts to the main thread arrive before the test ends: Robolectric drops it then, and the
     * SDK's conversation (kept for the process) would post nothing more, so a later test's screen of it stays stale.
     */
    @After
    fun settle() {
        closeActivities()
        // Ten rounds of running queued main-thread work and then sleeping 30 ms, about 300 ms in
        // all, so that background work has time to post and what it posts still runs.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }
    }

    /**
     * Adapts the SDK's callback style: request is handed a callback that stores the response, and
     * the result is returned only once a response is in. An Error, or a Success whose data is
     * null, throws an AssertionError naming the response.
     */
    private fun <T> receive(request: ((LandaZoResponse<T>) -> Unit) -> Unit): T {
        var response: LandaZoResponse<T>? = null
        request { response = it }
        until("the SDK's answer") { response != null }
        return (response as? LandaZoResponse.Success)?.data ?: throw AssertionError("SDK answered $response")
    }

    /** Signs the SDK in as reader@example.com, as the app does: its sign-in stand-in signs codeA into "{codeA}:5001". */
    private fun signInAsTheReader(sdk: LandaZoSdkManager) {
        // The start step supplies the codeA that completion needs, so the two calls must run in
        // this order; the String that completion returns is ignored.
        val codeA = receive<StartSSOResponse> { sdk.startSSO(null, it) }.codeA
        receive<String> { sdk.completeSSO("$codeA:5001", it) }
    }

    private fun host(fragment: Fragment): Activity {
        // The theme is set on the built activity before setup runs onCreate, because AppCompat
        // views need an AppCompat theme.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        // A fragment transaction needs a container id, so the frame gets a fresh generated one.
        val container = android.widget.FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        // commitNow attaches the fragment at once, so its views exist by the time host returns.
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        return activity
    }

    /** A POST to the stand-in server, as the SDK makes them: its JSON answer, or null for an empty one. */
    private fun serverPost(path: String, body: String? = null, token: String? = null): JsonObject? {
        val connection = java.net.URL(backend.baseUrl() + "/landazo/" + path).openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "POST"
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        // doOutput has to be set before the output stream is opened; with no body, nothing is
        // written.
        body?.let { b -> connection.doOutput = true; connection.outputStream.use { it.write(b.toByteArray()) } }
        // Any status other than 200 gives null. A 200 with an empty or non-object body throws,
        // because the parsed element is not a JSON object.
        return if (connection.responseCode == 200) connection.inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()).asJsonObject } else null
    }

    /** The conversation as the stand-in server now holds it, read the way the SDK reads conversations. */
    private fun serverConversation(postId: String = "1001"): JsonObject =
        serverPost("conversation/$postId/read", "{\"count\":100,\"childCount\":100}") ?: throw AssertionError("no conversation $postId")

    /** Runs [block] while the stand-in serves the spot's config with [from] changed to [to], then serves it as before. */
    private fun withSpotConfig(from: String, to: String, block: () -> Unit) {
        val config = File(sdkContent, "landazo/config.json")
        // Keeps the served text, so the finally block below can put it back exactly.
        val served = config.readText()
        // Every occurrence of from is replaced; if the text does not contain from, the block runs
        // against the unchanged config.
        config.writeText(served.replace(from, to))
        try {
            block()
        } finally {
            // Restored even if the block fails, so later tests see the config as it was.
            config.writeText(served)
        }
    }

    /**
     * Looks up one comment, by its id, in the conversation's commentsMapper as the server holds it
     * now.
     */
    private fun serverComment(id: String): JsonObject = serverConversation().getAsJsonObject("commentsMapper").getAsJsonObject(id)

    /** The author of the comment with the text, as the server now has them. */
    private fun author(text: String, postId: String = "1001"): JsonObject {
        val conversation = serverConversation(postId)
        // single fails on no match or on more than one match, so each test's comment text has to
        // be unique in that conversation. Only the first content item's text is compared.
        val comment = conversation.getAsJsonObject("commentsMapper").entrySet().map { it.value.asJsonObject }
            .single { it.getAsJsonArray("content")[0].asJsonObject.get("text").asString == text }
        // The comment's userId is the key into the conversation's users object.
        return conversation.getAsJsonObject("users").getAsJsonObject(comment.get("userId").asString)
    }

    private fun post(sdk: LandaZoSdkManager, type: OWCommentCreationType, text: String, conversation: String = CONVERSATION) {
        // The comment writer arrives as an Intent from the SDK and is started here; conversation
        // defaults to the shared one, and tests that need a conversation of their own pass
        // another.
        val screen = start(receive<Intent> { sdk.getCreateCommentFragment(RuntimeEnvironment.getApplication(), conversation, type, options, it) })
        shadowOf(Looper.getMainLooper()).idle()
        // While the box is empty, the post button must be off.
        until("the post button off for the empty box") { !screen.findViewById<View>(R.id.landazo_core_iv_btn_post).isEnabled }
        assertEquals("the RETRY strip before anything failed", View.GONE, screen.findViewById<View>(R.id.errorView).visibility)
        screen.findViewById<EditText>(R.id.landazo_core_et_comment_text).setText(text)
        // Runs queued main-thread work so the screen can react to the new text before the button
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        until("the post button") { screen.findViewById<View>(R.id.landazo_core_iv_btn_post).isEnabled }
        screen.findViewById<View>(R.id.landazo_core_iv_btn_post).performClick()
        // The writer finishing is taken as the sign that the comment was posted.
        until("the comment to be posted") { screen.isFinishing }
    }

    @Test
    fun aConversationAskedForBeforeInitIsAnsweredWithAnError() {
        // A manager the publisher has not called init() on yet.
        val sdk = object : LandaZoSdkManager() {}
        // The assertion comes right after the call with no wait in between, so the error has to be
        // delivered before getConversationFragment returns.
        var response: LandaZoResponse<Fragment>? = null
        sdk.getConversationFragment(CONVERSATION, options) { response = it }
        assertTrue("SDK answered $response", response is LandaZoResponse.Error)
    }

    @Test
    fun preConversationListsTheServersComments() {
        val sdk = initSdk()
        val fragment = receive<Fragment> { sdk.getPreConversationFragment(CONVERSATION, options, null, it) }
        val activity = host(fragment)
        activity.waitFor("Good to see this covered properly at last.")
        assertFalse("the live indicator before anyone typed", activity.findViewById<View>(R.id.landazo_core_layout_real_time).isShown)
    }

    @Test
    fun showCommentsUnderThePreConversationOpensTheConversation() {
        val sdk = initSdk()
        val activity = host(receive<Fragment> { sdk.getPreConversationFragment(CONVERSATION, options, null, it) })
        activity.waitFor("Good to see this covered properly at last.")
        activity.findViewById<View>(R.id.landazo_core_button_show_comments).performClick()
        // peek leaves the started intent queued; the next line takes it with nextStartedActivity.
        until("the conversation screen") { shadowOf(activity).peekNextStartedActivity() != null }
        start(shadowOf(activity).nextStartedActivity).waitFor("I'd like to know where the money is coming from.")
    }

    @Test
    fun longPressOnAPreConversationCommentCopiesItsTextAndStaysOnTheArticle() {
        val sdk = initSdk()
        val activity = host(receive<Fragment> { sdk.getPreConversationFragment(CONVERSATION, options, null, it) })
        val text = "Good to see this covered properly at last."
        activity.waitFor(text)
        // The first visible TextView that contains the comment's text is the one that receives the
        // touch.
        val comment = activity.window.decorView.allViews.filterIsInstance<TextView>().first { it.isShown && it.text.contains(text) }
        val at = SystemClock.uptimeMillis()
        // A touch goes down on the comment at (5, 5); downTime is saved so that the release
        // belongs to the same gesture.
        comment.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // Advances the main looper by two seconds while the finger is held, well beyond a
        // long-press timeout, so the long press fires before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        comment.dispatchTouchEvent(MotionEvent.obtain(at, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        assertEquals(text, clipboard.primaryClip?.getItemAt(0)?.text?.toString())
        // The release after a long press must not open the conversation the way a tap would.
        assertEquals("a screen opened by the release", null, shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLongCommentWithHtmlIsCutWhereTheSameCommentInPlainTextIs() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        // Each call lays out a fresh view 600 pixels wide, with the looper idled before and after
        // the text is set, and returns the text as the view then shows it.
        fun collapsed(comment: String): String {
            val view = ResizableTextView(activity)
            activity.setContentView(view, ViewGroup.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT))
            shadowOf(Looper.getMainLooper()).idle()
            view.setResizableText(comment, 4)
            shadowOf(Looper.getMainLooper()).idle()
            return view.text.toString()
        }
        // "Tom and Jerry " repeated 40 times is 560 characters, long enough that the collapsed
        // view ends in the label.
        val plain = collapsed("Tom and Jerry ".repeat(40))
        assertTrue(plain, plain.endsWith("... Read more"))
        // The tags take no room on screen, so the comment shows as much before the label.
        assertEquals(plain, collapsed("<span>Tom</span> and Jerry ".repeat(40)))
    }

    @Test
    fun conversationListsCommentsAndReplies() {
        val sdk = initSdk()
        val fragment = receive<Fragment> { sdk.getConversationFragment(CONVERSATION, options, it) }
        val activity = host(fragment)
        activity.waitFor("I'd like to know where the money is coming from.")
        activity.waitFor("The article says it comes from the regional budget.")
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    fun conversationTheAppOpensListsBetweenItsHeaderAndTheFooterAtTheScreensBottom() {
        val sdk = initSdk()
        // As the profile's SDK comment opens it, on a phone's screen.
        val conversation = start(receive<Intent> { sdk.getCommentThreadIntent(RuntimeEnvironment.getApplication(), CONVERSATION, "lz-3", options, it) })
        // The view's top, as a y offset within the window.
        fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]
        val list = conversation.findViewById<RecyclerView>(R.id.landazo_core_list)
        until("the first comment row") { list.children.any { it.isShown } }
        val first = list.children.first { it.isShown }
        val footer = conversation.findViewById<View>(R.id.landazo_core_footer)
        // The footer's bottom edge lines up with the bottom of the window.
        assertEquals(conversation.window.decorView.height, top(footer) + footer.height)
        // The first visible row must be laid out and must end at or above the footer's top.
        assertTrue("first row at ${top(first)}, ${first.height} high; footer at ${top(footer)}", first.height > 0 && top(first) + first.height <= top(footer))
        // The footer's write entry shows its hint, and a finger's tap across the footer opens the writer.
        assertEquals("Add a comment", conversation.findViewById<TextView>(R.id.landazo_core_text_write_comment).hint?.toString())
        // Three quarters across the footer and halfway down it, a spot inside the footer other
        // than its left edge.
        val (x, y) = footer.width * 3 / 4f to top(footer) + footer.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) conversation.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        // nextStartedActivity takes the started intent off the queue, and the check passes only
        // for the comment writer's class.
        until("the comment writer") { shadowOf(conversation).nextStartedActivity?.component?.className == CommentCreationActivity::class.java.name }
    }

    @Test
    fun aPullReReadsTheConversationAndListsTheReadersRejectedAndPendingCommentsOnceTheyHaveSignedIn() {
        val sdk = initSdk()
        // As a guest (signed out, as at the app's sign-out), the conversation as the profile's SDK comment opens it.
        receive<Unit> { sdk.logout(it) }
        val conversation = start(receive<Intent> { sdk.getCommentThreadIntent(RuntimeEnvironment.getApplication(), CONVERSATION, "lz-3", options, it) })
        val list = conversation.findViewById<RecyclerView>(R.id.landazo_core_list)
        val refresh = conversation.findViewById<SwipeRefreshLayout>(R.id.srConversation)
        conversation.waitFor("Good to see this covered properly at last.")
        // The pull must start only after the first load's spinner has stopped, so that
        // isRefreshing then reflects the pull alone.
        until("the spinner to stop once the first page is in") { !refresh.isRefreshing }
        // The reader signs in by SSO, as the app signs the SDK in; then a finger pulls the list down from its top.
        signInAsTheReader(sdk)
        // Ten pixels... the finger starts at the list's horizontal middle, 20 pixels below its
        // top.
        val (x, y) = list.width / 2f to IntArray(2).also { list.getLocationInWindow(it) }[1] + 20f
        // One down, then ten moves in 40-pixel steps to 400 pixels, then an up at 400, which is a
        // continuous downward drag.
        val pull = listOf(MotionEvent.ACTION_DOWN to 0f) + (1..10).map { MotionEvent.ACTION_MOVE to it * 40f } + (MotionEvent.ACTION_UP to 400f)
        for ((action, dy) in pull) conversation.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y + dy, 0))
        assertTrue("the pull taken", refresh.isRefreshing)
        // Robolectric runs the spinner's animation but not its end, where the pull calls the screen's listener.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
        // Statuses like these show only for a signed-in reader's own comments, which is why the
        // sign-in comes before the pull.
        assertEquals("Comment rejected", row(conversation, "Covered properly?").findViewById<TextView>(R.id.landazo_core_status).text.toString())
        assertEquals("Awaiting review", row(conversation, "Will the lido run swimming lessons").findViewById<TextView>(R.id.landazo_core_status).text.toString())
        // The count in the header must match the number of visible rows; with six rows shown, for
        // example, it reads "Comments (6)".
        assertEquals("Comments (${list.children.count { it.isShown }})", conversation.findViewById<TextView>(R.id.tvCommentsCount).text.toString())
        // Signs out again, so the test ends as a guest, just as it began.
        receive<Unit> { sdk.logout(it) }
    }

    @Test
    fun anotherReaderTypingShowsTheTypingCardAlone() {
        // The spot shows live updates, as its config says.
        withSpotConfig("\"blitzEnabled\": false", "\"blitzEnabled\": true") {
            val sdk = initSdk()
            // A conversation no other test opens: the live updates start with the spot's config at its first opening.
            val activity = host(receive<Fragment> { sdk.getConversationFragment("${SPOT}_1003", options, it) })
            activity.waitFor("Be the first to comment")
            // Nobody is typing yet, so the live layout stays hidden.
            assertFalse("the live indicator before anyone typed", activity.findViewById<View>(R.id.llRealtimeLayout).isShown)
            serverPost("conversation/1003/typing", token = serverPost("user/login")!!.get("token").asString)
            activity.waitFor("1 typing now")
            // Only the typing card shows; the new-comments card stays hidden.
            assertFalse(activity.findViewById<View>(R.id.landazo_core_item_new_comments).isShown)
        }
    }

    @Test
    fun theNewMessagesCardTappedComesBackForTheNextNewMessage() {
        withSpotConfig("\"blitzEnabled\": false", "\"blitzEnabled\": true") {
            val sdk = initSdk()
            // A conversation no other test opens, where another reader writes while this one reads.
            val activity = host(receive<Fragment> { sdk.getConversationFragment("${SPOT}_1005", options, it) })
            activity.waitFor("Be the first to comment")
            // The other reader has the conversation open too. Once this reader's first live update is in (it counts
            // both readers), the server tells this reader what is written after it.
            val other = serverPost("user/login")!!.get("token").asString
            // Opens the realtime path with the other reader's token and closes it right away.
            java.net.URL(backend.baseUrl() + "/landazo/conversation/1005/realtime").openConnection().apply { setRequestProperty("Authorization", "Bearer $other") }.getInputStream().close()
            // The viewer count reaching 2 shows that this reader's first live update is in.
            until("the first live update") { activity.findViewById<TextView>(R.id.landazo_core_online_viewing_users).text.toString() == "2" }
            // The comment text goes into the JSON body as it is, so callers pass plain sentences.
            fun write(text: String) = serverPost("conversation/1005/comment", "{\"content\":[{\"type\":\"text\",\"text\":\"$text\"}]}", other)
            val card = activity.findViewById<View>(R.id.llRealtimeLayout)
            write("A first word from another reader.")
            activity.waitFor("1 new message")
            // A finger's tap on the card loads the new message into the list and puts the card away.
            val (x, y) = IntArray(2).also { card.getLocationInWindow(it) }.let { it[0] + card.width / 2f to it[1] + card.height / 2f }
            val down = SystemClock.uptimeMillis()
            // Both events share one downTime, so together they make up a single tap.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down, action, x, y, 0))
            activity.waitFor("A first word from another reader.")
            until("the card put away") { !card.isShown }
            // The next one brings the card back.
            write("A second word from another reader.")
            // The count is left unpinned, so this only checks that the card came back.
            activity.waitFor("new message")
        }
    }

    @Test
    fun analyticsDelegateHearsTheScreensEvents() {
        val sdk = initSdk()
        val heard = mutableListOf<AnalyticsEventType>()
        // Every event type the delegate hears is added to this list.
        sdk.setAnalyticsEventDelegate(object : AnalyticsEventDelegate {
            override fun trackEvent(type: AnalyticsEventType, event: Event) {
                heard += type
            }
        })
        val fragment = receive<Fragment> { sdk.getConversationFragment(CONVERSATION, options, it) }
        host(fragment)
        until("an analytics event") { heard.isNotEmpty() }
        // Cleared, so the screens of later tests do not report into this test's list.
        sdk.setAnalyticsEventDelegate(null)
    }

    @Test
    fun postedCommentAndReplyAppear() {
        val sdk = initSdk()
        val activity = host(receive { sdk.getConversationFragment(CONVERSATION, options, it) })
        activity.waitFor("Good to see this covered properly at last.")
        post(sdk, OWCommentCreationType.Comment, "A new comment from the test")
        // "lz-1" is the id of the comment with this text; the vote tests read it through
        // serverComment.
        val reply = ReplyCommentInfo("lz-1", null, CONVERSATION, "Anna K", "Good to see this covered properly at last.", 1)
        // A reply is posted through the same writer flow, with ReplyTo in place of Comment.
        post(sdk, OWCommentCreationType.ReplyTo(reply), "A reply to Anna")
        activity.waitFor("A new comment from the test")
        activity.waitFor("A reply to Anna")
        // The author's name, as the server has it.
        val name = author("A new comment from the test").get("displayName").asString
        // The name on the row must be the one the server stored for the author.
        assertEquals(name, row(activity, "A new comment from the test").findViewById<TextView>(R.id.landazo_core_user_name).text.toString())
    }

    @Test
    fun aGuestsCommentStaysTheGuestsWhenTheReaderSignsIn() {
        // A conversation no other test has opened (the SDK keeps the ones it has shown).
        val sdk = initSdk()
        // Posted before any sign-in, so the comment is written as a guest.
        post(sdk, OWCommentCreationType.Comment, "Guest question: will the ferry carry bikes?", "${SPOT}_1002")
        val guest = author("Guest question: will the ferry carry bikes?", "1002").get("displayName").asString
        // The reader signs in by SSO: the publisher's server signs codeA into codeB "{codeA}:{its user id}".
        signInAsTheReader(sdk)
        val activity = host(receive { sdk.getConversationFragment("${SPOT}_1002", options, it) })
        // After sign-in, the guest's comment still shows the guest's name.
        assertEquals(guest, row(activity, "Guest question").findViewById<TextView>(R.id.landazo_core_user_name).text.toString())
        // The author must carry an explicit JSON null for ssoPrimaryKey; if the key were missing,
        // get would return a Java null and the check would fail.
        assertEquals(JsonNull.INSTANCE, author("Guest question: will the ferry carry bikes?", "1002").get("ssoPrimaryKey"))
        // Signed out again, as at the app's sign-out: the SDK goes on with a guest session.
        receive<Unit> { sdk.logout(it) }
    }

    @Test
    fun voteChangesTheCount() {
        val sdk = initSdk()
        val activity = host(receive { sdk.getConversationFragment(CONVERSATION, options, it) })
        // The server's count before the vote is the baseline for both checks.
        val votesBefore = serverComment("lz-1").getAsJsonObject("rank").get("ranksUp").asInt
        val rankUp = row(activity, "Good to see this covered properly at last.").findViewById<TextView>(R.id.landazo_core_rank_up)
        rankUp.performClick()
        // The screen shows the new count as soon as the vote is clicked, before the server has it.
        assertEquals("${votesBefore + 1}", rankUp.text.toString())
        // The server's count also has to rise by exactly one.
        until("the vote to reach the server") {
            serverComment("lz-1").getAsJsonObject("rank").get("ranksUp").asInt == votesBefore + 1
        }
    }

    @Test
    fun aGuestsVoteRefusedBySpotIsNotCounted() {
        // The spot lets no guest vote, as its config says.
        withSpotConfig("\"policyAllowGuestsToLike\": true", "\"policyAllowGuestsToLike\": false") {
            val sdk = initSdk()
            var signIns = 0
            // Counts how many times the SDK asks the app to start its sign-in.
            sdk.setLoginDelegate(object : LoginDelegate {
                override fun startLoginUIFlow(activityContext: Context) {
                    signIns++
                }
            })
            try {
                val activity = host(receive { sdk.getConversationFragment(CONVERSATION, options, it) })
                val votesBefore = serverComment("lz-1").getAsJsonObject("rank").get("ranksUp").asInt
                val rankUp = row(activity, "Good to see this covered properly at last.").findViewById<TextView>(R.id.landazo_core_rank_up)
                val shown = rankUp.text.toString()
                rankUp.performClick()
                // A refused vote asks for sign-in exactly once.
                until("the sign-in") { signIns == 1 }
                // Neither the screen nor the server counts the refused vote.
                assertEquals(shown, rankUp.text.toString())
                assertEquals(votesBefore, serverComment("lz-1").getAsJsonObject("rank").get("ranksUp").asInt)
            } finally {
                // Cleared in finally, so later tests run without this delegate.
                sdk.setLoginDelegate(null)
            }
        }
    }

    @Test
    fun theConversationsCommunityGuidelinesLinkOpensTheServersPage() {
        val sdk = initSdk()
        val activity = host(receive { sdk.getConversationFragment(CONVERSATION, options, it) })
        activity.waitFor("Please keep comments civil. Community guidelines")
        // The guidelines text must contain exactly one clickable span, and that span is clicked.
        val guidelines = activity.findViewById<TextView>(R.id.landazo_core_community_guidelines_text)
        (guidelines.text as Spanned).getSpans(0, guidelines.text.length, ClickableSpan::class.java).single().onClick(guidelines)
        val page = java.net.URL(shadowOf(activity).nextStartedActivity.data.toString()).openConnection() as java.net.HttpURLConnection
        assertEquals(200, page.responseCode)
        assertTrue(page.inputStream.use { it.readBytes().decodeToString() }.contains("<h1>Community guidelines</h1>"))
    }

    @Test
    fun reportIsSent() {
        val sdk = initSdk()
        val activity = host(receive { sdk.getConversationFragment(CONVERSATION, options, it) })
        row(activity, "I'd like to know where the money is coming from.").findViewById<View>(R.id.landazo_core_menu_button).performClick()
        until("the comment menu") { ShadowDialog.getLatestDialog() is AlertDialog }
        val menu = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The report entry is found by its label, so this does not depend on its position in the
        // menu.
        val report = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == activity.getString(R.string.landazo_core_report) }
        menu.performItemClick(null, report, report.toLong())
        // A confirmation dialog replacing the menu as the latest dialog is taken as the menu
        // having moved on.
        until("the report confirmation") { (ShadowDialog.getLatestDialog() as AlertDialog).listView !== menu }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        until("the report to reach the server") { backend.conversations.reports("lz-2").isNotEmpty() }
    }

    @Test
    fun appsCommentThreadIntentOpensTheThread() {
        initSdk()
        openCommentThread("lz-3").waitFor("The article says it comes from the regional budget.")
    }

    @Test
    fun aReadersRejectedAndPendingCommentsOpenTheirClarityScreenOverTheListAndTheRejectedOneIsAppealed() {
        val sdk = initSdk()
        signInAsTheReader(sdk)
        // Position in the window and size, as one list for comparing two views.
        fun bounds(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { listOf(it[0], it[1], view.width, view.height) }
        // The note on the comment's row opens its clarity screen, which covers the whole screen; Back shows the list again.
        fun clarity(activity: Activity, comment: String, note: String): View {
            row(activity, comment).findViewById<TextView>(R.id.landazo_core_status).apply { assertEquals(note, text.toString()) }.performClick()
            // The clarity screen may not exist yet, hence the null-safe check.
            until("the clarity screen") { activity.findViewById<View>(R.id.landazo_core_clarity_root)?.isShown == true }
            val screen = activity.findViewById<View>(R.id.landazo_core_clarity_root)
            // Same position and size as the activity's content view, so the clarity screen covers
            // it completely.
            assertEquals("the clarity screen's bounds", bounds(activity.findViewById(android.R.id.content)), bounds(screen))
            // An opaque background hides the list, and being clickable keeps touches from reaching
            // it.
            assertTrue("the list hidden and out of reach", screen.background?.opacity == PixelFormat.OPAQUE && screen.isClickable)
            val texts = screen.allViews.filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.toList()
            assertTrue("$texts", texts.containsAll(listOf(note, "Community guidelines")))
            return screen
        }
        fun back(activity: Activity, comment: String) {
            (activity as AppCompatActivity).onBackPressedDispatcher.onBackPressed()
            // Waits until the clarity view is removed, then confirms that the row can be found in
            // the list again.
            until("the list") { activity.findViewById<View>(R.id.landazo_core_clarity_root) == null }
            row(activity, comment)
        }
        // The app's route (the profile's SDK comment): the conversation, and the comment's thread opened over it.
        val conversation = start(receive<Intent> { sdk.getCommentThreadIntent(RuntimeEnvironment.getApplication(), CONVERSATION, "lz-5", options, it) })
        // The thread intent opens the conversation, which then starts the comment's thread on top
        // of itself.
        val thread = start(shadowOf(conversation).nextStartedActivity)
        clarity(thread, "Covered properly?", "Comment rejected")
        back(thread, "Covered properly?")
        // The same comment is opened from the conversation; the appeal is made from here.
        val appeal = clarity(conversation, "Covered properly?", "Comment rejected").findViewById<TextView>(R.id.appealDescriptionTv)
        until("the appeal link") { appeal.isShown }
        (appeal.text as Spanned).getSpans(0, appeal.text.length, ClickableSpan::class.java).single().onClick(appeal)
        // The appeal form is started for a result, and its request is kept to deliver that result
        // back.
        val request = shadowOf(conversation).nextStartedActivityForResult
        val form = start(request.intent)
        // The appeal's one reason, "Other", asks for a few words.
        val reasons = form.findViewById<RecyclerView>(R.id.landazo_core_report_reasons_rv)
        // Exactly one reason must be offered.
        until("the appeal's reasons") { reasons.childCount == 1 }
        reasons.getChildAt(0).performClick()
        until("the words box") { form.findViewById<View>(R.id.report_reasons_additional_information_container)?.isShown == true }
        val words = form.findViewById<View>(R.id.report_reasons_additional_information_container)
        words.findViewById<EditText>(R.id.landazo_core_additional_info_edittext).setText("I only said what the council did.")
        words.findViewById<View>(R.id.landazo_core_submit_button_submit).performClick()
        until("the server's thanks") { form.findViewById<View>(R.id.btnGotIt)?.isShown == true }
        form.findViewById<View>(R.id.btnGotIt).performClick()
        // The form's result code and intent are handed to the conversation by hand, as if the form
        // had returned to it.
        shadowOf(conversation).receiveResult(request.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        // The conversation must report the appeal once it has the result.
        conversation.waitFor("Your appeal was sent")
        back(conversation, "Covered properly?")
        // Opened again, in the same conversation and in its thread opened anew, the screen still tells of the appeal.
        clarity(conversation, "Covered properly?", "Comment rejected")
        conversation.waitFor("Your appeal was sent")
        back(conversation, "Covered properly?")
        // Opened again through the app's route, the thread must still show the appeal as sent.
        val again = openCommentThread("lz-5")
        clarity(again, "Covered properly?", "Comment rejected")
        again.waitFor("Your appeal was sent")
        // The pending comment also opens its clarity screen, this time with its own note.
        clarity(conversation, "Will the lido run swimming lessons", "Awaiting review")
        back(conversation, "Will the lido run swimming lessons")
    }
}
