// Stand-in for the landaZo SDK: Dagger factory for CoreRemoteModule.provideProfileRemoteDataSource.
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.remote.datasource.ProfileRemoteDataSourceImpl;
import landaZo.core.data.source.profile.ProfileDataSourceContract;

public final class CoreRemoteModule_ProvideProfileRemoteDataSourceFactory implements Factory<ProfileDataSourceContract.Remote> {
  private final CoreRemoteModule module;

  private final Provider<ProfileRemoteDataSourceImpl> profileRemoteDataSourceImplProvider;

  public CoreRemoteModule_ProvideProfileRemoteDataSourceFactory(CoreRemoteModule module, Provider<ProfileRemoteDataSourceImpl> profileRemoteDataSourceImplProvider) {
    this.module = module;
    this.profileRemoteDataSourceImplProvider = profileRemoteDataSourceImplProvider;
  }

  @Override
  public ProfileDataSourceContract.Remote get() {
    return provideProfileRemoteDataSource(module, profileRemoteDataSourceImplProvider.get());
  }

  public static CoreRemoteModule_ProvideProfileRemoteDataSourceFactory create(CoreRemoteModule module, Provider<ProfileRemoteDataSourceImpl> profileRemoteDataSourceImplProvider) {
    return new CoreRemoteModule_ProvideProfileRemoteDataSourceFactory(module, profileRemoteDataSourceImplProvider);
  }

  public static ProfileDataSourceContract.Remote provideProfileRemoteDataSource(CoreRemoteModule instance, ProfileRemoteDataSourceImpl profileRemoteDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideProfileRemoteDataSource(profileRemoteDataSourceImpl));
  }
}
