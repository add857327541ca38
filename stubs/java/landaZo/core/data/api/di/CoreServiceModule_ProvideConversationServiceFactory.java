// Stand-in for the landaZo SDK: Dagger factory for CoreServiceModule.provideConversationService.
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import landaZo.core.data.api.service.ConversationService;

public final class CoreServiceModule_ProvideConversationServiceFactory implements Factory<ConversationService> {
  private final CoreServiceModule module;

  private final Provider<Retrofit> provideRetrofitWithLimitProvider;

  public CoreServiceModule_ProvideConversationServiceFactory(CoreServiceModule module, Provider<Retrofit> provideRetrofitWithLimitProvider) {
    this.module = module;
    this.provideRetrofitWithLimitProvider = provideRetrofitWithLimitProvider;
  }

  @Override
  public ConversationService get() {
    return provideConversationService(module, provideRetrofitWithLimitProvider.get());
  }

  public static CoreServiceModule_ProvideConversationServiceFactory create(CoreServiceModule module, Provider<Retrofit> provideRetrofitWithLimitProvider) {
    return new CoreServiceModule_ProvideConversationServiceFactory(module, provideRetrofitWithLimitProvider);
  }

  public static ConversationService provideConversationService(CoreServiceModule instance, Retrofit provideRetrofitWithLimit) {
    return Preconditions.checkNotNullFromProvides(instance.provideConversationService(provideRetrofitWithLimit));
  }
}
