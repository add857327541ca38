// Stand-in for the landaZo SDK: Dagger factory for NotificationsRemoteDataSourceImpl.
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.api.service.NotificationsService;

public final class NotificationsRemoteDataSourceImpl_Factory implements Factory<NotificationsRemoteDataSourceImpl> {
  private final Provider<NotificationsService> provideNotificationServiceProvider;

  public NotificationsRemoteDataSourceImpl_Factory(Provider<NotificationsService> provideNotificationServiceProvider) {
    this.provideNotificationServiceProvider = provideNotificationServiceProvider;
  }

  @Override
  public NotificationsRemoteDataSourceImpl get() {
    return newInstance(provideNotificationServiceProvider.get());
  }

  public static NotificationsRemoteDataSourceImpl_Factory create(Provider<NotificationsService> provideNotificationServiceProvider) {
    return new NotificationsRemoteDataSourceImpl_Factory(provideNotificationServiceProvider);
  }

  public static NotificationsRemoteDataSourceImpl newInstance(NotificationsService provideNotificationService) {
    return new NotificationsRemoteDataSourceImpl(provideNotificationService);
  }
}
