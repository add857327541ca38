// Stand-in for the landaZo SDK: Dagger factory for ConfigLocalDataSourceImpl.
package landaZo.core.data.cache.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;

public final class ConfigLocalDataSourceImpl_Factory implements Factory<ConfigLocalDataSourceImpl> {
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  public ConfigLocalDataSourceImpl_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
  }

  @Override
  public ConfigLocalDataSourceImpl get() {
    return newInstance(provideSharedPreferencesProvider.get());
  }

  public static ConfigLocalDataSourceImpl_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    return new ConfigLocalDataSourceImpl_Factory(provideSharedPreferencesProvider);
  }

  public static ConfigLocalDataSourceImpl newInstance(SharedPreferencesProvider provideSharedPreferences) {
    return new ConfigLocalDataSourceImpl(provideSharedPreferences);
  }
}
