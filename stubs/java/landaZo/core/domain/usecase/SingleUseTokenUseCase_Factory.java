// Stand-in for the landaZo SDK: Dagger factory for SingleUseTokenUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.ProfileRepository;

public final class SingleUseTokenUseCase_Factory implements Factory<SingleUseTokenUseCase> {
  private final Provider<ProfileRepository> provideProfileRepositoryProvider;

  public SingleUseTokenUseCase_Factory(Provider<ProfileRepository> provideProfileRepositoryProvider) {
    this.provideProfileRepositoryProvider = provideProfileRepositoryProvider;
  }

  @Override
  public SingleUseTokenUseCase get() {
    return newInstance(provideProfileRepositoryProvider.get());
  }

  public static SingleUseTokenUseCase_Factory create(Provider<ProfileRepository> provideProfileRepositoryProvider) {
    return new SingleUseTokenUseCase_Factory(provideProfileRepositoryProvider);
  }

  public static SingleUseTokenUseCase newInstance(ProfileRepository provideProfileRepository) {
    return new SingleUseTokenUseCase(provideProfileRepository);
  }
}
