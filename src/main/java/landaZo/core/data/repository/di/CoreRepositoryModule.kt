/*
 * Binds the core data layer's repository interfaces to their implementations and supplies a few
 * stateless helpers for a Dagger graph. Each repository method takes the Impl as a parameter and
 * returns it typed as the domain interface, so Dagger must already be able to build each Impl,
 * typically through an @Inject constructor. Every binding is @Singleton, so within one component
 * each interface resolves to one shared instance. CoreRemoteModule is pulled in through includes,
 * so installing this module also brings its bindings along.
 */
package landaZo.core.data.repository.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import landaZo.core.data.remote.di.CoreRemoteModule
import landaZo.core.data.repository.AbTestGroupRepositoryImpl
import landaZo.core.data.repository.AdsRepositoryImpl
import landaZo.core.data.repository.AnalyticsRepositoryImpl
import landaZo.core.data.repository.AppealRepositoryImpl
import landaZo.core.data.repository.AuthorizationRepositoryImpl
import landaZo.core.data.repository.CommentRepositoryImpl
import landaZo.core.data.repository.ConfigRepositoryImpl
import landaZo.core.data.repository.ConversationRepositoryImpl
import landaZo.core.data.repository.NotificationsRepositoryImpl
import landaZo.core.data.repository.ProfileRepositoryImpl
import landaZo.core.data.repository.UserRepositoryImpl
import landaZo.core.data.repository.ValidationTimeHandler
import landaZo.core.domain.repository.AbTestGroupsRepository
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.AppealRepository
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.repository.ConversationRepository
import landaZo.core.domain.repository.NotificationsRepository
import landaZo.core.domain.repository.ProfileRepository
import landaZo.core.domain.repository.UserRepository
import landaZo.core.utils.CommentLabelsService
import landaZo.core.utils.VotingService
import landaZo.core.utils.VotingServicing

/**
 * Including CoreRemoteModule means any component that installs this module gets the remote
 * bindings without listing them again. A key bound both here and there would fail as a duplicate
 * binding when Dagger generates the component.
 */
@Module(
    includes = [
        CoreRemoteModule::class
    ]
)
/**
 * Internal, so only code in the same Kotlin module can reference this class or install it in a
 * component.
 */
internal class CoreRepositoryModule {

    /**
     * The scope sits on the interface binding. Within a component, injecting
     * ConversationRepository yields the cached instance, while injecting
     * ConversationRepositoryImpl directly yields a separate object unless that class carries its
     * own scope. The same holds for each repository method below.
     */
    @Singleton
    @Provides
    fun provideConversationRepository(
        conversationRepositoryImpl: ConversationRepositoryImpl
    ): ConversationRepository = conversationRepositoryImpl

    @Singleton
    @Provides
    fun provideAuthorizationRepository(
        authorizationRepositoryImpl: AuthorizationRepositoryImpl
    ): AuthorizationRepository = authorizationRepositoryImpl

    @Singleton
    @Provides
    fun provideCommentRepository(
        commentRepositoryImpl: CommentRepositoryImpl
    ): CommentRepository = commentRepositoryImpl

    @Singleton
    @Provides
    fun provideAnalyticsRepository(
        analyticsRepositoryImpl: AnalyticsRepositoryImpl
    ): AnalyticsRepository = analyticsRepositoryImpl

    @Singleton
    @Provides
    fun provideUserRepository(
        userRepositoryImpl: UserRepositoryImpl
    ): UserRepository = userRepositoryImpl

    /**
     * Built with its no-argument constructor rather than resolved from the graph, so giving
     * ValidationTimeHandler a constructor dependency would mean changing this method.
     */
    @Singleton
    @Provides
    fun provideValidationTimeHandler(): ValidationTimeHandler =
        ValidationTimeHandler()

    @Singleton
    @Provides
    fun provideConfigRepository(
        configRepositoryImpl: ConfigRepositoryImpl
    ): ConfigRepository = configRepositoryImpl

    @Singleton
    @Provides
    fun provideProfileRepository(
        profileRepositoryImpl: ProfileRepositoryImpl
    ): ProfileRepository = profileRepositoryImpl

    @Singleton
    @Provides
    fun provideNotificationsRepository(
        notificationsRepositoryImpl: NotificationsRepositoryImpl
    ): NotificationsRepository = notificationsRepositoryImpl

    @Singleton
    @Provides
    fun provideAdsRepository(
        adsRepositoryImpl: AdsRepositoryImpl
    ): AdsRepository = adsRepositoryImpl

    @Singleton
    @Provides
    fun provideAbTestGroupRepository(
        abTestGroupsRepositoryImpl: AbTestGroupRepositoryImpl
    ): AbTestGroupsRepository = abTestGroupsRepositoryImpl

    @Singleton
    @Provides
    fun provideAppealRepository(
        appealRepositoryImpl: AppealRepositoryImpl
    ): AppealRepository = appealRepositoryImpl

    @Singleton
    @Provides
    fun provideCommentLabelsService(): CommentLabelsService = CommentLabelsService()

    /**
     * Only the VotingServicing interface is bound here, so a request for the concrete
     * VotingService type is not satisfied by this method.
     */
    @Singleton
    @Provides
    fun provideVotingService(): VotingServicing = VotingService()
}
