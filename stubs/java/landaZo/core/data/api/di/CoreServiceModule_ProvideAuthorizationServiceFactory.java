// Stand-in for the landaZo SDK: Dagger factory for CoreServiceModule.provideAuthorizationService.
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import landaZo.core.data.api.service.AuthorizationService;

public final class CoreServiceModule_ProvideAuthorizationServiceFactory implements Factory<AuthorizationService> {
  private final CoreServiceModule module;

  private final Provider<Retrofit> provideRetrofitProvider;

  public CoreServiceModule_ProvideAuthorizationServiceFactory(CoreServiceModule module, Provider<Retrofit> provideRetrofitProvider) {
    this.module = module;
    this.provideRetrofitProvider = provideRetrofitProvider;
  }

  @Override
  public AuthorizationService get() {
    return provideAuthorizationService(module, provideRetrofitProvider.get());
  }

  public static CoreServiceModule_ProvideAuthorizationServiceFactory create(CoreServiceModule module, Provider<Retrofit> provideRetrofitProvider) {
    return new CoreServiceModule_ProvideAuthorizationServiceFactory(module, provideRetrofitProvider);
  }

  public static AuthorizationService provideAuthorizationService(CoreServiceModule instance, Retrofit provideRetrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthorizationService(provideRetrofit));
  }
}
