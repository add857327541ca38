/*
 * Creates GetConversationUseCase objects from the same four repository types as the thread use
 * case (conversation, comment, config and user), each reached through its own provider. The
 * providers are stored at construction. get resolves all four on every call and passes them
 * through newInstance, so each call yields a separate use case built from whatever the providers
 * return at that moment.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.CommentRepository;
import landaZo.core.domain.repository.ConfigRepository;
import landaZo.core.domain.repository.ConversationRepository;
import landaZo.core.domain.repository.UserRepository;

public final class GetConversationUseCase_Factory implements Factory<GetConversationUseCase> {
  private final Provider<ConversationRepository> provideConversationRepositoryProvider;

  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  private final Provider<ConfigRepository> provideConfigRepositoryProvider;

  private final Provider<UserRepository> provideUserRepositoryProvider;

  public GetConversationUseCase_Factory(Provider<ConversationRepository> provideConversationRepositoryProvider,
      Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<ConfigRepository> provideConfigRepositoryProvider,
      Provider<UserRepository> provideUserRepositoryProvider) {
    this.provideConversationRepositoryProvider = provideConversationRepositoryProvider;
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
    this.provideConfigRepositoryProvider = provideConfigRepositoryProvider;
    this.provideUserRepositoryProvider = provideUserRepositoryProvider;
  }

  @Override
  public GetConversationUseCase get() {
    // Each provider is queried exactly once per get call, left to right; this class reuses no
    // value between calls.
    return newInstance(provideConversationRepositoryProvider.get(), provideCommentRepositoryProvider.get(), provideConfigRepositoryProvider.get(), provideUserRepositoryProvider.get());
  }

  public static GetConversationUseCase_Factory create(Provider<ConversationRepository> provideConversationRepositoryProvider,
      Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<ConfigRepository> provideConfigRepositoryProvider,
      Provider<UserRepository> provideUserRepositoryProvider) {
    // create and the public constructor do the same thing; create only adds a static entry point.
    return new GetConversationUseCase_Factory(provideConversationRepositoryProvider, provideCommentRepositoryProvider, provideConfigRepositoryProvider, provideUserRepositoryProvider);
  }

  /**
   * Needs all four repositories up front; the use case is built right away with no provider
   * involved.
   */
  public static GetConversationUseCase newInstance(ConversationRepository provideConversationRepository, CommentRepository provideCommentRepository, ConfigRepository provideConfigRepository, UserRepository provideUserRepository) {
    return new GetConversationUseCase(provideConversationRepository, provideCommentRepository, provideConfigRepository, provideUserRepository);
  }
}
