/*
 * Supplies AbTestGroupsRepository for Dagger by asking the provider for an
 * AbTestGroupRepositoryImpl and passing it to the module's provideAbTestGroupRepository, so
 * consumers receive the interface rather than the implementation.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.repository.AbTestGroupRepositoryImpl;
import landaZo.core.domain.repository.AbTestGroupsRepository;

public final class CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory implements Factory<AbTestGroupsRepository> {
  private final CoreRepositoryModule module;

  private final Provider<AbTestGroupRepositoryImpl> abTestGroupRepositoryImplProvider;

  public CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory(CoreRepositoryModule module, Provider<AbTestGroupRepositoryImpl> abTestGroupRepositoryImplProvider) {
    this.module = module;
    this.abTestGroupRepositoryImplProvider = abTestGroupRepositoryImplProvider;
  }

  @Override
  public AbTestGroupsRepository get() {
    // A new impl is requested from the provider on each get(); the factory caches nothing.
    return provideAbTestGroupRepository(module, abTestGroupRepositoryImplProvider.get());
  }

  public static CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory create(CoreRepositoryModule module, Provider<AbTestGroupRepositoryImpl> abTestGroupRepositoryImplProvider) {
    return new CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory(module, abTestGroupRepositoryImplProvider);
  }

  public static AbTestGroupsRepository provideAbTestGroupRepository(CoreRepositoryModule instance, AbTestGroupRepositoryImpl abTestGroupRepositoryImpl) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null repository is not handed to a consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideAbTestGroupRepository(abTestGroupRepositoryImpl));
  }
}
