// Stand-in for the landaZo SDK: creates the SDK's Retrofit services.
package landaZo.core.data.api.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import landaZo.core.data.api.service.AdService
import landaZo.core.data.api.service.AnalyticsService
import landaZo.core.data.api.service.AppealService
import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.api.service.CommentService
import landaZo.core.data.api.service.ConversationService
import landaZo.core.data.api.service.NotificationsService
import landaZo.core.data.api.service.ProfileService
import retrofit2.Retrofit

@Module
open class ServiceModule {
    @Singleton
    @Provides
    fun provideAdService(retrofit: Retrofit): AdService = retrofit.create(AdService::class.java)
}

@Module
class CoreServiceModule : ServiceModule() {
    @Singleton
    @Provides
    fun provideAuthorizationService(retrofit: Retrofit): AuthorizationService =
        retrofit.create(AuthorizationService::class.java)

    @Singleton
    @Provides
    fun provideConversationService(retrofit: Retrofit): ConversationService =
        retrofit.create(ConversationService::class.java)

    @Singleton
    @Provides
    fun provideCommentService(retrofit: Retrofit): CommentService = retrofit.create(CommentService::class.java)

    @Singleton
    @Provides
    fun provideNotificationService(retrofit: Retrofit): NotificationsService =
        retrofit.create(NotificationsService::class.java)

    @Singleton
    @Provides
    fun provideAnalyticsService(retrofit: Retrofit): AnalyticsService = retrofit.create(AnalyticsService::class.java)

    @Singleton
    @Provides
    fun provideProfileService(retrofit: Retrofit): ProfileService = retrofit.create(ProfileService::class.java)

    @Singleton
    @Provides
    fun provideAppealService(retrofit: Retrofit): AppealService = retrofit.create(AppealService::class.java)
}
