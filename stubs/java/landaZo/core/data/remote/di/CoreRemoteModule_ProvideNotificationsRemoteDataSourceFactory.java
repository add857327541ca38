// Stand-in for the landaZo SDK: Dagger factory for CoreRemoteModule.provideNotificationsRemoteDataSource.
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.remote.datasource.NotificationsRemoteDataSourceImpl;
import landaZo.core.data.source.notifications.NotificationsDataSourceContract;

public final class CoreRemoteModule_ProvideNotificationsRemoteDataSourceFactory implements Factory<NotificationsDataSourceContract.Remote> {
  private final CoreRemoteModule module;

  private final Provider<NotificationsRemoteDataSourceImpl> notificationsRemoteDataSourceImplProvider;

  public CoreRemoteModule_ProvideNotificationsRemoteDataSourceFactory(CoreRemoteModule module, Provider<NotificationsRemoteDataSourceImpl> notificationsRemoteDataSourceImplProvider) {
    this.module = module;
    this.notificationsRemoteDataSourceImplProvider = notificationsRemoteDataSourceImplProvider;
  }

  @Override
  public NotificationsDataSourceContract.Remote get() {
    return provideNotificationsRemoteDataSource(module, notificationsRemoteDataSourceImplProvider.get());
  }

  public static CoreRemoteModule_ProvideNotificationsRemoteDataSourceFactory create(CoreRemoteModule module, Provider<NotificationsRemoteDataSourceImpl> notificationsRemoteDataSourceImplProvider) {
    return new CoreRemoteModule_ProvideNotificationsRemoteDataSourceFactory(module, notificationsRemoteDataSourceImplProvider);
  }

  public static NotificationsDataSourceContract.Remote provideNotificationsRemoteDataSource(CoreRemoteModule instance, NotificationsRemoteDataSourceImpl notificationsRemoteDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationsRemoteDataSource(notificationsRemoteDataSourceImpl));
  }
}
