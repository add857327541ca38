// Stand-in for the landaZo SDK: Dagger factory for NetworkModule.provideRetrofitWithLimit.
package landaZo.core.data.remote.di;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideRetrofitWithLimitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> provideLimitHttpClientProvider;

  private final Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

  private final Provider<CoroutineCallAdapterFactory> provideCoroutineCallAdapterFactoryProvider;

  public NetworkModule_ProvideRetrofitWithLimitFactory(NetworkModule module, Provider<OkHttpClient> provideLimitHttpClientProvider, Provider<GsonConverterFactory> provideGsonConverterFactoryProvider, Provider<CoroutineCallAdapterFactory> provideCoroutineCallAdapterFactoryProvider) {
    this.module = module;
    this.provideLimitHttpClientProvider = provideLimitHttpClientProvider;
    this.provideGsonConverterFactoryProvider = provideGsonConverterFactoryProvider;
    this.provideCoroutineCallAdapterFactoryProvider = provideCoroutineCallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofitWithLimit(module, provideLimitHttpClientProvider.get(), provideGsonConverterFactoryProvider.get(), provideCoroutineCallAdapterFactoryProvider.get());
  }

  public static NetworkModule_ProvideRetrofitWithLimitFactory create(NetworkModule module, Provider<OkHttpClient> provideLimitHttpClientProvider, Provider<GsonConverterFactory> provideGsonConverterFactoryProvider, Provider<CoroutineCallAdapterFactory> provideCoroutineCallAdapterFactoryProvider) {
    return new NetworkModule_ProvideRetrofitWithLimitFactory(module, provideLimitHttpClientProvider, provideGsonConverterFactoryProvider, provideCoroutineCallAdapterFactoryProvider);
  }

  public static Retrofit provideRetrofitWithLimit(NetworkModule instance, OkHttpClient provideLimitHttpClient, GsonConverterFactory provideGsonConverterFactory, CoroutineCallAdapterFactory provideCoroutineCallAdapterFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitWithLimit(provideLimitHttpClient, provideGsonConverterFactory, provideCoroutineCallAdapterFactory));
  }
}
