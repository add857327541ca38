// Stand-in for the landaZo SDK: Dagger factory for CoreServiceModule.provideAppealService.
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import landaZo.core.data.api.service.AppealService;

public final class CoreServiceModule_ProvideAppealServiceFactory implements Factory<AppealService> {
  private final CoreServiceModule module;

  private final Provider<Retrofit> provideRetrofitWithLimitProvider;

  public CoreServiceModule_ProvideAppealServiceFactory(CoreServiceModule module, Provider<Retrofit> provideRetrofitWithLimitProvider) {
    this.module = module;
    this.provideRetrofitWithLimitProvider = provideRetrofitWithLimitProvider;
  }

  @Override
  public AppealService get() {
    return provideAppealService(module, provideRetrofitWithLimitProvider.get());
  }

  public static CoreServiceModule_ProvideAppealServiceFactory create(CoreServiceModule module, Provider<Retrofit> provideRetrofitWithLimitProvider) {
    return new CoreServiceModule_ProvideAppealServiceFactory(module, provideRetrofitWithLimitProvider);
  }

  public static AppealService provideAppealService(CoreServiceModule instance, Retrofit provideRetrofitWithLimit) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppealService(provideRetrofitWithLimit));
  }
}
