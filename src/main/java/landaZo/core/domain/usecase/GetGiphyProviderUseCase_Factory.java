/*
 * Builds GetGiphyProviderUseCase from a configuration use case and the SDK manager, each obtained
 * through a provider. get resolves the configuration use case first, then the manager, and
 * constructs a new use case on every call. newInstance does the same from values the caller
 * already holds.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.LandaZoSdkManager;

public final class GetGiphyProviderUseCase_Factory implements Factory<GetGiphyProviderUseCase> {
  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<LandaZoSdkManager> provideSdkManagerProvider;

  public GetGiphyProviderUseCase_Factory(Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.provideSdkManagerProvider = provideSdkManagerProvider;
  }

  @Override
  public GetGiphyProviderUseCase get() {
    // Resolution follows the argument list: the config use case first, then the SDK manager.
    return newInstance(getConfigUseCaseProvider.get(), provideSdkManagerProvider.get());
  }

  public static GetGiphyProviderUseCase_Factory create(Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    return new GetGiphyProviderUseCase_Factory(getConfigUseCaseProvider, provideSdkManagerProvider);
  }

  public static GetGiphyProviderUseCase newInstance(GetConfigUseCase getConfigUseCase, LandaZoSdkManager provideSdkManager) {
    return new GetGiphyProviderUseCase(getConfigUseCase, provideSdkManager);
  }
}
