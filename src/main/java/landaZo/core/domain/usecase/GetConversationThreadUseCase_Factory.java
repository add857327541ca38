/*
 * Produces GetConversationThreadUseCase objects from four repositories: conversation, comment,
 * config and user. The constructor and create only keep the providers. get asks each one for a
 * value in that order, and newInstance passes the four values to the use case's constructor. Each
 * get call returns a new use case; whether the repositories are shared depends on the providers
 * passed in, not on this class.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.CommentRepository;
import landaZo.core.domain.repository.ConfigRepository;
import landaZo.core.domain.repository.ConversationRepository;
import landaZo.core.domain.repository.UserRepository;

public final class GetConversationThreadUseCase_Factory implements Factory<GetConversationThreadUseCase> {
  private final Provider<ConversationRepository> provideConversationRepositoryProvider;

  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  private final Provider<ConfigRepository> provideConfigRepositoryProvider;

  private final Provider<UserRepository> provideUserRepositoryProvider;

  public GetConversationThreadUseCase_Factory(Provider<ConversationRepository> provideConversationRepositoryProvider,
      Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<ConfigRepository> provideConfigRepositoryProvider,
      Provider<UserRepository> provideUserRepositoryProvider) {
    this.provideConversationRepositoryProvider = provideConversationRepositoryProvider;
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
    this.provideConfigRepositoryProvider = provideConfigRepositoryProvider;
    this.provideUserRepositoryProvider = provideUserRepositoryProvider;
  }

  @Override
  public GetConversationThreadUseCase get() {
    // Provider calls run in argument order, conversation first and user last; an exception from
    // one stops the rest and nothing is returned.
    return newInstance(provideConversationRepositoryProvider.get(), provideCommentRepositoryProvider.get(), provideConfigRepositoryProvider.get(), provideUserRepositoryProvider.get());
  }

  public static GetConversationThreadUseCase_Factory create(Provider<ConversationRepository> provideConversationRepositoryProvider,
      Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<ConfigRepository> provideConfigRepositoryProvider,
      Provider<UserRepository> provideUserRepositoryProvider) {
    return new GetConversationThreadUseCase_Factory(provideConversationRepositoryProvider, provideCommentRepositoryProvider, provideConfigRepositoryProvider, provideUserRepositoryProvider);
  }

  /**
   * Parameter order here must match the constructor call. Because the four repository types
   * differ, a swapped pair fails to compile rather than passing the wrong repository.
   */
  public static GetConversationThreadUseCase newInstance(ConversationRepository provideConversationRepository, CommentRepository provideCommentRepository, ConfigRepository provideConfigRepository, UserRepository provideUserRepository) {
    return new GetConversationThreadUseCase(provideConversationRepository, provideCommentRepository, provideConfigRepository, provideUserRepository);
  }
}
