/*
 * Supplies a ConversationCache for Dagger by asking the LocalModule instance to build one from a
 * GetUserIdUseCase. Each get call pulls a use case from its provider and delegates to the static
 * provideConversationCache, which rejects a null result from the module with Dagger's
 * checkNotNullFromProvides.
 */
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.cache.service.ConversationCache;
import landaZo.core.domain.usecase.GetUserIdUseCase;

public final class LocalModule_ProvideConversationCacheFactory implements Factory<ConversationCache> {
  private final LocalModule module;

  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  public LocalModule_ProvideConversationCacheFactory(LocalModule module,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider) {
    this.module = module;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
  }

  @Override
  public ConversationCache get() {
    // Nothing is kept between calls: every get asks the provider again and calls the module method
    // again.
    return provideConversationCache(module, getUserIdUseCaseProvider.get());
  }

  public static LocalModule_ProvideConversationCacheFactory create(LocalModule module,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider) {
    return new LocalModule_ProvideConversationCacheFactory(module, getUserIdUseCaseProvider);
  }

  public static ConversationCache provideConversationCache(LocalModule instance,
      GetUserIdUseCase getUserIdUseCase) {
    return Preconditions.checkNotNullFromProvides(instance.provideConversationCache(getUserIdUseCase));
  }
}
