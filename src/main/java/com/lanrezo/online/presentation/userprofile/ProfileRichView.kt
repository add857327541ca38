/*
 * Shows a user's profile page and that user's comments in a RecyclerView built by
 * ProfileController, and connects the page to ProfilePresenter in both directions. User actions in
 * the list and toolbar go into PublishRelays, which the presenter reads through the Observable
 * intent methods. The presenter sends results back through render, renderComments, openComment,
 * showCommentError and closeProfile. onRestoreCustomNonConfigurationInstance must set the
 * presenter before the view is attached, because onAttachedToWindow, onDetachedFromWindow and
 * destroy all use the lateinit mPresenter. To navigate, the view uses the host activity's
 * ModuleCallback when the activity implements it, and otherwise falls back to ScreenRouter.
 */
package com.lanrezo.online.presentation.userprofile

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.R
import com.lanrezo.online.databinding.RichviewProfileBinding
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.comment.CommentsActivity
import com.lanrezo.online.presentation.comment.pojo.Comment
import com.lanrezo.online.presentation.comment.richviews.CommentsRichView
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.interfaces.ModuleCallback
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.settings.SettingsToolbarHelper
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController
import com.lanrezo.online.presentation.userprofile.interactors.CommentsOpenData
import com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader
import com.lanrezo.online.presentation.userprofile.pojo.Period
import com.lanrezo.online.presentation.userprofile.state.ProfilePageCommentsViewState
import com.lanrezo.online.presentation.userprofile.state.ProfilePageViewState
import com.lanrezo.online.presentation.userprofileedit.ProfileEditFragment
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.SnackBarDispenser
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.comment.interactors.ReportAbuseAction
import com.lanrezo.online.presentation.comment.interactors.ShareCommentAction
import com.lanrezo.online.repository.api.pojo.profile.UserProfile
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

import landaZo.common.SpotCallback
import landaZo.common.SpotException
import landaZo.common.options.ConversationOptions
import landaZo.sdk.LandaZo

import timber.log.Timber

class ProfileRichView : BaseRichView, ProfilePresenter.ViewContract {
    private lateinit var binding: RichviewProfileBinding
    /**
     * Starts as the constructor's profile and is replaced by each rendered state that carries a
     * user. The toolbar title and menu are built only once, in bindViews, so a later replacement
     * does not change them.
     */
    private var mUserProfile: UserProfile
    private lateinit var mPresenter: ProfilePresenter
    /**
     * These four relays are PublishRelays, so they keep no events. Anything emitted before the
     * presenter subscribes to the matching intent Observable is dropped.
     */
    private val mArrowFactorPeriodRelay: PublishRelay<Period> = PublishRelay.create<Period>()
    private val mCommentPeriodRelay: PublishRelay<Period> = PublishRelay.create<Period>()
    private val mCommentOffsetRelay: PublishRelay<Int> = PublishRelay.create<Int>()
    private val mCommentOpenRelay: PublishRelay<Comment> = PublishRelay.create<Comment>()
    private lateinit var mController: ProfileController

    /**
     * Also used for logout from the toolbar menu.
     */
    private val mSettingStore: SettingsStore = DependencyResolverImpl.getInstance().settingStore
    private val mChannelSettings: ChannelSettings

    /**
     * Stays null unless the host activity implements ModuleCallback, which is checked on attach.
     * While it is null, every navigation branch goes through mScreenRouter.
     */
    private var mModuleCallback: ModuleCallback? = null
    private val mScreenRouter: ScreenRouter

    /**
     * Runs when the toolbar's navigation action is pressed.
     */
    private val mCloseCallback: () -> Unit;

    // region Class lifecycle
    constructor(context: Context, channelCode: String, mUserProfile: UserProfile, mCloseCallback: () -> Unit) : super(context) {
        this.mUserProfile = mUserProfile
        this.mCloseCallback = mCloseCallback
        // Looked up once by channel code and then reused for the toolbar colour and for the
        // channel code passed to every navigation call.
        mChannelSettings = mSettingStore.getChannelSettings(channelCode)
        mScreenRouter = ScreenRouterImpl.newInstance(ContextProviderImpl.newInstance(context).activity)
        initialize()
    }

    private fun initialize() {
        inflateLayout(context)
    }

    // endregion

    // region UI setup

    override fun inflateLayout(context: Context) {
        binding = RichviewProfileBinding.inflate(LayoutInflater.from(context), this, true)
        onFinishInflate()
    }

