/*
 * Shows the comments page for one article in a Compose view, built from a CommentConfig. onCreate
 * reads the launching intent. An intent from the full createIntent overload holds
 * "arg_comments_content", and the config is built from its extras right away. An intent from the
 * short overload holds only the article id, the selected comment id and the referring source, so
 * fetchCommentConfig loads the rest asynchronously and finishes the activity if that fails. Both
 * paths end in initCompose, which sends tracking and sets the content; configuration changes run
 * it again with the stored config.
 */
package com.lanrezo.online.presentation.comment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.comments.interactors.CommentOpenDataFetcher
import com.lanrezo.online.domain.comments.interactors.CommentsOpenData
import com.lanrezo.online.presentation.application.tracking.TrackingCommentActions
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.application.tracking.send
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.dto.pojo.CommentConfig
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.lanrezo.online.ui.theme.AppTheme
import com.melteno.hulksdk.HulkNotification
import com.melteno.hulksdk.HulkSDK
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import timber.log.Timber

class ArticleCommentsComposeActivity : BaseActivity() {

    /**
     * Stays null until one of the two paths builds it. initCompose shows an empty Box while it is
     * null.
     */
    private var commentConfig: CommentConfig? = null
    /**
     * Read in both branches of onCreate before initCompose runs, because initCompose passes it to
     * the breadcrumb tracker.
     */
    private var referringSource: ReferringSource? = null
    /**
     * Holds the fetch subscription. onDestroy clears it, so a late result cannot rebuild the
     * content of a destroyed activity.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned in onCreate before either path can call initCompose, which always writes into it.
     */
    private lateinit var view: ComposeView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the default edge-to-edge styling. initCompose applies it again later with scrims
        // that follow the theme.
        enableEdgeToEdge()
        view = ComposeView(this)
        setContentView(view)
        val intent: Intent = getIntent()
        val extras = intent.extras
        // With no extras the activity stays open on an empty ComposeView. No config is built and
        // no content is set.
        if (extras == null) return

