// Stand-in for the landaZo SDK: Dagger factory for ReportReasonsUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.CommentRepository;

public final class ReportReasonsUseCase_Factory implements Factory<ReportReasonsUseCase> {
  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  public ReportReasonsUseCase_Factory(Provider<CommentRepository> provideCommentRepositoryProvider) {
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
  }

  @Override
  public ReportReasonsUseCase get() {
    return newInstance(provideCommentRepositoryProvider.get());
  }

  public static ReportReasonsUseCase_Factory create(Provider<CommentRepository> provideCommentRepositoryProvider) {
    return new ReportReasonsUseCase_Factory(provideCommentRepositoryProvider);
  }

  public static ReportReasonsUseCase newInstance(CommentRepository provideCommentRepository) {
    return new ReportReasonsUseCase(provideCommentRepository);
  }
}
