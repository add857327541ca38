// Stand-in for the landaZo SDK: Dagger factory for ProfileRepositoryImpl.
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.profile.ProfileDataSourceContract;

public final class ProfileRepositoryImpl_Factory implements Factory<ProfileRepositoryImpl> {
  private final Provider<ProfileDataSourceContract.Remote> provideProfileRemoteDataSourceProvider;

  public ProfileRepositoryImpl_Factory(Provider<ProfileDataSourceContract.Remote> provideProfileRemoteDataSourceProvider) {
    this.provideProfileRemoteDataSourceProvider = provideProfileRemoteDataSourceProvider;
  }

  @Override
  public ProfileRepositoryImpl get() {
    return newInstance(provideProfileRemoteDataSourceProvider.get());
  }

  public static ProfileRepositoryImpl_Factory create(Provider<ProfileDataSourceContract.Remote> provideProfileRemoteDataSourceProvider) {
    return new ProfileRepositoryImpl_Factory(provideProfileRemoteDataSourceProvider);
  }

  public static ProfileRepositoryImpl newInstance(ProfileDataSourceContract.Remote provideProfileRemoteDataSource) {
    return new ProfileRepositoryImpl(provideProfileRemoteDataSource);
  }
}
