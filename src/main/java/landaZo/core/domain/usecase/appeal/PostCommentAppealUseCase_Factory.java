/*
 * Creates PostCommentAppealUseCase objects from an appeal repository, a comment repository and a
 * preferences provider. The factory stores the three providers and resolves them only when get is
 * called, in the order appeal, comment, preferences. It then builds a new use case through
 * newInstance, and no instance is cached between calls.
 */
package landaZo.core.domain.usecase.appeal;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.AppealRepository;
import landaZo.core.domain.repository.CommentRepository;

public final class PostCommentAppealUseCase_Factory implements Factory<PostCommentAppealUseCase> {
  private final Provider<AppealRepository> appealRepositoryProvider;

  private final Provider<CommentRepository> commentRepositoryProvider;

  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  /**
   * Storing providers rather than values defers creation of both repositories until a use case is
   * actually requested.
   */
  public PostCommentAppealUseCase_Factory(Provider<AppealRepository> appealRepositoryProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider) {
    this.appealRepositoryProvider = appealRepositoryProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PostCommentAppealUseCase get() {
    // Java evaluates these arguments left to right, so the appeal repository is obtained first and
    // the preferences provider last. An exception from any provider aborts the call before a use
    // case exists.
    return newInstance(appealRepositoryProvider.get(), commentRepositoryProvider.get(), sharedPreferencesProvider.get());
  }

  public static PostCommentAppealUseCase_Factory create(
      Provider<AppealRepository> appealRepositoryProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider) {
    return new PostCommentAppealUseCase_Factory(appealRepositoryProvider, commentRepositoryProvider, sharedPreferencesProvider);
  }

  /**
   * Parameter order mirrors the use case constructor. Both get and any direct caller pass through
   * here.
   */
  public static PostCommentAppealUseCase newInstance(AppealRepository appealRepository,
      CommentRepository commentRepository, SharedPreferencesProvider sharedPreferencesProvider) {
    return new PostCommentAppealUseCase(appealRepository, commentRepository, sharedPreferencesProvider);
  }
}
