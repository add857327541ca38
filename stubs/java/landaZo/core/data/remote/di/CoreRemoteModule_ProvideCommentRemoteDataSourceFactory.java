// Stand-in for the landaZo SDK: Dagger factory for CoreRemoteModule.provideCommentRemoteDataSource.
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.remote.datasource.CommentRemoteDataSourceImpl;
import landaZo.core.data.source.comment.CommentRemoteDataSource;

public final class CoreRemoteModule_ProvideCommentRemoteDataSourceFactory implements Factory<CommentRemoteDataSource> {
  private final CoreRemoteModule module;

  private final Provider<CommentRemoteDataSourceImpl> commentRemoteDataSourceImplProvider;

  public CoreRemoteModule_ProvideCommentRemoteDataSourceFactory(CoreRemoteModule module, Provider<CommentRemoteDataSourceImpl> commentRemoteDataSourceImplProvider) {
    this.module = module;
    this.commentRemoteDataSourceImplProvider = commentRemoteDataSourceImplProvider;
  }

  @Override
  public CommentRemoteDataSource get() {
    return provideCommentRemoteDataSource(module, commentRemoteDataSourceImplProvider.get());
  }

  public static CoreRemoteModule_ProvideCommentRemoteDataSourceFactory create(CoreRemoteModule module, Provider<CommentRemoteDataSourceImpl> commentRemoteDataSourceImplProvider) {
    return new CoreRemoteModule_ProvideCommentRemoteDataSourceFactory(module, commentRemoteDataSourceImplProvider);
  }

  public static CommentRemoteDataSource provideCommentRemoteDataSource(CoreRemoteModule instance, CommentRemoteDataSourceImpl commentRemoteDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideCommentRemoteDataSource(commentRemoteDataSourceImpl));
  }
}
