// Stand-in for the landaZo SDK: Dagger factory for StartLoginUIFlowUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.LandaZoSdkManager;

public final class StartLoginUIFlowUseCase_Factory implements Factory<StartLoginUIFlowUseCase> {
  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<LandaZoSdkManager> provideSdkManagerProvider;

  public StartLoginUIFlowUseCase_Factory(Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.provideSdkManagerProvider = provideSdkManagerProvider;
  }

  @Override
  public StartLoginUIFlowUseCase get() {
    return newInstance(getConfigUseCaseProvider.get(), provideSdkManagerProvider.get());
  }

  public static StartLoginUIFlowUseCase_Factory create(Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    return new StartLoginUIFlowUseCase_Factory(getConfigUseCaseProvider, provideSdkManagerProvider);
  }

  public static StartLoginUIFlowUseCase newInstance(GetConfigUseCase getConfigUseCase, LandaZoSdkManager provideSdkManager) {
    return new StartLoginUIFlowUseCase(getConfigUseCase, provideSdkManager);
  }
}
