/*
 * Turns navigation requests into Android intents and launches them from the one Activity passed to
 * the constructor. Most methods build an intent through the target screen's createIntent factory,
 * then start it with startActivity or with startActivityForResult, whose results return to that
 * same activity's onActivityResult under request codes such as REQUEST_CODE_CHANNEL. Some paths
 * read shared singletons from DependencyResolverImpl, such as the profile store, the settings
 * store and the legacy-login flag. When the host activity implements ContentListener or
 * CommentsClickHandler, the router notifies it or hands the click to it. External URLs go through
 * a chooser that leaves this app out, with a plain VIEW intent as a fallback.
 */
package com.lanrezo.online.presentation.utils

import android.accounts.AccountAuthenticatorResponse
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri

import com.lanrezo.online.R
import com.lanrezo.online.constants.ArticleSelectionSource
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.account.MolLoginActivity
import com.lanrezo.online.presentation.adfree.AdFreeScreenRouter
import com.lanrezo.online.presentation.adfree.LoginResult
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentListener
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil
import com.lanrezo.online.presentation.article.ArticleActivity
import com.lanrezo.online.presentation.article.SingleArticleActivity
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.comment.ArticleCommentsComposeActivity
import com.lanrezo.online.presentation.gallerycompose.GalleryComposeActivity
import com.lanrezo.online.presentation.home.SingleChannelComposeActivity
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.interfaces.ArticleSelectionCallback
import com.lanrezo.online.presentation.interfaces.CommentsClickHandler
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.profile.ProfileComposeActivity
import com.lanrezo.online.presentation.userprofile.ProfileActivity
import com.lanrezo.online.presentation.userprofileedit.ProfileEditActivity
import com.lanrezo.online.presentation.comment.CommentsActivity
import com.lanrezo.online.presentation.comment.ReaderCommentDetailActivity
import com.lanrezo.online.presentation.search.SearchActivity
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.share.data.AppInfo
import com.lanrezo.online.presentation.share.data.ShareTargetConfig
import com.lanrezo.online.presentation.web.CustomTabActivityHelper
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.lanrezo.online.repository.api.pojo.article.content.RelatedItem
import com.lanrezo.online.repository.api.pojo.profile.UserProfile

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import org.prebid.mobile.rendering.utils.helpers.ExternalViewerUtils

import timber.log.Timber

/**
 * Holds no state beyond the activity, which serves as both the Context for every intent and the
 * receiver of every result.
 */
class ScreenRouterImpl(private val activity: Activity) : ScreenRouter {
    override fun showProfile(channelCode: String?, userProfile: UserProfile?) {
        // Another user's profile (a commenter's) opens on that user's profile page; otherwise the
        // reader's own profile screen opens. REORDER_TO_FRONT brings an existing profile screen in
        // this task to the front instead of stacking a second copy.
        val intent = userProfile?.takeIf { it.userId != DependencyResolverImpl.getInstance().profileStore.userProfile.userId }
            ?.let { ProfileActivity.createIntent(activity, channelCode, it) }
            ?: Intent(activity, ProfileComposeActivity::class.java)
                .apply { flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT }

        // This runs for both profile targets chosen above, and always before the launch.
        TrackingUtil.setExit(activity, "article")
        activity.startActivity(intent)
    }

    override fun showEditProfile(channelCode: String, userProfile: UserProfile) {
        activity.startActivity(ProfileEditActivity.createMainIntent(activity, channelCode, userProfile))
    }

    override fun showEditProfileAbout(channelCode: String, userProfile: UserProfile) {
        activity.startActivity(ProfileEditActivity.createAboutIntent(activity, channelCode, userProfile))
    }

    override fun showCommentsFromOffset(
        channelCode: String,
        subchannelCode: String?,
        articleId: Long,
        articleUrl: String,
        commentStatusContent: CommentStatusContent,
        offset: Int
    ) {
        // channelCode fills both the first and the third argument of createProperties, and the
        // resulting properties are merged into the intent as extras.
        val intent = Intent(activity, CommentsActivity::class.java).putExtras(
            CommentsActivity.createProperties(
                channelCode, subchannelCode, channelCode, articleId, articleUrl, commentStatusContent,
                offset, false, false, null
            )
        )
        activity.startActivity(intent)
    }

