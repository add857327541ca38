/*
 * Supplies CreateCommentUseCase objects by taking a CommentRepository, a SharedPreferencesProvider
 * and a SendEventUseCase from three providers and handing them to the use case's constructor. get
 * fetches all three on every call and builds a fresh instance. create only stores providers, so no
 * dependency is resolved until get runs.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.CommentRepository;

public final class CreateCommentUseCase_Factory implements Factory<CreateCommentUseCase> {
  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  public CreateCommentUseCase_Factory(Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider) {
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
  }

  @Override
  public CreateCommentUseCase get() {
    // The three get calls happen left to right before the constructor runs; a failure in any of
    // them leaves no partly built use case.
    return newInstance(provideCommentRepositoryProvider.get(), provideSharedPreferencesProvider.get(), sendEventUseCaseProvider.get());
  }

  public static CreateCommentUseCase_Factory create(Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider) {
    return new CreateCommentUseCase_Factory(provideCommentRepositoryProvider, provideSharedPreferencesProvider, sendEventUseCaseProvider);
  }

  /**
   * Builds directly from values already in hand, with no provider involved.
   */
  public static CreateCommentUseCase newInstance(CommentRepository provideCommentRepository, SharedPreferencesProvider provideSharedPreferences, SendEventUseCase sendEventUseCase) {
    return new CreateCommentUseCase(provideCommentRepository, provideSharedPreferences, sendEventUseCase);
  }
}
