/*
 * Declares navigation from the presentation layer to its destination screens. It covers articles
 * by list item, id, related item or URL, galleries and picture views, comment screens and replies,
 * topics, and profiles and their editing. It also covers abuse reports, browser and custom-tab
 * pages, store subscription pages, search, login, and handing content to a sharing app. Most
 * routes take a channel code, plus article identity, paywall flags, dfpTags and a ReferringSource
 * where they apply. Optional arguments carry Kotlin defaults, so call sites pass only what they
 * need.
 */
package com.lanrezo.online.presentation.interfaces

import android.accounts.AccountAuthenticatorResponse
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.adfree.LoginResult
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.share.data.AppInfo
import com.lanrezo.online.presentation.share.data.ShareTargetConfig
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.lanrezo.online.repository.api.pojo.article.content.RelatedItem
import com.lanrezo.online.repository.api.pojo.profile.UserProfile
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

interface ScreenRouter {
    /**
     * Turns an activity and the Intent about to be started into a Bundle; showArticle takes one as
     * transition, and ArticleSelectionCallback receives one as transitionOptions.
     */
    interface Transitionable{
        fun apply(activity: AppCompatActivity, intent: Intent): Bundle
    }

    /**
     * Opens an item of a channel list. itemPosition and selectionSource record where it was
     * picked, callback is an optional ArticleSelectionCallback, and sideChanel and
     * clickThroughItemId default to null.
     */
    fun showArticle(
        channelCode: String,
        channelItemData: ChannelItemData?,
        itemPosition: Int,
        selectionSource: ReferringSource,
        callback: ArticleSelectionCallback? = null,
        transition: Transitionable? = null,
        sideChanel: ChannelSettings? = null,
        clickThroughItemId: String? = null
    )

    /**
     * Takes isPaywalled and wasPaywalled as separate flags, and dfpTags as a mutable HashMap,
     * whereas showMolComments accepts a read-only Map.
     */
    fun showGallery(
        channelCode: String,
        articleChannelCode: String,
        articleId: Long,
        imageIndex: Int,
        articleUrl: String?,
        isPaywalled: Boolean,
        wasPaywalled: Boolean,
        dfpTags: HashMap<String, String>
    )

    /**
     * Opens one article from a RelatedItem of another article; the overload below needs only the
     * numeric id.
     */
    fun showSingleArticle(
        channelCode: String,
        relatedToArticleData: RelatedItem,
        selectionSource: ReferringSource
    )

    fun showSingleArticle(
        channelCode: String,
        articleId: Long,
        selectionSource: ReferringSource
    )

    /**
     * Takes the same values as CommentsClickHandler.onCommentClick, but articleChannelCode is
     * non-null here, so a handler forwarding a null value must resolve it first.
     */
    fun showCommentsWithArticle(
        channelCode: String,
        articleChannelCode: String,
        articleId: Long,
        articleUrl: String?,
        commentClickSource: CommentClickSource
    )

    /**
     * Besides article identity and comment status, it takes header data: imageUrl, headline,
     * authors, publish and update dates, tags and shareableData. offset and selectedCommentId
     * default to 0, and commentClickSource defaults to CommentCta. selectionSource has no default
     * but follows defaulted parameters, so callers that skip those must pass it by name.
     */
    fun showMolComments(
        channelCode: String,
        articleId: Long,
        articleUrl: String?,
        commentStatusContent: CommentStatusContent,
        isPaywalled: Boolean,
        wasPaywalled: Boolean,
        dfpTags: Map<String, String>,
        imageUrl: String,
        headline: String,
        shareableData: ShareableData?,
        commentClickSource: CommentClickSource = CommentClickSource.CommentCta,
        tags: ArrayList<TagContent> = arrayListOf(),
        offset: Int = 0,
        selectedCommentId: Long = 0,
        selectionSource: ReferringSource,
        authors: ArrayList<AuthorInfo> = arrayListOf(),
        publishDate: Date? = null,
        updateDate: Date? = null,
        isSponsored: Boolean = false
    )

    /**
     * Takes the same values as showGallery in a different order, with articleId before
     * articleChannelCode; since Long and String differ, arguments copied positionally from a
     * showGallery call will not compile.
     */
    fun showJustPics(
        channelCode: String,
        articleId: Long,
        articleChannelCode: String,
        articleUrl: String?,
        imageIndex: Int,
        isPaywalled: Boolean,
        wasPaywalled: Boolean,
        dfpTags: HashMap<String, String>
    )

    /**
     * Opens an article from a URL alone, which may be null.
     */
    fun showArticle(url: String?, selectionSource: ReferringSource)
    fun showTopic(channelCode: String, topic: String?)

    @Throws(Exception::class)
    fun startSharingApp(shareTargetConfig: ShareTargetConfig, appInfo: AppInfo)

    /**
     * Both arguments default to null, so showProfile() with no arguments is a valid call.
     */
    fun showProfile(channelCode: String? = null, userProfile: UserProfile? = null)

    /**
     * Unlike showProfile, both editing routes require a channel code and a profile.
     */
    fun showEditProfile(channelCode: String, userProfile: UserProfile)

    fun showEditProfileAbout(channelCode: String, userProfile: UserProfile)

    /**
     * The comments of an article, opened at the page holding the given comment offset.
     */
    fun showCommentsFromOffset(
        channelCode: String,
        subchannelCode: String?,
        articleId: Long,
        articleUrl: String,
        commentStatusContent: CommentStatusContent,
        offset: Int
    )

    /**
     * The replies of one comment, in their own one-tab comments screen.
     */
    fun showCommentReplies(
        channelCode: String,
        subchannelCode: String?,
        articleId: Long,
        articleUrl: String?,
        parentComment: Comment,
        sortOrder: Int,
        commentStatusContent: CommentStatusContent
    )
    fun showReportAbuse(userProfile: UserProfile)
    /**
     * All three web routes accept a nullable url.
     */
    fun showInBrowser(url: String?)
    fun showInCustomTab(url: String?)
    /**
     * Follows the Activity result pattern, in which requestCode tells the caller which request a
     * returned result belongs to.
     */
    fun showInCustomTabForResult(requestCode: Int, url: String?)
    fun openGooglePlaySubscriptionBySku(sku: String)
    fun startSearch(channelCode: String)

    /**
     * Only clickLocation is required. The authenticator arguments default to null, and callback
     * defaults to a no-op, so callers not interested in the LoginResult can omit it. Because
     * clickLocation follows defaulted parameters, it must be passed by name when those are
     * skipped.
     */
    fun startLoginAndClose(
        accountAuthenticatorResponse: AccountAuthenticatorResponse? = null,
        accountType: String? = null,
        authTokenType: String? = null,
        clickLocation: String,
        flowVariant: String? = null,
        callback: (LoginResult) -> Unit = {/*no-op*/},
    )
}
