/*
 * Exposes CommentRepository to Dagger: get() obtains a CommentRepositoryImpl from its provider and
 * returns the module's provideCommentRepository result under the interface type, so callers do not
 * depend on the implementation class.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.repository.CommentRepositoryImpl;
import landaZo.core.domain.repository.CommentRepository;

public final class CoreRepositoryModule_ProvideCommentRepositoryFactory implements Factory<CommentRepository> {
  private final CoreRepositoryModule module;

  private final Provider<CommentRepositoryImpl> commentRepositoryImplProvider;

  public CoreRepositoryModule_ProvideCommentRepositoryFactory(CoreRepositoryModule module, Provider<CommentRepositoryImpl> commentRepositoryImplProvider) {
    this.module = module;
    this.commentRepositoryImplProvider = commentRepositoryImplProvider;
  }

  @Override
  public CommentRepository get() {
    // The impl is fetched before the module method runs, on every call.
    return provideCommentRepository(module, commentRepositoryImplProvider.get());
  }

  public static CoreRepositoryModule_ProvideCommentRepositoryFactory create(CoreRepositoryModule module, Provider<CommentRepositoryImpl> commentRepositoryImplProvider) {
    // create stores its arguments; no repository is built until get().
    return new CoreRepositoryModule_ProvideCommentRepositoryFactory(module, commentRepositoryImplProvider);
  }

  public static CommentRepository provideCommentRepository(CoreRepositoryModule instance, CommentRepositoryImpl commentRepositoryImpl) {
    // A null result is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideCommentRepository(commentRepositoryImpl));
  }
}
