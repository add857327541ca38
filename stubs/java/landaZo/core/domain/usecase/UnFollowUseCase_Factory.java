// Stand-in for the landaZo SDK: Dagger factory for UnFollowUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.ProfileRepository;

public final class UnFollowUseCase_Factory implements Factory<UnFollowUseCase> {
  private final Provider<ProfileRepository> provideProfileRepositoryProvider;

  public UnFollowUseCase_Factory(Provider<ProfileRepository> provideProfileRepositoryProvider) {
    this.provideProfileRepositoryProvider = provideProfileRepositoryProvider;
  }

  @Override
  public UnFollowUseCase get() {
    return newInstance(provideProfileRepositoryProvider.get());
  }

  public static UnFollowUseCase_Factory create(Provider<ProfileRepository> provideProfileRepositoryProvider) {
    return new UnFollowUseCase_Factory(provideProfileRepositoryProvider);
  }

  public static UnFollowUseCase newInstance(ProfileRepository provideProfileRepository) {
    return new UnFollowUseCase(provideProfileRepository);
  }
}
