/*
 * Binds the AppealRemoteDataSource interface to an implementation by routing through
 * CoreRemoteModule. get obtains an AppealRemoteDataSourceImpl from its provider, then the static
 * provideAppealRemoteDataSource hands it to the module's method and returns whatever that method
 * gives back. The constructor and create only store the module and provider, so no work happens
 * until get is called.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.remote.datasource.AppealRemoteDataSourceImpl;
import landaZo.core.data.source.appeal.AppealRemoteDataSource;

public final class CoreRemoteModule_ProvideAppealRemoteDataSourceFactory implements Factory<AppealRemoteDataSource> {
  private final CoreRemoteModule module;

  private final Provider<AppealRemoteDataSourceImpl> appealRemoteDataSourceImplProvider;

  public CoreRemoteModule_ProvideAppealRemoteDataSourceFactory(CoreRemoteModule module,
      Provider<AppealRemoteDataSourceImpl> appealRemoteDataSourceImplProvider) {
    this.module = module;
    this.appealRemoteDataSourceImplProvider = appealRemoteDataSourceImplProvider;
  }

  @Override
  public AppealRemoteDataSource get() {
    return provideAppealRemoteDataSource(module, appealRemoteDataSourceImplProvider.get());
  }

  public static CoreRemoteModule_ProvideAppealRemoteDataSourceFactory create(
      CoreRemoteModule module,
      Provider<AppealRemoteDataSourceImpl> appealRemoteDataSourceImplProvider) {
    return new CoreRemoteModule_ProvideAppealRemoteDataSourceFactory(
        module, appealRemoteDataSourceImplProvider);
  }

  public static AppealRemoteDataSource provideAppealRemoteDataSource(CoreRemoteModule instance,
      AppealRemoteDataSourceImpl appealRemoteDataSourceImpl) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get never hands null to its caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAppealRemoteDataSource(appealRemoteDataSourceImpl));
  }
}
