// Stand-in for the landaZo SDK: Dagger factory for ReadingEventHelper.
package landaZo.core.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;

public final class ReadingEventHelper_Factory implements Factory<ReadingEventHelper> {
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  public ReadingEventHelper_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
  }

  @Override
  public ReadingEventHelper get() {
    return newInstance(provideSharedPreferencesProvider.get());
  }

  public static ReadingEventHelper_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider) {
    return new ReadingEventHelper_Factory(provideSharedPreferencesProvider);
  }

  public static ReadingEventHelper newInstance(SharedPreferencesProvider provideSharedPreferences) {
    return new ReadingEventHelper(provideSharedPreferences);
  }
}
