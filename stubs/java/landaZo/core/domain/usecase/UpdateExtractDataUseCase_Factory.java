// Stand-in for the landaZo SDK: Dagger factory for UpdateExtractDataUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.ConversationRepository;

public final class UpdateExtractDataUseCase_Factory implements Factory<UpdateExtractDataUseCase> {
  private final Provider<ConversationRepository> provideConversationRepositoryProvider;

  public UpdateExtractDataUseCase_Factory(Provider<ConversationRepository> provideConversationRepositoryProvider) {
    this.provideConversationRepositoryProvider = provideConversationRepositoryProvider;
  }

  @Override
  public UpdateExtractDataUseCase get() {
    return newInstance(provideConversationRepositoryProvider.get());
  }

  public static UpdateExtractDataUseCase_Factory create(Provider<ConversationRepository> provideConversationRepositoryProvider) {
    return new UpdateExtractDataUseCase_Factory(provideConversationRepositoryProvider);
  }

  public static UpdateExtractDataUseCase newInstance(ConversationRepository provideConversationRepository) {
    return new UpdateExtractDataUseCase(provideConversationRepository);
  }
}
