// Stand-in for the landaZo SDK: Dagger factory for AddNewMessagesUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.CommentRepository;

public final class AddNewMessagesUseCase_Factory implements Factory<AddNewMessagesUseCase> {
  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  public AddNewMessagesUseCase_Factory(Provider<CommentRepository> provideCommentRepositoryProvider) {
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
  }

  @Override
  public AddNewMessagesUseCase get() {
    return newInstance(provideCommentRepositoryProvider.get());
  }

  public static AddNewMessagesUseCase_Factory create(Provider<CommentRepository> provideCommentRepositoryProvider) {
    return new AddNewMessagesUseCase_Factory(provideCommentRepositoryProvider);
  }

  public static AddNewMessagesUseCase newInstance(CommentRepository provideCommentRepository) {
    return new AddNewMessagesUseCase(provideCommentRepository);
  }
}