    override fun bindViews() {
        setupToolbar()
        setupRecyclerView()
    }

    private fun setupToolbar() {
        // The title depends only on whether the profile belongs to the signed-in user.
        val title: String = context.getString(if (mUserProfile.isMe)
            R.string.settings_my_profile
        else
            R.string.settings_profile)
        SettingsToolbarHelper.configToolbar(
                context.theme,
                binding.toolbar,
                mChannelSettings.channelColour,
                title
        ) { this.mCloseCallback() }

        // The edit and logout menu is added only to the signed-in user's own profile.
        if (mUserProfile.isMe) {
            binding.toolbar.inflateMenu(R.menu.view_profile)
            binding.toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_edit_profile -> {
                        // Inside a module host, the edit screen opens as a fragment tagged
                        // "EDIT_PROFILE". Otherwise it opens through the router.
                        if (mModuleCallback != null) {
                            mModuleCallback?.moduleShowFragment(ProfileEditFragment.newProfileInstance(context, mChannelSettings.channelCode, mUserProfile), "EDIT_PROFILE")
                        } else {
                            mScreenRouter.showEditProfile(mChannelSettings.channelCode, mUserProfile)
                        }
                    }
                    R.id.logout -> {
                        // Logs out first, then finishes the hosting activity through closeProfile.
                        mSettingStore.logout()
                        closeProfile()
                    }
                }
                // Returns false for every item, so the click is never reported as consumed.
                false
            }
        }
    }

    private fun setupRecyclerView() {
        // Last requested comments offset, reset when the period changes
        var lastPage = 0
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        mController = ProfileController(context, object : ProfileController.ProfileCallback {
            // Opening a comment is not handled here. It is sent to the presenter, which replies
            // through openComment.
            override val commentOpenAction: (Comment) -> Unit = {
                mCommentOpenRelay.accept(it)
            }
            override val reportUserIntentSubscriber: (UserProfile) -> Unit = {
                mScreenRouter.showReportAbuse(it)
            }
            override val arrowFactorIntentSubscriber: (Period) -> Unit = {
                mArrowFactorPeriodRelay.accept(it)
            }
            override val commentPeriodIntentSubscriber: (Period) -> Unit = {
                lastPage = 0
                mCommentPeriodRelay.accept(it)
            }
            override val reportIntentSubscriber: (Comment) -> Unit = {
                ReportAbuseAction.invoke(it)
            }
            override val shareIntentSubscriber: (Comment) -> Unit = {
                ShareCommentAction.invoke(it)
            }
            override val articleIntentSubscriber: (ArticleHeader) -> Unit = {
                mScreenRouter.showSingleArticle(mChannelSettings.channelCode, it.id, ReferringSource("profile"))
            }
            // Written as a getter so the module-or-router choice is made each time the property is
            // read. This lets a read after attach see the mModuleCallback that was set in
            // onAttachedToWindow.
            override val editAboutAction: () -> Unit
                get() = if (mModuleCallback != null) {
                    {
                        mModuleCallback?.moduleShowFragment(
                                ProfileEditFragment.newAboutInstance(context, mChannelSettings.channelCode, mUserProfile),
                                "EDIT_PROFILE"
                        )
                    }
                } else {
                    {
                        mScreenRouter.showEditProfileAbout(mChannelSettings.channelCode, mUserProfile)
                    }
                }
        })
        binding.recyclerView.adapter = mController.adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Uses the LinearLayoutManager created above, which is also the RecyclerView's
                // layout manager.
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                // Fires when the last visible item is within the final two positions. For example,
                // with 20 items, a last visible position of 18 or 19 triggers a load.
                if (lastVisiblePosition >= mController.adapter.itemCount - 2) {
                    // Does nothing while the controller has no comment state.
                    mController.commentState?.apply {
                        // The next offset is the current offset plus the page size. For example,
                        // offset 0 with page size 20 gives 20, and further scrolls emit 20 only
                        // once until the state's offset changes.
                        val newPage = offset + pageSize
                        if (newPage != lastPage) {
                            lastPage = newPage
                            mCommentOffsetRelay.accept(newPage)
                        }
                    }
                }
            }
        })
    }

    // endregion

    // region View lifecycle
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mPresenter.attachView(this)
        try {
            // If the activity does not implement ModuleCallback, the cast throws and the field
            // keeps its previous value.
            mModuleCallback = ContextUtil.getActivity(context) as ModuleCallback
        } catch (e: ClassCastException) {
            Timber.w("Fragment is not a Module Panel")
        }
    }

    override fun onRestoreCustomNonConfigurationInstance(lastCustomNonConfigurationInstance: Any?) {
        // A presenter retained across a configuration change is reused with its state. Otherwise a
        // new one is built for the current mUserProfile.
        if (lastCustomNonConfigurationInstance is ProfilePresenter) {
            mPresenter = lastCustomNonConfigurationInstance
        } else {
            val resolver = DependencyResolverImpl.getInstance() as DependencyResolver
            val resourceProvider = ResourceProviderImpl.newInstance(context)
            mPresenter = ProfilePresenter.newInstance(resolver, resourceProvider, mUserProfile)
        }
    }

    override fun onRetainCustomNonConfigurationInstance(): Any? {
        // Hands the presenter to the host so it can be given back on restore after a configuration
        // change.
        return mPresenter
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only detaches the presenter, so it can be attached again. The presenter itself is
        // released in destroy.
        mPresenter.detachView()
    }

    override fun destroy() {
        super.destroy()
        mPresenter.destroy()
    }

    // endregion

    // region View contract
    override fun arrowFactorPeriodIntent(): Observable<Period> {
        return mArrowFactorPeriodRelay
    }

    override fun commentsPeriodIntent(): Observable<Period> {
        return mCommentPeriodRelay
    }

    override fun commentsPaginationIntent(): Observable<Int> {
        return mCommentOffsetRelay
    }

    override fun commentOpenIntent(): Observable<Comment> {
        return mCommentOpenRelay
    }

    override fun render(state: ProfilePageViewState) {
        // A state without a user keeps the previously shown profile.
        if (state.user != null) {
            mUserProfile = state.user!!
        }
        // The controller rebuilds the profile part of the list from the full state.
        mController.setProfile(state)
    }

    override fun renderComments(state: ProfilePageCommentsViewState) {
        mController.setComments(state)
    }

    override fun openComment(data: CommentsOpenData) {
        when (data) {
            is CommentsOpenData.Legacy -> {
                val comment = data.comment
                val commentStatusContent = data.commentStatusContent
                val offset = data.offset

                if (mModuleCallback != null) {
                    // The channel code is passed twice, in two separate parameter positions.
                    val properties = CommentsActivity.createProperties(
                            mChannelSettings.channelCode,
                            null,
                            mChannelSettings.channelCode,
                            comment.assetId,
                            resources.getString(R.string.site_host) + comment.assetUrl,
                            commentStatusContent,
                            offset,
                            false,
                            false,
                            null
                    )
                    // Passes the active theme to the comments view hosted in the module panel.
                    properties.putInt("arg_theme", MOLThemeUtils.getActiveTheme().getGenericRes())
                    // The non-null assertion holds here because this branch is entered only after
                    // the null check above.
                    mModuleCallback!!.moduleShowView(CommentsRichView::class.java, "CommentsRichViewComment", properties)
                } else {
                    mScreenRouter.showCommentsFromOffset(
                            mChannelSettings.channelCode,
                            null,
                            comment.assetId,
                            resources.getString(R.string.site_host) + comment.assetUrl,
                            commentStatusContent,
                            offset)

                }
            }
            is CommentsOpenData.OpenWeb -> {
                // Asks the LandaZo SDK for a comment thread intent through a callback. On success
                // that activity is started; on failure a network error is shown.
                LandaZo.getCommentThreadIntent(
                        context,
                        data.conversationId,
                        data.commentId,
                        ConversationOptions.Builder().build(),
                        object : SpotCallback<Intent> {
                            override fun onFailure(exception: SpotException) {
                                showCommentError()
                            }

                            override fun onSuccess(response: Intent) {
                                context.startActivity(response)
                            }
                        })
            }
            // An Error result from the presenter gives the same network alert as an SDK failure.
            CommentsOpenData.Error -> showCommentError()
        }
    }

    override fun showCommentError() {
        // The alert is shown through SnackBarDispenser, with this view passed as its first
        // argument.
        SnackBarDispenser.showAlert(
                this,
                R.string.error_network,
                null
        )
    }

    override fun closeProfile() {
        // Finishes the whole hosting activity. It is reached from logout and from the presenter.
        getActivity(context).finish()
    }
    // endregion
}
