// Stand-in for the landaZo SDK: Dagger factory for DeleteCommentUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.CommentRepository;

public final class DeleteCommentUseCase_Factory implements Factory<DeleteCommentUseCase> {
  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  public DeleteCommentUseCase_Factory(Provider<CommentRepository> provideCommentRepositoryProvider) {
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
  }

  @Override
  public DeleteCommentUseCase get() {
    return newInstance(provideCommentRepositoryProvider.get());
  }

  public static DeleteCommentUseCase_Factory create(Provider<CommentRepository> provideCommentRepositoryProvider) {
    return new DeleteCommentUseCase_Factory(provideCommentRepositoryProvider);
  }

  public static DeleteCommentUseCase newInstance(CommentRepository provideCommentRepository) {
    return new DeleteCommentUseCase(provideCommentRepository);
  }
}
