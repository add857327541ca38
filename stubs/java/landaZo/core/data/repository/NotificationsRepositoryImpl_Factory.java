// Stand-in for the landaZo SDK: Dagger factory for NotificationsRepositoryImpl.
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.notifications.NotificationsDataSourceContract;

public final class NotificationsRepositoryImpl_Factory implements Factory<NotificationsRepositoryImpl> {
  private final Provider<NotificationsDataSourceContract.Local> provideNotificationLocalDataSourceProvider;

  private final Provider<NotificationsDataSourceContract.Remote> provideNotificationsRemoteDataSourceProvider;

  public NotificationsRepositoryImpl_Factory(Provider<NotificationsDataSourceContract.Local> provideNotificationLocalDataSourceProvider,
      Provider<NotificationsDataSourceContract.Remote> provideNotificationsRemoteDataSourceProvider) {
    this.provideNotificationLocalDataSourceProvider = provideNotificationLocalDataSourceProvider;
    this.provideNotificationsRemoteDataSourceProvider = provideNotificationsRemoteDataSourceProvider;
  }

  @Override
  public NotificationsRepositoryImpl get() {
    return newInstance(provideNotificationLocalDataSourceProvider.get(), provideNotificationsRemoteDataSourceProvider.get());
  }

  public static NotificationsRepositoryImpl_Factory create(Provider<NotificationsDataSourceContract.Local> provideNotificationLocalDataSourceProvider,
      Provider<NotificationsDataSourceContract.Remote> provideNotificationsRemoteDataSourceProvider) {
    return new NotificationsRepositoryImpl_Factory(provideNotificationLocalDataSourceProvider, provideNotificationsRemoteDataSourceProvider);
  }

  public static NotificationsRepositoryImpl newInstance(NotificationsDataSourceContract.Local provideNotificationLocalDataSource, NotificationsDataSourceContract.Remote provideNotificationsRemoteDataSource) {
    return new NotificationsRepositoryImpl(provideNotificationLocalDataSource, provideNotificationsRemoteDataSource);
  }
}
