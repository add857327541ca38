// Stand-in for the landaZo SDK: Dagger factory for UserRepositoryImpl.
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.user.UserDataSourceContract;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<UserDataSourceContract.Remote> provideUserRemoteDataSourceProvider;

  private final Provider<UserDataSourceContract.Local> provideUserLocalDataSourceProvider;

  public UserRepositoryImpl_Factory(Provider<UserDataSourceContract.Remote> provideUserRemoteDataSourceProvider,
      Provider<UserDataSourceContract.Local> provideUserLocalDataSourceProvider) {
    this.provideUserRemoteDataSourceProvider = provideUserRemoteDataSourceProvider;
    this.provideUserLocalDataSourceProvider = provideUserLocalDataSourceProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    return newInstance(provideUserRemoteDataSourceProvider.get(), provideUserLocalDataSourceProvider.get());
  }

  public static UserRepositoryImpl_Factory create(Provider<UserDataSourceContract.Remote> provideUserRemoteDataSourceProvider,
      Provider<UserDataSourceContract.Local> provideUserLocalDataSourceProvider) {
    return new UserRepositoryImpl_Factory(provideUserRemoteDataSourceProvider, provideUserLocalDataSourceProvider);
  }

  public static UserRepositoryImpl newInstance(UserDataSourceContract.Remote provideUserRemoteDataSource, UserDataSourceContract.Local provideUserLocalDataSource) {
    return new UserRepositoryImpl(provideUserRemoteDataSource, provideUserLocalDataSource);
  }
}
