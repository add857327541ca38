// Stand-in for the landaZo SDK: Dagger factory for MuteCommentUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.CommentRepository;

public final class MuteCommentUseCase_Factory implements Factory<MuteCommentUseCase> {
  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  public MuteCommentUseCase_Factory(Provider<CommentRepository> provideCommentRepositoryProvider) {
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
  }

  @Override
  public MuteCommentUseCase get() {
    return newInstance(provideCommentRepositoryProvider.get());
  }

  public static MuteCommentUseCase_Factory create(Provider<CommentRepository> provideCommentRepositoryProvider) {
    return new MuteCommentUseCase_Factory(provideCommentRepositoryProvider);
  }

  public static MuteCommentUseCase newInstance(CommentRepository provideCommentRepository) {
    return new MuteCommentUseCase(provideCommentRepository);
  }
}
