// Stand-in for the landaZo SDK: Dagger factory for FollowUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.ProfileRepository;

public final class FollowUseCase_Factory implements Factory<FollowUseCase> {
  private final Provider<ProfileRepository> provideProfileRepositoryProvider;

  public FollowUseCase_Factory(Provider<ProfileRepository> provideProfileRepositoryProvider) {
    this.provideProfileRepositoryProvider = provideProfileRepositoryProvider;
  }

  @Override
  public FollowUseCase get() {
    return newInstance(provideProfileRepositoryProvider.get());
  }

  public static FollowUseCase_Factory create(Provider<ProfileRepository> provideProfileRepositoryProvider) {
    return new FollowUseCase_Factory(provideProfileRepositoryProvider);
  }

  public static FollowUseCase newInstance(ProfileRepository provideProfileRepository) {
    return new FollowUseCase(provideProfileRepository);
  }
}
