// Stand-in for the landaZo SDK: Dagger factory for ProfileRemoteDataSourceImpl.
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.api.service.ProfileService;

public final class ProfileRemoteDataSourceImpl_Factory implements Factory<ProfileRemoteDataSourceImpl> {
  private final Provider<ProfileService> provideProfileServiceProvider;

  public ProfileRemoteDataSourceImpl_Factory(Provider<ProfileService> provideProfileServiceProvider) {
    this.provideProfileServiceProvider = provideProfileServiceProvider;
  }

  @Override
  public ProfileRemoteDataSourceImpl get() {
    return newInstance(provideProfileServiceProvider.get());
  }

  public static ProfileRemoteDataSourceImpl_Factory create(Provider<ProfileService> provideProfileServiceProvider) {
    return new ProfileRemoteDataSourceImpl_Factory(provideProfileServiceProvider);
  }

  public static ProfileRemoteDataSourceImpl newInstance(ProfileService provideProfileService) {
    return new ProfileRemoteDataSourceImpl(provideProfileService);
  }
}
