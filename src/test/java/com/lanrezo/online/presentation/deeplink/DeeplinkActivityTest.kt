/*
 * Checks where DeeplinkActivity sends a VIEW intent for a link on the backend's server: to the
 * article's comment thread, to the home activity with a serialized DeepLink extra, or to a chooser
 * aimed at a browser. Each test opens the link with open() and then calls startedActivity(), which
 * polls Robolectric's record of started activities through the backend rule's until().
 * homeDeepLink() and assertOpensInTheBrowser() hold the checks shared by the home and browser
 * cases. The browser case must register a resolver for the exact link before the link is opened.
 */
package com.lanrezo.online.presentation.deeplink

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.lanrezo.online.StandInBackend
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.comment.ArticleCommentsComposeActivity
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeeplinkActivityTest {

    /**
     * Every link is built on this rule's server base URL, and all waiting goes through its
     * until(), which polls the condition it is given.
     */
    @get:Rule
    val backend = StandInBackend()

    private lateinit var app: Application
    /**
     * nextStartedActivity removes each intent it returns, so intents drained in one poll are kept
     * here and are not lost to later polls.
     */
    private val started = mutableListOf<Intent>()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
    }

    private fun open(link: String) {
        // setup() takes the activity through create, start and resume, so the intent is handled
        // during this call; any routing that finishes later is caught by startedActivity's
        // polling.
        Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
    }

    /** Waits until the app has started activities, and returns the one on top (started last). */
    private fun startedActivity(): Intent {
        backend.until("an activity to be started") {
            // generateSequence stops at the first null, so each poll drains every start recorded
            // since the previous poll.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started.add(it) }
            started.isNotEmpty()
        }
        return started.first()
    }

    @Test
    fun aLinkAskingForChatOpensTheArticlesCommentThread() {
        // "?chat" on a numbered article path: the number in "article-1002" is expected back as the
        // Long extra 1002.
        open("${backend.server.baseUrl()}/news/article-1002/Some-title.html?chat")
        val intent = startedActivity()
        assertEquals(ArticleCommentsComposeActivity::class.java.name, intent.component!!.className)
        assertEquals(1002L, intent.getLongExtra("arg_article_id", 0))
    }

    @Test
    fun aChannelPathIsResolvedByTheBackendAndOpensThatChannel() {
        // There is no article number here, so the test expects the first path segment "news" to
        // come back from the backend as a channel titled "News".
        open("${backend.server.baseUrl()}/news/index.html")
        val intent = startedActivity()
        assertEquals(HomeComposeNavigationActivity::class.java.name, intent.component!!.className)
        @Suppress("DEPRECATION")
        val deepLink = intent.getSerializableExtra("com.lanrezo.online.extra.DEEP_LINK") as DeepLink.Channel
        assertEquals("news", deepLink.channel.channelCode)
        assertEquals("News", deepLink.channel.title)
    }

    @Test
    fun aPodcastSharePageOpensTheEpisodeInTheHome() {
        open("${backend.server.baseUrl()}/lanrezo_podcast_share.html?showId=s1&episodeId=e2")
        assertEquals(MediaDeepLink.Audio("s1", "e2"), homeDeepLink())
    }

    @Test
    fun aVideoSharePageOpensTheEpisodeInTheHome() {
        open("${backend.server.baseUrl()}/lanrezo_videoseries_share.html?showId=s1&episodeId=e2")
        assertEquals(MediaDeepLink.Video("s1", "e2"), homeDeepLink())
    }

    @Test
    fun aGameLinkOpensTheGameInTheHome() {
        val link = "${backend.server.baseUrl()}/game/crossword"
        open(link)
        // The game deep link keeps the whole link, has null as its second field, and records
        // ReferringSource.http.
        assertEquals(GameDeepLink.Game(link, null, ReferringSource.http), homeDeepLink())
    }

    @Test
    fun aLinkThatRefusesDeepLinkingGoesToTheBrowser() {
        assertOpensInTheBrowser("${backend.server.baseUrl()}/news/article-1001/Some-title.html?deeplink=false")
    }

    @Test
    fun aLoginLinkGoesToTheBrowser() {
        assertOpensInTheBrowser("${backend.server.baseUrl()}/news/article-1001/Some-title.html?login")
    }

    @Test
    fun anArticleLinkWithoutANumberGoesToTheBrowser() {
        // "article-archive" has no number after "article-", so no article can be opened from it.
        assertOpensInTheBrowser("${backend.server.baseUrl()}/news/article-archive/index.html")
    }

    /** The deep link the home activity was started with. */
    private fun homeDeepLink(): DeepLink {
        val intent = startedActivity()
        assertEquals(HomeComposeNavigationActivity::class.java.name, intent.component!!.className)
        @Suppress("DEPRECATION")
        return intent.getSerializableExtra("com.lanrezo.online.extra.DEEP_LINK") as DeepLink
    }

    private fun assertOpensInTheBrowser(link: String) {
        // A browser activity is registered for the VIEW intent of this exact link, so the package
        // manager has a target whose package the chooser's intent is expected to name.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(link)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" } }
        )
        open(link)
        val chooser = startedActivity()
        // The link leaves the app through a chooser, and that chooser's EXTRA_INTENT must name the
        // registered package and carry the link unchanged.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val target = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("org.example.browser", target.`package`)
        assertEquals(link, target.dataString)
    }
}
