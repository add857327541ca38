// Stand-in for the landaZo SDK: Dagger factory for CommentRemoteDataSourceImpl.
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.api.service.CommentService;

public final class CommentRemoteDataSourceImpl_Factory implements Factory<CommentRemoteDataSourceImpl> {
  private final Provider<CommentService> provideCommentServiceProvider;

  public CommentRemoteDataSourceImpl_Factory(Provider<CommentService> provideCommentServiceProvider) {
    this.provideCommentServiceProvider = provideCommentServiceProvider;
  }

  @Override
  public CommentRemoteDataSourceImpl get() {
    return newInstance(provideCommentServiceProvider.get());
  }

  public static CommentRemoteDataSourceImpl_Factory create(Provider<CommentService> provideCommentServiceProvider) {
    return new CommentRemoteDataSourceImpl_Factory(provideCommentServiceProvider);
  }

  public static CommentRemoteDataSourceImpl newInstance(CommentService provideCommentService) {
    return new CommentRemoteDataSourceImpl(provideCommentService);
  }
}
