/*
 * Creates AppealRepositoryImpl objects for Dagger, injecting the AppealRemoteDataSource interface
 * rather than a concrete class. get resolves the data source through the provider, so whatever is
 * bound to that interface is what the repository receives, and newInstance then calls the
 * constructor.
 */
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.appeal.AppealRemoteDataSource;

public final class AppealRepositoryImpl_Factory implements Factory<AppealRepositoryImpl> {
  private final Provider<AppealRemoteDataSource> appealRemoteDataSourceProvider;

  public AppealRepositoryImpl_Factory(
      Provider<AppealRemoteDataSource> appealRemoteDataSourceProvider) {
    this.appealRemoteDataSourceProvider = appealRemoteDataSourceProvider;
  }

  @Override
  public AppealRepositoryImpl get() {
    // Each call yields a new repository built around a freshly resolved data source.
    return newInstance(appealRemoteDataSourceProvider.get());
  }

  public static AppealRepositoryImpl_Factory create(
      Provider<AppealRemoteDataSource> appealRemoteDataSourceProvider) {
    return new AppealRepositoryImpl_Factory(appealRemoteDataSourceProvider);
  }

  public static AppealRepositoryImpl newInstance(AppealRemoteDataSource appealRemoteDataSource) {
    return new AppealRepositoryImpl(appealRemoteDataSource);
  }
}
