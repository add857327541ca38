// Stand-in for the landaZo SDK: Dagger factory for NetworkModule.provideCoroutineCallAdapterFactory.
package landaZo.core.data.remote.di;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideCoroutineCallAdapterFactoryFactory implements Factory<CoroutineCallAdapterFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvideCoroutineCallAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public CoroutineCallAdapterFactory get() {
    return provideCoroutineCallAdapterFactory(module);
  }

  public static NetworkModule_ProvideCoroutineCallAdapterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideCoroutineCallAdapterFactoryFactory(module);
  }

  public static CoroutineCallAdapterFactory provideCoroutineCallAdapterFactory(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoroutineCallAdapterFactory());
  }
}
