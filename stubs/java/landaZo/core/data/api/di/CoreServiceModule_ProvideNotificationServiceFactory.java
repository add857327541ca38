// Stand-in for the landaZo SDK: Dagger factory for CoreServiceModule.provideNotificationService.
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import landaZo.core.data.api.service.NotificationsService;

public final class CoreServiceModule_ProvideNotificationServiceFactory implements Factory<NotificationsService> {
  private final CoreServiceModule module;

  private final Provider<Retrofit> provideRetrofitWithLimitProvider;

  public CoreServiceModule_ProvideNotificationServiceFactory(CoreServiceModule module, Provider<Retrofit> provideRetrofitWithLimitProvider) {
    this.module = module;
    this.provideRetrofitWithLimitProvider = provideRetrofitWithLimitProvider;
  }

  @Override
  public NotificationsService get() {
    return provideNotificationService(module, provideRetrofitWithLimitProvider.get());
  }

  public static CoreServiceModule_ProvideNotificationServiceFactory create(CoreServiceModule module, Provider<Retrofit> provideRetrofitWithLimitProvider) {
    return new CoreServiceModule_ProvideNotificationServiceFactory(module, provideRetrofitWithLimitProvider);
  }

  public static NotificationsService provideNotificationService(CoreServiceModule instance, Retrofit provideRetrofitWithLimit) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationService(provideRetrofitWithLimit));
  }
}
