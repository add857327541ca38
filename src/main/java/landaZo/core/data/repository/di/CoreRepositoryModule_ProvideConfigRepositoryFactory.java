/*
 * Yields ConfigRepository for Dagger by taking a ConfigRepositoryImpl from the provider and
 * passing it through CoreRepositoryModule.provideConfigRepository; the static method performs the
 * same step when given a module and an impl directly.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.repository.ConfigRepositoryImpl;
import landaZo.core.domain.repository.ConfigRepository;

public final class CoreRepositoryModule_ProvideConfigRepositoryFactory implements Factory<ConfigRepository> {
  private final CoreRepositoryModule module;

  private final Provider<ConfigRepositoryImpl> configRepositoryImplProvider;

  public CoreRepositoryModule_ProvideConfigRepositoryFactory(CoreRepositoryModule module, Provider<ConfigRepositoryImpl> configRepositoryImplProvider) {
    this.module = module;
    this.configRepositoryImplProvider = configRepositoryImplProvider;
  }

  @Override
  public ConfigRepository get() {
    // No result is kept between calls; each one asks the provider and the module again.
    return provideConfigRepository(module, configRepositoryImplProvider.get());
  }

  public static CoreRepositoryModule_ProvideConfigRepositoryFactory create(CoreRepositoryModule module, Provider<ConfigRepositoryImpl> configRepositoryImplProvider) {
    return new CoreRepositoryModule_ProvideConfigRepositoryFactory(module, configRepositoryImplProvider);
  }

  public static ConfigRepository provideConfigRepository(CoreRepositoryModule instance, ConfigRepositoryImpl configRepositoryImpl) {
    // Fails with a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideConfigRepository(configRepositoryImpl));
  }
}
