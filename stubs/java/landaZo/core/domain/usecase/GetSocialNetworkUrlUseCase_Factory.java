// Stand-in for the landaZo SDK: Dagger factory for GetSocialNetworkUrlUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.utils.ResourceProvider;

public final class GetSocialNetworkUrlUseCase_Factory implements Factory<GetSocialNetworkUrlUseCase> {
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private final Provider<ResourceProvider> provideResourceProvider;

  public GetSocialNetworkUrlUseCase_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<ResourceProvider> provideResourceProvider) {
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
    this.provideResourceProvider = provideResourceProvider;
  }

  @Override
  public GetSocialNetworkUrlUseCase get() {
    return newInstance(provideSharedPreferencesProvider.get(), provideResourceProvider.get());
  }

  public static GetSocialNetworkUrlUseCase_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<ResourceProvider> provideResourceProvider) {
    return new GetSocialNetworkUrlUseCase_Factory(provideSharedPreferencesProvider, provideResourceProvider);
  }

  public static GetSocialNetworkUrlUseCase newInstance(SharedPreferencesProvider provideSharedPreferences, ResourceProvider provideResource) {
    return new GetSocialNetworkUrlUseCase(provideSharedPreferences, provideResource);
  }
}
