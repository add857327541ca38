// Stand-in for the landaZo SDK: Dagger factory for GetProfileUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.ProfileRepository;

public final class GetProfileUseCase_Factory implements Factory<GetProfileUseCase> {
  private final Provider<ProfileRepository> provideProfileRepositoryProvider;

  public GetProfileUseCase_Factory(Provider<ProfileRepository> provideProfileRepositoryProvider) {
    this.provideProfileRepositoryProvider = provideProfileRepositoryProvider;
  }

  @Override
  public GetProfileUseCase get() {
    return newInstance(provideProfileRepositoryProvider.get());
  }

  public static GetProfileUseCase_Factory create(Provider<ProfileRepository> provideProfileRepositoryProvider) {
    return new GetProfileUseCase_Factory(provideProfileRepositoryProvider);
  }

  public static GetProfileUseCase newInstance(ProfileRepository provideProfileRepository) {
    return new GetProfileUseCase(provideProfileRepository);
  }
}
