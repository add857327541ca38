/*
 * Produces AuthorizationRepository for Dagger by pulling an AuthorizationRepositoryImpl from its
 * provider and handing it to the module's provideAuthorizationRepository; the module method, not
 * this class, decides what object is returned under the interface.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.repository.AuthorizationRepositoryImpl;
import landaZo.core.domain.repository.AuthorizationRepository;

public final class CoreRepositoryModule_ProvideAuthorizationRepositoryFactory implements Factory<AuthorizationRepository> {
  private final CoreRepositoryModule module;

  private final Provider<AuthorizationRepositoryImpl> authorizationRepositoryImplProvider;

  public CoreRepositoryModule_ProvideAuthorizationRepositoryFactory(CoreRepositoryModule module, Provider<AuthorizationRepositoryImpl> authorizationRepositoryImplProvider) {
    this.module = module;
    this.authorizationRepositoryImplProvider = authorizationRepositoryImplProvider;
  }

  @Override
  public AuthorizationRepository get() {
    // Takes the same static path that callers can invoke directly with a module and an impl.
    return provideAuthorizationRepository(module, authorizationRepositoryImplProvider.get());
  }

  public static CoreRepositoryModule_ProvideAuthorizationRepositoryFactory create(CoreRepositoryModule module, Provider<AuthorizationRepositoryImpl> authorizationRepositoryImplProvider) {
    return new CoreRepositoryModule_ProvideAuthorizationRepositoryFactory(module, authorizationRepositoryImplProvider);
  }

  public static AuthorizationRepository provideAuthorizationRepository(CoreRepositoryModule instance, AuthorizationRepositoryImpl authorizationRepositoryImpl) {
    // If the module returns null, this throws a NullPointerException rather than passing null on
    // to the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthorizationRepository(authorizationRepositoryImpl));
  }
}
