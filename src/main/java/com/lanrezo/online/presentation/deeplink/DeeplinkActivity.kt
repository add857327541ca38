/*
 * Takes an incoming link, checks it, and sends it to the matching app screen or to a browser, then
 * closes itself. onCreate first asks DeepLinkFilter whether the intent is blocked, and a blocked
 * link goes to an external browser. Otherwise, unless the host is one of the branded link domains,
 * FentenoInitialiser gets the first chance at the link and resolveActivity routes whatever it
 * leaves. resolveActivity picks a target from the query and path segments, calling the article API
 * for article links and unrecognised paths. onResume finishes the activity on every resume, so its
 * own view is shown only briefly.
 */
package com.lanrezo.online.presentation.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.app.TaskStackBuilder
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.SingleArticleActivity
import com.lanrezo.online.presentation.comment.ArticleCommentsComposeActivity
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity
import com.lanrezo.online.presentation.premium.fenteno.FentenoInitialiser
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import timber.log.Timber

public class DeeplinkActivity : ComponentActivity() {

    private val deepLinkFilter: DeepLinkFilter = DeepLinkFilterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (deepLinkFilter.isBlocked(intent)) {
            redirectToExternalBrowserAndFinish(intent)
            return
        }

        // The only content is a bare TextView showing the raw link. It stays visible only until
        // onResume finishes the activity.
        val textView = TextView(this)
        textView.text = intent.dataString
        setContentView(textView)

