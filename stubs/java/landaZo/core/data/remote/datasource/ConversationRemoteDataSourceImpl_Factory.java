// Stand-in for the landaZo SDK: Dagger factory for ConversationRemoteDataSourceImpl.
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.api.service.ConversationService;

public final class ConversationRemoteDataSourceImpl_Factory implements Factory<ConversationRemoteDataSourceImpl> {
  private final Provider<ConversationService> provideConversationServiceProvider;

  public ConversationRemoteDataSourceImpl_Factory(Provider<ConversationService> provideConversationServiceProvider) {
    this.provideConversationServiceProvider = provideConversationServiceProvider;
  }

  @Override
  public ConversationRemoteDataSourceImpl get() {
    return newInstance(provideConversationServiceProvider.get());
  }

  public static ConversationRemoteDataSourceImpl_Factory create(Provider<ConversationService> provideConversationServiceProvider) {
    return new ConversationRemoteDataSourceImpl_Factory(provideConversationServiceProvider);
  }

  public static ConversationRemoteDataSourceImpl newInstance(ConversationService provideConversationService) {
    return new ConversationRemoteDataSourceImpl(provideConversationService);
  }
}
