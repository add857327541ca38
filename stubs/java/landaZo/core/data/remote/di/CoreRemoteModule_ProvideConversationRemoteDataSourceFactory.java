// Stand-in for the landaZo SDK: Dagger factory for CoreRemoteModule.provideConversationRemoteDataSource.
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.remote.datasource.ConversationRemoteDataSourceImpl;
import landaZo.core.data.source.conversation.ConversationRemoteDataSource;

public final class CoreRemoteModule_ProvideConversationRemoteDataSourceFactory implements Factory<ConversationRemoteDataSource> {
  private final CoreRemoteModule module;

  private final Provider<ConversationRemoteDataSourceImpl> conversationRemoteDataSourceImplProvider;

  public CoreRemoteModule_ProvideConversationRemoteDataSourceFactory(CoreRemoteModule module, Provider<ConversationRemoteDataSourceImpl> conversationRemoteDataSourceImplProvider) {
    this.module = module;
    this.conversationRemoteDataSourceImplProvider = conversationRemoteDataSourceImplProvider;
  }

  @Override
  public ConversationRemoteDataSource get() {
    return provideConversationRemoteDataSource(module, conversationRemoteDataSourceImplProvider.get());
  }

  public static CoreRemoteModule_ProvideConversationRemoteDataSourceFactory create(CoreRemoteModule module, Provider<ConversationRemoteDataSourceImpl> conversationRemoteDataSourceImplProvider) {
    return new CoreRemoteModule_ProvideConversationRemoteDataSourceFactory(module, conversationRemoteDataSourceImplProvider);
  }

  public static ConversationRemoteDataSource provideConversationRemoteDataSource(CoreRemoteModule instance, ConversationRemoteDataSourceImpl conversationRemoteDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideConversationRemoteDataSource(conversationRemoteDataSourceImpl));
  }
}