    override fun showCommentReplies(
        channelCode: String,
        subchannelCode: String?,
        articleId: Long,
        articleUrl: String?,
        parentComment: Comment,
        sortOrder: Int,
        commentStatusContent: CommentStatusContent
    ) {
        // The trailing 0 and true are the same for every reply screen; only sortOrder and the
        // content arguments vary per call.
        activity.startActivity(
            ReaderCommentDetailActivity.getIntent(
                activity, channelCode, subchannelCode, articleId, articleUrl, parentComment,
                sortOrder, commentStatusContent, 0, true
            )
        )
    }

    override fun showTopic(channel: String, title: String?) {
        // A null title becomes an empty string, because createIntent is called with a non-null
        // title here.
        val intent = SingleChannelComposeActivity.createIntent(activity, channel, title ?: "")
        activity.startActivity(intent)
    }

    override fun showGallery(
        channelCode: String,
        articleChannelCode: String,
        articleId: Long,
        imageIndex: Int,
        articleUrl: String?,
        isPaywalled: Boolean,
        wasPaywalled: Boolean,
        dfp: HashMap<String, String>
    ) {
        val intent = createGalleryIntent(
            activity, channelCode, articleChannelCode, articleId,
            imageIndex, articleUrl, isPaywalled, wasPaywalled, dfp
        )
        TrackingUtil.setExit(activity, "article")
        // The result comes back under request code 101 rather than REQUEST_CODE_CHANNEL.
        activity.startActivityForResult(intent, 101)
    }

    override fun showSingleArticle(
        channelCode: String,
        articleId: Long,
        selectionSource: ReferringSource
    ) {
        // The same channelCode is used for both channel arguments, and the result comes back under
        // request code 100.
        val intent = SingleArticleActivity.createIntent(activity, channelCode, channelCode, articleId, selectionSource)
        activity.startActivityForResult(intent, 100)
    }

    override fun showSingleArticle(
        channelCode: String,
        relatedArticleData: RelatedItem,
        selectionSource: ReferringSource
    ) {
        // Related items of type Chat open the comments compose screen without asking for a result,
        // and a null itemId becomes 0L. Every other type opens the single-article screen under
        // request code 100.
        if (ArticleType.from(relatedArticleData.articleType) == ArticleType.Chat) {
            activity
                .startActivity(
                    ArticleCommentsComposeActivity.createIntent(
                        activity,
                        relatedArticleData.itemId ?: 0L,
                        selectionSource = selectionSource
                    )
                )
        } else {
            val intent = SingleArticleActivity.createIntent(activity, channelCode, relatedArticleData, selectionSource)
            activity.startActivityForResult(
                intent,
                100,
            )
        }
    }

    override fun showArticle(
        channelCode: String,
        channelItemData: ChannelItemData?,
        position: Int,
        source: ReferringSource,
        callback: ArticleSelectionCallback?,
        transitionOptions: ScreenRouter.Transitionable?,
        sideChanel: ChannelSettings?,
        clickThroughItemId: String?
    ) {
        // A null item makes the whole call a no-op: no callback, no content notification and no
        // launch.
        channelItemData ?: return
        val isIntercepted =
            callback?.onArticleClick(channelCode, channelItemData, transitionOptions)
        // onArticleClick can take over the click. Only an explicit true stops here, so a null
        // callback or a false result both go on to open the article.
        if (isIntercepted == true) {
            return
        }
        if (activity is ContentListener) {
            // The host is told about the new position and item before navigation, even though the
            // article still launches afterwards.
            activity.onContentChanged(position, channelItemData, source)
        }
        val channelSettings =
            DependencyResolverImpl.getInstance().settingStore.getChannelSettings(channelCode)

        // Used to track the value or origin for an article selection.
        // By default, we assume that the article is from the main channel.
        var selectionSource = ArticleSelectionSource.forChannel(channelSettings.channelCode)
        // The sidebar case is checked first, so a video-preview item tapped inside ArticleActivity
        // is reported as "sidebar", not "video_preview".
        if (activity is ArticleActivity) {
            selectionSource = "sidebar"
        } else if (channelItemData.layout.hasVideoPreview()) {
            selectionSource = "video_preview"
        }
        // The chosen selection source goes into a copy of source, so the caller's ReferringSource
        // is left unchanged.
        val intent = ArticleActivity.createIntent(
            activity,
            channelSettings,
            channelItemData.articleId,
            source.copy(selectionSource),
            position,
            sideChanel,
            clickThroughItemId
        )
        activity.startActivityForResult(intent, REQUEST_CODE_CHANNEL)
    }

