// Stand-in for the landaZo SDK: Dagger factory for UserLocalDataSourceImpl.
package landaZo.core.data.cache.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;

public final class UserLocalDataSourceImpl_Factory implements Factory<UserLocalDataSourceImpl> {
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  public UserLocalDataSourceImpl_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
  }

  @Override
  public UserLocalDataSourceImpl get() {
    return newInstance(provideSharedPreferencesProvider.get());
  }

  public static UserLocalDataSourceImpl_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    return new UserLocalDataSourceImpl_Factory(provideSharedPreferencesProvider);
  }

  public static UserLocalDataSourceImpl newInstance(SharedPreferencesProvider provideSharedPreferences) {
    return new UserLocalDataSourceImpl(provideSharedPreferences);
  }
}
