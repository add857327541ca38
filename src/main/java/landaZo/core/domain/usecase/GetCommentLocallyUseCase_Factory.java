/*
 * Builds GetCommentLocallyUseCase objects from a comment repository and a preferences provider.
 * Both providers are stored when the factory is constructed and are only asked for values when get
 * runs. get then passes the two values, in that order, to newInstance, which constructs a new use
 * case.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.CommentRepository;

public final class GetCommentLocallyUseCase_Factory implements Factory<GetCommentLocallyUseCase> {
  private final Provider<CommentRepository> commentRepositoryProvider;

  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  public GetCommentLocallyUseCase_Factory(Provider<CommentRepository> commentRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider) {
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GetCommentLocallyUseCase get() {
    // Providers are resolved here, not in the constructor, so a dependency is created or looked up
    // only when a use case is requested. Each call returns a distinct use case object.
    return newInstance(commentRepositoryProvider.get(), sharedPreferencesProvider.get());
  }

  public static GetCommentLocallyUseCase_Factory create(
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider) {
    return new GetCommentLocallyUseCase_Factory(commentRepositoryProvider, sharedPreferencesProvider);
  }

  public static GetCommentLocallyUseCase newInstance(CommentRepository commentRepository,
      SharedPreferencesProvider sharedPreferencesProvider) {
    return new GetCommentLocallyUseCase(commentRepository, sharedPreferencesProvider);
  }
}
