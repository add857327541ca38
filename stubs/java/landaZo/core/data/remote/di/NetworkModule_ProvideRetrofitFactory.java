// Stand-in for the landaZo SDK: Dagger factory for NetworkModule.provideRetrofit.
package landaZo.core.data.remote.di;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> provideHttpClientProvider;

  private final Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

  private final Provider<CoroutineCallAdapterFactory> provideCoroutineCallAdapterFactoryProvider;

  public NetworkModule_ProvideRetrofitFactory(NetworkModule module, Provider<OkHttpClient> provideHttpClientProvider, Provider<GsonConverterFactory> provideGsonConverterFactoryProvider, Provider<CoroutineCallAdapterFactory> provideCoroutineCallAdapterFactoryProvider) {
    this.module = module;
    this.provideHttpClientProvider = provideHttpClientProvider;
    this.provideGsonConverterFactoryProvider = provideGsonConverterFactoryProvider;
    this.provideCoroutineCallAdapterFactoryProvider = provideCoroutineCallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, provideHttpClientProvider.get(), provideGsonConverterFactoryProvider.get(), provideCoroutineCallAdapterFactoryProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module, Provider<OkHttpClient> provideHttpClientProvider, Provider<GsonConverterFactory> provideGsonConverterFactoryProvider, Provider<CoroutineCallAdapterFactory> provideCoroutineCallAdapterFactoryProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, provideHttpClientProvider, provideGsonConverterFactoryProvider, provideCoroutineCallAdapterFactoryProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient provideHttpClient, GsonConverterFactory provideGsonConverterFactory, CoroutineCallAdapterFactory provideCoroutineCallAdapterFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(provideHttpClient, provideGsonConverterFactory, provideCoroutineCallAdapterFactory));
  }
}
