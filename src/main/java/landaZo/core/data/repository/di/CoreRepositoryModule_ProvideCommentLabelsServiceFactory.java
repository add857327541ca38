/*
 * Supplies CommentLabelsService straight from the module's provideCommentLabelsService, which
 * takes no arguments, so this factory needs no provider and holds only the module.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.utils.CommentLabelsService;

public final class CoreRepositoryModule_ProvideCommentLabelsServiceFactory implements Factory<CommentLabelsService> {
  private final CoreRepositoryModule module;

  public CoreRepositoryModule_ProvideCommentLabelsServiceFactory(CoreRepositoryModule module) {
    this.module = module;
  }

  @Override
  public CommentLabelsService get() {
    // Each get() calls the module again; nothing is cached in this class.
    return provideCommentLabelsService(module);
  }

  public static CoreRepositoryModule_ProvideCommentLabelsServiceFactory create(CoreRepositoryModule module) {
    return new CoreRepositoryModule_ProvideCommentLabelsServiceFactory(module);
  }

  public static CommentLabelsService provideCommentLabelsService(CoreRepositoryModule instance) {
    // A null from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideCommentLabelsService());
  }
}