    override fun showArticle(url: String?, source: ReferringSource) {
        // A null URL is ignored. Otherwise the string is parsed as a Uri and handed to the
        // single-article screen.
        url ?: return
        val intent = SingleArticleActivity
            .createIntent(activity, Uri.parse(url), source)
        activity.startActivityForResult(intent, REQUEST_CODE_CHANNEL)
    }

    override fun showCommentsWithArticle(
        channelCode: String,
        articleChannelCode: String,
        articleId: Long,
        articleUrl: String?,
        source: CommentClickSource
    ) {
        // A host that handles comment clicks gets them directly, and no new activity starts.
        // Otherwise ArticleActivity opens with startComments applied to its intent.
        if (activity is CommentsClickHandler) {
            TrackingUtil.setExit(activity, "article")
            activity.onCommentClick(channelCode, articleChannelCode, articleId, articleUrl, source)
        } else {
            val channelSettings =
                DependencyResolverImpl.getInstance().settingStore.getChannelSettings(channelCode)
            // with(ArticleActivity) puts the companion in scope, which is how startComments
            // resolves on the created intent. A null articleUrl becomes an empty ReferringSource.
            val launchIntent = with(ArticleActivity) {
                createIntent(
                    activity, channelSettings,
                    articleId, ReferringSource(articleUrl ?: "")
                ).startComments()
            }
            activity.startActivityForResult(launchIntent, REQUEST_CODE_CHANNEL)
        }
    }

    override fun showMolComments(
        channelCode: String,
        articleId: Long, articleUrl: String?, commentStatusContent: CommentStatusContent,
        isPaywalled: Boolean,
        wasPaywalled: Boolean,
        dfp: Map<String, String>,
        imageUrl: String,
        headline: String,
        shareableData: ShareableData?,
        source: CommentClickSource,
        tags: ArrayList<TagContent>,
        offset: Int,
        selectedCommentId: Long,
        selectionSource: ReferringSource,
        authors: ArrayList<AuthorInfo>,
        publishDate: Date?,
        updatedDate: Date?,
        sponsored: Boolean
    ) {
        // channelCode again fills both channel arguments. Note that the factory takes tags before
        // shareableData, which differs from this method's parameter order.
        val intent = ArticleCommentsComposeActivity.createIntent(
            activity,
            channelCode,
            channelCode,
            articleId,
            articleUrl,
            commentStatusContent,
            isPaywalled,
            wasPaywalled,
            dfp,
            imageUrl,
            headline,
            tags,
            shareableData,
            offset,
            selectedCommentId,
            selectionSource,
            authors,
            publishDate,
            updatedDate,
            sponsored
        )
        activity.startActivity(intent)
    }

    override fun showInBrowser(url: String?) {
        url ?: return
        // A failure in the chooser path is logged, and then a plain VIEW intent is tried, which
        // may also resolve to this app. A second failure is only logged, so the caller never sees
        // an exception. If no other app handles the URL, the chooser path throws nothing and
        // launches nothing.
        try {
            showInBrowserExcludingMolApp(url)
        } catch (ex: Exception) {
            Timber.e(ex, "Error creating web intent")
            try {
                val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(fallbackIntent)
            } catch (ex2: Exception) {
                Timber.e(ex2, "Error creating web intent - fallback")
            }
        }
    }

    override fun showInCustomTab(url: String?) {
        url ?: return
        // Request code 0 is used here, while showInCustomTabForResult passes the caller's own
        // request code.
        CustomTabActivityHelper.launchCustomTabWithUrl(
            activity,
            url,
            0
        )
    }

    override fun showInCustomTabForResult(request: Int, url: String?) {
        url ?: return
        CustomTabActivityHelper.launchCustomTabWithUrl(activity, url, request)
    }

    override fun startLoginAndClose(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        clickLocation: String,
        flowVariant: String?,
        callback: (LoginResult) -> Unit
    ) {
        // The legacy flow launches MolLoginActivity and never calls callback. Only the
        // AdFreeScreenRouter branch reports login state back through it.
        if (DependencyResolverImpl.getInstance().useLegacyLogin()) {
            val startIntent =
                MolLoginActivity.createIntent(activity, response, accountType, authTokenType)
            activity.startActivity(startIntent)
        } else {
            AdFreeScreenRouter.login(
                activity,
                clickLocation = clickLocation,
                flow = flowVariant,
                loginStateUpdate = { callback(it) }
            )
        }
    }

