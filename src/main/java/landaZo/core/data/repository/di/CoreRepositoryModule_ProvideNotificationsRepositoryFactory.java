/*
 * Supplies the NotificationsRepository binding. get pulls a NotificationsRepositoryImpl from the
 * stored provider and hands it, with the module, to provideNotificationsRepository, which calls
 * the module method and refuses a null return. create is the static entry point that pairs a
 * module with a provider.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.repository.NotificationsRepositoryImpl;
import landaZo.core.domain.repository.NotificationsRepository;

public final class CoreRepositoryModule_ProvideNotificationsRepositoryFactory implements Factory<NotificationsRepository> {
  private final CoreRepositoryModule module;

  private final Provider<NotificationsRepositoryImpl> notificationsRepositoryImplProvider;

  public CoreRepositoryModule_ProvideNotificationsRepositoryFactory(CoreRepositoryModule module, Provider<NotificationsRepositoryImpl> notificationsRepositoryImplProvider) {
    this.module = module;
    this.notificationsRepositoryImplProvider = notificationsRepositoryImplProvider;
  }

  @Override
  public NotificationsRepository get() {
    // The impl is requested before the module method runs, so any failure building it surfaces
    // here first.
    return provideNotificationsRepository(module, notificationsRepositoryImplProvider.get());
  }

  public static CoreRepositoryModule_ProvideNotificationsRepositoryFactory create(CoreRepositoryModule module, Provider<NotificationsRepositoryImpl> notificationsRepositoryImplProvider) {
    return new CoreRepositoryModule_ProvideNotificationsRepositoryFactory(module, notificationsRepositoryImplProvider);
  }

  public static NotificationsRepository provideNotificationsRepository(CoreRepositoryModule instance, NotificationsRepositoryImpl notificationsRepositoryImpl) {
    // Throws NullPointerException instead of returning null if the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationsRepository(notificationsRepositoryImpl));
  }
}
