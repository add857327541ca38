// Stand-in for the landaZo SDK: Dagger factory for TypingCommentUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.CommentRepository;

public final class TypingCommentUseCase_Factory implements Factory<TypingCommentUseCase> {
  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  public TypingCommentUseCase_Factory(Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
  }

  @Override
  public TypingCommentUseCase get() {
    return newInstance(provideCommentRepositoryProvider.get(), provideSharedPreferencesProvider.get());
  }

  public static TypingCommentUseCase_Factory create(Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    return new TypingCommentUseCase_Factory(provideCommentRepositoryProvider, provideSharedPreferencesProvider);
  }

  public static TypingCommentUseCase newInstance(CommentRepository provideCommentRepository, SharedPreferencesProvider provideSharedPreferences) {
    return new TypingCommentUseCase(provideCommentRepository, provideSharedPreferences);
  }
}
