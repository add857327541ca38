// Stand-in for the landaZo SDK: Dagger factory for LoginPromptUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.LandaZoSdkManager;

public final class LoginPromptUseCase_Factory implements Factory<LoginPromptUseCase> {
  private final Provider<LandaZoSdkManager> provideSdkManagerProvider;

  public LoginPromptUseCase_Factory(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    this.provideSdkManagerProvider = provideSdkManagerProvider;
  }

  @Override
  public LoginPromptUseCase get() {
    return newInstance(provideSdkManagerProvider.get());
  }

  public static LoginPromptUseCase_Factory create(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    return new LoginPromptUseCase_Factory(provideSdkManagerProvider);
  }

  public static LoginPromptUseCase newInstance(LandaZoSdkManager provideSdkManager) {
    return new LoginPromptUseCase(provideSdkManager);
  }
}
