// Stand-in for the landaZo SDK: Dagger factory for GetPostsUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.ProfileRepository;

public final class GetPostsUseCase_Factory implements Factory<GetPostsUseCase> {
  private final Provider<ProfileRepository> provideProfileRepositoryProvider;

  public GetPostsUseCase_Factory(Provider<ProfileRepository> provideProfileRepositoryProvider) {
    this.provideProfileRepositoryProvider = provideProfileRepositoryProvider;
  }

  @Override
  public GetPostsUseCase get() {
    return newInstance(provideProfileRepositoryProvider.get());
  }

  public static GetPostsUseCase_Factory create(Provider<ProfileRepository> provideProfileRepositoryProvider) {
    return new GetPostsUseCase_Factory(provideProfileRepositoryProvider);
  }

  public static GetPostsUseCase newInstance(ProfileRepository provideProfileRepository) {
    return new GetPostsUseCase(provideProfileRepository);
  }
}
