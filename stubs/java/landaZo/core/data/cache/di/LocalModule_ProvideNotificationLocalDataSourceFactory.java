// Stand-in for the landaZo SDK: Dagger factory for LocalModule.provideNotificationLocalDataSource.
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.data.source.notifications.NotificationsDataSourceContract;

public final class LocalModule_ProvideNotificationLocalDataSourceFactory implements Factory<NotificationsDataSourceContract.Local> {
  private final LocalModule module;

  public LocalModule_ProvideNotificationLocalDataSourceFactory(LocalModule module) {
    this.module = module;
  }

  @Override
  public NotificationsDataSourceContract.Local get() {
    return provideNotificationLocalDataSource(module);
  }

  public static LocalModule_ProvideNotificationLocalDataSourceFactory create(LocalModule module) {
    return new LocalModule_ProvideNotificationLocalDataSourceFactory(module);
  }

  public static NotificationsDataSourceContract.Local provideNotificationLocalDataSource(LocalModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationLocalDataSource());
  }
}
