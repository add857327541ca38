// Stand-in for the landaZo SDK: Dagger factory for LocalModule.provideAuthLocalDataSource.
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.data.source.authorization.AuthorizationLocalDataSource;

public final class LocalModule_ProvideAuthLocalDataSourceFactory implements Factory<AuthorizationLocalDataSource> {
  private final LocalModule module;

  public LocalModule_ProvideAuthLocalDataSourceFactory(LocalModule module) {
    this.module = module;
  }

  @Override
  public AuthorizationLocalDataSource get() {
    return provideAuthLocalDataSource(module);
  }

  public static LocalModule_ProvideAuthLocalDataSourceFactory create(LocalModule module) {
    return new LocalModule_ProvideAuthLocalDataSourceFactory(module);
  }

  public static AuthorizationLocalDataSource provideAuthLocalDataSource(LocalModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthLocalDataSource());
  }
}
