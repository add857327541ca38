// Stand-in for the landaZo SDK: Dagger factory for CoreServiceModule.provideAnalyticsService.
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import landaZo.core.data.api.service.AnalyticsService;

public final class CoreServiceModule_ProvideAnalyticsServiceFactory implements Factory<AnalyticsService> {
  private final CoreServiceModule module;

  private final Provider<Retrofit> provideRetrofitProvider;

  public CoreServiceModule_ProvideAnalyticsServiceFactory(CoreServiceModule module, Provider<Retrofit> provideRetrofitProvider) {
    this.module = module;
    this.provideRetrofitProvider = provideRetrofitProvider;
  }

  @Override
  public AnalyticsService get() {
    return provideAnalyticsService(module, provideRetrofitProvider.get());
  }

  public static CoreServiceModule_ProvideAnalyticsServiceFactory create(CoreServiceModule module, Provider<Retrofit> provideRetrofitProvider) {
    return new CoreServiceModule_ProvideAnalyticsServiceFactory(module, provideRetrofitProvider);
  }

  public static AnalyticsService provideAnalyticsService(CoreServiceModule instance, Retrofit provideRetrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsService(provideRetrofit));
  }
}
