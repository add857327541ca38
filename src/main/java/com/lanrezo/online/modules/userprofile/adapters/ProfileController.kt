/*
 * Builds the Epoxy models for the profile screen from two states that arrive separately.
 * setProfile and setComments each store their own state and pass the latest of both, plus the
 * callbacks, to setData, which leads to buildModels. buildModels adds, in order, a user header, a
 * period selector, a detail model, a comments header, each article header followed at once by its
 * comments, and a footer. Each model except the user header and footer gets the callbacks object.
 */
package com.lanrezo.online.modules.userprofile.adapters

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.annotation.ColorInt
import android.support.v4.content.res.ResourcesCompat
import com.airbnb.epoxy.Typed3EpoxyController
import com.lanrezo.online.ArticleHeaderGroupModel_
import com.lanrezo.online.CommentsHeaderModel_
import com.lanrezo.online.FooterModel_
import com.lanrezo.online.PeriodSelectorModel_
import com.lanrezo.online.R
import com.lanrezo.online.UserHeaderModel_
import com.lanrezo.online.api.pojo.comments.ArticleHeader
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.modules.comment.model.ArticleComment
import com.lanrezo.online.modules.userprofile.period.Period
import com.lanrezo.online.modules.userprofile.state.CommentState
import com.lanrezo.online.modules.userprofile.state.ProfileState
import com.lanrezo.online.modules.userprofile.models.CommentModel_
import com.lanrezo.online.modules.userprofile.models.ProfileDetailModel_
import com.lanrezo.online.ui.ThemeUtils

class ProfileController(
    private val context: Context,
    private val profileCallback: ProfileCallbacks
) : Typed3EpoxyController<ProfileState, CommentState, ProfileController.ProfileCallbacks>() {

    private var commentState: CommentState? = null
    private var profileState: ProfileState? = null

    /**
     * Read once at construction; only its background color is used, and only for the viewer's own
     * profile.
     */
    private val homeChannelSettings =
            DependencyResolverImpl.getInstance().prefs().getArticleStore("home")

    override fun buildModels(
        profile: ProfileState?,
        comments: CommentState?,
        profileCallback: ProfileCallbacks
    ) {
        // Nothing is shown until both setProfile and setComments have been called at least once.
        if (profile == null) return
        if (comments == null) return
        bindUser(profile)
        // The profile selector offers DAY, WEEK, MONTH and ALL, while the comments header offers
        // WEEK, MONTH, YEAR and ALL.
        PeriodSelectorModel_()
            .id("arrow_factor")
            .profile(profile)
            .periods(listOf(Period.DAY, Period.WEEK, Period.MONTH, Period.ALL))
            .callbacks(profileCallback)
            .addTo(this)
        ProfileDetailModel_()
            .id("user_detail")
            .profile(profile)
            .callbacks(profileCallback)
            .addTo(this)
        CommentsHeaderModel_()
            .id("comments_header")
            .comments(comments)
            .periods(listOf(Period.WEEK, Period.MONTH, Period.YEAR, Period.ALL))
            .callbacks(profileCallback)
            .addTo(this)
        comments
            .headers()
            .forEach { header ->
                ArticleHeaderGroupModel_()
                    .id("a${header.id}")
                    .article(header)
                    .callbacks(profileCallback)
                    .addTo(this)
                header.comments.forEach { comment ->
                    CommentModel_()
                        .id("c${comment.id}")
                        .comment(comment)
                        .callbacks(profileCallback)
                        .addTo(this)
                }
            }
        FooterModel_()
            .id("footer")
            .comments(comments)
            .addTo(this)

    }

    private fun bindUser(profile: ProfileState) {
        val user = profile.user
        // A null user counts as the viewer's own profile. Then the background comes from the home
        // store and both text colors are white; otherwise all three come from theme attributes.
        val isMe = user == null || user.isMe
        val theme = context.theme
        @ColorInt
        val backgroundColor: Int = if (isMe) {
            homeChannelSettings.backgroundColor()
        } else {
            ThemeUtils.resolveColor(theme, R.attr.commentsBackground)
        }
        @ColorInt
        val headerTextColor: Int =
                if (isMe) ResourcesCompat.getColor(context.resources, R.color.white, null)
                else ThemeUtils.resolveColor(theme, R.attr.profileUserHeaderText)
        @ColorInt
        val memberSinceTextColor: Int =
                if (isMe) ResourcesCompat.getColor(context.resources, R.color.white, null)
                else ThemeUtils.resolveColor(theme, R.attr.profileUserMemberSinceText)
        UserHeaderModel_()
            .id("user")
            .user(profile.user)
            .background(ColorDrawable(backgroundColor))
            .headerTextColor(headerTextColor)
            .memberSinceTextColor(memberSinceTextColor)
            .addTo(this)
    }

    /**
     * Each setter keeps the other state as last set, so a rebuild always sees the newest of both.
     */
    fun setComments(state: CommentState) {
        commentState = state
        setData(profileState, commentState, profileCallback)
    }

    fun setProfile(state: ProfileState) {
        profileState = state
        setData(profileState, commentState, profileCallback)
    }

    /**
     * Each method returns a listener function instead of handling the event itself; models receive
     * the whole object.
     */
    interface ProfileCallbacks {
        fun onProfilePeriodSelected(): (Period) -> Unit

        fun onArticleSelected(): (ArticleHeader) -> Unit
        fun onCommentPeriodSelected(): (Period) -> Unit
        fun onFooterClicked(): () -> Unit

        fun onCommentSelected(): (ArticleComment) -> Unit
    }
}
