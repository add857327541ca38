// Stand-in for the landaZo SDK: Dagger factory for CloudinarySignUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.CommentRepository;

public final class CloudinarySignUseCase_Factory implements Factory<CloudinarySignUseCase> {
  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  public CloudinarySignUseCase_Factory(Provider<CommentRepository> provideCommentRepositoryProvider) {
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
  }

  @Override
  public CloudinarySignUseCase get() {
    return newInstance(provideCommentRepositoryProvider.get());
  }

  public static CloudinarySignUseCase_Factory create(Provider<CommentRepository> provideCommentRepositoryProvider) {
    return new CloudinarySignUseCase_Factory(provideCommentRepositoryProvider);
  }

  public static CloudinarySignUseCase newInstance(CommentRepository provideCommentRepository) {
    return new CloudinarySignUseCase(provideCommentRepository);
  }
}
