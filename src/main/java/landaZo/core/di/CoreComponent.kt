/*
 * Declares the Dagger graph for the core SDK. It joins the Android, SDK, coroutine, ViewModel,
 * network, remote, repository, service and local modules into one singleton-scoped component. A
 * caller builds it through the nested Builder, handing in module instances, then calls the inject
 * method that matches a screen, fragment or the SDK manager so Dagger fills that object's @Inject
 * members from the graph. Screens are keyed by their base class plus ViewModel type, so each
 * inject method accepts any subclass with that pairing.
 */
package landaZo.core.di

import androidx.appcompat.app.AppCompatActivity
import javax.inject.Singleton
import landaZo.core.LandaZoSdkManager
import landaZo.core.android.di.AndroidModule
import landaZo.core.data.api.di.CoreServiceModule
import landaZo.core.data.cache.di.LocalModule
import landaZo.core.data.remote.di.CoreRemoteModule
import landaZo.core.data.remote.di.NetworkModule
import landaZo.core.data.repository.di.CoreRepositoryModule
import landaZo.core.presentation.base.BaseMvvmActivity
import landaZo.core.presentation.base.BaseMvvmFragment
import landaZo.core.presentation.flow.clarity.CommentClarityFragment
import landaZo.core.presentation.flow.comment.CommentCreationViewModel
import landaZo.core.presentation.flow.comment.floating.FloatingCommentCreationViewModel
import landaZo.core.presentation.flow.commentThread.CommentThreadActivityViewModel
import landaZo.core.presentation.flow.commentThread.CommentThreadFragmentViewModel
import landaZo.core.presentation.flow.conversation.ConversationActivityViewModel
import landaZo.core.presentation.flow.conversation.ConversationFragmentViewModel
import landaZo.core.presentation.flow.di.ViewModelsModule
import landaZo.core.presentation.flow.login.LoginViewModel
import landaZo.core.presentation.flow.notifications.NotificationsViewModel
import landaZo.core.presentation.flow.preconversation.PreConversationViewModel
import landaZo.core.presentation.flow.profile.ProfileViewModel
import landaZo.core.presentation.flow.reportreasons.screens.additionalinformation.ReportReasonsAdditionalInformationFragment
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupFragment
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitFragment

/**
 * These modules supply every binding the component can resolve, and a binding that none of them
 * provides fails the Dagger build rather than the app at run time. The map of ViewModel providers
 * that ViewModelFactory takes must also be bound by one of them.
 */
@dagger.Component(
    modules = [
        AndroidModule::class,
        SdkModule::class,
        CoroutineModule::class,
        ViewModelBuilder::class,
        ViewModelsModule::class,

        NetworkModule::class,
        CoreRemoteModule::class,
        CoreRepositoryModule::class,
        CoreServiceModule::class,
        LocalModule::class
    ]
)
@Singleton
internal interface CoreComponent : Component {

    // CommentCreationActivity
    fun injectCommentCreationActivity(commentCreationActivity: BaseMvvmActivity<CommentCreationViewModel>)

    // CommentThreadActivity
    fun injectCommentThreadActivity(commentThreadActivity: BaseMvvmActivity<CommentThreadActivityViewModel>)

    // CommentThreadFragment
    fun injectCommentThreadFragment(commentThreadFragment: BaseMvvmFragment<CommentThreadFragmentViewModel>)

    // CommentCreationFullFragment
    fun injectCommentCreationFullFragment(fragment: BaseMvvmFragment<FloatingCommentCreationViewModel>)

    // ConversationActivity
    fun injectConversationActivity(conversationActivity: BaseMvvmActivity<ConversationActivityViewModel>)

    // Full Fragment
    fun injectFullFragment(fullFragment: BaseMvvmFragment<ConversationFragmentViewModel>)

    // Fragment
    fun injectFragment(fragment: BaseMvvmFragment<PreConversationViewModel>)

    // Profile Activity
    fun injectProfileActivity(profileActivity: BaseMvvmActivity<ProfileViewModel>)

    // NotificationActivity
    fun injectNotificationActivity(notificationActivity: BaseMvvmActivity<NotificationsViewModel>)

    // Login Activity
    fun injectLoginActivity(loginActivity: BaseMvvmActivity<LoginViewModel>)

    // LandaZo
    fun injectLandaZo(landaZoSDKManager: LandaZoSdkManager)

    // Report Reasons
    fun injectReportReasonsActivity(reportReasonsActivity: AppCompatActivity)

    // Report Reasons Popup
    fun injectReportReasonsPopupFragment(reportReasonsPopupFragment: ReportReasonsPopupFragment)

    // Report Reasons Additional Information
    fun injectReportReasonsAdditionalInformationFragment(reportReasonsAdditionalInformationFragment: ReportReasonsAdditionalInformationFragment)

    // Report Reasons Submit
    fun injectReportReasonsSubmitFragment(reportReasonsSubmitFragment: ReportReasonsSubmitFragment)

    // Comment Clarity
    fun injectCommentClarityFragment(commentClarityFragment: CommentClarityFragment)

    /**
     * Dagger generates the implementation of this builder, and each setter returns the builder so
     * calls can chain. Any listed module without a setter here must be one Dagger can create
     * itself or one that needs no instance.
     */
    @dagger.Component.Builder
    interface Builder {
        fun androidModule(androidModule: AndroidModule): Builder
        fun networkModule(networkModule: NetworkModule): Builder
        fun remoteModule(remoteModule: CoreRemoteModule): Builder
        fun repositoryModule(repositoryModule: CoreRepositoryModule): Builder
        fun serviceModule(serviceModule: CoreServiceModule): Builder
        fun localModule(localModule: LocalModule): Builder
        // Calling build without a setter for a module that Dagger cannot construct on its own
        // throws IllegalStateException.
        fun build(): CoreComponent
    }
}
