// Stand-in for the landaZo SDK: Dagger factory for GetShareLinkUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.CommentRepository;

public final class GetShareLinkUseCase_Factory implements Factory<GetShareLinkUseCase> {
  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  public GetShareLinkUseCase_Factory(Provider<CommentRepository> provideCommentRepositoryProvider) {
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
  }

  @Override
  public GetShareLinkUseCase get() {
    return newInstance(provideCommentRepositoryProvider.get());
  }

  public static GetShareLinkUseCase_Factory create(Provider<CommentRepository> provideCommentRepositoryProvider) {
    return new GetShareLinkUseCase_Factory(provideCommentRepositoryProvider);
  }

  public static GetShareLinkUseCase newInstance(CommentRepository provideCommentRepository) {
    return new GetShareLinkUseCase(provideCommentRepository);
  }
}
