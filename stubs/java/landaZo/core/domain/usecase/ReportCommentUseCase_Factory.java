// Stand-in for the landaZo SDK: Dagger factory for ReportCommentUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.CommentRepository;

public final class ReportCommentUseCase_Factory implements Factory<ReportCommentUseCase> {
  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  public ReportCommentUseCase_Factory(Provider<CommentRepository> provideCommentRepositoryProvider) {
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
  }

  @Override
  public ReportCommentUseCase get() {
    return newInstance(provideCommentRepositoryProvider.get());
  }

  public static ReportCommentUseCase_Factory create(Provider<CommentRepository> provideCommentRepositoryProvider) {
    return new ReportCommentUseCase_Factory(provideCommentRepositoryProvider);
  }

  public static ReportCommentUseCase newInstance(CommentRepository provideCommentRepository) {
    return new ReportCommentUseCase(provideCommentRepository);
  }
}
