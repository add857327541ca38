// Stand-in for the landaZo SDK: Dagger factory for RealtimeUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.CommentRepository;
import landaZo.core.domain.repository.ConversationRepository;

public final class RealtimeUseCase_Factory implements Factory<RealtimeUseCase> {
  private final Provider<ConversationRepository> provideConversationRepositoryProvider;

  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  public RealtimeUseCase_Factory(Provider<ConversationRepository> provideConversationRepositoryProvider,
      Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider) {
    this.provideConversationRepositoryProvider = provideConversationRepositoryProvider;
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
  }

  @Override
  public RealtimeUseCase get() {
    return newInstance(provideConversationRepositoryProvider.get(), provideCommentRepositoryProvider.get(), getUserIdUseCaseProvider.get());
  }

  public static RealtimeUseCase_Factory create(Provider<ConversationRepository> provideConversationRepositoryProvider,
      Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider) {
    return new RealtimeUseCase_Factory(provideConversationRepositoryProvider, provideCommentRepositoryProvider, getUserIdUseCaseProvider);
  }

  public static RealtimeUseCase newInstance(ConversationRepository provideConversationRepository, CommentRepository provideCommentRepository, GetUserIdUseCase getUserIdUseCase) {
    return new RealtimeUseCase(provideConversationRepository, provideCommentRepository, getUserIdUseCase);
  }
}
