// Stand-in for the landaZo SDK: Dagger factory for HeaderInterceptor.
package landaZo.core.data.api.interceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.utils.ResourceProvider;

public final class HeaderInterceptor_Factory implements Factory<HeaderInterceptor> {
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private final Provider<ResourceProvider> provideResourceProvider;

  public HeaderInterceptor_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<ResourceProvider> provideResourceProvider) {
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
    this.provideResourceProvider = provideResourceProvider;
  }

  @Override
  public HeaderInterceptor get() {
    return newInstance(provideSharedPreferencesProvider.get(), provideResourceProvider.get());
  }

  public static HeaderInterceptor_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<ResourceProvider> provideResourceProvider) {
    return new HeaderInterceptor_Factory(provideSharedPreferencesProvider, provideResourceProvider);
  }

  public static HeaderInterceptor newInstance(SharedPreferencesProvider provideSharedPreferences, ResourceProvider provideResource) {
    return new HeaderInterceptor(provideSharedPreferences, provideResource);
  }
}
