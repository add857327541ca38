// Stand-in for the landaZo SDK: Dagger factory for CustomizeViewUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.LandaZoSdkManager;

public final class CustomizeViewUseCase_Factory implements Factory<CustomizeViewUseCase> {
  private final Provider<LandaZoSdkManager> provideSdkManagerProvider;

  public CustomizeViewUseCase_Factory(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    this.provideSdkManagerProvider = provideSdkManagerProvider;
  }

  @Override
  public CustomizeViewUseCase get() {
    return newInstance(provideSdkManagerProvider.get());
  }

  public static CustomizeViewUseCase_Factory create(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    return new CustomizeViewUseCase_Factory(provideSdkManagerProvider);
  }

  public static CustomizeViewUseCase newInstance(LandaZoSdkManager provideSdkManager) {
    return new CustomizeViewUseCase(provideSdkManager);
  }
}
