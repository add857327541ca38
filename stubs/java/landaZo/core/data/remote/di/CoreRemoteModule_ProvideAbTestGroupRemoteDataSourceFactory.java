// Stand-in for the landaZo SDK: Dagger factory for CoreRemoteModule.provideAbTestGroupRemoteDataSource.
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.remote.datasource.AbTestGroupsRemoteDataSourceImpl;
import landaZo.core.data.source.ads.AbTestGroupContract;

public final class CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory implements Factory<AbTestGroupContract.Remote> {
  private final CoreRemoteModule module;

  private final Provider<AbTestGroupsRemoteDataSourceImpl> abTestGroupsRemoteDataSourceImplProvider;

  public CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory(CoreRemoteModule module, Provider<AbTestGroupsRemoteDataSourceImpl> abTestGroupsRemoteDataSourceImplProvider) {
    this.module = module;
    this.abTestGroupsRemoteDataSourceImplProvider = abTestGroupsRemoteDataSourceImplProvider;
  }

  @Override
  public AbTestGroupContract.Remote get() {
    return provideAbTestGroupRemoteDataSource(module, abTestGroupsRemoteDataSourceImplProvider.get());
  }

  public static CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory create(CoreRemoteModule module, Provider<AbTestGroupsRemoteDataSourceImpl> abTestGroupsRemoteDataSourceImplProvider) {
    return new CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory(module, abTestGroupsRemoteDataSourceImplProvider);
  }

  public static AbTestGroupContract.Remote provideAbTestGroupRemoteDataSource(CoreRemoteModule instance, AbTestGroupsRemoteDataSourceImpl abTestGroupsRemoteDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideAbTestGroupRemoteDataSource(abTestGroupsRemoteDataSourceImpl));
  }
}
