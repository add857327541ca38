// Stand-in for the landaZo SDK: Dagger factory for MarkedViewedCommentUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.CommentRepository;

public final class MarkedViewedCommentUseCase_Factory implements Factory<MarkedViewedCommentUseCase> {
  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  public MarkedViewedCommentUseCase_Factory(Provider<CommentRepository> provideCommentRepositoryProvider) {
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
  }

  @Override
  public MarkedViewedCommentUseCase get() {
    return newInstance(provideCommentRepositoryProvider.get());
  }

  public static MarkedViewedCommentUseCase_Factory create(Provider<CommentRepository> provideCommentRepositoryProvider) {
    return new MarkedViewedCommentUseCase_Factory(provideCommentRepositoryProvider);
  }

  public static MarkedViewedCommentUseCase newInstance(CommentRepository provideCommentRepository) {
    return new MarkedViewedCommentUseCase(provideCommentRepository);
  }
}
