// Stand-in for the landaZo SDK: Dagger factory for AdsLocalDataSourceImpl.
package landaZo.core.data.cache.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;

public final class AdsLocalDataSourceImpl_Factory implements Factory<AdsLocalDataSourceImpl> {
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  public AdsLocalDataSourceImpl_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
  }

  @Override
  public AdsLocalDataSourceImpl get() {
    return newInstance(provideSharedPreferencesProvider.get());
  }

  public static AdsLocalDataSourceImpl_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    return new AdsLocalDataSourceImpl_Factory(provideSharedPreferencesProvider);
  }

  public static AdsLocalDataSourceImpl newInstance(SharedPreferencesProvider provideSharedPreferences) {
    return new AdsLocalDataSourceImpl(provideSharedPreferences);
  }
}
