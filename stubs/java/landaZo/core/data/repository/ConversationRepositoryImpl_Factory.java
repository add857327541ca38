// Stand-in for the landaZo SDK: Dagger factory for ConversationRepositoryImpl.
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.conversation.ConversationRemoteDataSource;

public final class ConversationRepositoryImpl_Factory implements Factory<ConversationRepositoryImpl> {
  private final Provider<ConversationRemoteDataSource> provideConversationRemoteDataSourceProvider;

  public ConversationRepositoryImpl_Factory(Provider<ConversationRemoteDataSource> provideConversationRemoteDataSourceProvider) {
    this.provideConversationRemoteDataSourceProvider = provideConversationRemoteDataSourceProvider;
  }

  @Override
  public ConversationRepositoryImpl get() {
    return newInstance(provideConversationRemoteDataSourceProvider.get());
  }

  public static ConversationRepositoryImpl_Factory create(Provider<ConversationRemoteDataSource> provideConversationRemoteDataSourceProvider) {
    return new ConversationRepositoryImpl_Factory(provideConversationRemoteDataSourceProvider);
  }

  public static ConversationRepositoryImpl newInstance(ConversationRemoteDataSource provideConversationRemoteDataSource) {
    return new ConversationRepositoryImpl(provideConversationRemoteDataSource);
  }
}
