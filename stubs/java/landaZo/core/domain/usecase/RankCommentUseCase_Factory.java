// Stand-in for the landaZo SDK: Dagger factory for RankCommentUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.CommentRepository;

public final class RankCommentUseCase_Factory implements Factory<RankCommentUseCase> {
  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  public RankCommentUseCase_Factory(Provider<CommentRepository> provideCommentRepositoryProvider) {
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
  }

  @Override
  public RankCommentUseCase get() {
    return newInstance(provideCommentRepositoryProvider.get());
  }

  public static RankCommentUseCase_Factory create(Provider<CommentRepository> provideCommentRepositoryProvider) {
    return new RankCommentUseCase_Factory(provideCommentRepositoryProvider);
  }

  public static RankCommentUseCase newInstance(CommentRepository provideCommentRepository) {
    return new RankCommentUseCase(provideCommentRepository);
  }
}
