/*
 * Builds AppealRemoteDataSourceImpl instances for Dagger by constructor injection with an
 * AppealService. get resolves the service from its provider and passes it to newInstance, which is
 * where the constructor is called.
 */
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.api.service.AppealService;

public final class AppealRemoteDataSourceImpl_Factory implements Factory<AppealRemoteDataSourceImpl> {
  private final Provider<AppealService> appealServiceProvider;

  public AppealRemoteDataSourceImpl_Factory(Provider<AppealService> appealServiceProvider) {
    this.appealServiceProvider = appealServiceProvider;
  }

  @Override
  public AppealRemoteDataSourceImpl get() {
    // A new instance is made on every call; nothing is stored in this factory.
    return newInstance(appealServiceProvider.get());
  }

  public static AppealRemoteDataSourceImpl_Factory create(
      Provider<AppealService> appealServiceProvider) {
    return new AppealRemoteDataSourceImpl_Factory(appealServiceProvider);
  }

  public static AppealRemoteDataSourceImpl newInstance(AppealService appealService) {
    return new AppealRemoteDataSourceImpl(appealService);
  }
}
