/*
 * Builds CommentRepositoryImpl for Dagger from four providers: each get() reads one value from
 * every provider and passes them, in constructor order, to newInstance. create wraps the providers
 * in a factory, while newInstance constructs directly from ready values. The factory keeps no
 * instance, so each get() yields a new repository.
 */
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.comment.CommentLocalDataSource;
import landaZo.core.data.source.comment.CommentRemoteDataSource;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;

public final class CommentRepositoryImpl_Factory implements Factory<CommentRepositoryImpl> {
  private final Provider<CommentRemoteDataSource> provideCommentRemoteDataSourceProvider;

  /**
   * Two providers share the type CommentLocalDataSource, so only their position tells them apart:
   * swapping them still compiles but hands each source to the other constructor slot.
   */
  private final Provider<CommentLocalDataSource> provideConversationLocalDataSourceProvider;

  private final Provider<CommentLocalDataSource> provideConversationLocalDataSource2Provider;

  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  public CommentRepositoryImpl_Factory(Provider<CommentRemoteDataSource> provideCommentRemoteDataSourceProvider,
      Provider<CommentLocalDataSource> provideConversationLocalDataSourceProvider,
      Provider<CommentLocalDataSource> provideConversationLocalDataSource2Provider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    this.provideCommentRemoteDataSourceProvider = provideCommentRemoteDataSourceProvider;
    this.provideConversationLocalDataSourceProvider = provideConversationLocalDataSourceProvider;
    this.provideConversationLocalDataSource2Provider = provideConversationLocalDataSource2Provider;
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
  }

  @Override
  public CommentRepositoryImpl get() {
    // Each provider is asked once per call, in the order of the constructor parameters.
    return newInstance(provideCommentRemoteDataSourceProvider.get(), provideConversationLocalDataSourceProvider.get(), provideConversationLocalDataSource2Provider.get(), provideSharedPreferencesProvider.get());
  }

  /**
   * create only stores the providers; nothing is fetched until get() is called.
   */
  public static CommentRepositoryImpl_Factory create(Provider<CommentRemoteDataSource> provideCommentRemoteDataSourceProvider,
      Provider<CommentLocalDataSource> provideConversationLocalDataSourceProvider,
      Provider<CommentLocalDataSource> provideConversationLocalDataSource2Provider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    return new CommentRepositoryImpl_Factory(provideCommentRemoteDataSourceProvider, provideConversationLocalDataSourceProvider, provideConversationLocalDataSource2Provider, provideSharedPreferencesProvider);
  }

  public static CommentRepositoryImpl newInstance(CommentRemoteDataSource provideCommentRemoteDataSource, CommentLocalDataSource provideConversationLocalDataSource, CommentLocalDataSource provideConversationLocalDataSource2, SharedPreferencesProvider provideSharedPreferences) {
    // Arguments go to the constructor by position, matching the parameter order of newInstance.
    return new CommentRepositoryImpl(provideCommentRemoteDataSource, provideConversationLocalDataSource, provideConversationLocalDataSource2, provideSharedPreferences);
  }
}