    @Throws(IllegalArgumentException::class)
    override fun startSharingApp(config: ShareTargetConfig, appInfo: AppInfo) {
        try {
            val shareIntent = config.shareIntent
            // The intent returned by config.shareIntent is modified in place: the "shareable"
            // extra is removed and all existing flags are replaced by NEW_TASK alone.
            shareIntent.removeExtra("shareable")
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(appInfo.getConcreteIntent(shareIntent))
        } catch (ex: Exception) {
            Timber.d("Sharing denied")
            // Any failure is rethrown as IllegalArgumentException, which @Throws declares for Java
            // callers.
            throw IllegalArgumentException(ex)
        }
    }

    override fun showJustPics(
        channelCode: String,
        articleId: Long,
        articleChannel: String,
        articleUrl: String?,
        imageIndex: Int,
        isPaywalled: Boolean,
        wasPaywalled: Boolean,
        dfp: HashMap<String, String>
    ) {
        val intent = createGalleryIntent(
            activity, channelCode, articleChannel, articleId,
            imageIndex, articleUrl, isPaywalled, wasPaywalled, dfp
        )
        // This extra on the shared gallery intent is the only difference from showGallery, apart
        // from not requesting a result.
        intent.putExtra("KEY_LINK_TO_ARTICLE", true)
        activity.startActivity(intent)
    }

    override fun showReportAbuse(userProfile: UserProfile) {
        userProfile.let {
            val userId = it.userId
            // The userId fills the placeholder in the string resource, and the resulting URL goes
            // through showInBrowser with its fallback.
            val reportAbuseUrl = activity.getString(R.string.link_user_report_abuse, userId)
            showInBrowser(reportAbuseUrl)
        }
    }

    override fun openGooglePlaySubscriptionBySku(sku: String) {
        try {
            val packageName = activity.packageName
            // For example, sku "abc" gives ".../subscriptions?sku=abc&package=" followed by this
            // app's package name.
            ExternalViewerUtils.startActivity(
                activity,
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "https://play.google.com/store/account/subscriptions?sku=" + sku +
                                "&package=" + packageName
                    )
                )
            )
        } catch (e: ActivityNotFoundException) {
            // If the first call throws ActivityNotFoundException, the general subscriptions page
            // is opened without a query. An exception from this second call is not caught here.
            ExternalViewerUtils.startActivity(
                activity,
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")
                )
            )
        }
    }

    override fun startSearch(channel: String) {
        // Casting null to String? selects the createIntent overload whose third parameter is a
        // String.
        val searchIntent = SearchActivity.createIntent(activity, "browse", null as String?)
        activity.startActivity(searchIntent)
    }

    private fun showInBrowserExcludingMolApp(url: String?) {
        url ?: return
        // Resolves every activity that can view the URL and builds one intent per package, bound
        // to that package, skipping this app. For example, with three handlers that include this
        // app, two intents remain.
        val testIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val pm = activity.packageManager
        val list: List<ResolveInfo> = pm.queryIntentActivities(testIntent, 0)
        val packageName = activity.packageName
        val targetedShareIntents = mutableListOf<Intent>()
        for (resolveInfo in list) {
            val targetdPackageName = resolveInfo.activityInfo.packageName
            if (packageName == targetdPackageName) continue
            val shareDestination = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            shareDestination.setPackage(targetdPackageName)
            targetedShareIntents.add(shareDestination)
        }
        if (targetedShareIntents.size > 0) {
            // The first remaining intent becomes the chooser's main target and the rest go in
            // EXTRA_INITIAL_INTENTS. An empty list starts nothing and throws nothing.
            val chooserIntent = Intent.createChooser(targetedShareIntents.removeAt(0), "Open with:")
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                targetedShareIntents.toTypedArray()
            )
            activity.startActivity(chooserIntent)
        }
    }

    companion object {
        /**
         * This request code is shared by the article and comment launches above, so results from
         * those screens reach the host under this one code.
         */
        const val REQUEST_CODE_CHANNEL = 71

        @JvmStatic
        fun newInstance(activity: Activity): ScreenRouter {
            return ScreenRouterImpl(activity)
        }

        @JvmStatic
        fun createGalleryIntent(
            context: Context,
            channelCode: String,
            articleChannelCode: String,
            articleId: Long,
            imageIndex: Int,
            articleUrl: String?,
            isPaywalled: Boolean,
            wasPaywalled: Boolean,
            dfp: HashMap<String, String>
        ): Intent {
            return GalleryComposeActivity.createIntent(
                context, channelCode, articleChannelCode, articleId,
                imageIndex, articleUrl, isPaywalled, wasPaywalled, dfp
            )
        }
    }
}
