// Stand-in for the landaZo SDK: Dagger factory for SSOStartLoginFlowModeUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.LandaZoSdkManager;

public final class SSOStartLoginFlowModeUseCase_Factory implements Factory<SSOStartLoginFlowModeUseCase> {
  private final Provider<LandaZoSdkManager> provideSdkManagerProvider;

  public SSOStartLoginFlowModeUseCase_Factory(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    this.provideSdkManagerProvider = provideSdkManagerProvider;
  }

  @Override
  public SSOStartLoginFlowModeUseCase get() {
    return newInstance(provideSdkManagerProvider.get());
  }

  public static SSOStartLoginFlowModeUseCase_Factory create(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    return new SSOStartLoginFlowModeUseCase_Factory(provideSdkManagerProvider);
  }

  public static SSOStartLoginFlowModeUseCase newInstance(LandaZoSdkManager provideSdkManager) {
    return new SSOStartLoginFlowModeUseCase(provideSdkManager);
  }
}