        val uri = intent.data
        // Links on these hosts skip all routing here and the screen just closes. A null
        // intent.data has a null host, so it still reaches the Fenteno check below.
        if (uri?.host !in APPS_FLYER_BRANDED_DOMAINS) {
            // Fenteno is checked first. When it reports the link as handled, in-app routing is
            // skipped. A missing link is passed as Uri.EMPTY, and resolveActivity then never runs.
            if (!FentenoInitialiser.handleDeeplink(
                    intent.data ?: Uri.EMPTY
                )
            ) {
                intent.data?.let { resolveActivity(this, it, extras = intent.extras) }
            }
        }
    }

    /**
     * A new intent gets only the block check. A link that is not blocked and arrives here is never
     * passed to resolveActivity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (deepLinkFilter.isBlocked(intent)) {
            redirectToExternalBrowserAndFinish(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // The activity finishes on every resume, so it never stays on screen. The article and
        // unknown-path branches of resolveActivity deliver their results later, through
        // asynchronous callbacks.
        finish()
    }

    private fun redirectToExternalBrowserAndFinish(intent: Intent) {
        val uri = intent.data
        if (uri != null) {
            openLinkInExternalBrowser(uri)
        } else {
            Timber.w("redirectToExternalBrowserAndFinish called with null intent.data")
        }
        // finish runs even when there is no link to open, so a blocked intent without data just
        // closes the screen.
        finish()
    }

    private fun openLinkInExternalBrowser(uri: Uri) {
        try {
            ScreenRouterImpl(this).showInBrowser(uri.toString())
        } catch (e: Exception) {
            Timber.d("Failed to open uri: $uri in Browser via ScreenRouter: ${e.message}")
            // This is the second attempt, a plain ACTION_VIEW shown in a chooser with NEW_TASK
            // added. If this also throws, the error is only logged and nothing opens.
            val intent = Intent(Intent.ACTION_VIEW, uri).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            try {
                startActivity(Intent.createChooser(intent, "Open with"))
            } catch (e: Exception) {
                Timber.d("Failed to open uri: $uri in Browser: ${e.message}")
            }
        }
    }

    public companion object {

        private const val ARTICLE_PREFIX = "article-"
        /**
         * CHAT is used in two ways: as a substring of the query string and as an exact match for
         * the fetched article type.
         */
        private const val CHAT = "chat"
        private const val GAME = "game"
        /**
         * This and VIDEO_SHARE_BASE_URL must equal a whole path segment, as in
         * "/x/lanrezo_podcast_share.html?showId=7".
         */
        private const val AUDIO_SHARE_BASE_URL = "lanrezo_podcast_share.html"
        private const val MEDIA_SHOW_ID = "showId"
        private const val MEDIA_EPISODE_ID = "episodeId"
        private const val VIDEO_SHARE_BASE_URL = "lanrezo_videoseries_share.html"

        /**
         * Each host is compared as a whole, so a subdomain such as "a.link.lanrezo.com" is not
         * covered.
         */
        val APPS_FLYER_BRANDED_DOMAINS = arrayOf(
            "link.lanrezo.co.uk",
            "link.lanrezo.com"
        )

        /**
         * Chooses a target from the link and starts it. Branches that call the API report failure
         * through fallback when it is given, and otherwise open the link in the browser. extras
         * are copied only onto the chat and article intents built after the header fetch.
         */
        fun resolveActivity(
            activity: Activity,
            data: Uri,
            referringSource: ReferringSource = ReferringSource.http,
            extras: Bundle? = null,
            fallback: ((Uri) -> Unit)? = null
        ) {
            Timber.d("Deeplink - resolving activity for $data")

            val context = activity.applicationContext
            val screenRouter = ScreenRouterImpl(activity)
            val resolver = DependencyResolverImpl.getInstance()
            // Example: "/news/article-12345/title.html" gives 12345. With no "article-" segment it
            // gives 0. A non-numeric tail after the last "-" also gives 0.
            val articleId = parseArticleId(data)
            // The branches are tested in order and the first match wins. For
            // "/news/article-5/x.html?chat=1", the chat branch opens comments for 5 without
            // fetching the article header.
            when {
                // The whole query string is searched for the substring. A query such as
                // "?chatty=1" also matches, and a link with no query never does.
                data.query?.contains(CHAT) == true -> {
                    val intent =
                        ArticleCommentsComposeActivity.createIntent(
                            context,
                            articleId,
                            selectionSource = referringSource,
                        )
                    TaskStackBuilder.create(context)
                        .addParentStack(ArticleCommentsComposeActivity::class.java)
                        .addNextIntent(intent).buildAndNavigateActivityStack()
                }

                data.pathSegments.any { it.startsWith(ARTICLE_PREFIX) } -> {
                    // The header is fetched on the io scheduler and handled on the main scheduler,
                    // so the result arrives after resolveActivity has returned.
                    resolver.apiManager.almeLiaApi.fetchArticleHeader(articleId)
                        .subscribeOn(resolver.ioScheduler)
                        .observeOn(resolver.mainScheduler)
                        .subscribe(
                            {
                                // The articleType from the server can turn an ordinary article
                                // link into the comments screen, and this time the original data
                                // is attached.
                                if (it.content.articleType == CHAT) {
                                    val intent =
                                        ArticleCommentsComposeActivity.createIntent(
                                            context,
                                            articleId,
                                            selectionSource = referringSource,
                                            data = data,
                                        )
                                    extras?.let { intent.putExtras(it) }
                                    TaskStackBuilder.create(context)
                                        .addParentStack(ArticleCommentsComposeActivity::class.java)
                                        .addNextIntent(intent).buildAndNavigateActivityStack()
                                } else {
                                    // This user setting is read for each link, with false as the
                                    // default. It chooses between the compose home screen and
                                    // SingleArticleActivity.
                                    val isComposeArticlesEnabled = DependencyResolverImpl.getInstance().settingStore
                                        .getUserDataSettingBoolean("compose_articles", false)

                                    // pathSegments[0] always exists here, because this branch
                                    // needs a segment starting with "article-". For
                                    // "/sport/article-9" the channel is "sport" and the id is "9".
                                    val articleIntent =
                                        if (isComposeArticlesEnabled) HomeComposeNavigationActivity.createIntent(
                                            activity,
                                            ArticleDeeplink.Article(
                                                channel = data.pathSegments[0] ?: "",
                                                referringSource = referringSource,
                                                id = articleId.toString()
                                            )
                                        ) else SingleArticleActivity.createIntent(
                                            context,
                                            data,
                                            referringSource
                                        )

                                    val parentStack =
                                        if (isComposeArticlesEnabled) HomeComposeNavigationActivity::class.java else SingleArticleActivity::class.java
                                    // This index picks which intent in the built stack receives
                                    // the "home" channel extra.
                                    val parentActivityIndex =
                                        if (isComposeArticlesEnabled) 0 else 1

                                    extras?.let { articleIntent.putExtras(it) }
                                    TaskStackBuilder.create(context)
                                        .addParentStack(parentStack)
                                        .addNextIntent(articleIntent)
                                        .buildAndNavigateActivityStack(parentActivityIndex = parentActivityIndex)
                                }
                            },
                            { fallback?.invoke(data) ?: screenRouter.showInBrowser(data.toString()) }
                        )
                }

                data.pathSegments.contains(AUDIO_SHARE_BASE_URL) -> {
                    handleAudioDeeplink(activity, data, referringSource)
                }

                data.pathSegments.contains(GAME) -> {
                    handleGameDeepLink(activity, data, referringSource)
                }

                data.pathSegments.contains(VIDEO_SHARE_BASE_URL) -> {
                    handleVideoDeeplink(activity, data, referringSource)
                }

                else -> {
                    // When the link has no path, nothing happens and neither the fallback nor the
                    // browser is used.
                    data.path?.let {
                        resolver.apiManager.almeLiaApi.resolveUrl(it)
                            .subscribeOn(resolver.ioScheduler)
                            .observeOn(resolver.mainScheduler)
                            .subscribe(
                                { response ->
                                    val resolveData = response.body() as? ResolveData
                                    // A body that is null or not a ResolveData is silently
                                    // ignored. The error callback below runs only when the call
                                    // itself fails.
                                    if (resolveData != null) {
                                        val channel: ChannelSettings = ChannelSettings.Builder()
                                            .setTitle(resolveData.title)
                                            .setChannelCode(resolveData.shortName)
                                            .build()

                                        startChannel(activity, channel, referringSource)
                                    }
                                },
                                {
                                    // invoke returns Unit, which is never null, so the browser
                                    // opens only when no fallback was passed.
                                    fallback?.invoke(data) ?: screenRouter.showInBrowser(data.toString())
                                }
                            )

                    }
                }
            }
        }

        /**
         * Adds a channel extra of "home" to one intent in the stack, then starts the whole stack
         * at once. The default index is 1.
         */
        private fun TaskStackBuilder.buildAndNavigateActivityStack(
            parentActivityIndex: Int = 1,
        ) {
            // The safe call skips the extra when editIntentAt gives null.
            editIntentAt(parentActivityIndex)?.putExtra(
                "com.lanrezo.online.accounts.extra.KEY_CHANNEL",
                "home"
            )
            this.startActivities()
        }

        private fun parseArticleId(data: Uri): Long {
            // The first segment containing the prefix is used, up to its last "-". For example,
            // "article-my-story-987" gives 987.
            return data.pathSegments.filter { it.contains(ARTICLE_PREFIX) }
                .takeIf { it.isNotEmpty() }
                ?.first()
                ?.substringAfterLast("-")
                ?.toLongOrNull() ?: 0
        }

        private fun handleAudioDeeplink(
            activity: Activity,
            uri: Uri,
            referringSource: ReferringSource
        ) {
            // Missing query parameters arrive as null ids. The navigation is still started, and a
            // null id is left for the home screen to handle.
            uri.extractMediaIds { showId, episodeId ->
                startHomeWithDeepLink(
                    activity,
                    MediaDeepLink.Audio(
                        showId = showId,
                        episodeId = episodeId,
                        referringSource = referringSource
                    )
                )
            }
        }

        private fun handleVideoDeeplink(
            activity: Activity,
            uri: Uri,
            referringSource: ReferringSource
        ) {
            uri.extractMediaIds { showId, episodeId ->
                startHomeWithDeepLink(
                    activity,
                    MediaDeepLink.Video(
                        showId = showId,
                        episodeId = episodeId,
                        referringSource = referringSource
                    )
                )
            }
        }

        private fun handleGameDeepLink(
            activity: Activity,
            uri: Uri,
            referringSource: ReferringSource = ReferringSource.http
        ) {
            // The game screen receives the full link string, including its query.
            val link = uri.toString()
            startHomeWithDeepLink(
                activity,
                GameDeepLink.Game(link, null, referringSource)
            )
        }

        private fun startHomeWithDeepLink(activity: Activity, deepLink: DeepLink) {
            // This starts a single activity without a TaskStackBuilder, unlike the chat and
            // article branches, so no parent stack is added.
            val homeIntent = HomeComposeNavigationActivity.createIntent(activity, deepLink)
            activity.startActivity(homeIntent)
        }

        private fun startChannel(
            activity: Activity,
            channel: ChannelSettings,
            referringSource: ReferringSource
        ) {
            // The tracker's override source is set from referringSource before the home screen is
            // started.
            ChannelTracker.getInstance(activity.applicationContext)
                .setOverrideSource(referringSource.source)
            startHomeWithDeepLink(
                activity,
                DeepLink.Channel(channel = channel, referringSource = referringSource)
            )
        }

        private fun Uri.extractMediaIds(navigationHandler: (String?, String?) -> Unit) {
            val showId = getQueryParameter(MEDIA_SHOW_ID)
            val episodeId = getQueryParameter(MEDIA_EPISODE_ID)
            navigationHandler(showId, episodeId)
        }
    }
}
