// Stand-in for the landaZo SDK: Dagger factory for AbTestGroupRepositoryImpl.
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.ads.AbTestGroupContract;

public final class AbTestGroupRepositoryImpl_Factory implements Factory<AbTestGroupRepositoryImpl> {
  private final Provider<AbTestGroupContract.Remote> provideAbTestGroupRemoteDataSourceProvider;

  private final Provider<AbTestGroupContract.Local> provideAbTestGroupLocalDataSourceProvider;

  public AbTestGroupRepositoryImpl_Factory(Provider<AbTestGroupContract.Remote> provideAbTestGroupRemoteDataSourceProvider,
      Provider<AbTestGroupContract.Local> provideAbTestGroupLocalDataSourceProvider) {
    this.provideAbTestGroupRemoteDataSourceProvider = provideAbTestGroupRemoteDataSourceProvider;
    this.provideAbTestGroupLocalDataSourceProvider = provideAbTestGroupLocalDataSourceProvider;
  }

  @Override
  public AbTestGroupRepositoryImpl get() {
    return newInstance(provideAbTestGroupRemoteDataSourceProvider.get(), provideAbTestGroupLocalDataSourceProvider.get());
  }

  public static AbTestGroupRepositoryImpl_Factory create(Provider<AbTestGroupContract.Remote> provideAbTestGroupRemoteDataSourceProvider,
      Provider<AbTestGroupContract.Local> provideAbTestGroupLocalDataSourceProvider) {
    return new AbTestGroupRepositoryImpl_Factory(provideAbTestGroupRemoteDataSourceProvider, provideAbTestGroupLocalDataSourceProvider);
  }

  public static AbTestGroupRepositoryImpl newInstance(AbTestGroupContract.Remote provideAbTestGroupRemoteDataSource, AbTestGroupContract.Local provideAbTestGroupLocalDataSource) {
    return new AbTestGroupRepositoryImpl(provideAbTestGroupRemoteDataSource, provideAbTestGroupLocalDataSource);
  }
}
