// Stand-in for the landaZo SDK: Dagger factory for CoreServiceModule.provideCommentService.
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import landaZo.core.data.api.service.CommentService;

public final class CoreServiceModule_ProvideCommentServiceFactory implements Factory<CommentService> {
  private final CoreServiceModule module;

  private final Provider<Retrofit> provideRetrofitWithLimitProvider;

  public CoreServiceModule_ProvideCommentServiceFactory(CoreServiceModule module, Provider<Retrofit> provideRetrofitWithLimitProvider) {
    this.module = module;
    this.provideRetrofitWithLimitProvider = provideRetrofitWithLimitProvider;
  }

  @Override
  public CommentService get() {
    return provideCommentService(module, provideRetrofitWithLimitProvider.get());
  }

  public static CoreServiceModule_ProvideCommentServiceFactory create(CoreServiceModule module, Provider<Retrofit> provideRetrofitWithLimitProvider) {
    return new CoreServiceModule_ProvideCommentServiceFactory(module, provideRetrofitWithLimitProvider);
  }

  public static CommentService provideCommentService(CoreServiceModule instance, Retrofit provideRetrofitWithLimit) {
    return Preconditions.checkNotNullFromProvides(instance.provideCommentService(provideRetrofitWithLimit));
  }
}
