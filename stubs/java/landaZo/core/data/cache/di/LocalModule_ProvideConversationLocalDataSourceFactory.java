// Stand-in for the landaZo SDK: Dagger factory for LocalModule.provideConversationLocalDataSource.
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.cache.service.ConversationCache;
import landaZo.core.data.source.comment.CommentLocalDataSource;

public final class LocalModule_ProvideConversationLocalDataSourceFactory implements Factory<CommentLocalDataSource> {
  private final LocalModule module;

  private final Provider<ConversationCache> provideConversationCacheProvider;

  public LocalModule_ProvideConversationLocalDataSourceFactory(LocalModule module, Provider<ConversationCache> provideConversationCacheProvider) {
    this.module = module;
    this.provideConversationCacheProvider = provideConversationCacheProvider;
  }

  @Override
  public CommentLocalDataSource get() {
    return provideConversationLocalDataSource(module, provideConversationCacheProvider.get());
  }

  public static LocalModule_ProvideConversationLocalDataSourceFactory create(LocalModule module, Provider<ConversationCache> provideConversationCacheProvider) {
    return new LocalModule_ProvideConversationLocalDataSourceFactory(module, provideConversationCacheProvider);
  }

  public static CommentLocalDataSource provideConversationLocalDataSource(LocalModule instance, ConversationCache provideConversationCache) {
    return Preconditions.checkNotNullFromProvides(instance.provideConversationLocalDataSource(provideConversationCache));
  }
}
