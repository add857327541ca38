/*
 * Builds the profile page's Epoxy list from two independently delivered states: the profile and
 * its comments. setProfile and setComments each cache their half and call setData with both, so
 * every rebuild sees the latest pair. Nothing is shown until both halves exist. The list always
 * comes out in this order: user header, arrow-factor block, user details, comments header, each
 * article header followed by its comments, and finally a footer. The ProfileCallback is forwarded
 * into every model except the footer; the controller itself never calls it.
 */
package com.lanrezo.online.presentation.userprofile.adapters

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.content.res.ResourcesCompat
import com.airbnb.epoxy.Typed3EpoxyController
import com.lanrezo.online.ArrowFactorBindingModel_
import com.lanrezo.online.ArticleHeaderBindingModel_
import com.lanrezo.online.CommentsHeaderBindingModel_
import com.lanrezo.online.FooterBindingModel_
import com.lanrezo.online.R
import com.lanrezo.online.UserBindingModel_
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.comment.pojo.Comment
import com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader
import com.lanrezo.online.presentation.userprofile.pojo.Period
import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState
import com.lanrezo.online.presentation.userprofile.state.ProfilePageViewState
import com.lanrezo.online.presentation.userprofile.views.CommentViewModel_
import com.lanrezo.online.presentation.userprofile.views.UserDetailsViewModel_
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.repository.api.pojo.profile.UserProfile

class ProfileController(
        private val context: Context,
        private val profileCallback: ProfileCallback
) : Typed3EpoxyController<ProfilePageViewState, ProfilePageCommentsViewState, ProfileController.ProfileCallback>() {

    /**
     * Assigning this directly does not trigger a rebuild; only setComments does.
     */
    var commentState: ProfilePageCommentsViewState? = null
    private var profileState: ProfilePageViewState? = null
    /**
     * The home channel settings are read once, when the controller is constructed; its colour is
     * used for the current user's header.
     */
    private val homeChannelSettings: ChannelSettings = DependencyResolverImpl.getInstance().settingStore.getChannelSettings("home")

    /**
     * Epoxy passes in the three setData arguments. The callback parameter shadows the field,
     * though setData always passes that same field.
     */
    override fun buildModels(profile: ProfilePageViewState?, comments: ProfilePageCommentsViewState?, profileCallback: ProfileCallback) {
        // For example, if setProfile runs first, setData gets null comments and this returns with
        // an empty list. The later setComments call then builds the full page.
        profile ?: return
        comments ?: return

        bindUser(profile)

        ArrowFactorBindingModel_().apply {
            id("arrow_factor")
            state(profile)
            // The arrow-factor block offers DAY, WEEK, MONTH and ALL, while the comments header
            // below offers WEEK, MONTH, YEAR and ALL.
            periods(listOf(Period.DAY, Period.WEEK, Period.MONTH, Period.ALL))
            profileCallback(profileCallback)
        }.addTo(this)

        UserDetailsViewModel_().apply {
            id("user_detail")
            state(profile)
            callback(profileCallback)
        }.addTo(this)

        CommentsHeaderBindingModel_().apply {
            id("comments_header")
            state(comments)
            periods(listOf(Period.WEEK, Period.MONTH, Period.YEAR, Period.ALL))
            profileCallback(profileCallback)
        }.addTo(this)

        comments.comments.forEach {
            ArticleHeaderBindingModel_().apply {
                // The "a" and "c" prefixes keep Epoxy ids unique even when an article and a
                // comment share a number; for example, id 7 becomes "a7" and "c7".
                id("a${it.id}")
                article(it)
                profileCallback(profileCallback)
            }.addTo(this)

            // When an article has a null comment list, only its header is added.
            it.comments?.forEach {
                CommentViewModel_().apply {
                    id("c${it.id}")
                    comment(it)
                    callback(profileCallback)
                }.addTo(this)
            }

        }

        // The footer is always the last model and is bound to the comments state.
        FooterBindingModel_().apply {
            id("footer")
            state(comments)
        }.addTo(this)

    }

    private fun bindUser(profile: ProfilePageViewState) {
        val user = profile.user
        // A null user counts as the current user, so it gets the home channel colour and white
        // text.
        val isMe = user == null || user.isMe
        val theme = context.theme
        // For the current user, the background is the home channel colour; for anyone else, it is
        // the theme's commentsBackground attribute.
        val headerBackgroundColor = if(isMe) homeChannelSettings.channelColour else ColorUtil.getAttrColor(theme, R.attr.commentsBackground)
        val headerTextColor = if(isMe) ResourcesCompat.getColor(context.resources, R.color.white, null) else ColorUtil.getAttrColor(theme, R.attr.profileUserHeaderText)
        val headerMemberText = if(isMe) ResourcesCompat.getColor(context.resources, R.color.white, null) else ColorUtil.getAttrColor(theme, R.attr.profileUserMemberSinceText)

        UserBindingModel_().apply {
            id("user")
            user(profile.user)
            background(ColorDrawable(headerBackgroundColor))
            textColor(headerTextColor)
            memberTextColor(headerMemberText)
            profileCallback(profileCallback)
        }.addTo(this)
    }

    /**
     * This rebuilds with the cached profile state, which may still be null.
     */
    fun setComments(state: ProfilePageCommentsViewState) {
        commentState = state
        setData(profileState, state, profileCallback)
    }

    /**
     * This rebuilds with the cached comments state, which may still be null.
     */
    fun setProfile(state: ProfilePageViewState) {
        profileState = state
        setData(state, commentState, profileCallback)
    }

    /**
     * Every entry point is a function-typed property, which the list models invoke for period
     * changes, opening, reporting, sharing, editing and article taps.
     */
    interface ProfileCallback {
        val arrowFactorIntentSubscriber: (Period) -> Unit
        val commentPeriodIntentSubscriber: (Period) -> Unit
        val commentOpenAction: (Comment) -> Unit
        val reportIntentSubscriber: (Comment) -> Unit
        val reportUserIntentSubscriber: (UserProfile) -> Unit
        val shareIntentSubscriber: (Comment) -> Unit
        val editAboutAction: () -> Unit
        val articleIntentSubscriber: (ArticleHeader) -> Unit
    }
}
