// Stand-in for the landaZo SDK: Dagger factory for EnableLandscapeUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.LandaZoSdkManager;

public final class EnableLandscapeUseCase_Factory implements Factory<EnableLandscapeUseCase> {
  private final Provider<LandaZoSdkManager> provideSdkManagerProvider;

  public EnableLandscapeUseCase_Factory(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    this.provideSdkManagerProvider = provideSdkManagerProvider;
  }

  @Override
  public EnableLandscapeUseCase get() {
    return newInstance(provideSdkManagerProvider.get());
  }

  public static EnableLandscapeUseCase_Factory create(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    return new EnableLandscapeUseCase_Factory(provideSdkManagerProvider);
  }

  public static EnableLandscapeUseCase newInstance(LandaZoSdkManager provideSdkManager) {
    return new EnableLandscapeUseCase(provideSdkManager);
  }
}
