/*
 * Provides UserRepository by routing a UserRepositoryImpl from its provider through
 * CoreRepositoryModule.provideUserRepository. The module and provider are fixed at construction,
 * and each get call repeats the lookup and the module call with no caching in this class.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.repository.UserRepositoryImpl;
import landaZo.core.domain.repository.UserRepository;

public final class CoreRepositoryModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final CoreRepositoryModule module;

  private final Provider<UserRepositoryImpl> userRepositoryImplProvider;

  public CoreRepositoryModule_ProvideUserRepositoryFactory(CoreRepositoryModule module, Provider<UserRepositoryImpl> userRepositoryImplProvider) {
    this.module = module;
    this.userRepositoryImplProvider = userRepositoryImplProvider;
  }

  @Override
  public UserRepository get() {
    return provideUserRepository(module, userRepositoryImplProvider.get());
  }

  public static CoreRepositoryModule_ProvideUserRepositoryFactory create(CoreRepositoryModule module, Provider<UserRepositoryImpl> userRepositoryImplProvider) {
    return new CoreRepositoryModule_ProvideUserRepositoryFactory(module, userRepositoryImplProvider);
  }

  public static UserRepository provideUserRepository(CoreRepositoryModule instance, UserRepositoryImpl userRepositoryImpl) {
    // A null from the module method becomes a NullPointerException here rather than a null
    // dependency further downstream.
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository(userRepositoryImpl));
  }
}
