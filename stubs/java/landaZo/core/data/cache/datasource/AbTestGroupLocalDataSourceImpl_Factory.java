// Stand-in for the landaZo SDK: Dagger factory for AbTestGroupLocalDataSourceImpl.
package landaZo.core.data.cache.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;

public final class AbTestGroupLocalDataSourceImpl_Factory implements Factory<AbTestGroupLocalDataSourceImpl> {
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  public AbTestGroupLocalDataSourceImpl_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
  }

  @Override
  public AbTestGroupLocalDataSourceImpl get() {
    return newInstance(provideSharedPreferencesProvider.get());
  }

  public static AbTestGroupLocalDataSourceImpl_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    return new AbTestGroupLocalDataSourceImpl_Factory(provideSharedPreferencesProvider);
  }

  public static AbTestGroupLocalDataSourceImpl newInstance(SharedPreferencesProvider provideSharedPreferences) {
    return new AbTestGroupLocalDataSourceImpl(provideSharedPreferences);
  }
}
