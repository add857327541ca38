// Stand-in for the landaZo SDK: Dagger factory for ConversationObserverWasRemovedUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.CommentRepository;

public final class ConversationObserverWasRemovedUseCase_Factory implements Factory<ConversationObserverWasRemovedUseCase> {
  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  public ConversationObserverWasRemovedUseCase_Factory(Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
  }

  @Override
  public ConversationObserverWasRemovedUseCase get() {
    return newInstance(provideCommentRepositoryProvider.get(), provideSharedPreferencesProvider.get());
  }

  public static ConversationObserverWasRemovedUseCase_Factory create(Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    return new ConversationObserverWasRemovedUseCase_Factory(provideCommentRepositoryProvider, provideSharedPreferencesProvider);
  }

  public static ConversationObserverWasRemovedUseCase newInstance(CommentRepository provideCommentRepository, SharedPreferencesProvider provideSharedPreferences) {
    return new ConversationObserverWasRemovedUseCase(provideCommentRepository, provideSharedPreferences);
  }
}
