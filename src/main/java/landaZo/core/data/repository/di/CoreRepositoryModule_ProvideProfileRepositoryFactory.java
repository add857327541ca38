/*
 * Provides ProfileRepository to the dependency graph by passing a ProfileRepositoryImpl from its
 * provider to CoreRepositoryModule.provideProfileRepository. create, get and the static provide
 * method form one path: create stores the module and provider, get resolves the impl, and
 * provideProfileRepository calls the module and null-checks its return.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.repository.ProfileRepositoryImpl;
import landaZo.core.domain.repository.ProfileRepository;

public final class CoreRepositoryModule_ProvideProfileRepositoryFactory implements Factory<ProfileRepository> {
  private final CoreRepositoryModule module;

  /**
   * Resolved afresh on each get; whether one impl is reused depends on the provider's own scoping.
   */
  private final Provider<ProfileRepositoryImpl> profileRepositoryImplProvider;

  public CoreRepositoryModule_ProvideProfileRepositoryFactory(CoreRepositoryModule module, Provider<ProfileRepositoryImpl> profileRepositoryImplProvider) {
    this.module = module;
    this.profileRepositoryImplProvider = profileRepositoryImplProvider;
  }

  @Override
  public ProfileRepository get() {
    return provideProfileRepository(module, profileRepositoryImplProvider.get());
  }

  public static CoreRepositoryModule_ProvideProfileRepositoryFactory create(CoreRepositoryModule module, Provider<ProfileRepositoryImpl> profileRepositoryImplProvider) {
    return new CoreRepositoryModule_ProvideProfileRepositoryFactory(module, profileRepositoryImplProvider);
  }

  public static ProfileRepository provideProfileRepository(CoreRepositoryModule instance, ProfileRepositoryImpl profileRepositoryImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideProfileRepository(profileRepositoryImpl));
  }
}
