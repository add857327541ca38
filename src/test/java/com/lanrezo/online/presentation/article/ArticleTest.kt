package com.lanrezo.online.presentation.article

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.core.view.allViews
import com.lanrezo.online.presentation.article.views.ArticleItemBottomShareView
import com.lanrezo.online.presentation.article.views.ArticleItemShareView
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleCallout
import com.lanrezo.online.repository.api.pojo.article.content.Formatting
import com.lanrezo.online.repository.api.pojo.article.content.HeadlineContent
import com.lanrezo.online.repository.database.MolContentProvider
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.article.views.ArticleItemParagraphView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.BaseDependencyResolverImpl
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.premium.PremiumStore
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.views.article.ReadLaterInteractor
import com.lanrezo.online.presentation.profile.ProfileViewModel
import com.lanrezo.online.presentation.share.adapters.AppsAdapter
import com.lanrezo.online.presentation.share.data.AppInfo
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

/** Reading articles: from a feed, behind the paywall, saving, sharing and the newsletter box. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h4000dp")
class ArticleTest {

    @get:Rule
    val backend = StandInApp()

    /**
     * hostServices runs before any screen starts. It installs the printing exception handler,
     * initializes WorkManager and binds the media session.
     */
    @Before
    fun setUp() = hostServices(backend)

    @Test
    fun anArticleFromTheFeedShowsItsComponents() {
        val article = openFromFeed("news", 1001)
        article.waitFor("Town council votes to reopen the old lido", "By Sam Writer",
            "The council voted on Tuesday to reopen the lido, closed since 1998.", "Opening planned for next summer",
            "Key facts", "Join the debate", "Live: storm closes roads")
        // The add-comment block counts the article's comments.
        val shown = article.screenTexts()
        // The count is read as the text just after the footer's label. This relies on collection
        // order, which follows the view and semantics tree, so the label must come directly before
        // its count.
        assertEquals("2 comments", shown[shown.indexOf(article.getString(R.string.article_view_footer_comments)) + 1])
    }

    @Test
    fun anArticlesProductWebModuleRelatedArticlesAndALiveBlogShow() {
        val article = openFromFeed("sport", 1005)
        // The related lists show their headlines (the pager's neighbours here are 1003 and a video).
        article.waitFor("Five garden chairs under 50", "Folding chair", "29.99", "Buy now",
            "Town council votes to reopen the old lido", "In pictures: the coast at dawn")
        // The price tracker's text lives in no text view. It is read from the data a WebView was
        // loaded with.
        assertTrue(article.webPages().any { it.contains("Price tracker: prices checked today.") })

        // A second article in the same test opens a live blog. Each openFromFeed call builds its
        // own feed activity.
        val live = openFromFeed("news", 1004)
        live.waitFor("Live: storm closes roads", "Trains delayed", "Services are running 30 minutes late.",
            "Police have closed the coast road.", "Readers share their pictures.")
    }

    @Test
    fun aPremiumArticleShowsThePaywallToAnUnpaidReader() {
        val article = openFromFeed("mailplus", 1006)
        article.waitFor("Inside the lido restoration", "The first part of this story is free to read.", "Exclusive stories", "Already a subscriber? Log in")
        val subscribe = article.findViewById<ViewGroup>(R.id.btnSubscribe)
        // A non-zero height shows the subscribe button was laid out, not only inflated.
        assertTrue(subscribe.height > 0 && subscribe.findViewById<TextView>(R.id.tvAction).text.toString() == "Subscribe")
        // The body past the free part must be absent from every shown text, visible views and
        // Compose nodes alike.
        assertTrue(article.screenTexts().none { it.contains("The rest is for subscribers.") })
    }

    @Test
    fun anArticleIsSharedWithItsLinkAndSavedForLaterThenFoundInSavedStories() {
        // The notification route carries the article id in its path, so no feed is needed to open
        // it.
        val intent = Intent(backend.app, SingleArticleActivity::class.java).setData(android.net.Uri.parse("notification://article/id/1001"))
        val article = Robolectric.buildActivity(SingleArticleActivity::class.java, intent).setup().get()
        article.waitFor("Town council votes to reopen the old lido")

        shadowOf(article).clickMenuItem(R.id.share_article)
        val chooser = shadowOf(article).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(backend.server.baseUrl() + "/s/1001"))

        article.tap(article.getString(R.string.save_article))
        val saved = ProfileViewModel()
        // The view model is created after the save. The test waits until its saved list holds
        // article 1001 as a ChannelItemData.
        backend.until("the article in saved stories") { saved.uiState.value.savedArticles.any { (it as? ChannelItemData)?.articleId == 1001L } }

        // Saved Stories' remove button: once its undo time is over, the article is no longer saved, and stays so.
        saved.setItemForReadLaterRemoval(saved.uiState.value.savedArticles.first { (it as? ChannelItemData)?.articleId == 1001L } as ChannelItemData)
        // Reads the read-later state straight from the content resolver, independent of any view
        // model.
        val isSaved = { ReadLaterInteractor.isInReadLater(DependencyResolverImpl.getInstance().contentResolver, 1001).blockingFirst() }
        backend.until("the article removed") { !isSaved() }
        // Five more seconds of main-looper time let any delayed step of the removal run. The
        // article must still be unsaved afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(isSaved())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLinkInTheTextOpensItsPageAndReadOnWebOpensTheArticlesPage() {
        val article = openFromFeed("news", 1001)
        article.waitFor("closed since 1998")
        article.tapTheLinkedWordClosed()
        assertEquals("${backend.server.baseUrl()}/news/lido/index.html", shadowOf(backend.app).nextStartedActivity.data.toString())

        // With a browser on the device, "Read on web" offers the article's page.
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // Without an activity that answers http views, Read on web has nothing to offer. The
        // package manager is given one with a default-category filter for the http scheme.
        shadowOf(backend.app.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        }
        shadowOf(article).clickMenuItem(R.id.read_on_web)
        @Suppress("DEPRECATION")
        val page = shadowOf(backend.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${backend.server.baseUrl()}/news/article-1001/town.html", page.data.toString())
    }

    /** On a device with no mail app, a tap on a mail link in the text leaves the article open. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aMailLinkInTheTextWithNoMailAppLeavesTheArticleOpen() {
        val articles = ReflectionHelpers.getField<Map<Long, JsonObject>>(ReflectionHelpers.getField(backend.server, "content"), "articles")
        articles.getValue(1001).getAsJsonArray("content").map { it.asJsonObject }.first { it["type"].asString == "paragraph" }
            .getAsJsonObject("content").getAsJsonArray("hyperlinks")[0].asJsonObject.addProperty("url", "mailto:lido@example.org")
        val article = openFromFeed("news", 1001)
        article.waitFor("closed since 1998")
        // checkActivities(true) makes starting an activity that nothing resolves throw, as a
        // device with no mail app would. The screen must then stay open and keep its text.
        shadowOf(backend.app).checkActivities(true)
        article.tapTheLinkedWordClosed()
        assertFalse(article.isFinishing)
        article.waitFor("closed since 1998")
    }

    @Test
    fun theShareBlocksFacebookButtonThenItsShareButtonEachShare() {
        val article = openFromFeed("news", 1001)
        article.waitFor(article.getString(R.string.article_view_footer_share))
        val block = article.window.decorView.allViews.first { it is ArticleItemBottomShareView }
        // The block's clickable Compose nodes are destructured in order: the first is the social
        // share button, the second the generic share button. Fewer than two nodes throws.
        val (facebook, share) = block.semanticsNodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        // The share button says what it does.
        fun texts(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
        assertEquals(listOf("Share"), texts(share))
        tap(facebook)
        // Idling the main looper lets any work posted by the click run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.facebook.FacebookActivity", shadowOf(backend.app).nextStartedActivity?.component?.className)
        tap(share)
        shadowOf(Looper.getMainLooper()).idle()
        // The social button's activity is read from the application's shadow, while the chooser is
        // read from the article activity's shadow.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(article).nextStartedActivity?.action)
    }

    /** A share bar bound again, as a recycled row is, keeps one read-later query for its article, not one per bind. */
    @Test
    fun aShareBarBoundAgainKeepsOneReadLaterQuery() {
        val intent = Intent(backend.app, SingleArticleActivity::class.java).setData(android.net.Uri.parse("notification://article/id/1001"))
        val article = Robolectric.buildActivity(SingleArticleActivity::class.java, intent).setup().get()
        article.waitFor("Town council votes to reopen the old lido", article.getString(R.string.share))
        val bar = article.window.decorView.allViews.first { it is ArticleItemShareView && it.parent is RecyclerView }
        val list = bar.parent as RecyclerView
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = list.getChildViewHolder(bar)
        // Counts the content observers registered on article 1001's read-later URI. Each query
        // that watches that row adds one.
        val queries = { shadowOf(article.contentResolver).getContentObservers(MolContentProvider.buildReadLaterUrl(1001)).size }
        val before = queries()
        // Binding the same holder twice more at its current position, as a recycled row is bound,
        // must leave the observer count unchanged.
        repeat(2) { adapter.bindViewHolder(holder, holder.bindingAdapterPosition) }
        assertEquals(before, queries())
    }

    /** A callout caption's words in a colour the app cannot read keep a text colour, not the box's own colour. */
    @Test
    fun aCalloutCaptionsColouredWordsAreNotPaintedInTheBoxColour() {
        val box = Color(0xFFE3EEF8)
        // The caption formats its first three characters bold, with a colour given as a hex
        // string. The single span's colour is then compared with the box colour.
        val caption = HeadlineContent(text = "Key facts", formatting = listOf(Formatting(0, 3, "bold", "#1b8f3a")), level = 2)
        // The theme is set on the activity before setup, so the Compose content is created under
        // the app's theme.
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        screen.setContent { ArticleCallout(emptyList(), caption, box, isDarkMode = false) {} }
        screen.waitFor("Key facts")
        // firstNotNullOf returns the first node's caption text whose value is the caption. That
        // gives the AnnotatedString together with its span styles.
        val shown = screen.window.decorView.semanticsNodes().firstNotNullOf { node -> node.config.getOrNull(SemanticsProperties.Text)?.firstOrNull { it.text == "Key facts" } }
        assertNotEquals(box, shown.spanStyles.single().item.color)
    }

    @Test
    fun theShareGridShowsTheIconOfAnAppGivenByItsResource() {
        val adapter = AppsAdapter(4)
        // The app's icon is given as a drawable resource id. The bound icon view must still end up
        // holding a drawable.
        adapter.setDataProvider(listOf<Any>(AppInfo("Nearby", R.drawable.logo_nearby_color_48dp, ComponentName(backend.app, "Nearby"))))
        // A bare FrameLayout serves only as the parent for inflating the grid cell.
        val holder = adapter.onCreateViewHolder(FrameLayout(backend.app), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        assertNotNull(holder.itemView.findViewById<ImageView>(android.R.id.icon1).drawable)
    }

    @Test
    fun aSignedInReaderSignsUpToTheArticlesNewsletter() {
        // The reader is signed in and their profile loaded before the article opens.
        signInReader(backend)
        val intent = Intent(backend.app, SingleArticleActivity::class.java).setData(android.net.Uri.parse("notification://article/id/1001"))
        val article = Robolectric.buildActivity(SingleArticleActivity::class.java, intent).setup().get()
        article.waitFor("Morning briefing", "Sign up")
        article.tapSwitch()
        article.waitFor("Thanks for signing up")
        // The sign-up is kept in the cached entitlement, so a store started afresh still has it.
        val resolver = DependencyResolverImpl.getInstance()
        // Built from the resolver's same stores, paywall API and Moshi instance, as a fresh start
        // would build it.
        val restarted = PremiumStore(resolver.profileStore, resolver.iapStore, resolver.apiManager.paywallApi, BaseDependencyResolverImpl.moshi)
        assertTrue("signed up after a restart of the store", restarted.isNewsletterSubscribed("morning-briefing"))
    }

    /** The reader taps the last letter of the linked word "closed" in the article's paragraph. */
    private fun Activity.tapTheLinkedWordClosed() {
        // The first paragraph view holding the phrase is used. Its Layout maps character offsets
        // to pixel positions.
        val paragraph = window.decorView.allViews.filterIsInstance<ArticleItemParagraphView>().first { it.text.contains("closed since 1998") }
        val layout = paragraph.layout
        // indexOf gives the offset of the first letter of "closed", so adding 5 gives the offset
        // of its last letter, "d".
        val offset = paragraph.text.indexOf("closed") + 5
        val line = layout.getLineForOffset(offset)
        // x is the middle of that character: the mean of its leading edge and the next
        // character's, plus the left padding. y is the middle of its line plus the top padding,
        // which puts both in the view's coordinates.
        val x = (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2 + paragraph.totalPaddingLeft
        val y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + paragraph.totalPaddingTop
        // A down and then an up event at the same point, both with zero times, make a tap on that
        // character.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) paragraph.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    /** The pages the screen's web views were given. */
    private fun Activity.webPages(): List<String> = mutableListOf<String>().also { pages ->
        fun walk(view: View) {
            (view as? WebView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data?.let(pages::add) }
            // Every view is walked, hidden ones included. A WebView's data is collected only when
            // loadDataWithBaseURL was called on it.
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(window.decorView)
    }
}
