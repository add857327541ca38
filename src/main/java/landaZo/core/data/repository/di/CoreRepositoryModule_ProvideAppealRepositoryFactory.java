/*
 * Exposes AppealRepositoryImpl as the AppealRepository interface through CoreRepositoryModule. get
 * resolves the implementation from its provider first, then the static provideAppealRepository
 * passes it to the module method and returns the result. The static method can also be called
 * directly with a module and an implementation, without any provider.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.repository.AppealRepositoryImpl;
import landaZo.core.domain.repository.AppealRepository;

public final class CoreRepositoryModule_ProvideAppealRepositoryFactory implements Factory<AppealRepository> {
  private final CoreRepositoryModule module;

  private final Provider<AppealRepositoryImpl> appealRepositoryImplProvider;

  public CoreRepositoryModule_ProvideAppealRepositoryFactory(CoreRepositoryModule module,
      Provider<AppealRepositoryImpl> appealRepositoryImplProvider) {
    this.module = module;
    this.appealRepositoryImplProvider = appealRepositoryImplProvider;
  }

  @Override
  public AppealRepository get() {
    return provideAppealRepository(module, appealRepositoryImplProvider.get());
  }

  public static CoreRepositoryModule_ProvideAppealRepositoryFactory create(
      CoreRepositoryModule module,
      Provider<AppealRepositoryImpl> appealRepositoryImplProvider) {
    return new CoreRepositoryModule_ProvideAppealRepositoryFactory(module, appealRepositoryImplProvider);
  }

  public static AppealRepository provideAppealRepository(CoreRepositoryModule instance,
      AppealRepositoryImpl appealRepositoryImpl) {
    // A null from the module method becomes a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAppealRepository(appealRepositoryImpl));
  }
}
