// Stand-in for the landaZo SDK: Dagger factory for CoreServiceModule.provideProfileService.
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import landaZo.core.data.api.service.ProfileService;

public final class CoreServiceModule_ProvideProfileServiceFactory implements Factory<ProfileService> {
  private final CoreServiceModule module;

  private final Provider<Retrofit> provideRetrofitWithLimitProvider;

  public CoreServiceModule_ProvideProfileServiceFactory(CoreServiceModule module, Provider<Retrofit> provideRetrofitWithLimitProvider) {
    this.module = module;
    this.provideRetrofitWithLimitProvider = provideRetrofitWithLimitProvider;
  }

  @Override
  public ProfileService get() {
    return provideProfileService(module, provideRetrofitWithLimitProvider.get());
  }

  public static CoreServiceModule_ProvideProfileServiceFactory create(CoreServiceModule module, Provider<Retrofit> provideRetrofitWithLimitProvider) {
    return new CoreServiceModule_ProvideProfileServiceFactory(module, provideRetrofitWithLimitProvider);
  }

  public static ProfileService provideProfileService(CoreServiceModule instance, Retrofit provideRetrofitWithLimit) {
    return Preconditions.checkNotNullFromProvides(instance.provideProfileService(provideRetrofitWithLimit));
  }
}
