// Stand-in for the landaZo SDK: binds the SDK's local data sources.
package landaZo.core.data.cache.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import landaZo.core.data.cache.datasource.AbTestGroupLocalDataSourceImpl
import landaZo.core.data.cache.datasource.AdsLocalDataSourceImpl
import landaZo.core.data.cache.datasource.AuthorizationLocalDataSourceImpl
import landaZo.core.data.cache.datasource.ConfigLocalDataSourceImpl
import landaZo.core.data.cache.datasource.NotificationsLocalDataSourceImpl
import landaZo.core.data.cache.datasource.UserLocalDataSourceImpl
import landaZo.core.data.cache.service.ConversationCache
import landaZo.core.data.source.ads.AbTestGroupContract
import landaZo.core.data.source.ads.AdsLocalDataSource
import landaZo.core.data.source.authorization.AuthorizationLocalDataSource
import landaZo.core.data.source.comment.CommentLocalDataSource
import landaZo.core.data.source.config.ConfigDataSourceContract
import landaZo.core.data.source.notifications.NotificationsDataSourceContract
import landaZo.core.data.source.user.UserDataSourceContract
import landaZo.core.domain.usecase.GetUserIdUseCase

@Module
internal class LocalModule {

    @Provides
    fun provideConversationCache(getUserIdUseCase: GetUserIdUseCase): ConversationCache =
        ConversationCache(getUserIdUseCase)

    @Provides
    fun provideConversationLocalDataSource(conversationCache: ConversationCache): CommentLocalDataSource =
        conversationCache

    @Singleton
    @Provides
    fun provideUserLocalDataSource(userLocalDataSourceImpl: UserLocalDataSourceImpl): UserDataSourceContract.Local =
        userLocalDataSourceImpl

    @Singleton
    @Provides
    fun provideConfigLocalDataSource(configLocalDataSourceImpl: ConfigLocalDataSourceImpl): ConfigDataSourceContract.Local =
        configLocalDataSourceImpl

    @Singleton
    @Provides
    fun provideAdsLocalDataSource(adsLocalDataSourceImpl: AdsLocalDataSourceImpl): AdsLocalDataSource =
        adsLocalDataSourceImpl

    @Singleton
    @Provides
    fun provideAbTestGroupLocalDataSource(
        abTestGroupLocalDataSourceImpl: AbTestGroupLocalDataSourceImpl
    ): AbTestGroupContract.Local = abTestGroupLocalDataSourceImpl

    @Singleton
    @Provides
    fun provideAuthLocalDataSource(): AuthorizationLocalDataSource = AuthorizationLocalDataSourceImpl()

    @Singleton
    @Provides
    fun provideNotificationLocalDataSource(): NotificationsDataSourceContract.Local = NotificationsLocalDataSourceImpl()
}