        // Only the full createIntent overload puts this key. It puts the key even when its value
        // is null, so a null status still takes this branch and falls back to enabled further
        // down.
        if (extras.containsKey("arg_comments_content")) {
            referringSource = extras.getSerializable("arg_comment_referring_source") as? ReferringSource
            val channelCode =
                extras.getString("com.lanrezo.online.accounts.extra.KEY_CHANNEL") ?: "home"
            TrackingUtil.setCurrentPage(this, channelCode, "comments")
            val articleId = extras.getLong("arg_article_id")
            val imageUrl = extras.getString("arg_comment_img")
            val headline = extras.getString("arg_comment_title")
            val isPaywalled = extras.getBoolean("arg_article_is_paywalled", false)
            val wasPaywalled = extras.getBoolean("arg_article_was_paywalled", false)
            // dfp, tags and authors use non-null casts, so this branch expects all three extras,
            // as the full createIntent overload always provides.
            val dfp =
                extras.getSerializable("arg_article_dfp") as HashMap<String, String>
            val articleChannelCode = extras.getString("arg_article_channel_code")
            val commentsContent =
                extras.getSerializable("arg_comments_content") as CommentStatusContent?
            val externalUrl = extras.getString("arg_article_url")
            val offset = extras.getInt("arg_comment_offset")
            // Defaults to 0L when absent, the same default that createIntent uses for
            // selectedCommentId.
            val selectedCommentId = extras.getLong("arg_comment_hide_filter", 0L)
            val tags = extras.getSerializable("arg_comment_tags") as ArrayList<TagContent>
            val shareableData =
                extras.getSerializable("arg_comment_shareable_content") as? ShareableData
            val authors = extras.getSerializable("arg_comment_authors") as ArrayList<AuthorInfo>
            val publishedDate = extras.getSerializable("arg_comment_publish") as? Date
            val modifiedDate = extras.getSerializable("arg_comment_updated") as? Date
            val isSponsored = extras.getBoolean("arg_comment_is_sponsored", false)
            // The arguments are positional, so their order must match CommentConfig's constructor.
            // The two nulls fill parameters this activity never supplies.
            this.commentConfig = CommentConfig(
                articleId,
                channelCode,
                articleChannelCode,
                headline,
                imageUrl,
                null,
                commentsContent ?: CommentStatusContent.enabled,
                offset,
                externalUrl,
                null,
                isPaywalled,
                wasPaywalled,
                selectedCommentId,
                dfp,
                tags,
                shareableData,
                authors,
                publishedDate,
                modifiedDate,
                isSponsored
            )
            initCompose(this.commentConfig)
        } else {
            // Short-intent path: only the ids and referring source are present, so the rest of the
            // config comes from the fetcher.
            referringSource = extras.getSerializable("arg_comment_referring_source") as? ReferringSource
            fetchCommentConfig(extras)
        }
    }

    /**
     * Builds a Comment from the article id and the selected comment id, then asks
     * CommentOpenDataFetcher for the open data. The result is delivered through a subscription
     * kept in disposables. Only a CommentsOpenData.Mol result produces a config; any other result,
     * or an error, finishes the activity.
     */
    private fun fetchCommentConfig(extras: Bundle) {
        val openData = CommentOpenDataFetcher(DependencyResolverImpl.instance)
            .execute(
                Comment(
                    assetId = extras.getLong("arg_article_id"),
                    id = extras.getLong("arg_comment_hide_filter", 0L),
                )
            )
        disposables.add(
            openData.subscribe({ commentsOpenData ->
                if (commentsOpenData is CommentsOpenData.Mol) {
                    val articleId = extras.getLong("arg_article_id")
                    // Both the channel and the article channel come from the single channel field
                    // of the fetched data.
                    val channelCode = commentsOpenData.channel
                    val articleChannelCode = commentsOpenData.channel
                    val headline = commentsOpenData.headline
                    val imageUrl = commentsOpenData.imageUrl
                    val commentsContent = commentsOpenData.commentStatusContent
                    val offset = commentsOpenData.offset
                    // The external URL is the fetched comment's asset URL, not an intent extra.
                    val externalUrl = commentsOpenData.comment.assetUrl
                    val isPaywalled = commentsOpenData.isPaywalled
                    val wasPaywalled = commentsOpenData.wasPaywalled
                    // Uses the id the fetcher returned, not the extra that was sent to it.
                    val selectedCommentId = commentsOpenData.comment.id
                    val dfp =
                        commentsOpenData.dfp as HashMap<String, String>
                    val tags = commentsOpenData.tags
                    // Passes fewer arguments than the extras path. Shareable data, authors, dates
                    // and the sponsored flag are not supplied here.
                    this.commentConfig = CommentConfig(
                        articleId,
                        channelCode, articleChannelCode,
                        headline, imageUrl,
                        null, commentsContent, offset,
                        externalUrl, null, isPaywalled,
                        wasPaywalled, selectedCommentId,
                        dfp, tags
                    )
                    initCompose(this.commentConfig)
                } else {
                    finish()
                }
            })
            { throwable: Throwable? ->
                Timber.e(throwable)
                // Errors are logged and the screen closes, so the user never sees an empty page
                // for a failed fetch.
                finish()
            }
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the content from the stored config. Each call also sends the impression and
        // comment-view events again.
        initCompose(commentConfig)
    }

    @MOLThemeUtils.ThemeStyle
    override fun getThemeStyle(): Int = 0

    /**
     * Sends tracking, records notification opens, then replaces the view's content. Each call
     * repeats all of these steps, so calling it twice sends the events twice.
     */
    private fun initCompose(commentConfig: CommentConfig?) {
        TrackingCommentActions.IMPRESSION.send(this)
        TrackingCommentActions.COMMENT_VIEW.send(this)
        // The safe call makes a null config skip the breadcrumb. Only configs that report
        // isArticleChat reach the tracker.
        if (commentConfig?.isArticleChat() == true) {
            ActivityTracker.getInstance().onContentChanged(
                0, commentConfig.toArticleDataMapper(),
                referringSource
            )
        }
        // The data URI is set only by the short createIntent overload, through its optional data
        // parameter.
        val url = intent.data
        // The scheme is compared case-insensitively, so "Notification" and "NOTIFICATION" also
        // count as a notification open.
        if ("notification".equals(url?.scheme, ignoreCase = true)) {
            TrackEvent.create("onNotificationOpened")
                .build().fire(applicationContext)
            val notification = intent
                .getSerializableExtra("HULK_NOTIFICATION") as HulkNotification?
            val r = DependencyResolverImpl.instance
            // The open event is fired even when no HulkNotification extra is present. Only SDK
            // tracking and the repository update need the notification object.
            if (notification != null) {
                HulkSDK.trackNotificationOpen(notification, r.deviceCountry.code)
                r.alertsRepository.setNotificationOpened(notification)
            }
        }
        // setContent replaces any earlier composition in the same view, which is why calling
        // initCompose again is enough to rebuild the page.
        view.setContent {
            // The scrim colours are read inside the composition because MaterialTheme and
            // colorResource are only available there.
            val lightScrim: Int = MaterialTheme.colorScheme.background.toArgb()
            val darkScrim = colorResource(R.color.nightBackground).toArgb()
            // The status bar and navigation bar get the same choice: a dark style with the night
            // background under the dark theme, or else a light style.
            enableEdgeToEdge(
                statusBarStyle =
                    if (MOLThemeUtils.getActiveTheme() == MOLThemeUtils.MolTheme.DARK) {
                        SystemBarStyle.dark(
                            scrim = darkScrim
                        )
                    }else {
                        // Passing lightScrim as darkScrim too keeps the bar colour the same when
                        // the system switches to dark mode.
                        SystemBarStyle.light(
                            scrim = lightScrim, darkScrim = lightScrim
                        )
                    },
                navigationBarStyle =
                    if (MOLThemeUtils.getActiveTheme() == MOLThemeUtils.MolTheme.DARK) {
                        SystemBarStyle.dark(
                            scrim = darkScrim,
                        )
                    }else {
                        SystemBarStyle.light(
                            scrim = lightScrim, darkScrim = lightScrim
                        )
                    },
            )
            // Happens only when initCompose was given a null config. The screen stays blank but
            // keeps the edge-to-edge styling.
            if (commentConfig == null) {
                Box(modifier = Modifier) { }
            } else {
                AppTheme {
                    ArticleCommentsPage( commentConfig = commentConfig!!)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the pending fetch, if any, so its callbacks do not run after destruction.
        disposables.clear()
    }

    companion object {
        /**
         * Short intent without "arg_comments_content", so the activity takes the fetch path. data
         * becomes the intent data that initCompose checks for the notification scheme.
         */
        fun createIntent(
            context: Context,
            articleId: Long,
            selectedCommentId: Long = 0,
            selectionSource: ReferringSource,
            data: Uri? = null
        ): Intent =
            Intent(context, ArticleCommentsComposeActivity::class.java)
                .apply {
                    putExtras(
                        Bundle().apply {
                            putLong("arg_article_id", articleId)
                            putLong("arg_comment_hide_filter", selectedCommentId)
                            putSerializable("arg_comment_referring_source", selectionSource)
                        }
                    )
                    setData(data)
                }


        /**
         * Full intent carrying every extra that the synchronous branch of onCreate reads,
         * including the ones it casts without null checks.
         */
        fun createIntent(
            context: Context,
            channelCode: String,
            articleChannelCode: String,
            articleId: Long,
            articleUrl: String?,
            commentStatusContent: CommentStatusContent?,
            isPaywalled: Boolean,
            wasPaywalled: Boolean,
            dfp: Map<String, String>,
            articleImageUrl: String,
            articleTitle: String,
            tags: ArrayList<TagContent> = arrayListOf(),
            shareableData: ShareableData?,
            offset: Int = 0,
            selectedCommentId: Long = 0,
            selectionSource: ReferringSource,
            authors: ArrayList<AuthorInfo> = arrayListOf(),
            publishDate: Date? = null,
            updatedDate: Date? = null,
            sponsored: Boolean = false
        ): Intent =
            Intent(context, ArticleCommentsComposeActivity::class.java)
                .apply {
                    putExtras(
                        Bundle().apply {
                            putString("arg_comment_img", articleImageUrl)
                            putString("arg_comment_title", articleTitle)
                            putString("com.lanrezo.online.accounts.extra.KEY_CHANNEL", channelCode)
                            putString(
                                "arg_article_channel_code",
                                articleChannelCode
                            )
                            putLong("arg_article_id", articleId)
                            putString("arg_article_url", articleUrl)
                            // Written even when null, so the key is always present and onCreate
                            // always takes the synchronous branch for this intent.
                            putSerializable("arg_comments_content", commentStatusContent)
                            putBoolean("arg_article_is_paywalled", isPaywalled)
                            putBoolean("arg_article_was_paywalled", wasPaywalled)
                            // The cast requires callers to pass a HashMap; another Map
                            // implementation throws here.
                            putSerializable(
                                "arg_article_dfp",
                                dfp as HashMap<String, String>
                            )
                            putInt("arg_comment_offset", offset)
                            putLong("arg_comment_hide_filter", selectedCommentId)
                            putSerializable("arg_comment_tags", tags)
                            putSerializable(
                                "arg_comment_shareable_content",
                                shareableData
                            )
                            putSerializable(
                                "arg_comment_referring_source",
                                selectionSource
                            )
                            // authors, tags and the dates are always put, using empty lists or
                            // nulls from the defaults, so the non-null casts in onCreate find
                            // values.
                            putSerializable("arg_comment_authors", authors)
                            putSerializable("arg_comment_publish", publishDate)
                            putSerializable("arg_comment_updated", updatedDate)
                            // Read back with a false default, matching this parameter's default.
                            putBoolean("arg_comment_is_sponsored", sponsored)
                        }
                    )
                }
    }
}
