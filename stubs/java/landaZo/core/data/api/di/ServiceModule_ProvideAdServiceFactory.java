// Stand-in for the landaZo SDK: Dagger factory for ServiceModule.provideAdService.
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import landaZo.core.data.api.service.AdService;

public final class ServiceModule_ProvideAdServiceFactory implements Factory<AdService> {
  private final ServiceModule module;

  private final Provider<Retrofit> provideRetrofitWithLimitProvider;

  public ServiceModule_ProvideAdServiceFactory(ServiceModule module, Provider<Retrofit> provideRetrofitWithLimitProvider) {
    this.module = module;
    this.provideRetrofitWithLimitProvider = provideRetrofitWithLimitProvider;
  }

  @Override
  public AdService get() {
    return provideAdService(module, provideRetrofitWithLimitProvider.get());
  }

  public static ServiceModule_ProvideAdServiceFactory create(ServiceModule module, Provider<Retrofit> provideRetrofitWithLimitProvider) {
    return new ServiceModule_ProvideAdServiceFactory(module, provideRetrofitWithLimitProvider);
  }

  public static AdService provideAdService(ServiceModule instance, Retrofit provideRetrofitWithLimit) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdService(provideRetrofitWithLimit));
  }
}
